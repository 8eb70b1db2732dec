/*
 * Edits or deletes one note, chosen by its index in NoteLab's full note list, with a character id
 * passed alongside. onCreate resolves the note and the character and finds the views. onResume
 * shows the note's two property texts as labels, fills the note and detail fields, and wires the
 * delete button, the detail toggle and the text watchers. Each watcher copies its field into mNote
 * and saves it through NoteLab.updateNote, and onPause saves once more.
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
import com.velroren.android.outworld.base.Note;
import com.velroren.android.outworld.singleton.CharacterLab;
import com.velroren.android.outworld.singleton.NoteLab;

import java.util.UUID;

/**
 * Shows, edits or deletes the text and detail of one note, chosen by its position in the note
 * list.
 */
public class DialogNoteAddActivity extends AppCompatActivity {

    private Button deleteButton;
    private Button detailButton;
    EditText noteEdit;
    EditText detailNoteEdit;

    /**
     * Index into NoteLab.getNotes(), not a note id; 0 when the extra is missing.
     */
    int position;
    UUID mId;
    TextView propertyText;
    TextView detailPropertyText;
    View divider;
    Character mCharacter;
    Note mNote;

    /**
     * Puts the character UUID under "num" and the list position under "item"; onCreate reads them
     * back.
     */
    public static Intent newIntent(Context packageContext, UUID characterId, int position) {
        Intent intent = new Intent(packageContext, DialogNoteAddActivity.class);
        intent.putExtra("num",characterId);
        intent.putExtra("item",position);
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        mId=(UUID) getIntent().getSerializableExtra("num");
        position=getIntent().getIntExtra("item", 0);
        // Picked by index, so the list must have more than position items or get throws, and the
        // list's order when the screen opens decides which note this is.
        mNote=NoteLab.get(getApplicationContext()).getNotes().get(position);

        setContentView(R.layout.card_layout_note);
        mCharacter = CharacterLab.get(this).getCharacter(mId);

        propertyText=(TextView) findViewById(R.id.text_card);
        detailPropertyText=(TextView) findViewById(R.id.text_detail_card);
        noteEdit=(EditText) findViewById(R.id.edit_text_card);
        detailNoteEdit=(EditText) findViewById(R.id.edit_detail_text_card);
        divider=findViewById(R.id.view2);
        deleteButton= (Button) findViewById(R.id.delete_button);
        detailButton= (Button) findViewById(R.id.detail_button);
    }


    @Override
    public void onResume() {
        super.onResume();

        // The labels are the note's property texts, the ones DialogNoteActivity edits.
        propertyText.setText(mNote.mProperties);
        detailPropertyText.setText(mNote.mDetailProperties);
        // On the first resume the fields are filled before any watcher exists, so loading them
        // saves nothing.
        noteEdit.setText(mNote.mNote);
        detailNoteEdit.setText(mNote.mDetailNote);
        deleteButton.setText(R.string.delete);
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Deletes by the note's id, then finish closes the screen; onPause still runs
                // afterwards and passes this same note to updateNote.
                NoteLab.get(getApplicationContext()).deleteNote(mNote.getId());
                finish();
            }
        });

        // Toggles the detail field, its label and the divider together, and switches the button
        // text to match.
        detailButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (detailNoteEdit.getVisibility() == View.GONE) {
                    detailNoteEdit.setVisibility(View.VISIBLE);
                    detailButton.setText("Hide detail");
                    detailPropertyText.setVisibility(View.VISIBLE);
                    divider.setVisibility(View.VISIBLE);
                } else {
                    detailNoteEdit.setVisibility(View.GONE);
                    detailButton.setText("Detail");
                    detailPropertyText.setVisibility(View.GONE);
                    divider.setVisibility(View.GONE);
                }
            }
        });

        noteEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Copied into mNote before afterTextChanged saves it, so each save holds the
                // current text.
                mNote.mNote = s.toString();
            }

            @Override
            public void afterTextChanged(Editable s) {
                NoteLab.get(getApplicationContext()).updateNote(mNote);
            }
        });

        detailNoteEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Same pattern as the note watcher, for the detail text.
                mNote.mDetailNote = s.toString();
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

        // Saves the in-memory note when the screen leaves the foreground, whether or not a field
        // changed.
        NoteLab.get(getApplicationContext()).updateNote(mNote);
    }
}
