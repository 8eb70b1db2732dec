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

import java.util.List;
import java.util.UUID;

/**
 * Shows, edits or deletes the text and detail of one note, chosen by its position in the note
 * list.
 */
public class DialogNoteAddActivity extends AppCompatActivity {

    private Button delButton;
    private Button detButton;
    EditText edt1;
    EditText edt2;

    int position;
    UUID mId;
    TextView tv1;
    TextView tv2;
    View v1;
    Character mCharacter;
    Note mNote;

    public static Intent newIntent(Context packageContext, UUID mId, int position) {
        Intent intent = new Intent(packageContext, DialogNoteAddActivity.class);
        intent.putExtra("num",mId);
        intent.putExtra("item",position);
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        mId=(UUID) getIntent().getSerializableExtra("num");
        // position defaults to 0 when the extra is missing. It must lie within the current size of
        // getNotes(), or get() throws IndexOutOfBoundsException. The note is picked before
        // setContentView, so a bad position fails before any layout is shown.
        position=getIntent().getIntExtra("item", 0);
        List<Note> mNotesList = NoteLab.get(getApplicationContext()).getNotes();
        mNote=mNotesList.get(position);

        setContentView(R.layout.card_layout_note);
        mCharacter = CharacterLab.get(this).getCharacter(mId);

        tv1=(TextView) findViewById(R.id.text_card);
        tv2=(TextView) findViewById(R.id.text_detail_card);
        edt1=(EditText) findViewById(R.id.edit_text_card);
        edt2=(EditText) findViewById(R.id.edit_detail_text_card);
        v1=(View) findViewById(R.id.view2);
        delButton= (Button) findViewById(R.id.delete_button);
        detButton= (Button) findViewById(R.id.detail_button);
    }


    @Override
    public void onResume() {
        super.onResume();

        // The fields are filled before the watchers are attached in this call, so loading the note
        // does not trigger a save.
        tv1.setText(mNote.mProperties);
        tv2.setText(mNote.mDetailProperties);
        edt1.setText(mNote.mNote);
        edt2.setText(mNote.mDetailNote);
        delButton.setText(R.string.delete);
        delButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NoteLab.get(getApplicationContext()).deleteNote(mNote.getId());
                finish();
            }
        });

        // Toggles the detail field, its label and the view v1 together, and switches the button
        // text to match.
        detButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (edt2.getVisibility() == View.GONE) {
                    edt2.setVisibility(View.VISIBLE);
                    detButton.setText("Hide detail");
                    tv2.setVisibility(View.VISIBLE);
                    v1.setVisibility(View.VISIBLE);
                } else {
                    edt2.setVisibility(View.GONE);
                    detButton.setText("Detail");
                    tv2.setVisibility(View.GONE);
                    v1.setVisibility(View.GONE);
                }
            }
        });

        edt1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The note's text is updated on each change and saved in afterTextChanged, so
                // every keystroke reaches NoteLab.
                mNote.mNote = s.toString();
            }

            @Override
            public void afterTextChanged(Editable s) {
                NoteLab.get(getApplicationContext()).updateNote(mNote);
            }
        });

        edt2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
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

        // Saves once more on leaving, so the current note state is stored even when nothing was
        // typed.
        NoteLab.get(getApplicationContext()).updateNote(mNote);
    }
}
