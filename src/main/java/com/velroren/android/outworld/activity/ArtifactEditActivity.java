/*
 * Hosts the editing screen for one artifact, found in ArtifactLab by the UUID that newIntent puts
 * in the launching intent. onCreate sets up the toolbar, tints it from the "ads" preferences, and
 * either loads the ad or hides the adfree view. It then adds a tab spinner whose selection picks
 * which of five edit fragments fills the fragment container. The selected tab index lives in
 * posSpinner: onPause and onSaveInstanceState record it, onRestoreInstanceState reads it back, and
 * onResume applies it to the spinner again. On back, an artifact whose name is still null must be
 * either kept with an empty name or deleted before the screen closes.
 */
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
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.velroren.android.outworld.R;
import com.velroren.android.outworld.a_fragment.ArtifactEditFragment1;
import com.velroren.android.outworld.a_fragment.ArtifactEditFragment2;
import com.velroren.android.outworld.a_fragment.ArtifactEditFragment3;
import com.velroren.android.outworld.a_fragment.ArtifactEditFragment4;
import com.velroren.android.outworld.a_fragment.ArtifactEditFragment5;
import com.velroren.android.outworld.base.Artifact;
import com.velroren.android.outworld.singleton.ArtifactLab;

import java.util.UUID;

public class ArtifactEditActivity extends AppCompatActivity {
    /**
     * Key for the artifact UUID; newIntent writes it and onCreate reads it back as a Serializable.
     */
    private static final String EXTRA_ARTIFACT_ID = "com.velroren.android.outworld.artifact_id";
    /**
     * Key for the starting tab index; newIntent never sets it, so onCreate falls back to tab 0
     * unless another caller supplies it.
     */
    private static final String EXTRA_ARTIFACT_SPINNER = "com.velroren.android.outworld.edit_artifact_spinner";
    private UUID artifactId;
    private Spinner mSpinner;
    /**
     * Index of the tab to show; written in onCreate, onPause and onRestoreInstanceState, and
     * applied by setSelection in onCreate and onResume.
     */
    int posSpinner;
    private Fragment spinnerFragment;
    private Artifact mArtifact;
    boolean adfree=false;
    /**
     * Bundle key that carries the selected tab index across recreation.
     */
    private static final String STATE_SCORE = "scenescore";

    public static Intent newIntent(Context context, UUID artifactId) {
        Intent intent = new Intent(context, ArtifactEditActivity.class);
        intent.putExtra(EXTRA_ARTIFACT_ID, artifactId);
        return intent;
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        // Stored before the superclass call so the index goes into the same bundle the system
        // keeps.
        savedInstanceState.putInt(STATE_SCORE, mSpinner.getSelectedItemPosition());
        super.onSaveInstanceState(savedInstanceState);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Runs after onCreate has already selected the intent's tab, so the restored index only
        // takes effect when onResume calls setSelection.
        posSpinner = savedInstanceState.getInt(STATE_SCORE);
    }

    @Override
    protected void onResume(){
        super.onResume();
        // Selects the remembered tab again; if that changes the selection, the listener swaps in
        // the matching fragment.
        mSpinner.setSelection(posSpinner);
    }

    @Override
    protected void onPause(){
        super.onPause();
        // Captured here so a return to this activity without recreation shows the same tab.
        posSpinner=mSpinner.getSelectedItemPosition();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.plain_base_with_ads);
        Toolbar toolbar;
        toolbar=(Toolbar) findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        ArrayAdapter<CharSequence> spinnerAdapter = ArrayAdapter.createFromResource(getApplicationContext(),
                R.array.artifact_tab, R.layout.spinner_item);
        // Built from the action bar's themed context so its text and popup match the toolbar
        // rather than the window theme.
        mSpinner = new Spinner(getSupportActionBar().getThemedContext());
        mSpinner.setAdapter(spinnerAdapter);
        LayoutParams spinnerLayoutParams
                = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        // END gravity places the spinner at the toolbar's trailing edge.
        spinnerLayoutParams.gravity=Gravity.END;
        toolbar.addView(mSpinner,spinnerLayoutParams);
        posSpinner=getIntent().getIntExtra(EXTRA_ARTIFACT_SPINNER, 0);
        artifactId = (UUID) getIntent().getSerializableExtra(EXTRA_ARTIFACT_ID);
        // The listener calls mArtifact.getId(), so the UUID must match a stored artifact.
        mArtifact = ArtifactLab.get(this).getArtifact(artifactId);
        SharedPreferences prefs = getSharedPreferences("ads", MODE_PRIVATE);
        String color=prefs.getString("color", "Default");
        // Any non-default value is cut to its last seven characters and parsed, so a stored value
        // ending in "#3F51B5" gives that colour; the value needs at least seven characters or
        // substring throws.
        if(!color.equals("Default")) {
            color=prefs.getString("color", "");
            color=color.substring(color.length()-7);
            toolbar.setBackgroundColor(Color.parseColor(color));
            // The status bar colour can only be set from API 21 (Lollipop) on.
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
            // With ads off, the adfree view is hidden only in portrait; in landscape it stays
            // visible.
            if(getResources().getConfiguration().orientation==Configuration.ORIENTATION_PORTRAIT) {
                findViewById(R.id.adfree).setVisibility(View.GONE);
            }
        }
        // Set before the listener is attached; the spinner still reports this initial selection
        // once it is laid out, which is what adds the first fragment.
        mSpinner.setSelection(posSpinner);
        mSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Tab index maps to fragment: 1 to ArtifactEditFragment2, 2 to 3, 3 to 4, 4 to 5;
                // 0 and any other index give ArtifactEditFragment1. Every page is built for the
                // same artifact id.
                switch(position){
                    case(1): spinnerFragment= ArtifactEditFragment2.newInstance(mArtifact.getId()); break;
                    case(2): spinnerFragment= ArtifactEditFragment3.newInstance(mArtifact.getId()); break;
                    case(3): spinnerFragment= ArtifactEditFragment4.newInstance(mArtifact.getId()); break;
                    case(4): spinnerFragment= ArtifactEditFragment5.newInstance(mArtifact.getId()); break;
                    default: spinnerFragment= ArtifactEditFragment1.newInstance(mArtifact.getId());
                }
                // An empty container, as on first creation, gets an add; otherwise the current
                // fragment is replaced unless it is already this exact instance.
                if (getSupportFragmentManager().findFragmentById(R.id.fragment_container) == null) {
                    getSupportFragmentManager()
                            .beginTransaction()
                            .add(R.id.fragment_container, spinnerFragment)
                            .commit();
                } else {
                    if(getSupportFragmentManager().findFragmentById(R.id.fragment_container) != spinnerFragment) {
                        getSupportFragmentManager()
                                .beginTransaction()
                                .replace(R.id.fragment_container, spinnerFragment)
                                .commit();
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning true shows the menu without adding any items to it.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item){
        // No item ids are handled here; every selection goes to the superclass.
        switch (item.getItemId()) {
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Reloaded from ArtifactLab so the name check sees the stored state, not the copy loaded
        // in onCreate.
        mArtifact = ArtifactLab.get(this).getArtifact(artifactId);
        if(mArtifact.mName==null) {
            // Make an "Are you sure?" popup
            AlertDialog dialog = new AlertDialog.Builder(this)
                    .setMessage(R.string.notification_delete_world)
                    .setPositiveButton(R.string.save, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // An empty name is no longer null, so once the update stores it, a
                            // later back press on this artifact finishes directly.
                            mArtifact.mName="";
                            ArtifactLab.get(getApplicationContext()).updateArtifact(mArtifact);
                            finish();
                        }
                    })
                    .setNegativeButton(R.string.delete, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // After deleting, MainActivity starts with CLEAR_TASK and NEW_TASK,
                            // which clears this activity and everything under it in the task, so
                            // back cannot return to the deleted artifact.
                            ArtifactLab.get(getApplicationContext()).deleteArtifact(artifactId);
                            Intent intent = new Intent(ArtifactEditActivity.this, MainActivity.class);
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
