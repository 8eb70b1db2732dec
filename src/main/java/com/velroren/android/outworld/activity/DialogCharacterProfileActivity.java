/*
 * Edits one entry of a character profile: the tab extra picks which of the character's string
 * arrays to use, and the position extra picks the entry within it. onCreate loads the character
 * from CharacterLab and sets both labels from resource arrays chosen by the same tab; onResume
 * fills the value and detail fields from the entry. Each entry holds a value and a detail joined
 * by DETAIL_DIVIDER. Each text watcher rebuilds the entry from its own field plus the half already
 * stored, and after every change the whole character is saved through
 * CharacterLab.updateCharacter.
 */
package com.velroren.android.outworld.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.velroren.android.outworld.R;
import com.velroren.android.outworld.base.Character;
import com.velroren.android.outworld.singleton.CharacterLab;

import java.util.UUID;

public class DialogCharacterProfileActivity extends AppCompatActivity {

    private Button clearButton;
    private Button detailButton;
    private EditText valueEdit;
    private EditText detailEdit;
    private TextView detailLabel;

    /**
     * Index of the entry in the chosen character array and in both label arrays; 0 when the extra
     * is missing.
     */
    int position;
    int tab;
    UUID mId;
    Character mCharacter;

    /**
     * Same separator string CharacterStoryAddActivity splits on to show a character's name.
     */
    static final String DETAIL_DIVIDER = "com.velroren.android.outworld.detail_divider";

    /**
     * Puts the character UUID under "num", the entry position under "item" and the tab index under
     * "tab"; onCreate reads them back.
     */
    public static Intent newIntent(Context packageContext, UUID id, int position, int tab) {
        Intent intent = new Intent(packageContext, DialogCharacterProfileActivity.class);
        intent.putExtra("num",id);
        intent.putExtra("item",position);
        intent.putExtra("tab",tab);
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_card_character);
        mId=(UUID) getIntent().getSerializableExtra("num");
        position=getIntent().getIntExtra("item", 0);
        tab=getIntent().getIntExtra("tab", 0);

        mCharacter = CharacterLab.get(this).getCharacter(mId);

        TextView valueLabel=(TextView) findViewById(R.id.text_card);
        detailLabel=(TextView) findViewById(R.id.text_detail_card);
        valueEdit=(EditText) findViewById(R.id.edit_text_card);
        detailEdit=(EditText) findViewById(R.id.edit_detail_text_card);
        clearButton= (Button) findViewById(R.id.generate_button);
        detailButton= (Button) findViewById(R.id.detail_button);

        // Both label arrays are indexed with the same position as the character array, so each
        // needs at least position + 1 items.
        valueLabel.setText(getResources().getStringArray(getLabelArray(tab))[position]);
        detailLabel.setText(getResources().getStringArray(getDetailLabelArray(tab))[position]);
    }


    @Override
    public void onResume() {
        super.onResume();

        // The limit -1 keeps a trailing empty string, so an entry "Tall<DIV>" still splits into
        // "Tall" and "", and index 1 exists.
        valueEdit.setText(getCharacterString(tab)[position].split(DETAIL_DIVIDER, -1)[0]);
        detailEdit.setText(getCharacterString(tab)[position].split(DETAIL_DIVIDER, -1)[1]);

        // Clearing fires both watchers in turn, so the stored entry becomes just the divider with
        // two empty halves.
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                valueEdit.setText("");
                detailEdit.setText("");
            }
        });

        detailButton = (Button) findViewById(R.id.detail_button);
        detailButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The detail field's visibility decides the state; the label follows it, and the
                // button text names the next action.
                if (detailEdit.getVisibility() == View.GONE) {
                    detailEdit.setVisibility(View.VISIBLE);
                    detailButton.setText("Hide detail");
                    detailLabel.setVisibility(View.VISIBLE);
                } else {
                    detailEdit.setVisibility(View.GONE);
                    detailButton.setText("Detail");
                    detailLabel.setVisibility(View.GONE);
                }
            }
        });

        // Each entry is stored as "<value><DETAIL_DIVIDER><detail>"
        valueEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String text = s.toString();
                // Only the value half is replaced: with "Tall<DIV>likes rain" stored, typing
                // "Short" stores "Short<DIV>likes rain".
                String[] entry=getCharacterString(tab)[position].split(DETAIL_DIVIDER, -1);
                getCharacterString(tab)[position]=text+DETAIL_DIVIDER+entry[1];
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Saves the whole character, which holds the array element changed above.
                CharacterLab.get(getApplicationContext()).updateCharacter(mCharacter);
            }
        });

        detailEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String text = s.toString();
                // Mirror of the value watcher: the value half is kept and the detail half
                // replaced.
                String[] entry=getCharacterString(tab)[position].split(DETAIL_DIVIDER, -1);
                getCharacterString(tab)[position]=entry[0]+DETAIL_DIVIDER+text;
            }

            @Override
            public void afterTextChanged(Editable s) {
                CharacterLab.get(getApplicationContext()).updateCharacter(mCharacter);
            }
        });
    }

    /**
     * Returns the character's own array for the tab, so assigning an element changes mCharacter;
     * tabs outside 0 to 5 use mBasic.
     */
    private String[] getCharacterString(int tab) {

        switch(tab){
            case 0: return mCharacter.mBasic;
            case 1: return mCharacter.mAppearance;
            case 2: return mCharacter.mLife;
            case 3: return mCharacter.mAttitude;
            case 4: return mCharacter.mPast;
            case 5: return mCharacter.mStory;
            default: return mCharacter.mBasic;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Resource array of value labels for a tab; any other tab uses the appearance labels.
     */
    public int getLabelArray(int tab){

        switch(tab){
            case 0: return R.array.basic_1;
            case 1: return R.array.appearance_1;
            case 2: return R.array.life_1;
            case 3: return R.array.attitude_1;
            case 4: return R.array.past_1;
            case 5: return R.array.story_1;
            default: return R.array.appearance_1;
        }
    }

    /**
     * Resource array of detail labels for a tab; any other tab uses the basic labels.
     */
    public int getDetailLabelArray(int tab){

        switch(tab){
            case 0: return R.array.basic_2;
            case 1: return R.array.appearance_2;
            case 2: return R.array.life_2;
            case 3: return R.array.attitude_2;
            case 4: return R.array.past_2;
            case 5: return R.array.story_2;
            default: return R.array.basic_2;
        }
    }
}
