/*
 * Shows the notes from NoteLab that belong to the character whose id arrives in the hosting
 * activity's intent, and opens the note dialog activity when a row is tapped. onCreateView
 * resolves that id to a Character and passes the full note list to NoteAdapter. The adapter's
 * getView swaps rows belonging to other characters for the null_item layout.
 */
package com.velroren.android.outworld.a_fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.velroren.android.outworld.R;
import com.velroren.android.outworld.activity.DialogNoteAddActivity;
import com.velroren.android.outworld.base.Note;
import com.velroren.android.outworld.singleton.CharacterLab;
import com.velroren.android.outworld.singleton.NoteLab;

import java.util.List;
import java.util.UUID;

public class Tab8 extends Fragment {
    private static final String EXTRA_CHARACTER_ID =
            "com.velroren.android.outworld.character_id";
    UUID characterId;
    com.velroren.android.outworld.base.Character mCharacter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.tab_1, container,false);
        List<Note> notes = NoteLab.get(getActivity()).getNotes();
        ListView listView = (ListView) view.findViewById(R.id.listView1);
        characterId = (UUID) getActivity().getIntent().getSerializableExtra(EXTRA_CHARACTER_ID);
        // The click listener reads mCharacter's id, so the character must resolve here before any
        // tap.
        mCharacter = CharacterLab.get(getActivity()).getCharacter(characterId);

        NoteAdapter adapter = new NoteAdapter(getActivity(), notes);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // i is the row's position in the adapter, which holds every note rather than only
                // this character's notes.
                Intent intent = DialogNoteAddActivity.newIntent(getActivity(), mCharacter.getId(), i);
                startActivity(intent);
            }

        });
        return view;
    }

    /**
     * Builds one row per Note from list_character_properties, showing its properties and note
     * text. The view fields hold only the row built most recently.
     */
    private class NoteAdapter extends ArrayAdapter<Note> {
        private View rowView;
        private TextView propertiesView;
        private TextView noteView;

        private NoteAdapter(Context context, List<Note> notes) {
            super(context, 0, notes);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            Note note = getItem(position);

            LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            rowView = inflater.inflate(R.layout.list_character_properties, parent, false);


            propertiesView = (TextView)rowView.findViewById(R.id.text1);
            noteView = (TextView)rowView.findViewById(R.id.list_item_character_nickname_text_view);

            propertiesView.setText(note.mProperties);
            noteView.setText(note.mNote);

            // Compares the note's character id with the UUID itself. A non-matching note still
            // takes an adapter position but renders as null_item.
            if (!note.mCharacterId.equals(Tab8.this.characterId)) {
                return inflater.inflate(R.layout.null_item, null);
            }

            return rowView;
        }
    }
}
