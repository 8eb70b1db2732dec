/*
 * Hosts the edit screen for one story: it loads the story named by the intent's id, tints the
 * toolbar and status bar from a saved color preference, loads or hides ads, and puts a toolbar
 * spinner whose selection swaps one of two edit fragments into the container. The chosen spinner
 * index lives in posSpinner, which onCreate, onPause, onRestoreInstanceState and onResume read or
 * write so the tab survives pauses and recreation. On back the story is read again and, if it
 * still has no title, the user either keeps it or deletes it along with its character and scene
 * links.
 */
package com.velroren.android.outworld.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.velroren.android.outworld.R;
import com.velroren.android.outworld.a_fragment.StoryEditFragment;
import com.velroren.android.outworld.a_fragment.StoryEditFragment2;
import com.velroren.android.outworld.base.Story;
import com.velroren.android.outworld.singleton.CharacterStoryLab;
import com.velroren.android.outworld.singleton.SceneStoryLab;
import com.velroren.android.outworld.singleton.StoryLab;

import java.util.UUID;

public class StoryEditActivity1 extends AppCompatActivity {

    private static final String EXTRA_STORY_ID =
            "com.velroren.android.outworld.story_id";
    private static final String EXTRA_STORY_SPINNER =
            "com.velroren.android.outworld.edit_story_spinner";
    private Spinner mSpinner;
    private Fragment spinnerFragment;
    private Story mStory;
    private UUID storyId;
    /**
     * Tab index to show; it comes from the intent, the saved state or onPause, and is applied in
     * onCreate and onResume.
     */
    int posSpinner;
    private static final String STATE_SCORE = "storyscore";
    /**
     * Becomes true only when the "ads" preferences hold adfree=true, and it decides which ad
     * branch runs in onCreate.
     */
    boolean adfree=false;

    /**
     * Only the story id goes into the intent, so onCreate reads no EXTRA_STORY_SPINNER value and
     * starts on tab 0 for intents built here.
     */
    public static Intent newIntent(Context packageContext, UUID storyId) {
        Intent intent = new Intent(packageContext, StoryEditActivity1.class);
        intent.putExtra(EXTRA_STORY_ID, storyId);
        return intent;
    }


    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        // Saving the live spinner position lets onRestoreInstanceState return it after recreation,
        // for example after rotating while tab 1 is shown.
        savedInstanceState.putInt(STATE_SCORE, mSpinner.getSelectedItemPosition());
        super.onSaveInstanceState(savedInstanceState);
    }

    public void onRestoreInstanceState(Bundle savedInstanceState) {

        super.onRestoreInstanceState(savedInstanceState);
        // This runs after onCreate and before onResume, so the saved index replaces the intent's
        // tab and onResume then applies it.
        posSpinner=savedInstanceState.getInt(STATE_SCORE);

        // Restore state members from saved instance
    }

    @Override
    protected void onResume() {
        super.onResume();

        mSpinner.setSelection(posSpinner);
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Recording the position here lets onResume reselect the same tab when the activity comes
        // back to the front.
        posSpinner=mSpinner.getSelectedItemPosition();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.plain_base_with_ads);

        Toolbar toolbar = (Toolbar) findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(getApplicationContext(),
                R.array.story_tab, R.layout.spinner_item);
        mSpinner = new Spinner(getSupportActionBar().getThemedContext());
        mSpinner.setAdapter(adapter);

        toolbar.addView(mSpinner, new Toolbar.LayoutParams(Gravity.END));

        //setup the background
        SharedPreferences sharedPref2 = getSharedPreferences("ads",
                Activity.MODE_PRIVATE);
        // Any value other than the "Default" marker is read as a color whose last seven characters
        // form a #RRGGBB code, so a value ending in "#3F51B5" gives that color; the stored value
        // must be at least seven characters long for substring to succeed.
        if (!sharedPref2.getString("color", "Default").equals("Default")) {
            String color=sharedPref2.getString("color", "");

            toolbar.setBackgroundColor(Color.parseColor(color.substring(color.length()-7)));
            // setStatusBarColor exists only from API 21, so older devices keep their default
            // status bar.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(Color.parseColor(color.substring(color.length()-7)));
            }
        }

        posSpinner = getIntent().getIntExtra(EXTRA_STORY_SPINNER, 0);
        storyId = (UUID) getIntent().getSerializableExtra(EXTRA_STORY_ID);

        // mStory supplies the id handed to each fragment that the spinner listener creates.
        mStory = StoryLab.get(this).getStory(storyId);

        //This section is to check if the ads have been enabled.
        SharedPreferences sharedPref = getSharedPreferences("ads",
                Activity.MODE_PRIVATE);
        if (sharedPref.getBoolean("adfree", false)) {
            adfree = true;
        }

        // Ads load only in landscape for users who are not ad-free; in portrait the ad-free case
        // hides the R.id.adfree view, and portrait without ad-free does neither.
        if (android.content.res.Configuration.ORIENTATION_LANDSCAPE == getResources().getConfiguration().orientation && !adfree) {

            AdView mAdView = (AdView) findViewById(R.id.adView);
            AdRequest adRequest = new AdRequest.Builder()
                    .build();
            mAdView.loadAd(adRequest);
        }
        if (android.content.res.Configuration.ORIENTATION_PORTRAIT == getResources().getConfiguration().orientation && adfree) {

                View view = findViewById(R.id.adfree);
                view.setVisibility(View.GONE);

        }

        // The selection is set before the listener is attached; the spinner still reports its
        // initial selection to the listener after layout, and that call puts the first fragment
        // into the container.
        mSpinner.setSelection(posSpinner);
        mSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {

                // Position 1 shows StoryEditFragment2, while 0 and any other index show
                // StoryEditFragment, both bound to the story's id.
                if (position == 1) {

                    spinnerFragment = StoryEditFragment2.newInstance(mStory.getId());
                } else {
                    spinnerFragment = StoryEditFragment.newInstance(mStory.getId());
                }

                // An empty container gets an add; otherwise a replace runs whenever the fragment
                // now shown is not the one just built for this selection.
                if (getSupportFragmentManager().findFragmentById(R.id.fragment_container) == null) {

                    getSupportFragmentManager().beginTransaction()
                            .add(R.id.fragment_container, spinnerFragment).commit();
                } else if (getSupportFragmentManager().findFragmentById(R.id.fragment_container) != spinnerFragment) {

                    getSupportFragmentManager().beginTransaction()
                            .replace(R.id.fragment_container, spinnerFragment).commit();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Re-reading from StoryLab uses the currently stored title rather than the copy loaded in
        // onCreate.
        mStory = StoryLab.get(this).getStory(storyId);
        if (mStory.mTitle == null ) {
            new AlertDialog.Builder(this)
                    .setMessage(R.string.notification_delete_character)

                    .setPositiveButton(R.string.save, new DialogInterface.OnClickListener()
                    {
                        public void onClick(DialogInterface dialog, int which) {
                            // Choosing save only closes the screen, so the story is kept with its
                            // title still null.
                            finish();
                        }
                    })
                    .setNegativeButton(R.string.delete, new DialogInterface.OnClickListener()
                    {
                        public void onClick(DialogInterface dialog, int which) {
                            // Continue with delete operation
                            StoryLab.get(getApplicationContext()).deleteStory(storyId);
                            // The story's character and scene links are removed using the object
                            // read before the deletion.
                            CharacterStoryLab.get(getApplicationContext()).deleteCharacterStory_s(mStory);
                            SceneStoryLab.get(getApplicationContext()).deleteSceneStory_st(mStory);
                            // CLEAR_TASK together with NEW_TASK removes every activity in the
                            // task, this one included, so back cannot return to the deleted story.
                            Intent i = new Intent(
                                    StoryEditActivity1.this, MainActivity.class);
                            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK |
                                    Intent.FLAG_ACTIVITY_NEW_TASK);            // To clean up all activities
                            startActivity(i);
                        }
                    })
                    .show();
        } else {
            finish();
        }
    }

    /**
     * No items are added, yet returning true still lets the options menu be shown.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        return true;

    }
}
