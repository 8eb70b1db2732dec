package com.velroren.android.outworld.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.support.v7.widget.Toolbar.LayoutParams;
import android.view.Gravity;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.velroren.android.outworld.R;
import com.velroren.android.outworld.a_fragment.CharacterPOVEditFragment;
import com.velroren.android.outworld.a_fragment.SceneEditFragment1;
import com.velroren.android.outworld.a_fragment.SceneEditFragment2;
import com.velroren.android.outworld.a_fragment.SceneEditFragment3;
import com.velroren.android.outworld.a_fragment.SceneEditFragment5;
import com.velroren.android.outworld.base.Scene;
import com.velroren.android.outworld.singleton.CharacterSceneLab;
import com.velroren.android.outworld.singleton.LocationSceneLab;
import com.velroren.android.outworld.singleton.SceneLab;
import com.velroren.android.outworld.singleton.SceneStoryLab;

import java.util.UUID;

/**
 * Edits one scene. A spinner added to the toolbar picks which of five edit fragments fills
 * fragment_container: General, Background, Summary, Character POV and Dialogue.
 */
public class SceneEditActivity extends AppCompatActivity {
    /**
     * This is the same key string SceneProfileActivity uses for its scene id extra.
     */
    private static final String EXTRA_SCENE_ID = "com.velroren.android.outworld.scene_id";
    /**
     * Put by SceneProfileFragment's edit action as its tab index plus one; newIntent never puts
     * it, so an intent built there starts on page 0.
     */
    private static final String EXTRA_SCENE_SPINNER = "com.velroren.android.outworld.edit_scene_spinner";
    private UUID sceneId;
    private Spinner mSpinner;
    int posSpinner;
    private Fragment spinnerFragment;
    private Scene mScene;
    boolean adfree=false;
    private static final String STATE_SCORE = "scenescore";

    public static Intent newIntent(Context context, UUID sceneId) {
        Intent intent = new Intent(context, SceneEditActivity.class);
        intent.putExtra(EXTRA_SCENE_ID, sceneId);
        return intent;
    }

    /**
     * The selected page is stored so that a rotation reopens the same page instead of the
     * intent's starting page.
     */
    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        savedInstanceState.putInt(STATE_SCORE, mSpinner.getSelectedItemPosition());
        super.onSaveInstanceState(savedInstanceState);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        posSpinner = savedInstanceState.getInt(STATE_SCORE);
    }

    @Override
    protected void onResume(){
        super.onResume();
        mSpinner.setSelection(posSpinner);
    }

    @Override
    protected void onPause(){
        super.onPause();
        posSpinner=mSpinner.getSelectedItemPosition();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.plain_base_with_ads);
        Toolbar toolbar=(Toolbar) findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        ArrayAdapter<CharSequence> spinnerAdapter = ArrayAdapter.createFromResource(getApplicationContext(),
                R.array.scene_tab, R.layout.spinner_item);
        mSpinner = new Spinner(getSupportActionBar().getThemedContext());
        mSpinner.setAdapter(spinnerAdapter);
        LayoutParams spinnerLayoutParams
                = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        spinnerLayoutParams.gravity=Gravity.END;
        toolbar.addView(mSpinner,spinnerLayoutParams);
        posSpinner=getIntent().getIntExtra(EXTRA_SCENE_SPINNER, 0);
        sceneId = (UUID) getIntent().getSerializableExtra(EXTRA_SCENE_ID);
        mScene = SceneLab.get(this).getScene(sceneId);
        SharedPreferences prefs = getSharedPreferences("ads", MODE_PRIVATE);
        // "Default" means no custom colour; any other value ends in "#RRGGBB".
        String color=prefs.getString("color", "Default");
        if(!color.equals("Default")) {
            color=color.substring(color.length()-7);
            toolbar.setBackgroundColor(Color.parseColor(color));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                getWindow().setStatusBarColor(Color.parseColor(color));
            }
        }
        adfree=prefs.getBoolean("adfree", false);
        if(!adfree) {
            AdView mAdView = (AdView) findViewById(R.id.adView);
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);
        } else {
            // Without ads, the adfree view is removed only in portrait.
            if(getResources().getConfiguration().orientation==Configuration.ORIENTATION_PORTRAIT) {
                findViewById(R.id.adfree).setVisibility(View.GONE);
            }
        }
        // The first fragment arrives when the spinner reports this selection to the listener.
        mSpinner.setSelection(posSpinner);
        mSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 0, and any other value, falls back to the General page.
                switch(position){
                    case(1): spinnerFragment= SceneEditFragment2.newInstance(mScene.getId()); break;
                    case(2): spinnerFragment= SceneEditFragment3.newInstance(mScene.getId()); break;
                    case(3): spinnerFragment= CharacterPOVEditFragment.newInstance(mScene.getId()); break;
                    case(4): spinnerFragment= SceneEditFragment5.newInstance(mScene.getId()); break;
                    default: spinnerFragment= SceneEditFragment1.newInstance(mScene.getId());
                }
                if (getSupportFragmentManager().findFragmentById(R.id.fragment_container) == null) {
                    getSupportFragmentManager()
                            .beginTransaction()
                            .add(R.id.fragment_container, spinnerFragment)
                            .commit();
                } else {
                    getSupportFragmentManager()
                            .beginTransaction()
                            .replace(R.id.fragment_container, spinnerFragment)
                            .commit();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public void onBackPressed() {
        // The scene is re-read because the fragments may have saved changes since onCreate.
        mScene = SceneLab.get(this).getScene(sceneId);
        // A null mTitle marks a scene that was never named. Only then does leaving ask whether to
        // keep it or delete it.
        if(mScene.mTitle==null) {
            new AlertDialog.Builder(this)
                    .setMessage(R.string.notification_delete_world)
                    .setPositiveButton(R.string.save, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // An empty title is no longer null, so the next back press finishes
                            // without asking.
                            mScene.mTitle="";
                            SceneLab.get(getApplicationContext()).updateScene(mScene);
                            finish();
                        }
                    })
                    .setNegativeButton(R.string.delete, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The same removals as the profile's delete: the scene, then its
                            // location, story and character links.
                            SceneLab.get(getApplicationContext()).deleteScene(sceneId);
                            LocationSceneLab.get(getApplicationContext()).deleteLocationScene_s(mScene);
                            SceneStoryLab.get(getApplicationContext()).deleteSceneStory_sc(mScene);
                            CharacterSceneLab.get(getApplicationContext()).deleteCharacterScene_s(mScene);
                            Intent intent = new Intent(SceneEditActivity.this, MainActivity.class);
                            // This restarts MainActivity as a fresh task, so back cannot return
                            // to the deleted scene.
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK
                                    | Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                        }
                    })
                    .show();
        }
        else {finish();}
    }
}
