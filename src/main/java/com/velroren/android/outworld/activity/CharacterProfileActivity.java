package com.velroren.android.outworld.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;

import com.velroren.android.outworld.R;
import com.velroren.android.outworld.a_fragment.CharacterProfileFragment;

import java.util.UUID;

/**
 * Shows one character through CharacterProfileFragment, which brings its own toolbar and banner.
 * The id stays in the intent too, because Tab7 and Tab8 read it from there.
 */
public class CharacterProfileActivity extends AppCompatActivity {

    private static final String EXTRA_CHARACTER_ID = "com.velroren.android.outworld.character_id";

    public static Intent newIntent(Context packageContext, UUID characterId) {
        Intent intent = new Intent(packageContext, CharacterProfileActivity.class);
        intent.putExtra(EXTRA_CHARACTER_ID, characterId);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_character_profile);

        FragmentManager fm = getSupportFragmentManager();
        Fragment fragment = fm.findFragmentById(R.id.fragment_container);

        // After recreation the manager has already restored the fragment.
        if (fragment == null) {
            fragment = CharacterProfileFragment.newInstance(
                    (UUID) getIntent().getSerializableExtra(EXTRA_CHARACTER_ID));
            fm.beginTransaction()
                    .add(R.id.fragment_container, fragment)
                    .commit();
        }
    }
}
