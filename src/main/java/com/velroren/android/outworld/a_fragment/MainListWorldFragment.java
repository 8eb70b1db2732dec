/*
 * Shows the worlds held by WorldLab as a list that the search field filters by name and the sort
 * button orders alphabetically. Rows open a world's profile, and a drag reorders them.
 * onCreateView builds the view and clears the adapter and watcher. updateUI is the one place that
 * rebuilds the shown list, and it runs on creation, on each resume, on every search edit and on
 * each sort toggle. The search text is written to preferences after each edit and put back in
 * onResume, so the filter persists when the screen is left.
 */
package com.velroren.android.outworld.a_fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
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
import android.widget.TextView;

import com.velroren.android.outworld.R;
import com.velroren.android.outworld.activity.WorldEditActivity;
import com.velroren.android.outworld.activity.WorldProfileActivity;
import com.velroren.android.outworld.adapter.ItemTouchHelperAdapter;
import com.velroren.android.outworld.adapter.MyRecyclerView;
import com.velroren.android.outworld.adapter.SimpleItemTouchHelperCallback;
import com.velroren.android.outworld.adapter.ViewAdapter;
import com.velroren.android.outworld.base.World;
import com.velroren.android.outworld.singleton.WorldLab;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class MainListWorldFragment extends Fragment {
    private MyRecyclerView mMyRecyclerView;
    private WorldAdapter mAdapter;
    private TextWatcher mWatcher;
    SharedPreferences searchPrefs;
    SharedPreferences settingPrefs;
    SharedPreferences adsPrefs;
    View view;
    File imagePath;
    private EditText search;
    View emptyView;
    /**
     * False keeps WorldLab's order and true sorts the filtered rows by name; onCreateView sets it
     * back to false, so each new view starts unsorted.
     */
    private Boolean sort;
    private ImageButton sortImage;
    static final String DETAIL_DIVIDER = "com.velroren.android.outworld.detail_divider";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        sort = false;
        // A new view needs its own adapter, touch helper and search watcher.
        mAdapter = null;
        mWatcher = null;
        view = inflater.inflate(R.layout.fragment_list_world, container, false);
        mMyRecyclerView = (MyRecyclerView) view.findViewById(R.id.character_recycler_view);
        search = (EditText) view.findViewById(R.id.search_view);
        sortImage = (ImageButton) view.findViewById(R.id.sort_button);
        View colorView = view.findViewById(R.id.linearColor);
        View colorView1 = view.findViewById(R.id.linearColor1);
        searchPrefs = getActivity().getSharedPreferences("searchInput", Context.MODE_PRIVATE);
        adsPrefs = getActivity().getSharedPreferences("ads", Context.MODE_PRIVATE);
        settingPrefs = getActivity().getSharedPreferences("setting", Context.MODE_PRIVATE);

        // When the stored color is not "Default", the sort button also takes that color.
        ViewAdapter.ChangeColor(view, colorView, colorView1, getActivity());
        if (!adsPrefs.getString("color", "Default").equals("Default")) {
            String color = adsPrefs.getString("color", "");
            // the stored value ends with a "#RRGGBB" color code
            color = color.substring(color.length() - 7);
            sortImage.setBackgroundColor(Color.parseColor(color));
        }

        mMyRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mMyRecyclerView.setItemViewCacheSize(200);
        mMyRecyclerView.setDrawingCacheEnabled(true);
        mMyRecyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        emptyView = view.findViewById(R.id.empty_view);

        // The search field is still empty here, so this first call shows every world with a name
        // and creates the adapter for this view.
        updateUI();

        // The blank world is added to WorldLab before the edit screen starts, so that screen can
        // find it by the id it is given.
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                World world = new World();
                WorldLab.get(getActivity()).addWorld(world);
                Intent intent = WorldEditActivity.newIntent(getActivity(), world.getId());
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
                searchPrefs.edit().putString("worldInput", s.toString()).apply();
            }
        });

        // Setting the listener on every resume replaces the previous one, so one tap flips the
        // flag only once.
        sortImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sort = !sort;
                updateUI();
            }
        });

        // The following setText fires the watcher added above, so the restored search text runs
        // updateUI again with the filter and writes the same text back to preferences.
        updateUI();
        search.setText(searchPrefs.getString("worldInput", ""));
    }

    /**
     * Orders worlds by name with both names lowercased, so "beta" comes after "Alpha". Names are
     * never null here, because updateUI drops rows with a null name before sorting.
     */
    public class ObjectComparator implements Comparator<World> {
        @Override
        public int compare(World o1, World o2) {
            return o1.mBasic[0].toLowerCase().compareTo(o2.mBasic[0].toLowerCase());
        }
    }

    private void updateUI() {

        WorldLab worldLab = WorldLab.get(getActivity());
        List<World> worlds = worldLab.getWorlds();
        List<World> filteredWorlds = new ArrayList<>();
        for (int i = 0; i < worlds.size(); i++) {
            // A world is kept only if its name is not null and contains the search text, ignoring
            // case. For example, "ar" keeps "Narnia". An empty search keeps every named world.
            if (worlds.get(i).mBasic[0] != null && worlds.get(i).mBasic[0].toLowerCase().contains(search.getText().toString().toLowerCase()))
                filteredWorlds.add(worlds.get(i));
        }

        if (sort) {
            Collections.sort(filteredWorlds, new ObjectComparator());
        }

        // The adapter and drag helper are created only on a view's first call. Later calls swap in
        // the new list, so the helper is never attached twice.
        if (mAdapter == null) {
            mAdapter = new WorldAdapter(filteredWorlds);

            mMyRecyclerView.setAdapter(mAdapter);
            ItemTouchHelper.Callback callback = new SimpleItemTouchHelperCallback(mAdapter);
            ItemTouchHelper touchHelper = new ItemTouchHelper(callback);
            touchHelper.attachToRecyclerView(mMyRecyclerView);
        } else {
            mAdapter.setWorlds(filteredWorlds);
            mAdapter.notifyDataSetChanged();
        }

        // The check uses WorldLab's whole list, not the filtered one, so a search that matches
        // nothing shows an empty list rather than the empty view.
        if (worlds.isEmpty()) {
            emptyView.setVisibility(View.VISIBLE);
            mMyRecyclerView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.GONE);
            mMyRecyclerView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A click opens the profile of the world set by the latest bindWorld call.
     */
    private class WorldHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener {

        private TextView mNameTextView;
        private World mWorld;

        private WorldHolder(View view) {
            super(view);
            view.setOnClickListener(this);
            // The font is loaded from assets for each holder, and it is applied only while the
            // "w_font" setting is on, which is the default.
            Typeface myTypeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/BLKCHCRY.TTF");

            mNameTextView = (TextView) view.findViewById(R.id.list_item_character_name_text_view);
            if (settingPrefs.getBoolean("w_font", true)) {
                mNameTextView.setTypeface(myTypeface);
            }
        }

        private void bindWorld(World world) {
            mWorld = world;
            String name = mWorld.mBasic[0];
            mNameTextView.setText(name);
        }

        @Override
        public void onClick(View v) {
            Intent intent = WorldProfileActivity
                    .newIntent(getActivity(), mWorld.getId());
            startActivity(intent);
        }
    }

    private class WorldAdapter extends RecyclerView.Adapter<WorldHolder> implements ItemTouchHelperAdapter {

        private List<World> mWorlds;

        /**
         * Removes the row from the adapter's own list and animates its removal.
         */
        @Override
        public void onItemDismiss(int position) {
            mWorlds.remove(position);
            notifyItemRemoved(position);
        }

        @Override
        public int getItemViewType(int position) {
            return super.getItemViewType(position);
        }

        /**
         * Adjacent swaps shift the items in between by one instead of just exchanging the two
         * ends. For example, moving 0 to 2 turns [A,B,C,D] into [B,C,A,D]. The two rows' positions
         * in WorldLab's whole list are then passed to WorldLab.moveWorld.
         */
        @Override
        public boolean onItemMove(int fromPosition, int toPosition) {
            // The lab counts positions in its whole list, unfiltered and unsorted: find both rows there.
            List<World> all = WorldLab.get(getActivity()).getWorlds();
            // A row whose id is not found in WorldLab's list leaves its index at 0.
            int from = 0, to = 0;
            for (int i = 0; i < all.size(); i++) {
                if (all.get(i).getId().equals(mWorlds.get(fromPosition).getId())) from = i;
                if (all.get(i).getId().equals(mWorlds.get(toPosition).getId())) to = i;
            }
            if (fromPosition < toPosition) {
                for (int i = fromPosition; i < toPosition; i++) {
                    Collections.swap(mWorlds, i, i + 1);
                }
            } else {
                for (int i = fromPosition; i > toPosition; i--) {
                    Collections.swap(mWorlds, i, i - 1);
                }
            }
            // The adapter is notified before WorldLab moves its list, and the adapter's list has
            // already been reordered to match.
            notifyItemMoved(fromPosition, toPosition);
            WorldLab.get(getActivity()).moveWorld(from, to);
            return true;
        }

        private WorldAdapter(List<World> worlds) {
            mWorlds = worlds;
        }

        @Override
        public WorldHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater layoutInflater = LayoutInflater.from(getActivity());
            View view = layoutInflater
                    .inflate(R.layout.list_item_world, parent, false);
            return new WorldHolder(view);
        }

        @Override
        public void onBindViewHolder(WorldHolder holder, int position) {
            World world = mWorlds.get(position);
            holder.bindWorld(world);
        }

        @Override
        public int getItemCount() {
            return mWorlds.size();
        }

        /**
         * The caller must call notifyDataSetChanged after this, as updateUI does.
         */
        private void setWorlds(List<World> worlds) {
            mWorlds = worlds;
        }
    }
}
