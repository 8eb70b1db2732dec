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
import com.velroren.android.outworld.activity.StoryEditActivity1;
import com.velroren.android.outworld.adapter.ItemTouchHelperAdapter;
import com.velroren.android.outworld.adapter.MyRecyclerView;
import com.velroren.android.outworld.adapter.SimpleItemTouchHelperCallback;
import com.velroren.android.outworld.adapter.ViewAdapter;
import com.velroren.android.outworld.base.Story;
import com.velroren.android.outworld.singleton.StoryLab;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * List screen for stories: filters by title as the user types, can sort by title, and opens a
 * story's editor (there is no story profile) or, when there are none, creates one.
 */
public class MainListStoryFragment extends Fragment {
    private MyRecyclerView mMyRecyclerView;
    private StoryAdapter mAdapter;
    private TextWatcher mWatcher;
    private EditText search;
    private ImageButton sortImage;
    private Boolean sort;
    View view;
    View emptyView;
    SharedPreferences searchPrefs;
    SharedPreferences settingPrefs;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Sorting starts off each time the view is rebuilt.
        sort = false;
        // A new view needs its own adapter, touch helper and search watcher.
        mAdapter = null;
        mWatcher = null;
        view = inflater.inflate(R.layout.fragment_list_story, container, false);
        mMyRecyclerView = (MyRecyclerView) view.findViewById(R.id.character_recycler_view);
        mMyRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mMyRecyclerView.setItemViewCacheSize(200);
        mMyRecyclerView.setDrawingCacheEnabled(true);
        mMyRecyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);

        emptyView = view.findViewById(R.id.empty_view);
        search = (EditText) view.findViewById(R.id.search_view1);
        sortImage = (ImageButton) view.findViewById(R.id.sort_button);
        View linear_color = view.findViewById(R.id.linearColor);
        View linear_color1 = view.findViewById(R.id.linearColor1);

        // "searchInput" keeps the last query per list, "setting" keeps the font toggles.
        searchPrefs = getActivity().getSharedPreferences("searchInput", Context.MODE_PRIVATE);
        settingPrefs = getActivity().getSharedPreferences("setting", Context.MODE_PRIVATE);
        SharedPreferences adsPrefs = getActivity().getSharedPreferences("ads", Context.MODE_PRIVATE);

        ViewAdapter.ChangeColor(view, linear_color, linear_color1, getActivity());

        // A stored non-"Default" colour tints the sort button; its last 7 characters are "#RRGGBB".
        if (!adsPrefs.getString("color", "Default").equals("Default")) {
            String st = adsPrefs.getString("color", "");
            sortImage.setBackgroundColor(Color.parseColor(st.substring(st.length() - 7)));
        }

        updateUI();

        // Shown only when the store holds no stories. Tapping adds a blank story and opens the
        // editor on its id.
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Story story = new Story();
                StoryLab.get(getActivity()).addStory(story);
                Intent intent = StoryEditActivity1.newIntent(getActivity(), story.getId());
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
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateUI();
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            public void afterTextChanged(Editable s) {
                searchPrefs.edit().putString("storyInput", s.toString()).apply();
            }
        });
        sortImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sort = !sort;
                updateUI();
            }
        });
        // Restoring the saved query fires the watcher, which filters again.
        updateUI();
        search.setText(searchPrefs.getString("storyInput", ""));
    }

    /**
     * Rebuilds the shown list from the store. Filtering and sorting work on a new list, so the
     * store's order is untouched.
     */
    private void updateUI() {
        StoryLab storyLab = StoryLab.get(getActivity());
        List<Story> stories = storyLab.getStorys();
        List<Story> filteredStories = new ArrayList<>();

        // Case-insensitive substring match on the title. While a query is set, stories with a null
        // title are left out. An empty query shows all.
        if (search.getText().length() > 0) {
            for (int i = 0; i < stories.size(); i++) {
                if (stories.get(i).mTitle != null && stories.get(i).mTitle.toLowerCase().contains(search.getText().toString().toLowerCase())) {
                    filteredStories.add(stories.get(i));
                }
            }
        } else {
            filteredStories.addAll(stories);
        }

        if (sort) {
            Collections.sort(filteredStories, new ObjectComparator());
        }

        // The adapter and drag/swipe helper are created once per view; later calls swap the list.
        if (mAdapter == null) {
            mAdapter = new StoryAdapter(filteredStories);
            mMyRecyclerView.setAdapter(mAdapter);
            ItemTouchHelper.Callback callback = new SimpleItemTouchHelperCallback(mAdapter);
            ItemTouchHelper touchHelper = new ItemTouchHelper(callback);
            touchHelper.attachToRecyclerView(mMyRecyclerView);
        } else {
            mAdapter.setStorys(filteredStories);
            mAdapter.notifyDataSetChanged();
        }

        // Empty state follows the whole store, not the filter result.
        if (stories.isEmpty()) {
            emptyView.setVisibility(View.VISIBLE);
            mMyRecyclerView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.GONE);
            mMyRecyclerView.setVisibility(View.VISIBLE);
        }
    }

    private class StoryHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener {
        private Story mStory;
        private TextView mTitleTextView;
        private TextView mSeriesTextView;

        private StoryHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);

            Typeface typeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/QuattrocentoSans-Regular.ttf");
            mTitleTextView = (TextView) itemView.findViewById(R.id.list_item_character_name_text_view1);

            // The custom font is on unless "st_font" is stored as false.
            if (settingPrefs.getBoolean("st_font", true))
                mTitleTextView.setTypeface(typeface);

            mSeriesTextView = (TextView) itemView.findViewById(R.id.list_item_character_nickname_text_view1);
        }

        private void bindStory(Story story) {
            mStory = story;
            mTitleTextView.setText(mStory.mTitle);
            // The second line of a story row shows its series.
            mSeriesTextView.setText(mStory.mSeries);
        }

        @Override
        public void onClick(View v) {
            Intent intent = StoryEditActivity1.newIntent(getActivity(), mStory.getId());
            startActivity(intent);
        }
    }

    private class StoryAdapter extends RecyclerView.Adapter<StoryHolder> implements ItemTouchHelperAdapter {

        private List<Story> mStorys;

        @Override
        public void onItemDismiss(int position) {
            mStorys.remove(position);
            notifyItemRemoved(position);
        }

        @Override
        public boolean onItemMove(int fromPosition, int toPosition) {
            // The lab counts positions in its whole list, unfiltered and unsorted: find both rows there.
            List<Story> all = StoryLab.get(getActivity()).getStorys();
            int from = 0, to = 0;
            for (int i = 0; i < all.size(); i++) {
                if (all.get(i).getId().equals(mStorys.get(fromPosition).getId())) from = i;
                if (all.get(i).getId().equals(mStorys.get(toPosition).getId())) to = i;
            }
            // Adjacent swaps shift the items between by one.
            if (fromPosition < toPosition) {
                for (int i = fromPosition; i < toPosition; i++) {
                    Collections.swap(mStorys, i, i + 1);
                }
            } else {
                for (int i = fromPosition; i > toPosition; i--) {
                    Collections.swap(mStorys, i, i - 1);
                }
            }
            notifyItemMoved(fromPosition, toPosition);
            StoryLab.get(getActivity()).moveStory(from, to);
            return true;
        }

        private StoryAdapter(List<Story> storys) {
            mStorys = storys;
        }

        @Override
        public StoryHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater layoutInflater = LayoutInflater.from(getActivity());
            View view = layoutInflater.inflate(R.layout.list_item_story, parent, false);
            return new StoryHolder(view);
        }

        @Override
        public void onBindViewHolder(StoryHolder holder, int position) {
            holder.bindStory(mStorys.get(position));
        }

        @Override
        public int getItemCount() {
            return mStorys.size();
        }

        private void setStorys(List<Story> storys) {
            mStorys = storys;
        }
    }

    public class ObjectComparator implements Comparator<Story> {

        @Override
        public int compare(Story lhs, Story rhs) {
            // Case-insensitive title order; an untitled story sorts first.
            return (lhs.mTitle == null ? "" : lhs.mTitle).toLowerCase().compareTo((rhs.mTitle == null ? "" : rhs.mTitle).toLowerCase());
        }
    }

}
