/*
 * Shows the stored artifacts as a searchable, optionally sorted list in a RecyclerView, with
 * swipe-to-dismiss and drag-to-reorder. onCreateView finds the views, loads preferences and builds
 * the first list; onResume wires the search box and sort button and restores the last search text.
 * Every change goes through updateUI. updateUI reads the lab's full list, filters and sorts a
 * copy, and hands that copy to the single adapter. Rows open a profile screen; the empty view
 * creates a new artifact and opens its editor.
 */
package com.velroren.android.outworld.a_fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.velroren.android.outworld.R;
import com.velroren.android.outworld.activity.ArtifactEditActivity;
import com.velroren.android.outworld.activity.ArtifactProfileActivity;
import com.velroren.android.outworld.adapter.ItemTouchHelperAdapter;
import com.velroren.android.outworld.adapter.MyRecyclerView;
import com.velroren.android.outworld.adapter.SimpleItemTouchHelperCallback;
import com.velroren.android.outworld.adapter.ViewAdapter;
import com.velroren.android.outworld.base.Artifact;
import com.velroren.android.outworld.singleton.ArtifactLab;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class MainListArtifactFragment extends Fragment {

    private MyRecyclerView mMyRecyclerView;
    private ArtifactAdapter mAdapter;
    private TextWatcher mWatcher;
    View emptyView;
    private EditText search;
    private ImageButton sortImage;
    /**
     * Boxed flag for the sort toggle; onCreateView sets it to false before updateUI or the click
     * listener unboxes it.
     */
    private Boolean sort;
    View view;
    /**
     * Holds the last search text under "artifactInput", so the filter survives leaving and
     * returning to the screen.
     */
    SharedPreferences searchPrefs;
    /**
     * Read by each row holder when it is created, so it must be assigned before updateUI first
     * creates the adapter.
     */
    SharedPreferences settingPrefs;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Tells the host activity that this fragment takes part in the options menu.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Each new view starts unsorted, whatever the toggle was before the view was rebuilt.
        sort = false;
        // A new view needs its own adapter, touch helper and search watcher.
        mAdapter = null;
        mWatcher = null;
        view = inflater.inflate(R.layout.fragment_list_artifact, container, false);

        mMyRecyclerView = view.findViewById(R.id.character_recycler_view);
        mMyRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        // Up to 200 off-screen rows are kept bound instead of being recycled, so scrolling back
        // does not rebind them or reload their photos.
        mMyRecyclerView.setItemViewCacheSize(200);
        mMyRecyclerView.setDrawingCacheEnabled(true);
        mMyRecyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);

        emptyView = view.findViewById(R.id.empty_view);
        // updateUI reads this box's text, so it has to be found before the updateUI call below.
        search = view.findViewById(R.id.search_view1);
        sortImage = view.findViewById(R.id.sort_button);
        View bar = view.findViewById(R.id.linearColor);
        View bar1 = view.findViewById(R.id.linearColor1);

        searchPrefs = getActivity().getSharedPreferences("searchInput", Context.MODE_PRIVATE);
        settingPrefs = getActivity().getSharedPreferences("setting", Context.MODE_PRIVATE);
        SharedPreferences adsPrefs = getActivity().getSharedPreferences("ads", Context.MODE_PRIVATE);
        // Colors the two bars before the sort button gets its own color, which only applies when a
        // non-default color is stored.
        ViewAdapter.ChangeColor(view, bar, bar1, getActivity());
        if (!adsPrefs.getString("color", "Default").equals("Default")) {
            String color = adsPrefs.getString("color", "");
            // the stored value ends with the #RRGGBB color code
            sortImage.setBackgroundColor(Color.parseColor(color.substring(color.length() - 7)));
        }

        // Builds the adapter and first list now, with the search box still empty, so the view has
        // content before onResume restores the saved search.
        updateUI();

        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A fresh artifact is added to the lab first, so the editor can look it up by id.
                Artifact artifact = new Artifact();
                ArtifactLab.get(getActivity()).addArtifact(artifact);
                Intent intent = ArtifactEditActivity.newIntent(getActivity(), artifact.getId());
                startActivity(intent);
            }
        });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        // The watcher is added once per view; a later resume keeps the one already added.
        if (mWatcher == null) search.addTextChangedListener(mWatcher = new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateUI();
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Saves on every keystroke, so the text restored in onResume is always the latest
                // one typed.
                searchPrefs.edit().putString("artifactInput", s.toString()).apply();
            }
        });

        // A new listener replaces the old one on each resume; every tap flips the flag and redraws
        // the list.
        sortImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sort = !sort;
                updateUI();
            }
        });
        updateUI();
        // setText fires the watcher, so restoring a saved search runs updateUI again with that
        // filter and writes the same text back to preferences.
        search.setText(searchPrefs.getString("artifactInput", ""));
    }


    /**
     * Rebuilds what the list shows from the lab's current contents, applying the search text and
     * the sort flag.
     */
    private void updateUI() {
        ArtifactLab artifactLab = ArtifactLab.get(getActivity());
        List<Artifact> artifacts = artifactLab.getArtifacts();

        List<Artifact> filteredArtifacts = new ArrayList<>();
        // Matching ignores case and looks anywhere in the name, so "ring" matches "Old Ring".
        // While a search is active, artifacts with a null name never match.
        if (search.getText().length() > 0) {
            for (int i = 0; i < artifacts.size(); i++) {
                if (artifacts.get(i).mName != null) {
                    if (artifacts.get(i).mName.toLowerCase().contains(search.getText().toString().toLowerCase())) {
                        filteredArtifacts.add(artifacts.get(i));
                    }
                }
            }
        } else {
            // With no search, the list is still a new copy, so sorting or dismissing rows never
            // reorders or shrinks the lab's own list.
            for (int i = 0; i < artifacts.size(); i++) {
                filteredArtifacts.add(artifacts.get(i));
            }
        }

        if (sort) {
            Collections.sort(filteredArtifacts, new ObjectComparator());
        }

        // The adapter and swipe/drag helper are created once per view. Later calls only swap in
        // the new list and redraw everything, so the helper is never attached twice.
        if (mAdapter == null) {
            mAdapter = new ArtifactAdapter(filteredArtifacts);
            mMyRecyclerView.setAdapter(mAdapter);
            ItemTouchHelper.Callback callback =
                    new SimpleItemTouchHelperCallback(mAdapter);
            ItemTouchHelper touchHelper = new ItemTouchHelper(callback);
            touchHelper.attachToRecyclerView(mMyRecyclerView);
        } else {
            mAdapter.setArtifacts(filteredArtifacts);
            mAdapter.notifyDataSetChanged();
        }

        // Visibility depends on the unfiltered lab list: with artifacts stored but no match for
        // the search, the list stays visible and empty instead of showing the empty view.
        if (artifacts.isEmpty()) {
            emptyView.setVisibility(View.VISIBLE);
            mMyRecyclerView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.GONE);
            mMyRecyclerView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * One row: shows an artifact's name, type and optional photo, and opens that artifact's
     * profile when tapped.
     */
    private class ArtifactHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener {

        private TextView mNameTextView;
        private TextView mTypeTextView;
        private ImageView mImageView;

        private Artifact mArtifact;

        private ArtifactHolder(View itemView) {
            super(itemView);

            itemView.setOnClickListener(this);
            // The font is loaded from assets for every new holder. It is applied only when the
            // "a_font" setting is true, which is also the default when the setting was never
            // saved.
            Typeface myFont = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Aladin-Regular.ttf");
            mNameTextView = itemView.findViewById(R.id.list_item_character_name_text_view1);
            if(settingPrefs.getBoolean("a_font", true)) {
                mNameTextView.setTypeface(myFont);
            }
            mTypeTextView = itemView.findViewById(R.id.list_item_character_nickname_text_view1);
            mImageView = itemView.findViewById(R.id.list_item_character_have_photo_image_view1);
        }

        private void bindArtifact(Artifact artifact) {
            mArtifact = artifact;
            mNameTextView.setText(mArtifact.mName);
            mTypeTextView.setText(mArtifact.mType);

            // A null or empty photo path hides the image, so the row takes no space for a missing
            // photo.
            if(mArtifact.mPhoto == null || mArtifact.mPhoto.isEmpty()){
                mImageView.setVisibility(View.GONE);
            }
            else{
                mImageView.setVisibility(View.VISIBLE);
                // The photo path is a local file; Picasso scales it down to fit within 256 by 256
                // pixels while keeping its proportions.
                Picasso.with(getActivity())
                        .load(new File(mArtifact.mPhoto))
                        .resize(256, 256)
                        .centerInside()
                        .into(mImageView);
            }

        }

        @Override
        public void onClick(View view){
            // Uses the artifact from the last bind, so the click follows the row's current data
            // after recycling.
            Intent intent = ArtifactProfileActivity.newIntent(getActivity(), mArtifact.getId());
            startActivity(intent);
        }
    }

    /**
     * Compares lowercased names, so "apple" and "Apple" sort as equal; an unnamed item sorts first.
     */
    public class ObjectComparator implements Comparator<Artifact> {
        @Override
        public int compare(Artifact o1, Artifact o2) {
            return ((o1.mName == null ? "" : o1.mName).toLowerCase()).compareTo((o2.mName == null ? "" : o2.mName).toLowerCase());
        }
    }

    /**
     * Holds the filtered, possibly sorted list that is shown. The touch helper callback reports
     * swipes and drags to the adapter through ItemTouchHelperAdapter.
     */
    private class ArtifactAdapter extends RecyclerView.Adapter<ArtifactHolder> implements ItemTouchHelperAdapter {
        private List<Artifact> mArtifacts;

        @Override
        public void onItemDismiss(int position) {
            // Removes the row only from this adapter's copy, then tells the RecyclerView so it can
            // animate the removal.
            mArtifacts.remove(position);
            notifyItemRemoved(position);
        }

        @Override
        public int getItemViewType(int position) {
            return super.getItemViewType(position);
        }

        @Override
        public boolean onItemMove(int fromPosition, int toPosition) {
            // The lab counts positions in its whole list, unfiltered and unsorted: find both rows there.
            List<Artifact> all = ArtifactLab.get(getActivity()).getArtifacts();
            // Both indexes stay 0 if an id is not found in the lab's list. They are looked up
            // before the swaps below, while the positions still point to the dragged row and its
            // target.
            int from = 0, to = 0;
            for (int i = 0; i < all.size(); i++) {
                // Example: with the lab holding A, B, C, D and the list showing B and D, dragging
                // row 0 onto row 1 gives from 1 and to 3.
                if (all.get(i).getId().equals(mArtifacts.get(fromPosition).getId())) from = i;
                if (all.get(i).getId().equals(mArtifacts.get(toPosition).getId())) to = i;
            }
            // Adjacent swaps move one row without reordering the others: from 1 to 3 swaps (1,2)
            // then (2,3). The dragged row lands at 3, and the two rows in between each move up one
            // place.
            if (fromPosition < toPosition) {
                for (int i = fromPosition; i < toPosition; i++) {
                    Collections.swap(mArtifacts, i, i + 1);
                }
            } else {
                for (int i = fromPosition; i > toPosition; i--) {
                    Collections.swap(mArtifacts, i, i - 1);
                }
            }
            notifyItemMoved(fromPosition, toPosition);
            // Applies the same move to the lab's list, using the lab indexes found above rather
            // than the positions on screen.
            ArtifactLab.get(getActivity()).moveArtifact(from, to);
            return true;
        }

        private ArtifactAdapter(List<Artifact> artifacts) {
            mArtifacts = artifacts;
        }

        @NonNull
        @Override
        public ArtifactHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            LayoutInflater layoutInflater = LayoutInflater.from(getActivity());
            View view = layoutInflater.inflate(R.layout.list_item_artifact, parent, false);
            return new ArtifactHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ArtifactHolder holder, int position) {
            Artifact artifact = mArtifacts.get(position);
            holder.bindArtifact(artifact);
        }

        @Override
        public int getItemCount() {
            return mArtifacts.size();
        }

        /**
         * Replaces the list without notifying; updateUI calls notifyDataSetChanged right after.
         */
        private void setArtifacts(List<Artifact> artifacts) {
            mArtifacts = artifacts;
        }
    }
}
