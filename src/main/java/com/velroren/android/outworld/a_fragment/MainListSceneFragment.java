/*
 * Lists the scenes kept by SceneLab, filtered by title, optionally sorted, and reorderable by
 * drag. updateUI builds a fresh copy of the lab's scenes that match the search field and sorts it
 * when the sort flag is set. It gives the copy to SceneAdapter, whose SceneHolder rows show title
 * and time and open the scene's profile on tap. onResume attaches the search watcher and sort
 * button, then restores the saved query, which filters again. A drag is turned from visible
 * positions into lab positions so the lab keeps the new order.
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
import com.velroren.android.outworld.activity.SceneEditActivity;
import com.velroren.android.outworld.activity.SceneProfileActivity;
import com.velroren.android.outworld.adapter.ItemTouchHelperAdapter;
import com.velroren.android.outworld.adapter.MyRecyclerView;
import com.velroren.android.outworld.adapter.SimpleItemTouchHelperCallback;
import com.velroren.android.outworld.adapter.ViewAdapter;
import com.velroren.android.outworld.base.Scene;
import com.velroren.android.outworld.singleton.SceneLab;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class MainListSceneFragment  extends Fragment {
    private MyRecyclerView mMyRecyclerView;
    /**
     * Built by updateUI on its first call for each view; onCreateView nulls it so a new view gets
     * a new adapter and touch helper.
     */
    private SceneAdapter mAdapter;
    private TextWatcher mWatcher;
    private EditText search;
    private ImageButton sortImage;
    /**
     * Flipped by the sort button, and false again on every new view, so the list starts in lab
     * order.
     */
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
        sort = false;
        // A new view needs its own adapter, touch helper and search watcher.
        mAdapter = null;
        mWatcher = null;
        view = inflater.inflate(R.layout.fragment_list_scene, container, false);
        mMyRecyclerView = (MyRecyclerView) view.findViewById(R.id.character_recycler_view);
        mMyRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Up to 200 rows that scroll off screen stay bound.
        mMyRecyclerView.setItemViewCacheSize(200);
        mMyRecyclerView.setDrawingCacheEnabled(true);
        mMyRecyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);

        emptyView = view.findViewById(R.id.empty_view);
        search = (EditText)view.findViewById(R.id.search_view1);
        sortImage = (ImageButton)view.findViewById(R.id.sort_button);
        View linear_color = view.findViewById(R.id.linearColor);
        View linear_color1 = view.findViewById(R.id.linearColor1);


        // "searchInput" keeps the last query per list, "setting" keeps the font toggles.
        searchPrefs = getActivity().getSharedPreferences("searchInput", Context.MODE_PRIVATE);
        settingPrefs = getActivity().getSharedPreferences("setting", Context.MODE_PRIVATE);
        SharedPreferences adsPrefs = getActivity().getSharedPreferences("ads", Context.MODE_PRIVATE);

        ViewAdapter.ChangeColor(view, linear_color, linear_color1, getActivity());

        // Tints the sort button when a stored colour is set. The value's last seven characters
        // must form a colour such as #3366CC, or substring or parseColor throws.
        if(!adsPrefs.getString("color", "Default").equals("Default")){
            String st = adsPrefs.getString("color", "");
            sortImage.setBackgroundColor(Color.parseColor(st.substring(st.length() - 7)));
        }

        // The first fill runs with an empty search field, so every scene shows, in lab order.
        updateUI();

        // On an empty list the placeholder creates a scene. The scene is stored in the lab before
        // the editor opens, so the editor can find its id.
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Scene scene = new Scene();
                SceneLab.get(getActivity()).addScene(scene);
                Intent intent = SceneEditActivity.newIntent(getActivity(), scene.getId());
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
            // Filters afresh from the lab on every change to the text.
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateUI();
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            public void afterTextChanged(Editable s) {
                // Saves the query under "sceneInput", a separate key from "locationInput" in the
                // same preferences file.
                searchPrefs.edit().putString("sceneInput", s.toString()).apply();
            }
        });
        // Set again on each resume, replacing the previous listener.
        sortImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sort = !sort;
                updateUI();

            }
        });
        // Draws the list, then restores the saved query. setText fires the watcher, so the list is
        // filtered again and the same text is written back.
        updateUI();
        search.setText(searchPrefs.getString("sceneInput", ""));
    }


    /**
     * Each call copies from the lab; the lab's own list is not reordered here.
     */
    private void updateUI() {
        SceneLab sceneLab = SceneLab.get(getActivity());
        List<Scene> scenes = sceneLab.getScenes();
        List<Scene> filteredScenes = new ArrayList<>();

        // A non-empty query keeps scenes whose title contains it in any case, e.g. "dawn" keeps
        // "Before Dawn"; scenes with no title are skipped. An empty query keeps all scenes.
        if (search.getText().length()>0) {
            for (int i =0 ; i<scenes.size();i++) {
                if (scenes.get(i).mTitle!=null&&scenes.get(i).mTitle.toLowerCase().contains(search.getText().toString().toLowerCase())) {
                    filteredScenes.add(scenes.get(i));
                }
            }
        }
        else {
            for (int i =0 ; i<scenes.size();i++) {
                filteredScenes.add(scenes.get(i));
            }
        }

        // The sort is stable, so equal titles stay in lab order.
        if (sort) {
            Collections.sort(filteredScenes, new ObjectComparator());
        }

        // The adapter and drag/swipe helper are created only on a view's first call, so the helper
        // is attached once. Later calls swap the list and redraw all rows.
        if (mAdapter == null) {
            mAdapter = new SceneAdapter(filteredScenes);
            mMyRecyclerView.setAdapter(mAdapter);
            ItemTouchHelper.Callback callback =
                    new SimpleItemTouchHelperCallback(mAdapter);
            ItemTouchHelper touchHelper = new ItemTouchHelper(callback);
            touchHelper.attachToRecyclerView(mMyRecyclerView);
        } else {
            mAdapter.setScenes(filteredScenes);
            mAdapter.notifyDataSetChanged();
        }

        // Checks the lab's full list, so the placeholder appears only when no scenes exist at all.
        // A query that matches nothing just shows no rows.
        if (scenes.isEmpty())
        {
            emptyView.setVisibility(View.VISIBLE);
            mMyRecyclerView.setVisibility(View.GONE);
        }
        else {
            emptyView.setVisibility(View.GONE);
            mMyRecyclerView.setVisibility(View.VISIBLE);
        }
    }
    /**
     * One row; onClick uses the scene from the most recent bindScene.
     */
    private class SceneHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener {
        private Scene mScene;
        private TextView mTitleTextView;
        private TextView mTimeTextView;

        private SceneHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);

            // Loaded from assets for every holder created.
            Typeface typeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/QuattrocentoSans-Regular.ttf");
            mTitleTextView = (TextView) itemView.findViewById(R.id.list_item_character_name_text_view1);

            // "sc_font" defaults to true, so the title font applies unless it has been switched
            // off.
            if(settingPrefs.getBoolean("sc_font", true))
                mTitleTextView.setTypeface(typeface);

            mTimeTextView = (TextView) itemView.findViewById(R.id.list_item_character_nickname_text_view1);
        }

        private void bindScene(Scene scene) {
            mScene = scene;
            mTitleTextView.setText(mScene.mTitle);
            mTimeTextView.setText(mScene.mTime);
        }

        @Override
        public void onClick(View v) {
            Intent intent = SceneProfileActivity.newIntent(getActivity(), mScene.getId());
            startActivity(intent);
        }
    }

    /**
     * Adapter over updateUI's filtered copy; the touch helper callback sends swipes to
     * onItemDismiss and drags to onItemMove.
     */
    private class SceneAdapter extends RecyclerView.Adapter<SceneHolder> implements ItemTouchHelperAdapter {

        private List<Scene> mScenes;

        @Override
        public void onItemDismiss(int position) {
            // On swipe, drops the row at that visible position from the adapter's list and
            // animates its removal.
            mScenes.remove(position);
            notifyItemRemoved(position);

        }

        @Override
        public boolean onItemMove(int fromPosition, int toPosition) {
            // The lab counts positions in its whole list, unfiltered and unsorted: find both rows there.
            List<Scene> all = SceneLab.get(getActivity()).getScenes();
            // Example: the lab holds [A, B, C] and a query leaves [B, C] visible. Dragging row 1
            // onto row 0 gives from = 2 and to = 1, the visible list becomes [C, B], and the lab
            // moves index 2 to 1. Ids are read before swapping, while both positions still hold
            // the original rows. An unmatched id stays at index 0.
            int from = 0, to = 0;
            for (int i = 0; i < all.size(); i++) {
                if (all.get(i).getId().equals(mScenes.get(fromPosition).getId())) from = i;
                if (all.get(i).getId().equals(mScenes.get(toPosition).getId())) to = i;
            }
            // Swapping neighbours one step at a time carries the dragged row to toPosition and
            // shifts each row between by one place.
            if (fromPosition < toPosition) {
                for (int i = fromPosition; i < toPosition; i++) {
                    Collections.swap(mScenes, i, i + 1);
                }
            } else {
                for (int i = fromPosition; i > toPosition; i--) {
                    Collections.swap(mScenes, i, i - 1);
                }
            }
            notifyItemMoved(fromPosition, toPosition);
            SceneLab.get(getActivity()).moveScene(from, to);
            return true;
        }

        private SceneAdapter(List<Scene> scenes) {
            mScenes = scenes;
        }
        /**
         * Keeps the default view type, so all rows share the list_item_scene layout.
         */
        @Override
        public int getItemViewType(int position) {
            return super.getItemViewType(position);
        }
        @Override
        public SceneHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater layoutInflater = LayoutInflater.from(getActivity());
            View view = layoutInflater.inflate(R.layout.list_item_scene, parent, false);
            return new SceneHolder(view);
        }

        @Override
        public void onBindViewHolder(SceneHolder holder, int position) {
            Scene scene = mScenes.get(position);
            holder.bindScene(scene);
        }

        @Override
        public int getItemCount() {
            return mScenes.size();
        }

        /**
         * No notify here; updateUI follows with notifyDataSetChanged.
         */
        private void setScenes(List<Scene> scenes) {
            mScenes = scenes;
        }
    }

    /**
     * Applied only while sort is on. Lowercasing uses the default locale and the comparison is by
     * character code, so digits come before letters and letters outside a to z come after z.
     */
    public class ObjectComparator implements Comparator<Scene> {

        @Override
        public int compare(Scene lhs, Scene rhs) {
            // Case-insensitive title order; an untitled scene sorts first.
            return (lhs.mTitle == null ? "" : lhs.mTitle).toLowerCase().compareTo((rhs.mTitle == null ? "" : rhs.mTitle).toLowerCase());
        }
    }

}
