/*
 * Edits the relations of one character. The screen is a list of cards, each with a name, six
 * sliders, a relation text and a detail text that can be shown or hidden, plus a button that
 * creates a new relation. newInstance puts the character's UUID in the arguments, onCreate reads
 * it back and loads the character, and updateUI keeps only those relations in RelationLab whose
 * first character id matches it. Each card writes slider and text changes straight into its
 * Relation and saves it through RelationLab.updateRelation. A new relation is stored before the
 * dialog screen opens, and onResume rebuilds the list so the relation appears on return.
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
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.velroren.android.outworld.R;
import com.velroren.android.outworld.activity.DialogRelationActivity;
import com.velroren.android.outworld.adapter.ViewAdapter;
import com.velroren.android.outworld.base.Relation;
import com.velroren.android.outworld.singleton.CharacterLab;
import com.velroren.android.outworld.singleton.RelationLab;

import java.util.Iterator;
import java.util.List;
import java.util.UUID;

public class RelationEditFragment extends Fragment {

    private static final String ARG_CHARACTER_ID = "character_id";

    private RecyclerView mRelationRecyclerView;
    private RelationAdapter mAdapter;
    Button mAddRelationButton;
    TextView emptyView;
    UUID characterId;
    /**
     * Read in onCreate from the "ads" preferences; it decides in onCreateView whether a banner is
     * requested or the adfree view is hidden.
     */
    boolean adfree = false;
    View view;
    com.velroren.android.outworld.base.Character mCharacter;

    /**
     * The id travels in the arguments bundle, which the framework keeps when it recreates the
     * fragment, so onCreate can read it back either way.
     */
    public static RelationEditFragment newInstance(UUID characterId) {
        Bundle args = new Bundle();
        args.putSerializable(ARG_CHARACTER_ID, characterId);

        RelationEditFragment fragment = new RelationEditFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);

        // Mode 0 is Context.MODE_PRIVATE, the same preferences file that MainListWorldFragment
        // opens by name.
        SharedPreferences adsPrefs = getActivity().getSharedPreferences("ads", 0);
        if (adsPrefs.getBoolean("adfree", false)) {
            adfree = true;
        }

        // getArguments is set only through newInstance; a fragment built without it has no id to
        // read here.
        characterId = (UUID) getArguments().getSerializable(ARG_CHARACTER_ID);
        mCharacter = CharacterLab.get(getActivity()).getCharacter(characterId);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_list_relation, container, false);
        ViewAdapter.ChangeColor(view, getActivity());
        // In landscape neither branch runs, so no ad is requested and the adfree view keeps its
        // layout visibility.
        if (getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE) {
            if (!adfree) {
                AdView mAdView = (AdView) view.findViewById(R.id.adView);
                AdRequest adRequest = new AdRequest.Builder().build();
                mAdView.loadAd(adRequest);
            } else {
                view.findViewById(R.id.adfree).setVisibility(View.GONE);
            }
        }

        return view;

    }

    /**
     * The new relation gets the character's first name and its id as a string. That string is what
     * updateUI compares against, so the relation passes the filter once this screen resumes.
     */
    void showDialog() {
        Relation relation = new Relation();
        relation.mCharacter = mCharacter.mBasic[0];
        relation.mCharacterId1 = mCharacter.getId().toString();

        // The relation is stored before the dialog activity starts, so that activity can look it
        // up by the ids it is given.
        RelationLab.get(getContext()).addRelation(relation);

        Intent intent = DialogRelationActivity.newIntent(getActivity(), mCharacter.getId(), relation.getId());
        startActivity(intent);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Views are looked up from the view inflated in onCreateView, so onCreateView must have
        // run before the first resume.
        mRelationRecyclerView = (RecyclerView) view.findViewById(R.id.character_recycler_view);
        mRelationRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        emptyView = (TextView) view.findViewById(R.id.empty_view);
        // In landscape, a grid of two columns replaces the linear manager set just above.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            mRelationRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        }

        mAddRelationButton = (Button) view.findViewById(R.id.button_new_note);

        mAddRelationButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialog();
            }
        });

        // Runs on every return to the screen, so relations added in the dialog or deleted
        // elsewhere show up.
        updateUI();
    }

    private void updateUI() {
        RelationLab relationLab = RelationLab.get(getActivity());
        List<Relation> relations = relationLab.getRelations();

        // keep only the relations of this character
        for (Iterator<Relation> it = relations.iterator(); it.hasNext(); ) {
            Relation relation = it.next();
            if (!relation.mCharacterId1.equals(characterId.toString())) {
                it.remove();
            }
        }

        // The first call attaches the adapter. Later calls swap in the new list and redraw every
        // card.
        if (mAdapter == null) {
            mAdapter = new RelationAdapter(relations);
            mRelationRecyclerView.setAdapter(mAdapter);
        } else {
            mAdapter.setRelations(relations);
            mAdapter.notifyDataSetChanged();
        }

        // Emptiness is checked after filtering, so a character without relations sees the empty
        // view even when other characters have some.
        if (relations.isEmpty()) {
            emptyView.setVisibility(View.VISIBLE);
            mRelationRecyclerView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.GONE);
            mRelationRecyclerView.setVisibility(View.VISIBLE);
        }
    }

    private class RelationHolder extends RecyclerView.ViewHolder{

        EditText relationEditText, detailEditText;
        private Relation mRelation;
        private TextView nameView, number1, number2, number3, number4, number5, number6;
        private Button delButton, detButton;
        private SeekBar seekBar1, seekBar2, seekBar3, seekBar4, seekBar5, seekBar6;
        View detailView;
        /**
         * Set by the first bindRelation, so the two text watchers are added once per holder.
         */
        private boolean mWatched;

        private RelationHolder(View view) {
            super(view);

            relationEditText = (EditText) view.findViewById(R.id.edit_text_card);
            detailEditText = (EditText) view.findViewById(R.id.edit_detail_text_card);

            detailView = view.findViewById(R.id.view2);

            delButton = (Button) view.findViewById(R.id.delete_button);
            detButton = (Button) view.findViewById(R.id.detail_button);
            nameView = (TextView) view.findViewById(R.id.name_relation_card);
            number1 = (TextView) view.findViewById(R.id.number_1);
            number2 = (TextView) view.findViewById(R.id.number_2);
            number3 = (TextView) view.findViewById(R.id.number_3);
            number4 = (TextView) view.findViewById(R.id.number_4);
            number5 = (TextView) view.findViewById(R.id.number_5);
            number6 = (TextView) view.findViewById(R.id.number_6);

            seekBar1 = (SeekBar) view.findViewById(R.id.seekbar_1);
            seekBar2 = (SeekBar) view.findViewById(R.id.seekbar_2);
            seekBar3 = (SeekBar) view.findViewById(R.id.seekbar_3);
            seekBar4 = (SeekBar) view.findViewById(R.id.seekbar_4);
            seekBar5 = (SeekBar) view.findViewById(R.id.seekbar_5);
            seekBar6 = (SeekBar) view.findViewById(R.id.seekbar_6);
        }

        private void bindRelation(Relation relation) {
            mRelation = relation;
            nameView.setText(mRelation.mOtherCharacter);

            // On a rebound holder, setProgress fires listeners from an earlier bind. Those
            // listeners read mRelation, which already points at the new relation, so they write
            // into it the value being set.
            seekBar1.setProgress(mRelation.mStats[0]);
            seekBar2.setProgress(mRelation.mStats[1]);
            seekBar3.setProgress(mRelation.mStats[2]);
            seekBar4.setProgress(mRelation.mStats[3]);
            seekBar5.setProgress(mRelation.mStats[4]);
            seekBar6.setProgress(mRelation.mStats[5]);

            // stats are shown shifted by 5 around zero
            number1.setText(String.format("%d",mRelation.mStats[0] - 5));
            number2.setText(String.format("%d",mRelation.mStats[1] - 5));
            number3.setText(String.format("%d",mRelation.mStats[2] - 5));
            number4.setText(String.format("%d",mRelation.mStats[3] - 5));
            number5.setText(String.format("%d",mRelation.mStats[4] - 5));
            number6.setText(String.format("%d",mRelation.mStats[5] - 5));

            // Each slider i writes its progress into mStats[i] and refreshes its number while
            // moving. It saves only when a drag ends, so progress set from code is not saved here.
            // Each bind replaces the listener of the same slider.
            seekBar1.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    mRelation.mStats[0] = progress;
                    number1.setText(String.format("%d", progress - 5));
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    RelationLab.get(getActivity()).updateRelation(mRelation);
                }
            });

            seekBar2.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    mRelation.mStats[1] = progress;
                    number2.setText(String.format("%d",mRelation.mStats[1]-5));
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    RelationLab.get(getActivity()).updateRelation(mRelation);
                }
            });

            seekBar3.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    mRelation.mStats[2] = progress;
                    number3.setText(String.format("%d",mRelation.mStats[2] - 5));
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    RelationLab.get(getActivity()).updateRelation(mRelation);
                }
            });

            seekBar4.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    mRelation.mStats[3] = progress;
                    number4.setText(String.format("%d",mRelation.mStats[3] - 5));
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    RelationLab.get(getActivity()).updateRelation(mRelation);
                }
            });

            seekBar5.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    mRelation.mStats[4] = progress;
                    number5.setText(String.format("%d",mRelation.mStats[4] - 5));
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    RelationLab.get(getActivity()).updateRelation(mRelation);
                }
            });

            seekBar6.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    mRelation.mStats[5] = progress;
                    number6.setText(String.format("%d",mRelation.mStats[5] - 5));
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    RelationLab.get(getActivity()).updateRelation(mRelation);
                }
            });

            // Asks for confirmation first. Delete removes the relation by id and reruns updateUI,
            // which rebuilds the list from the lab and drops this card. Cancel does nothing.
            delButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The character is reloaded from CharacterLab by the stored id before the
                    // dialog is shown.
                    mCharacter = CharacterLab.get(getActivity()).getCharacter(characterId);
                    new AlertDialog.Builder(getActivity())
                            .setMessage("Delete Relation?")
                            .setPositiveButton(R.string.delete, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    RelationLab.get(getActivity()).deleteRelation(mRelation.getId());
                                    updateUI();
                                }
                            })
                            .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                }
                            })
                            .show();
                }
            });

            detButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The shown or hidden state lives only in the detail view's visibility, and
                    // the button label is switched to match.
                    if (detailView.getVisibility() == View.GONE) {
                        detButton.setText(R.string.hide_detail);
                        detailView.setVisibility(View.VISIBLE);

                    } else {
                        detButton.setText(R.string.detail);
                        detailView.setVisibility(View.GONE);
                    }
                }
            });

            // The text is filled before the first bind adds the watchers, so they do not react to
            // that fill. A later bind of the recycled holder fills through them and saves the
            // relation once.
            relationEditText.setText(mRelation.mRelation);
            detailEditText.setText(mRelation.mDescription);

            // The watchers read mRelation from the holder, so one pair per holder serves every
            // bind; they are added on the first bind only.
            if (mWatched) return;
            mWatched = true;

            relationEditText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // The whole current text is copied into the relation on each change, then
                    // afterTextChanged saves it, so every keystroke leads to one updateRelation
                    // call.
                    mRelation.mRelation = s.toString();
                }

                @Override
                public void afterTextChanged(Editable s) {
                    RelationLab.get(getActivity()).updateRelation(mRelation);
                }
            });

            detailEditText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Same as the relation text, but for the detail text, kept in mDescription.
                    mRelation.mDescription = s.toString();
                }

                @Override
                public void afterTextChanged(Editable s) {
                    RelationLab.get(getActivity()).updateRelation(mRelation);
                }
            });
        }
    }

    private class RelationAdapter extends RecyclerView.Adapter<RelationHolder> {
        private List<Relation> mRelations;

        private RelationAdapter(List<Relation> relations) {
            mRelations = relations;
        }

        @Override
        public RelationHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater layoutInflater = LayoutInflater.from(getActivity());
            View view = layoutInflater
                    .inflate(R.layout.card_layout_relation, parent, false);
            return new RelationHolder(view);
        }

        @Override
        public void onBindViewHolder(RelationHolder holder, int position) {
            // Binding follows the adapter's current list, which setRelations replaces after each
            // updateUI.
            Relation relation = mRelations.get(position);
            holder.bindRelation(relation);
        }

        @Override
        public int getItemCount() {
            return mRelations.size();
        }

        private void setRelations(List<Relation> relations) {
            mRelations = relations;
        }
    }
}
