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

/**
 * Edits a note's two text fields and saves the note after every change.
 */
public class DialogTimelineActivity extends AppCompatActivity {

    UUID mId;
    UUID mNoteId;
    Character mCharacter;
    Note mNote;
    /**
     * The first UUID is the character and the second is the note whose fields are edited.
     */
    public static Intent newIntent(Context context,UUID id,UUID id1)
    {
        Intent intent = new Intent(context,DialogTimelineActivity.class);
        intent.putExtra("num1",id);
        intent.putExtra("num2",id1);
        return intent;

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_note_dialog);
        mId = (UUID) getIntent().getSerializableExtra("num1");
        mNoteId = (UUID) getIntent().getSerializableExtra("num2");
        mCharacter = CharacterLab.get(getApplicationContext()).getCharacter(mId);
        mNote = NoteLab.get(getApplicationContext()).getNote(mNoteId);


    }

    @Override
    public void onResume (){
        super.onResume();
        final EditText et = (EditText) findViewById(R.id.properties);
        final EditText det = (EditText) findViewById(R.id.detail_properties);

        // Each edit copies the full field text into the note, and afterTextChanged persists it, so
        // the stored note follows the field keystroke by keystroke.
        et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                mNote.mProperties = s.toString();
            }

            @Override
            public void afterTextChanged(Editable s) {
                NoteLab.get(getApplicationContext()).updateNote(mNote);
            }
        });
        // Same pattern for the detail field; both watchers save the whole note, not only their own
        // field.
        det.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                mNote.mDetailProperties =s.toString();
            }

            @Override
            public void afterTextChanged(Editable s) {
                NoteLab.get(getApplicationContext()).updateNote(mNote);
            }
        });
    }

    @Override
    public void onPause(){
        super.onPause();
        // Final save on pause, in case the last change did not go through a watcher.
        NoteLab.get(this).updateNote(mNote);
    }
}
