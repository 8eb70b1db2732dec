/*
 * Hosts the edit screen for one world: it loads the world named by the intent's id, tints the
 * toolbar and status bar from a saved color preference, loads or hides ads, and lets a toolbar
 * spinner choose which edit fragment fills the container. The chosen tab lives in posSpinner,
 * which onCreate, onPause, onRestoreInstanceState and onResume read or write so it survives pauses
 * and recreation. Pressing back re-reads the world; if its first basic field is still null the
 * user either keeps it, which stores an empty string there, or deletes it with its timeline and
 * starts MainActivity in a fresh task.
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
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.velroren.android.outworld.R;
import com.velroren.android.outworld.a_fragment.TimelineEditFragment;
import com.velroren.android.outworld.a_fragment.WorldEditFragment1;
import com.velroren.android.outworld.a_fragment.WorldEditFragment2;
import com.velroren.android.outworld.a_fragment.WorldEditFragment3;
import com.velroren.android.outworld.a_fragment.WorldEditFragment4;
import com.velroren.android.outworld.a_fragment.WorldEditFragment5;
import com.velroren.android.outworld.a_fragment.WorldEditFragment6;
import com.velroren.android.outworld.base.World;
import com.velroren.android.outworld.singleton.TimelineLab;
import com.velroren.android.outworld.singleton.WorldLab;

import java.util.UUID;

/**
 * Edit screen for one world. A spinner in the toolbar picks which of seven edit fragments fills the
 * container.
 */
public class WorldEditActivity extends AppCompatActivity {

    private static final String EXTRA_WORLD_ID =
            "com.velroren.android.outworld.world_id";
    private static final String EXTRA_WORLD_SPINNER =
            "com.velroren.android.outworld.edit_world_spinner";
    private Spinner mSpinner;
    private Fragment spinnerFragment;
    private World mWorld;
    private UUID worldId;
    /**
     * Tab index to show; it comes from the intent, the saved state or onPause, and is applied in
     * onCreate and onResume.
     */
    int posSpinner;
    private static final String STATE_SCORE = "scenescore";
    /**
     * Becomes true only when the "ads" preferences hold adfree=true, and it gates ad loading and
     * the hiding of the ad-free view.
     */
    boolean adfree=false;


    /**
     * Only the world id goes into the intent, so the starting tab falls back to 0.
     */
    public static Intent newIntent(Context packageContext, UUID worldId) {
        Intent intent = new Intent(packageContext, WorldEditActivity.class);
        intent.putExtra(EXTRA_WORLD_ID, worldId);
        return intent;
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        // Saving the live spinner position lets onRestoreInstanceState return it after recreation,
        // for example after rotating while tab 3 is shown.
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
                R.array.world_tab, R.layout.spinner_item);
        mSpinner = new Spinner(getSupportActionBar().getThemedContext());
        mSpinner.setAdapter(adapter);

        toolbar.addView(mSpinner, new Toolbar.LayoutParams(Gravity.END));

        posSpinner = getIntent().getIntExtra(EXTRA_WORLD_SPINNER,0);
        worldId = (UUID) getIntent().getSerializableExtra(EXTRA_WORLD_ID);
        // mWorld supplies the id handed to whichever fragment the spinner picks.
        mWorld = WorldLab.get(this).getWorld(worldId);

        //This section is to check if the ads have been enabled.
        SharedPreferences sharedPref = getSharedPreferences("ads",
                Activity.MODE_PRIVATE);
        if (sharedPref.getBoolean("adfree", false)) {
            adfree = true;
        }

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
        // The ad loads in both orientations for users who are not ad-free, while the R.id.adfree
        // view is hidden only for ad-free users in portrait and stays visible for them in
        // landscape.
        if (!adfree) {
            AdView mAdView = (AdView) findViewById(R.id.adView);
            AdRequest adRequest = new AdRequest.Builder()
                    .build();
            mAdView.loadAd(adRequest);
        }
        if ( adfree && android.content.res.Configuration.ORIENTATION_PORTRAIT == getResources().getConfiguration().orientation
                ) {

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

                // Positions 1 to 5 map to the second through sixth fragments and 6 to the timeline.
                // Position 0 and any other value show the first fragment.
                switch (position) {
                    case 1: spinnerFragment = WorldEditFragment2.newInstance(mWorld.getId()); break;
                    case 2: spinnerFragment = WorldEditFragment3.newInstance(mWorld.getId()); break;
                    case 3: spinnerFragment = WorldEditFragment4.newInstance(mWorld.getId()); break;
                    case 4: spinnerFragment = WorldEditFragment5.newInstance(mWorld.getId()); break;
                    case 5: spinnerFragment = WorldEditFragment6.newInstance(mWorld.getId()); break;
                    case 6: spinnerFragment = TimelineEditFragment.newInstance(mWorld.getId()); break;
                    default: spinnerFragment = WorldEditFragment1.newInstance(mWorld.getId()); break;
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

    /**
     * No items are added, yet returning true still lets the options menu be shown.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        return true;

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        item.getItemId();

        return super.onOptionsItemSelected(item);
    }

    public void onBackPressed() {
        // Re-reading from WorldLab uses the currently stored fields rather than the copy loaded in
        // onCreate.
        mWorld = WorldLab.get(this).getWorld(worldId);
        // Only a null first entry of mBasic opens the dialog; any non-null value, the empty string
        // included, closes the screen directly.
        if (mWorld.mBasic[0] == null ) {
            new AlertDialog.Builder(this)
                    .setMessage(R.string.notification_delete_world)

                    .setPositiveButton(R.string.save, new DialogInterface.OnClickListener()
                    {
                        public void onClick(DialogInterface dialog, int which) {
                            // Storing "" makes the field non-null, so the next back press on this
                            // world closes without asking; updateWorld saves that change before
                            // finish.
                            mWorld.mBasic[0] = "";
                            WorldLab.get(getApplicationContext()).updateWorld(mWorld);
                            finish();
                        }
                    })
                    .setNegativeButton(R.string.delete, new DialogInterface.OnClickListener()
                    {
                        public void onClick(DialogInterface dialog, int which) {
                            // Continue with delete operation
                            WorldLab.get(getApplicationContext()).deleteWorld(worldId);
                            // The timeline is cleared by passing mWorld, the object read before
                            // deleteWorld ran.
                            TimelineLab.get(getApplicationContext()).deleteTimeline_w(mWorld);
							 Intent i = new Intent(
                                   WorldEditActivity.this, MainActivity.class);
                            // CLEAR_TASK together with NEW_TASK removes every activity in the
                            // task, this one included, so back cannot return to the deleted world.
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
}
