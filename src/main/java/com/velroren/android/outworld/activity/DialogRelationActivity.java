/*
 * Lets the user choose which character a stored relation points to. onCreate reads every row of
 * the characters table once, keeps the part of each name before DETAIL_DIVIDER, and appends a
 * final "other" entry; onResume binds that list to a spinner. Picking a listed character writes
 * its id and short name into the relation, while picking "other" enables a text field whose edits
 * store a typed name and clear the id. The relation is saved after each text change and again in
 * onPause.
 */
package com.velroren.android.outworld.activity;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;

import com.velroren.android.outworld.R;
import com.velroren.android.outworld.base.Character;
import com.velroren.android.outworld.base.Relation;
import com.velroren.android.outworld.database.CharacterBaseHelper;
import com.velroren.android.outworld.database.CharacterCursorWrapper;
import com.velroren.android.outworld.singleton.CharacterLab;
import com.velroren.android.outworld.singleton.RelationLab;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class DialogRelationActivity extends AppCompatActivity {

    static final String DETAIL_DIVIDER = "com.velroren.android.outworld.detail_divider";

    ArrayList<String> mSpinnerString;
    UUID mId;
    UUID mRelationId;
    Character mCharacter;
    Relation mRelation;
    Spinner mSpinner;
    boolean mWatched;
    /**
     * Opened in onCreate and closed at the end of its finally block, so queryCharacters can run
     * only between those two points.
     */
    private SQLiteDatabase mDatabase;

    /**
     * Packs the character and relation ids under "num1" and "num2", the keys onCreate reads back
     * with getSerializableExtra.
     */
    public static Intent newIntent(Context context,UUID characterId,UUID relationId)
    {
        Intent intent = new Intent(context,DialogRelationActivity.class);
        intent.putExtra("num1",characterId);
        intent.putExtra("num2",relationId);
        return intent;

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_relation_dialog);
        //Setting up the Spinner
        mId = (UUID) getIntent().getSerializableExtra("num1");
        mRelationId = (UUID) getIntent().getSerializableExtra("num2");
        mCharacter = CharacterLab.get(getApplicationContext()).getCharacter(mId);
        mRelation = RelationLab.get(getApplicationContext()).getRelation(mRelationId);
        mDatabase = new CharacterBaseHelper(getApplicationContext()).getReadableDatabase();
        mSpinner = (Spinner) findViewById(R.id.relation_spinner);
        mSpinnerString = new ArrayList<String>();
        // A null selection and null arguments return every row, in whatever order the database
        // yields, since no ordering is given.
        CharacterCursorWrapper cursor = queryCharacters(null,null);

        // The finally block appends the "other" entry and closes both cursor and database even if
        // reading a row throws.
        try{
            cursor.moveToFirst();
            while( !cursor.isAfterLast()) {
                // A limit of -1 keeps trailing empty strings, so name[0] always exists. For
                // example, "Ann" + divider + "x" gives "Ann", and an empty name gives "".
                String[] name = cursor.getString(cursor.getColumnIndex("name")).split(DETAIL_DIVIDER,-1);
                mSpinnerString.add(name[0]);
                cursor.moveToNext();
            }
        }finally {
            // Added last so its index is always size minus one, the position onResume treats as
            // "other".
            mSpinnerString.add(getString(R.string.other));
            cursor.close();
            mDatabase.close();
        }
    }

    @Override
    public void onResume (){
        super.onResume();
        final List<Character> characters = CharacterLab.get(getApplicationContext()).getCharacters();
        // For example, three stored characters give a list of four names, so "other" sits at index
        // 3.
        final int otherPosition = mSpinnerString.size()-1;

        final EditText otherNameEdit = (EditText) findViewById(R.id.properties);
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,R.layout.spinner_item,mSpinnerString);
        mSpinner = (Spinner) findViewById(R.id.relation_spinner);

        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mSpinner.setAdapter(adapter);
        // Each resume resets the spinner to "other", and this happens before the listener below is
        // attached.
        mSpinner.setSelection(otherPosition);
        mSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Any position below otherPosition is used directly as an index into the lab's
                // character list, so that list must hold the same characters in the same order as
                // the spinner rows.
                if(position==otherPosition)
                {
                    otherNameEdit.setEnabled(true);

                }else
                {
                    // These two assignments change the relation only in memory; they are stored by
                    // onPause or by the next text edit.
                    mRelation.mCharacterId2= characters.get(position).getId().toString();
                    mRelation.mOtherCharacter=characters.get(position).mBasic[0].split(DETAIL_DIVIDER,-1)[0];
                    // Disabling the field leaves its text in place, so a name typed earlier stays
                    // visible but can no longer be edited.
                    otherNameEdit.setEnabled(false);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // The watcher is attached on the first resume only; it stays attached for later resumes.
        if (mWatched) return;
        mWatched = true;
        otherNameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each keystroke replaces the stored other-character name and drops the link to
                // a listed character, and afterTextChanged persists it.
                mRelation.mOtherCharacter = s.toString();
                mRelation.mCharacterId2 = null;
            }

            @Override
            public void afterTextChanged(Editable s) {
                RelationLab.get(getApplicationContext()).updateRelation(mRelation);
            }
        });
    }

    @Override
    public void onPause(){
        super.onPause();
        // Also stores spinner choices, which the spinner listener keeps only in memory.
        RelationLab.get(this).updateRelation(mRelation);
    }

    private CharacterCursorWrapper queryCharacters(String whereClause, String[] whereArgs)
    {
        Cursor cursor = mDatabase.query(
                "characters",
                null,
                whereClause,
                whereArgs,
                null,// what group
                null,
                null
        );
        return new CharacterCursorWrapper (cursor);
    }
}
