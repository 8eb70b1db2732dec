/*
 * Lists and edits the timelines of one world, whose id comes from the fragment arguments built by
 * newInstance. onCreate reads the ad-free flag and the world, and onCreateView sets up a
 * one-column list or two-column grid plus the ad space. updateUI runs on create and on every
 * resume; it filters the TimelineLab list to this world and feeds it to TimelineAdapter. Each
 * card's TimelineHolder writes title and description edits straight into its Timeline and saves it
 * through TimelineLab after every change. The card's delete button removes the timeline after a
 * confirmation dialog, and the add button stores an empty timeline before opening
 * DialogTimelineActivity for it.
 */
package com.velroren.android.outworld.a_fragment;

import android.content.Context;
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
import com.velroren.android.outworld.activity.DialogTimelineActivity;
import com.velroren.android.outworld.base.Timeline;
import com.velroren.android.outworld.base.World;
import com.velroren.android.outworld.singleton.TimelineLab;
import com.velroren.android.outworld.singleton.WorldLab;

import java.util.Iterator;
import java.util.List;
import java.util.UUID;

public class TimelineEditFragment extends Fragment {
    /**
     * Read once in onCreate from the private "ads" preferences. When true, loading the banner is
     * skipped.
     */
    boolean adfree=false;
    private static final String ARG_WORLD_ID = "world_id";
    private RecyclerView mTimelineRecyclerView;
    private TimelineAdapter mAdapter;
    TextView emptyView;

    UUID worldId;
    World mWorld;

    static final String DETAIL_DIVIDER = "com.velroren.android.outworld.detail_divider";

    /**
     * Stores the world id in the arguments bundle so onCreate can read it, including after the
     * system recreates the fragment.
     */
    public static TimelineEditFragment newInstance(UUID worldId) {
        Bundle args = new Bundle();
        args.putSerializable(ARG_WORLD_ID, worldId);

        TimelineEditFragment fragment = new TimelineEditFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);

        // A missing "adfree" key defaults to false, so ads load unless the flag was stored as
        // true.
        SharedPreferences adFree = getActivity().getSharedPreferences("ads", Context.MODE_PRIVATE);
        if (adFree.getBoolean("adfree", false)) {
            adfree = true;
        }

        worldId = (UUID) getArguments().getSerializable(ARG_WORLD_ID);
        mWorld = WorldLab.get(getActivity()).getWorld(worldId);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_list_relation, container, false);
        mTimelineRecyclerView = (RecyclerView) view .findViewById(R.id.character_recycler_view);
        // A linear layout is the default; the landscape branch below replaces it with a two-column
        // grid.
        mTimelineRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        emptyView = (TextView) view.findViewById(R.id.empty_view);

        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            int columns = 2;
            GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), columns);
            mTimelineRecyclerView.setLayoutManager(gridLayoutManager);
        }
        // Ads are handled only in portrait. In landscape, neither the banner load nor the hiding
        // of the adfree view runs.
        if (this.getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE) {
            if (!adfree) {
                AdView mAdView = (AdView) view.findViewById(R.id.adView);
                AdRequest adRequest = new AdRequest.Builder().build();
                mAdView.loadAd(adRequest);
        } else {
            // With the ad-free flag set, the adfree view is hidden and no ad request is made.
            view.findViewById(R.id.adfree).setVisibility(View.GONE);
        }
        }

        Button newTimelineButton = (Button) view.findViewById(R.id.button_new_note);
        newTimelineButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDialog();
            }
        });

        // Fills the list once here. onResume calls it again so changes made in the dialog activity
        // show on return.
        updateUI();
        return view;
    }

    /**
     * The timeline is added to TimelineLab before the dialog opens, so the dialog receives an id
     * that already exists in the store. Setting the new timeline's world id ties it to this world,
     * so updateUI keeps it.
     */
    void showDialog() {
        Timeline timeline = new Timeline();
        timeline.mWorldId = mWorld.getId();
        TimelineLab.get(getContext()).addTimeline(timeline);

        Intent intent = DialogTimelineActivity.newIntent(getActivity(), mWorld.getId(), timeline.getId());
        startActivity(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
        updateUI();
    }

    /**
     * Gets the timelines and uses the iterator to drop those whose world id differs from worldId.
     * It then either creates the adapter on the first call or gives the existing adapter the new
     * list and notifies it. An empty result shows emptyView and hides the list; otherwise the
     * reverse.
     */
    private void updateUI() {
        TimelineLab timelineLab = TimelineLab.get(getActivity());
        List<Timeline> timelines = timelineLab.getTimelines();

        Iterator<Timeline> iter = timelines.iterator();

        // Removing through the iterator avoids the ConcurrentModificationException that removing
        // from the list inside a for-each loop would raise.
        while (iter.hasNext()) {
            Timeline timeline = iter.next();
            if (!timeline.mWorldId.equals(worldId))
                iter.remove();
        }

        if (mAdapter == null) {
            mAdapter = new TimelineAdapter(timelines);
            mTimelineRecyclerView.setAdapter(mAdapter);
        } else {
            mAdapter.setTimelines(timelines);
            mAdapter.notifyDataSetChanged();
        }

        if (timelines.isEmpty()) {
            emptyView.setVisibility(View.VISIBLE);
            mTimelineRecyclerView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.GONE);
            mTimelineRecyclerView.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Binds one card to a Timeline. mTimeline is replaced on each bind, and the listeners made in
     * bindTimeline read that field, so they act on the timeline the card currently shows.
     */
    private class TimelineHolder extends RecyclerView.ViewHolder {

        TextView titleView;
        TextView descriptionView;
        EditText titleEdit;
        EditText descriptionEdit;
        View divider;

       private Timeline mTimeline;

        private Button deleteButton;
        private Button detailButton;

        public TimelineHolder(View view) {
            super(view);
            titleView = (TextView) view.findViewById(R.id.text_card);
            descriptionView = (TextView) view.findViewById(R.id.text_detail_card);
            titleEdit = (EditText) view.findViewById(R.id.edit_text_card);
            descriptionEdit = (EditText) view.findViewById(R.id.edit_detail_text_card);
            divider = view.findViewById(R.id.view2);

            deleteButton = (Button) view.findViewById(R.id.delete_button);
            detailButton = (Button) view.findViewById(R.id.detail_button);
        }

        public void bindTimeline(Timeline timeline) {
            mTimeline = timeline;
            titleView.setText(mTimeline.mTitle);
            descriptionView.setText(mTimeline.mDescription);

            deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mWorld = WorldLab.get(getActivity()).getWorld(worldId);
                    // The positive button deletes through TimelineLab and reruns updateUI to
                    // rebuild the list. The negative button does nothing beyond dismissing the
                    // dialog.
                    new AlertDialog.Builder(getActivity()).setMessage("Delete Timeline?") .setPositiveButton(R.string.delete, new DialogInterface.OnClickListener() {
                        @Override public void onClick(DialogInterface dialogInterface, int i) {
                            TimelineLab timelineLab = TimelineLab.get(getActivity());
                            timelineLab.deleteTimeline(mTimeline);
                            updateUI();
                        }
                    })
                            .setNegativeButton(R.string.cancel,  new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {

                                }
                            }) .show();
                }
            });


            detailButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Toggles the description edit, description text and divider together, keyed
                    // on the edit's visibility. It also switches the button label between detail
                    // and hide_detail.
                    if (descriptionEdit.getVisibility() == View.GONE) {
                        descriptionEdit.setVisibility(View.VISIBLE);
                        detailButton.setText(R.string.hide_detail);
                        descriptionView.setVisibility(View.VISIBLE);
                        divider.setVisibility(View.VISIBLE);
                    } else {
                        descriptionEdit.setVisibility(View.GONE);
                        detailButton.setText(R.string.detail);
                        descriptionView.setVisibility(View.GONE);
                        divider.setVisibility(View.GONE);
                    }
                }
            });

            // The text is set before this bind adds its watchers, so filling the fields does not
            // trigger a save from the new watchers.
            titleEdit.setText(mTimeline.mTitle);
            descriptionEdit.setText(mTimeline.mDescription);
            titleEdit.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    // onTextChanged copies the text into the Timeline and afterTextChanged
                    // persists it, so every keystroke writes to TimelineLab.
                    mTimeline.mTitle = charSequence.toString();
                }

                @Override
                public void afterTextChanged(Editable editable) {
                    TimelineLab timelineLab = TimelineLab.get(getActivity());
                    timelineLab.updateTimeline(mTimeline);
                }
            });
            descriptionEdit.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    mTimeline.mDescription = charSequence.toString();
                }

                @Override
                public void afterTextChanged(Editable editable) {
                    TimelineLab timelineLab = TimelineLab.get(getActivity());
                    timelineLab.updateTimeline(mTimeline);
                }
            });
        }
    }

    /**
     * Holds the list passed in. setTimelines replaces that list, but notifying the RecyclerView is
     * left to updateUI.
     */
    private class TimelineAdapter extends RecyclerView.Adapter<TimelineHolder> {
        private List<Timeline> mTimelines;

        public TimelineAdapter(List<Timeline> timelines) {
            mTimelines = timelines;
        }

        @Override
        public TimelineHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater layoutInflater = LayoutInflater.from(getActivity());
            View view = layoutInflater.inflate(R.layout.card_layout_timeline, parent, false);
            return new TimelineHolder(view);
        }

        @Override
        public void onBindViewHolder(TimelineHolder holder, int position) {
            // Position indexes the filtered list last handed over by updateUI.
            Timeline timeline = mTimelines.get(position);
            holder.bindTimeline(timeline);
        }

        @Override
        public int getItemCount() {
            return mTimelines.size();
        }

        public void setTimelines(List<Timeline> timelines) {
            mTimelines = timelines;
        }
    }
}
