/*
 * Shows twelve switches, and each mirrors one boolean in the "setting" preferences. onCreate finds
 * the switches, sets each from its stored value or a default, and installs the toolbar; onResume
 * then attaches a listener to each switch that writes the new state under the same key. The
 * listeners are attached only after the initial setChecked calls, so loading the screen writes
 * nothing back.
 */
package com.velroren.android.outworld.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.widget.CompoundButton;

import com.velroren.android.outworld.R;

/**
 * The switch fields are assigned in onCreate, and onResume dereferences them, so they must be set
 * before the first resume.
 */
public class PrefsActivity extends AppCompatActivity {

    /**
     * Opened in onCreate; both the initial switch states and every later change use this one file.
     */
    SharedPreferences prefs;
    SwitchCompat switchPlayerNickname,switchPlayerWorld,switchPlayerImage,switchPlayerAge,switchPlayerGender,
                    switchPlayerOccupation,switchPlayerFont,switchWorldFont,switchStoryFont,switchSceneFont,
                    switchLocationFont,switchArtifactFont;

    /**
     * Carries no extras, because the screen depends only on stored preferences.
     */
    public static Intent newIntent(Context c){
        return new Intent(c,PrefsActivity.class);
                }

    /**
     * setOnCheckedChangeListener replaces any earlier listener, so running this on every resume
     * never stacks duplicate writers.
     */
    @Override
    protected void onResume() {
        super.onResume();
        switchPlayerNickname.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // apply() updates the in-memory preferences at once and writes the file in the
                // background without reporting failures; "p_nick" matches the key read in
                // onCreate, so the switch reopens in the state last chosen.
                prefs.edit().putBoolean("p_nick",isChecked).apply();
            }
        });
        switchPlayerWorld.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                prefs.edit().putBoolean("p_world",isChecked).apply();
            }
        });
        switchPlayerImage.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                prefs.edit().putBoolean("p_image",isChecked).apply();
            }
        });
        switchPlayerAge.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                prefs.edit().putBoolean("p_age",isChecked).apply();
            }
        });
        switchPlayerGender.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                prefs.edit().putBoolean("p_gender",isChecked).apply();
            }
        });
        switchPlayerOccupation.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                prefs.edit().putBoolean("p_occupation",isChecked).apply();
            }
        });
        switchPlayerFont.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Every remaining switch follows the same pattern: one key, written on each
                // toggle, with no other switch affected.
                prefs.edit().putBoolean("p_font",isChecked).apply();
            }
        });
        switchWorldFont.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                prefs.edit().putBoolean("w_font",isChecked).apply();
            }
        });
        switchStoryFont.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                prefs.edit().putBoolean("st_font",isChecked).apply();
            }
        });
        switchSceneFont.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                prefs.edit().putBoolean("sc_font",isChecked).apply();
            }
        });
        switchLocationFont.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                prefs.edit().putBoolean("l_font",isChecked).apply();
            }
        });
        switchArtifactFont.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // A new switch needs a field, a findViewById and a setChecked in onCreate, and a
                // listener here, all using one key.
                prefs.edit().putBoolean("a_font",isChecked).apply();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pref);

        // MODE_PRIVATE limits the file to this app, or to apps that share its user id.
        prefs= PrefsActivity.this.getSharedPreferences("setting",MODE_PRIVATE);
        // Each cast requires the layout's view to be a SwitchCompat; any other widget type throws
        // ClassCastException here.
        switchPlayerNickname = (SwitchCompat)findViewById(R.id.switch_player_nickname);
        switchPlayerWorld = (SwitchCompat)findViewById(R.id.switch_player_world);
        switchPlayerImage = (SwitchCompat)findViewById(R.id.switch_player_image);
        switchPlayerAge = (SwitchCompat)findViewById(R.id.switch_player_age);
        switchPlayerGender = (SwitchCompat)findViewById(R.id.switch_player_gender);
        switchPlayerOccupation = (SwitchCompat)findViewById(R.id.switch_player_occupation);
        switchPlayerFont = (SwitchCompat)findViewById(R.id.switch_player_font);
        switchWorldFont = (SwitchCompat)findViewById(R.id.switch_world_font);
        switchStoryFont = (SwitchCompat)findViewById(R.id.switch_story_font);
        switchSceneFont = (SwitchCompat)findViewById(R.id.switch_scene_font);
        switchLocationFont = (SwitchCompat)findViewById(R.id.switch_location_font);
        switchArtifactFont = (SwitchCompat)findViewById(R.id.switch_artifact_font);
        Toolbar toolbar = (Toolbar) findViewById(R.id.tool_bar);

        // The second argument is used when the key was never written: nine switches default to on,
        // and age, gender and occupation default to off.
        switchPlayerNickname.setChecked(prefs.getBoolean("p_nick",true));
        switchPlayerWorld.setChecked(prefs.getBoolean("p_world",true));
        switchPlayerImage.setChecked(prefs.getBoolean("p_image",true));
        switchPlayerAge.setChecked(prefs.getBoolean("p_age",false));
        switchPlayerGender.setChecked(prefs.getBoolean("p_gender",false));
        switchPlayerOccupation.setChecked(prefs.getBoolean("p_occupation",false));
        switchPlayerFont.setChecked(prefs.getBoolean("p_font",true));
        switchWorldFont.setChecked(prefs.getBoolean("w_font",true));
        switchStoryFont.setChecked(prefs.getBoolean("st_font",true));
        switchSceneFont.setChecked(prefs.getBoolean("sc_font",true));
        switchLocationFont.setChecked(prefs.getBoolean("l_font",true));
        switchArtifactFont.setChecked(prefs.getBoolean("a_font",true));

        // The getSupportActionBar calls below depend on this call having installed the toolbar as
        // the action bar first.
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setIcon(R.drawable.ic_launcher);
        getSupportActionBar().setTitle(" Settings");


    }

}
