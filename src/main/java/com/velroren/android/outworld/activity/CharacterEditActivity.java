/*
 * Hosts the editing screen for one character, found in CharacterLab by the UUID that newIntent
 * places in the intent. onCreate tints the toolbar from the "ads" preferences and loads the ad
 * only in landscape when ads are on. It also adds a spinner of profile tabs whose choice selects
 * one of eight pages: six character edit fragments, a relations page and a notes page. The tab
 * index is kept in posSpinner across pause, resume and recreation through the same save, restore
 * and reselect steps. Back leaves at once unless the first basic field still equals
 * DETAIL_DIVIDER; the user can then keep the character, or delete it along with its stories,
 * scenes, notes, relations and global selection.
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
import com.velroren.android.outworld.a_fragment.CharacterEditFragment1;
import com.velroren.android.outworld.a_fragment.CharacterEditFragment2;
import com.velroren.android.outworld.a_fragment.CharacterEditFragment3;
import com.velroren.android.outworld.a_fragment.CharacterEditFragment4;
import com.velroren.android.outworld.a_fragment.CharacterEditFragment5;
import com.velroren.android.outworld.a_fragment.CharacterEditFragment6;
import com.velroren.android.outworld.a_fragment.NoteEditFragment;
import com.velroren.android.outworld.a_fragment.RelationEditFragment;
import com.velroren.android.outworld.singleton.CharacterLab;
import com.velroren.android.outworld.singleton.CharacterSceneLab;
import com.velroren.android.outworld.singleton.CharacterStoryLab;
import com.velroren.android.outworld.singleton.NoteLab;
import com.velroren.android.outworld.singleton.RelationLab;

import java.util.UUID;

public class CharacterEditActivity extends AppCompatActivity {
    /**
     * Key for the character UUID written by newIntent and read in onCreate.
     */
    private static final String EXTRA_CHARACTER_ID = "com.velroren.android.outworld.character_id";
    /**
     * Starting tab key; newIntent never writes it, so onCreate uses tab 0 unless another caller
     * supplies one.
     */
    private static final String EXTRA_CHARACTER_SPINNER = "com.velroren.android.outworld.edit_spinner";
    /**
     * Compared with the trimmed first entry of mBasic in onBackPressed; a match leads to the
     * keep-or-delete dialog.
     */
    private static final String DETAIL_DIVIDER= "com.velroren.android.outworld.detail_divider";
    private UUID characterId;
    private Spinner mSpinner;
    /**
     * Tab index, updated by onCreate, onPause and onRestoreInstanceState and applied in onCreate
     * and onResume.
     */
    int posSpinner;
    private Fragment spinnerFragment;
    private com.velroren.android.outworld.base.Character mCharacter;
    boolean adfree=false;
    /**
     * Bundle key holding the selected tab index across recreation.
     */
    private static final String STATE_SCORE = "playerScore";
    private SharedPreferences chatPrefs;

    public static Intent newIntent(Context packageContext, UUID characterId) {
        Intent intent = new Intent(packageContext, CharacterEditActivity.class);
        intent.putExtra(EXTRA_CHARACTER_ID, characterId);
        return intent;
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        // Written before calling through so the index lands in the saved bundle.
        savedInstanceState.putInt(STATE_SCORE, mSpinner.getSelectedItemPosition());
        super.onSaveInstanceState(savedInstanceState);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // onCreate has already run with the intent's index; this restored one only takes effect in
        // onResume.
        posSpinner = savedInstanceState.getInt(STATE_SCORE);
    }

    @Override
    protected void onResume(){
        super.onResume();
        // Applies the remembered tab again so the listener shows its page after a pause or
        // restore.
        mSpinner.setSelection(posSpinner);
    }

    @Override
    protected void onPause(){
        super.onPause();
        // Remembered so that resuming without recreation selects the same tab again.
        posSpinner=mSpinner.getSelectedItemPosition();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_character);
        Toolbar toolbar;
        toolbar=(Toolbar) findViewById(R.id.tool_bar);
        // chatPrefs holds "ChatPrefs", which keeps the globally selected character's "uuid";
        // "adfree" and "color" are read from "ads".
        chatPrefs = getApplication().getSharedPreferences("ChatPrefs", MODE_PRIVATE);
        SharedPreferences prefs = getSharedPreferences("ads", MODE_PRIVATE);
        // Read early because the ad step further down depends on it.
        adfree=prefs.getBoolean("adfree", false);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        ArrayAdapter<CharSequence> spinnerAdapter = ArrayAdapter.createFromResource(getApplicationContext(),
                R.array.profile_tab, R.layout.spinner_item);
        // Created with the action bar's themed context so the spinner matches the toolbar.
        mSpinner = new Spinner(getSupportActionBar().getThemedContext());
        String color=prefs.getString("color", "Default");
        if (!color.equals("Default")) {
            color=prefs.getString("color", "");
            // Only the last seven characters are parsed, so a value ending in "#009688" gives that
            // colour; a stored value shorter than seven characters would make substring throw.
            color=color.substring(color.length()-7);
            toolbar.setBackgroundColor(Color.parseColor(color));
            // Setting the status bar colour needs API 21 or later.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                getWindow().setStatusBarColor(Color.parseColor(color));
            }
        }
        mSpinner.setAdapter(spinnerAdapter);
        LayoutParams spinnerLayoutParams
                = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        spinnerLayoutParams.gravity=Gravity.END;
        toolbar.addView(mSpinner, spinnerLayoutParams);
        posSpinner=getIntent().getIntExtra(EXTRA_CHARACTER_SPINNER, 0);
        characterId = (UUID) getIntent().getSerializableExtra(EXTRA_CHARACTER_ID);
        // The UUID must match a stored character, since the listener calls getId on the result.
        mCharacter = CharacterLab.get(this).getCharacter(characterId);
        // Ads load only in landscape with ads enabled; in portrait no ad is requested and no view
        // is hidden.
        if(getResources().getConfiguration().orientation==Configuration.ORIENTATION_LANDSCAPE
                && !adfree) {
            AdView mAdView = (AdView) findViewById(R.id.adView);
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);
        }
        // Set before the listener is attached; the spinner still reports this initial selection
        // after layout, which adds the first page.
        mSpinner.setSelection(posSpinner);
        // Switch between the various types of Profile Pages
        mSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Indices 1 to 5 pick CharacterEditFragment2 to 6, 6 the relations page and 7 the
                // notes page; 0 or any other index falls to CharacterEditFragment1. For example,
                // position 6 builds RelationEditFragment for this character's id.
                switch(position){
                    case(1): spinnerFragment= CharacterEditFragment2.newInstance(mCharacter.getId()); break;
                    case(2): spinnerFragment= CharacterEditFragment3.newInstance(mCharacter.getId()); break;
                    case(3): spinnerFragment= CharacterEditFragment4.newInstance(mCharacter.getId()); break;
                    case(4): spinnerFragment= CharacterEditFragment5.newInstance(mCharacter.getId()); break;
                    case(5): spinnerFragment= CharacterEditFragment6.newInstance(mCharacter.getId()); break;
                    case(6): spinnerFragment= RelationEditFragment.newInstance(mCharacter.getId()); break;
                    case(7): spinnerFragment= NoteEditFragment.newInstance(mCharacter.getId()); break;
                    default: spinnerFragment= CharacterEditFragment1.newInstance(mCharacter.getId());
                }
                // The first selection adds into the empty container; later ones replace the shown
                // fragment unless it is this same instance.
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
        // Returning true shows the menu without adding any items.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item){
        // No ids are handled here; every item goes to the superclass.
        switch (item.getItemId()) {
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Reloaded so the divider check uses the stored character rather than the one read in
        // onCreate.
        mCharacter = CharacterLab.get(this).getCharacter(characterId);

        // mBasic needs at least one element with a non-null first entry. Because of the trim, a
        // first field holding the divider with surrounding spaces still counts as a match.
        if(!mCharacter.mBasic[0].trim().equals(DETAIL_DIVIDER)) {
            finish();
        }
        else {
            // Make an "Are you sure?" popup
            AlertDialog dialog = new AlertDialog.Builder(this)
                    .setMessage(R.string.notification_delete_character)
                    .setPositiveButton(R.string.save, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Keep only closes the screen; the character stays as stored, so while
                            // the divider remains, leaving this screen again shows the same
                            // dialog.
                            finish();
                        }
                    })
                    .setNegativeButton(R.string.delete, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Removes the character by id, then its story and scene links using
                            // the object still held in mCharacter, and its notes and relations by
                            // id; the global selection is cleared in between.
                            CharacterLab.get(getApplicationContext()).deleteCharacter(characterId);
                            CharacterStoryLab.get(getApplicationContext())
                                    .deleteCharacterStory_c(mCharacter);
                            // If the character is selected as the Global character, deselect
                            if(mCharacter.getId().toString().equals(chatPrefs.getString("uuid", null))){
                                // Putting null for a key in SharedPreferences removes it, so later
                                // reads of "uuid" return their default.
                                chatPrefs.edit().putString("uuid", null).apply();
                            }

                            NoteLab.get(getApplicationContext()).deleteCharacterNotes(characterId);
                            RelationLab.get(getApplicationContext()).deleteCharacterRelations(characterId);
                            CharacterSceneLab.get(getApplicationContext())
                                    .deleteCharacterScene_c(mCharacter);
                            // CLEAR_TASK with NEW_TASK empties the task before MainActivity
                            // starts, so back cannot reach this deleted character's screen.
                            Intent intent = new Intent(CharacterEditActivity.this, MainActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK
                                    | Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                        }
                    })
                    .show();
        }
    }
}
