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

/**
 * Edits one entry of one section of a character. tab picks the section (0 to 5), and position
 * picks the entry within it.
 */
public class DialogCharacterProfileActivity extends AppCompatActivity {

    private Button genButton;
    private Button detButton;
    private EditText edt1;
    private EditText edt2;
    private TextView tv2;

    int position;
    int tab;
    UUID mId;
    Character mCharacter;

    static final String DETAIL_DIVIDER = "com.velroren.android.outworld.detail_divider";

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

        TextView tv1=(TextView) findViewById(R.id.text_card);
        tv2=(TextView) findViewById(R.id.text_detail_card);
        edt1=(EditText) findViewById(R.id.edit_text_card);
        edt2=(EditText) findViewById(R.id.edit_detail_text_card);
        genButton= (Button) findViewById(R.id.generate_button);
        detButton= (Button) findViewById(R.id.detail_button);

        // position indexes both label arrays and the character's section array, so all three must
        // be at least position + 1 long.
        tv1.setText(getResources().getStringArray(ArrayValues(tab))[position]);
        tv2.setText(getResources().getStringArray(ArrayValues1(tab))[position]);
    }


    @Override
    public void onResume() {
        super.onResume();

        // Stored entries have the form "<value><DETAIL_DIVIDER><detail>". An entry without the
        // divider makes index [1] throw. The -1 limit keeps an empty detail, so
        // "Ann<DETAIL_DIVIDER>" gives ["Ann", ""]. The fields are filled before the watchers below
        // are attached, so loading does not write anything back.
        edt1.setText(getCharacterString(tab)[position].split(DETAIL_DIVIDER, -1)[0]);
        edt2.setText(getCharacterString(tab)[position].split(DETAIL_DIVIDER, -1)[1]);

        genButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing the fields fires both watchers, which store and save an empty value and
                // an empty detail.
                edt1.setText("");
                edt2.setText("");
            }
        });

        detButton = (Button) findViewById(R.id.detail_button);
        detButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The detail field and its label are shown and hidden together, and the button
                // text follows the state.
                if (edt2.getVisibility() == View.GONE) {
                    edt2.setVisibility(View.VISIBLE);
                    detButton.setText("Hide detail");
                    tv2.setVisibility(View.VISIBLE);
                    tv2.setVisibility(View.VISIBLE);
                } else {
                    edt2.setVisibility(View.GONE);
                    detButton.setText("Detail");
                    tv2.setVisibility(View.GONE);
                    tv2.setVisibility(View.GONE);
                }
            }
        });

        // Each entry is stored as "<value><DETAIL_DIVIDER><detail>"
        edt1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String str = s.toString();
                // The entry is rebuilt with the other half kept, so "Ann<DETAIL_DIVIDER>tall"
                // becomes "Anna<DETAIL_DIVIDER>tall" after typing "Anna". It is written into
                // mCharacter's own array, which afterTextChanged then persists.
                String[] str1=getCharacterString(tab)[position].split(DETAIL_DIVIDER, -1);
                getCharacterString(tab)[position]=str+DETAIL_DIVIDER+str1[1];
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The whole character is saved on every keystroke.
                CharacterLab.get(getApplicationContext()).updateCharacter(mCharacter);
            }
        });

        edt2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String str = s.toString();
                String[] str1=getCharacterString(tab)[position].split(DETAIL_DIVIDER, -1);
                getCharacterString(tab)[position]=str1[0]+DETAIL_DIVIDER+str;
            }

            @Override
            public void afterTextChanged(Editable s) {
                CharacterLab.get(getApplicationContext()).updateCharacter(mCharacter);
            }
        });
    }

    /**
     * Returns the character's own array rather than a copy, so assigning into it changes
     * mCharacter. Tabs outside 0 to 5 fall back to the basic section.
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

    public int ArrayValues(int tab){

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

    public int ArrayValues1(int tab){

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
