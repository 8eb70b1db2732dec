/*
 * Lists one character's notes as editable cards and saves every change through NoteLab.
 * newInstance packs the character id into the arguments. onCreate reads it back along with the
 * ad-free flag, and onCreateView builds the list, the empty view, the ad area and the add button.
 * Each onResume calls updateUI, which filters NoteLab's notes down to this character and hands
 * them to a NoteAdapter, whose holders bind each note's texts and attach delete, detail and
 * text-change handlers. Adding goes through showDialog, which stores a blank note before opening
 * the dialog activity, and the next resume picks that note up.
 */
package com.velroren.android.outworld.a_fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.velroren.android.outworld.R;
import com.velroren.android.outworld.activity.DialogNoteActivity;
import com.velroren.android.outworld.adapter.ViewAdapter;
import com.velroren.android.outworld.base.Note;
import com.velroren.android.outworld.singleton.NoteLab;

import java.util.Iterator;
import java.util.List;
import java.util.UUID;

/**
 * Shows and edits the notes of one character, whose id comes from the fragment arguments. Each
 * note is a card with its property and detail labels and their texts, and every edit is written to
 * NoteLab.
 */
public class NoteEditFragment extends Fragment {

    /**
     * Bundle key shared by newInstance, which writes the id, and onCreate, which reads it back.
     */
    private static final String ARG_CHARACTER_ID = "character_id";

    private RecyclerView mNoteRecyclerView;
    /**
     * Created on the first updateUI call and reused after that, so a later resume only swaps its
     * list.
     */
    private NoteAdapter mAdapter;
    TextView emptyView;
    UUID characterId;
    /**
     * Read once in onCreate; onCreateView uses it to choose between loading an ad and hiding the
     * ad-free view.
     */
    boolean adfree = false;
    View view;

    /**
     * The only shown way to set the arguments; onCreate casts them to UUID, so a fragment built
     * without this factory has null arguments and fails there.
     */
    public static NoteEditFragment newInstance(UUID characterId) {
        Bundle args = new Bundle();
        args.putSerializable(ARG_CHARACTER_ID, characterId);

        NoteEditFragment fragment = new NoteEditFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);

        // Mode 0 is Context.MODE_PRIVATE; a missing key counts as not ad-free.
        SharedPreferences adsPrefs = getActivity().getSharedPreferences("ads", 0);
        if (adsPrefs.getBoolean("adfree", false)) {
            adfree = true;
        }

        characterId = (UUID) getArguments().getSerializable(ARG_CHARACTER_ID);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_list_relation, container, false);
        ViewAdapter.ChangeColor(view, getActivity());
        // Ads are handled in portrait only; in landscape neither the ad nor the ad-free view is
        // touched.
        if (getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE) {
            if (!adfree) {
                AdView mAdView = (AdView) view.findViewById(R.id.adView);
                AdRequest adRequest = new AdRequest.Builder().build();
                mAdView.loadAd(adRequest);
            } else {
                view.findViewById(R.id.adfree).setVisibility(View.GONE);
            }
        }

        mNoteRecyclerView = (RecyclerView) view.findViewById(R.id.character_recycler_view);
        // A one-column list by default, replaced just below by a two-column grid in landscape.
        mNoteRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            mNoteRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        }
        emptyView = (TextView) view.findViewById(R.id.empty_view);

        Button addNoteButton = (Button) view.findViewById(R.id.button_new_note);
        addNoteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialog();
            }
        });

        return view;
    }

    /**
     * The new note is stored in NoteLab before the dialog activity starts, so that activity can
     * load it by id.
     */
    void showDialog() {
        // A blank note tied to this character; its id is what the dialog activity receives.
        Note note = new Note();
        note.mCharacterId = characterId;

        NoteLab.get(getContext()).addNote(note);

        Intent intent = DialogNoteActivity.newIntent(getActivity(), characterId, note.getId());
        startActivity(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
        // A note added through the dialog appears on return.
        updateUI();
    }

    /**
     * Rebuilds the shown list from NoteLab in three steps: filter by character, then create or
     * refresh the adapter, then toggle the empty view; runs on each resume and after a delete.
     */
    private void updateUI() {
        List<Note> notes = NoteLab.get(getActivity()).getNotes();

        // keep only the notes of this character
        for (Iterator<Note> it = notes.iterator(); it.hasNext(); ) {
            // Each stored note must have a non-null mCharacterId, since equals is called on it;
            // for example notes of characters A, B, A with characterId A leave the first and
            // third.
            if (!it.next().mCharacterId.equals(characterId)) {
                it.remove();
            }
        }

        // The first call after the view is built installs the adapter on the RecyclerView; later
        // calls replace its list and redraw every row.
        if (mAdapter == null) {
            mAdapter = new NoteAdapter(notes);
            mNoteRecyclerView.setAdapter(mAdapter);
        } else {
            mAdapter.setNotes(notes);
            mAdapter.notifyDataSetChanged();
        }

        // With no notes for this character only the empty view shows; otherwise only the list
        // shows.
        if (notes.isEmpty()) {
            emptyView.setVisibility(View.VISIBLE);
            mNoteRecyclerView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.GONE);
            mNoteRecyclerView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Holds the views of one note card; bindNote points it at a note and wires its buttons and
     * text fields.
     */
    private class NoteHolder extends RecyclerView.ViewHolder {

        TextView propertiesView;
        TextView detailPropertiesView;
        EditText noteEdit;
        EditText detailNoteEdit;
        View divider;
        /**
         * Set on each bind; the listeners below read it when they fire, so they act on the note
         * most recently bound to this holder.
         */
        private Note mNote;
        private Button delButton;
        private Button detButton;

        private NoteHolder(View view) {
            super(view);
            propertiesView = (TextView) view.findViewById(R.id.text_card);
            detailPropertiesView = (TextView) view.findViewById(R.id.text_detail_card);
            noteEdit = (EditText) view.findViewById(R.id.edit_text_card);
            detailNoteEdit = (EditText) view.findViewById(R.id.edit_detail_text_card);
            divider = view.findViewById(R.id.view2);
            delButton = (Button) view.findViewById(R.id.delete_button);
            detButton = (Button) view.findViewById(R.id.detail_button);
        }

        private void bindNote(Note note) {
            mNote = note;
            propertiesView.setText(mNote.mProperties);
            detailPropertiesView.setText(mNote.mDetailProperties);

            delButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Asks before deleting; only the positive button removes the note from
                    // NoteLab, by id, and then refreshes the list so the card and empty view
                    // update.
                    new AlertDialog.Builder(getActivity())
                            .setMessage("Delete Note?")
                            .setPositiveButton(R.string.delete, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    NoteLab.get(getActivity()).deleteNote(mNote.getId());
                                    updateUI();
                                }
                            })
                            .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                                // Cancel does nothing beyond closing the dialog.
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                }
                            })
                            .show();
                }
            });

            // The detail text, its label and the divider are shown or hidden together.
            detButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The detail text's visibility is the toggle state, and the button label
                    // switches between the detail and hide-detail strings to match it.
                    if (detailNoteEdit.getVisibility() == View.GONE) {
                        detailNoteEdit.setVisibility(View.VISIBLE);
                        detButton.setText(R.string.hide_detail);
                        detailPropertiesView.setVisibility(View.VISIBLE);
                        divider.setVisibility(View.VISIBLE);
                    } else {
                        detailNoteEdit.setVisibility(View.GONE);
                        detButton.setText(R.string.detail);
                        detailPropertiesView.setVisibility(View.GONE);
                        divider.setVisibility(View.GONE);
                    }
                }
            });

            // The fields are filled before this bind adds its watchers.
            noteEdit.setText(mNote.mNote);
            detailNoteEdit.setText(mNote.mDetailNote);

            // onTextChanged copies the whole text into the note before afterTextChanged saves it,
            // so each keystroke writes the full note through NoteLab.
            noteEdit.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    mNote.mNote = s.toString();
                }

                @Override
                public void afterTextChanged(Editable s) {
                    NoteLab.get(getActivity()).updateNote(mNote);
                }
            });

            // Same pattern for the detail text: copy into mDetailNote, then save the whole note.
            detailNoteEdit.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    mNote.mDetailNote = s.toString();
                }

                @Override
                public void afterTextChanged(Editable s) {
                    NoteLab.get(getActivity()).updateNote(mNote);
                }
            });
        }
    }

    /**
     * Wraps the list that updateUI filtered; the size of that list sets the row count.
     */
    private class NoteAdapter extends RecyclerView.Adapter<NoteHolder> {
        private List<Note> mNotes;

        private NoteAdapter(List<Note> notes) {
            mNotes = notes;
        }

        @Override
        public NoteHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // The card is inflated without being attached, since RecyclerView attaches rows
            // itself.
            View view = LayoutInflater.from(getActivity())
                    .inflate(R.layout.card_layout_note, parent, false);
            return new NoteHolder(view);
        }

        @Override
        public void onBindViewHolder(NoteHolder holder, int position) {
            holder.bindNote(mNotes.get(position));
        }

        @Override
        public int getItemCount() {
            return mNotes.size();
        }

        /**
         * The caller must call notifyDataSetChanged afterwards.
         */
        private void setNotes(List<Note> notes) {
            mNotes = notes;
        }
    }
}
