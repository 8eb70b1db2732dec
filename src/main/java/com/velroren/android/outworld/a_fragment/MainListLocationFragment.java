/*
 * Shows the locations kept by LocationLab as a list the user can search, sort and reorder by drag
 * and swipe. Each call to updateUI copies the lab's list and keeps the names that contain the
 * search text. It sorts the copy by name when asked, then hands it to LocationAdapter, which binds
 * each row through a LocationHolder. onResume restores the saved query, and the search watcher and
 * sort button run updateUI again on each change. A drag is mapped back to lab positions so the
 * lab's stored order follows the visible list.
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
import android.widget.ImageView;
import android.widget.TextView;

import com.velroren.android.outworld.R;
import com.velroren.android.outworld.activity.LocationEditActivity;
import com.velroren.android.outworld.activity.LocationProfileActivity;
import com.velroren.android.outworld.adapter.ItemTouchHelperAdapter;
import com.velroren.android.outworld.adapter.MyRecyclerView;
import com.velroren.android.outworld.adapter.SimpleItemTouchHelperCallback;
import com.velroren.android.outworld.adapter.ViewAdapter;
import com.velroren.android.outworld.base.Location;
import com.velroren.android.outworld.singleton.LocationLab;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class MainListLocationFragment  extends Fragment {
    /**
     * Row list view; updateUI attaches its adapter and touch helper once for each created view.
     */
    private MyRecyclerView mMyRecyclerView;
    /**
     * Null until updateUI first runs for a view, and that null is what makes updateUI build the
     * adapter and attach the touch helper.
     */
    private LocationAdapter mAdapter;
    /**
     * Watcher on the search field; null means none has been added to the current view's field yet.
     */
    private TextWatcher mWatcher;
    private EditText search;
    private ImageButton sortImage;
    /**
     * True while rows are shown in name order. It is reset to false whenever a new view is
     * created, so the sort choice does not outlive the view.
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
        view = inflater.inflate(R.layout.fragment_list_location, container, false);

        mMyRecyclerView = (MyRecyclerView) view.findViewById(R.id.character_recycler_view);
        mMyRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Keeps up to 200 rows that scroll off screen still bound, so scrolling back to them does
        // not rebind.
        mMyRecyclerView.setItemViewCacheSize(200);
        mMyRecyclerView.setDrawingCacheEnabled(true);
        mMyRecyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);

        emptyView = view.findViewById(R.id.empty_view);
        search = (EditText)view.findViewById(R.id.search_view1);
        sortImage = (ImageButton)view.findViewById(R.id.sort_button);
        View linear_color = view.findViewById(R.id.linearColor);
        View linear_color1 = view.findViewById(R.id.linearColor1);


        // "searchInput" keeps the last query per list, "setting" keeps the font
        // toggles read by the holders.
        searchPrefs = getActivity().getSharedPreferences("searchInput", Context.MODE_PRIVATE);
        settingPrefs = getActivity().getSharedPreferences("setting", Context.MODE_PRIVATE);
        SharedPreferences adsPrefs = getActivity().getSharedPreferences("ads", Context.MODE_PRIVATE);

        ViewAdapter.ChangeColor(view, linear_color, linear_color1, getActivity());

        // A stored colour other than "Default" tints the sort button. Only the last seven
        // characters are parsed, so the value must end in a colour such as #3366CC. A shorter
        // string makes substring throw, and a badly formed one makes parseColor throw.
        if(!adsPrefs.getString("color", "Default").equals("Default")){
            String st = adsPrefs.getString("color", "");
            sortImage.setBackgroundColor(Color.parseColor(st.substring(st.length() - 7)));
        }

        // Fills the list before the listeners exist. The search field is still empty here, so
        // every location is shown, in lab order.
        updateUI();

        // The empty placeholder doubles as a create button. The blank location is added to the lab
        // first, so the editor opens with an id the lab already holds.
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Location location = new Location();
                LocationLab.get(getActivity()).addLocation(location);
                Intent intent = LocationEditActivity.newIntent(getActivity(), location.getId());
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
            // Each keystroke filters again from the lab's full list, not from the rows currently
            // shown.
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateUI();
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            // Saves the query under "locationInput" after each edit, where onResume reads it back.
            public void afterTextChanged(Editable s) {
                searchPrefs.edit().putString("locationInput", s.toString()).apply();
            }
        });
        // Each resume sets a new listener in place of the old one. Each tap flips between lab
        // order and name order and rebuilds the rows.
        sortImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sort = !sort;
                updateUI();
            }
        });
        // The list is drawn before the saved query is restored. setText then fires the watcher,
        // which filters again and writes the same text back to searchPrefs.
        updateUI();
        search.setText(searchPrefs.getString("locationInput", ""));
    }

    /**
     * Rebuilds the shown rows from scratch. The lab's list is only read and copied here, never
     * reordered or shortened.
     */
    private void updateUI() {
        LocationLab locationLab = LocationLab.get(getActivity());
        List<Location> locations = locationLab.getLocations();
        List<Location> filteredLocations = new ArrayList<>();

        // With a query, keeps locations whose name contains it in any case, e.g. "ar" keeps
        // "Harbor" and "MARKET"; unnamed locations are dropped. An empty query keeps every
        // location, unnamed ones included.
        if (search.getText().length()>0) {
            for (int i =0 ; i<locations.size();i++) {
                if (locations.get(i).mName!=null&&locations.get(i).mName.toLowerCase().contains(search.getText().toString().toLowerCase())) {
                    filteredLocations.add(locations.get(i));
                }
            }
        }
        else {
            for (int i =0 ; i<locations.size();i++) {
                filteredLocations.add(locations.get(i));
            }
        }

        // Collections.sort is stable, so locations with equal names keep their lab order.
        if (sort) {
            Collections.sort(filteredLocations, new ObjectComparator());
        }

        // The adapter and its drag/swipe helper are set up only on a view's first call, so the
        // helper is attached once. Later calls swap in the new list and redraw every row.
        if (mAdapter == null) {
            mAdapter = new LocationAdapter(filteredLocations);
            mMyRecyclerView.setAdapter(mAdapter);
            ItemTouchHelper.Callback callback =
                    new SimpleItemTouchHelperCallback(mAdapter);
            ItemTouchHelper touchHelper = new ItemTouchHelper(callback);
            touchHelper.attachToRecyclerView(mMyRecyclerView);
        } else {
            mAdapter.setLocations(filteredLocations);
            mAdapter.notifyDataSetChanged();
        }

        // The placeholder depends on the lab's whole list, not the filtered copy, so a query with
        // no matches shows an empty list instead of the placeholder.
        if (locations.isEmpty())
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
     * Binds one row. onClick reads mLocation, so it opens the location bound last to this holder.
     */
    private class LocationHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener {
        private Location mLocation;
        private TextView mNameTextView;
        private TextView mNicknameTextView;
        private ImageView mImageView;

        private LocationHolder(View itemView) {
            super(itemView);

            itemView.setOnClickListener(this);

            // The font is loaded from assets for each holder created, whether or not it is then
            // applied.
            Typeface typeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/FantaisieArtistique.ttf");

            mNameTextView = (TextView) itemView.findViewById(R.id.list_item_character_name_text_view1);

            // The "l_font" setting defaults to true, so the custom name font is used unless it has
            // been turned off.
            if(settingPrefs.getBoolean("l_font", true))
                mNameTextView.setTypeface(typeface);

            mNicknameTextView = (TextView) itemView.findViewById(R.id.list_item_character_nickname_text_view1);
            mImageView = (ImageView)itemView.findViewById(R.id.list_item_character_have_photo_image_view1);
        }

        private void bindLocation(Location location) {
            mLocation = location;
            mNameTextView.setText(mLocation.mName);
            mNicknameTextView.setText(mLocation.mNickname);
            // A null or empty photo path hides the image. Otherwise Picasso loads the file scaled
            // to fit within 256 by 256 pixels, keeping its aspect ratio.
            if (mLocation.mPhoto==null||mLocation.mPhoto.isEmpty()) {mImageView.setVisibility(View.GONE);}
            else {
                // A rebound holder may have had its image hidden by an earlier location.
                mImageView.setVisibility(View.VISIBLE);
                File photoFile = new File(mLocation.mPhoto);
                Picasso.with(getActivity()).load(photoFile)
                        .resize(256, 256)
                        .centerInside()
                        .into(mImageView);
            }
        }

        @Override
        public void onClick(View v) {
            Intent intent = LocationProfileActivity.newIntent(getActivity(), mLocation.getId());
            startActivity(intent);
        }
    }

    /**
     * Adapter over the filtered copy from updateUI; the touch helper callback calls onItemMove on
     * drag and onItemDismiss on swipe.
     */
    private class LocationAdapter extends RecyclerView.Adapter<LocationHolder> implements ItemTouchHelperAdapter {

        private List<Location> mLocations;

        @Override
        public void onItemDismiss(int position) {
            // On swipe, drops the row at that visible position from this adapter's list and
            // animates its removal.
            mLocations.remove(position);
            notifyItemRemoved(position);

        }

        @Override
        public boolean onItemMove(int fromPosition, int toPosition) {
            // The lab counts positions in its whole list, unfiltered and unsorted: find both rows there.
            List<Location> all = LocationLab.get(getActivity()).getLocations();
            // Example: the lab holds [A, B, C] and the sorted view shows [C, A]. Dragging row 0
            // onto row 1 finds from = 2 and to = 0, the visible list becomes [A, C], and the lab
            // is asked to move index 2 to index 0. An id not found in the lab leaves its index at
            // 0.
            int from = 0, to = 0;
            // Both ids are read before the swaps below, while fromPosition and toPosition still
            // hold the original rows.
            for (int i = 0; i < all.size(); i++) {
                if (all.get(i).getId().equals(mLocations.get(fromPosition).getId())) from = i;
                if (all.get(i).getId().equals(mLocations.get(toPosition).getId())) to = i;
            }
            // Swapping neighbours moves the dragged row one step at a time, so the rows between
            // keep their order, e.g. moving 0 to 3 in [a, b, c, d] gives [b, c, d, a].
            if (fromPosition < toPosition) {
                for (int i = fromPosition; i < toPosition; i++) {
                    Collections.swap(mLocations, i, i + 1);
                }
            } else {
                for (int i = fromPosition; i > toPosition; i--) {
                    Collections.swap(mLocations, i, i - 1);
                }
            }
            notifyItemMoved(fromPosition, toPosition);
            LocationLab.get(getActivity()).moveLocation(from, to);
            return true;
        }

        private LocationAdapter(List<Location> locations) {
            mLocations = locations;
        }
        @Override
        public int getItemViewType(int position) {
            return super.getItemViewType(position);
        }
        @Override
        public LocationHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater layoutInflater = LayoutInflater.from(getActivity());
            View view = layoutInflater.inflate(R.layout.list_item_location, parent, false);
            return new LocationHolder(view);
        }

        @Override
        public void onBindViewHolder(LocationHolder holder, int position) {
            Location location = mLocations.get(position);
            holder.bindLocation(location);
        }

        @Override
        public int getItemCount() {
            return mLocations.size();
        }

        /**
         * Replaces the list without notifying; updateUI calls notifyDataSetChanged right after.
         */
        private void setLocations(List<Location> locations) {
            mLocations = locations;
        }
    }

    /**
     * Used only while sort is on. toLowerCase follows the default locale, and compareTo orders by
     * character code, so digits come before letters and letters outside a to z come after z.
     */
    public class ObjectComparator implements Comparator<Location> {

        @Override
        public int compare(Location lhs, Location rhs) {
            // Case-insensitive name order; an unnamed location sorts first.
            return (lhs.mName == null ? "" : lhs.mName).toLowerCase().compareTo((rhs.mName == null ? "" : rhs.mName).toLowerCase());
        }
    }

}
