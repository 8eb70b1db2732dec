/*
 * Edits the two property texts of one note, which is looked up by id in NoteLab. onCreate loads
 * the character and the note; onResume fills both fields and attaches watchers that copy each
 * change into mNote and save it through NoteLab.updateNote. onPause saves the note once more when
 * the screen leaves the foreground.
 */
package com.velroren.android.outworld.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.velroren.android.outworld.R;
import com.velroren.android.outworld.base.Character;
import com.velroren.android.outworld.base.Note;
import com.velroren.android.outworld.singleton.CharacterLab;
import com.velroren.android.outworld.singleton.NoteLab;

import java.util.UUID;

public class DialogNoteActivity extends AppCompatActivity {

    Character mCharacter;
    UUID mId;
    UUID mNoteId;
    Note mNote;
    /**
     * False until the first onResume of this instance; a recreated activity starts at false again
     * and fills its fields anew.
     */
    boolean mWatched;

    /**
     * characterId identifies the character and noteId identifies the note to edit.
     */
    public static Intent newIntent(Context packageContext, UUID characterId,UUID noteId) {
        // Puts the character UUID under "num1" and the note UUID under "num2", which onCreate
        // reads back.
        Intent intent = new Intent(packageContext, DialogNoteActivity.class);
        intent.putExtra("num1",characterId);
        intent.putExtra("num2",noteId);
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_note_dialog);

        mId=(UUID) getIntent().getSerializableExtra("num1");
        mNoteId=(UUID) getIntent().getSerializableExtra("num2");

        mCharacter = CharacterLab.get(getApplicationContext()).getCharacter(mId);
        mNote = NoteLab.get(getApplicationContext()).getNote(mNoteId);
    }

    @Override
    public void onResume(){
        super.onResume();

        final EditText propertiesEdit = (EditText) findViewById(R.id.properties);
        final EditText detailPropertiesEdit = (EditText) findViewById(R.id.detail_properties);
        // The fields are filled and watched on the first resume only, so the stored text shows and
        // loading it saves nothing; the watchers stay attached for later resumes.
        if (mWatched) return;
        mWatched = true;
        propertiesEdit.setText(mNote.mProperties);
        detailPropertiesEdit.setText(mNote.mDetailProperties);

        propertiesEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The field text is copied into mNote before afterTextChanged saves it, so each
                // save holds the current content.
                mNote.mProperties = s.toString();
            }

            @Override
            public void afterTextChanged(Editable s) {
                NoteLab.get(getApplicationContext()).updateNote(mNote);
            }
        });

        detailPropertiesEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Same pattern as the properties watcher, for the detail text.
                mNote.mDetailProperties = s.toString();
            }

            @Override
            public void afterTextChanged(Editable s) {
                NoteLab.get(getApplicationContext()).updateNote(mNote);
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();

        // Saves the in-memory note on leaving, whether or not a field changed.
        NoteLab.get(this).updateNote(mNote);
    }
}
