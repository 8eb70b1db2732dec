/*
 * Displays four counted groups of name/description entries from the World's mCulture array. The
 * World is resolved in onCreate from a UUID in the activity's intent, and the layout is inflated
 * in onCreateView. onResume writes the counts (mCulture indexes 0, 3, 6 and 9) into TextViews,
 * then calls fillList, which parses them back to build one list per group. Each adapter category n
 * reads names from mCulture[n*3+1] and descriptions from mCulture[n*3+2]. Every list's height is
 * then set to fit all its rows.
 */
package com.velroren.android.outworld.a_fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.velroren.android.outworld.R;
import com.velroren.android.outworld.base.World;
import com.velroren.android.outworld.layout.NonScrollListView;
import com.velroren.android.outworld.singleton.WorldLab;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class WorldProfileFragment3 extends Fragment {
    private UUID worldId;
    /**
     * Resolved once in onCreate and shared with the inner adapter, which reads mCulture through it
     * when building each row.
     */
    private World mWorld;
    /**
     * Key of the UUID extra, read from the hosting activity's intent rather than from fragment
     * arguments.
     */
    private static final String EXTRA_WORLD_ID = "com.velroren.android.outworld.world_id";
    /**
     * Root from onCreateView; onResume and fillList look up all widgets through it.
     */
    private View view;



    private TextView religionView;
    private TextView ethicsView;
    private TextView languageView;
    private TextView casteView;
    private TextView et5;

    private NonScrollListView religionList;
    private NonScrollListView ethicsList;
    private NonScrollListView languageList;
    private NonScrollListView casteList;
    private NonScrollListView listview5;

    WorldSimpleArrayAdapter religionAdapter;
    WorldSimpleArrayAdapter ethicsAdapter;
    WorldSimpleArrayAdapter languageAdapter;
    WorldSimpleArrayAdapter casteAdapter;
    WorldSimpleArrayAdapter mAdapter5;

    @Override
    public void onCreate (Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);

        worldId = (UUID)getActivity().getIntent().getSerializableExtra(EXTRA_WORLD_ID);
        mWorld = WorldLab.get(getActivity()).getWorld(worldId);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_world_profile_3, container, false);
        return view;
    }

    /**
     * Depends on onResume having found and filled the four count TextViews first.
     */
    public void fillList(){

        List<Integer> arraylist;

        //religionList
        arraylist = new ArrayList<>();
        // Non-numeric or empty text makes Integer.valueOf throw NumberFormatException. A count of
        // 2 builds [0, 1], which serve only as row positions.
        for (int i = 0; i<Integer.valueOf(religionView.getText().toString());i++){
            arraylist.add(i);
        }

        religionList = (NonScrollListView) view.findViewById(R.id.l_religion);
        // Category 0 reads mCulture[1] and mCulture[2], the pair that follows the count at index
        // 0.
        religionAdapter = new WorldSimpleArrayAdapter(getActivity(), arraylist, 0);
        religionList.setAdapter(religionAdapter);

        //ethicsList
        arraylist = new ArrayList<>();
        for (int i = 0; i<Integer.valueOf(ethicsView.getText().toString());i++){
            arraylist.add(i);
        }

        ethicsList = (NonScrollListView) view.findViewById(R.id.l_ethics);
        ethicsAdapter = new WorldSimpleArrayAdapter(getActivity(), arraylist, 1);
        ethicsList.setAdapter(ethicsAdapter);

        //languageList
        arraylist = new ArrayList<>();
        for (int i = 0; i<Integer.valueOf(languageView.getText().toString());i++){
            arraylist.add(i);
        }

        languageList = (NonScrollListView) view.findViewById(R.id.l_language);
        languageAdapter = new WorldSimpleArrayAdapter(getActivity(), arraylist, 2);
        languageList.setAdapter(languageAdapter);

        //casteList
        arraylist = new ArrayList<>();
        for (int i = 0; i<Integer.valueOf(casteView.getText().toString());i++){
            arraylist.add(i);
        }

        casteList = (NonScrollListView) view.findViewById(R.id.l_caste);
        // Category 3 reads mCulture[10] and mCulture[11], following the count at index 9.
        casteAdapter = new WorldSimpleArrayAdapter(getActivity(), arraylist, 3);
        casteList.setAdapter(casteAdapter);

        // Run after all adapters are attached, because measuring goes through each list's adapter.
        setListViewHeightBasedOnChildren(religionList);
        setListViewHeightBasedOnChildren(ethicsList);
        setListViewHeightBasedOnChildren(languageList);
        setListViewHeightBasedOnChildren(casteList);


    }


    /**
     * Measures every row and sets the list's layout height to the sum plus the dividers between
     * rows; returns early without change if the list has no adapter.
     */
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        ListAdapter listAdapter = listView.getAdapter();

        if (listAdapter == null) {
            return;
        }
        // The list's width is given in UNSPECIFIED mode, so rows are not held to it, and it is 0
        // before the list has been laid out.
        int desiredWidth = View.MeasureSpec.makeMeasureSpec(listView.getWidth(), View.MeasureSpec.UNSPECIFIED);
        View view = null;
        int totalHeight = 0;
        for (int i = 0; i < listAdapter.getCount(); i++) {
            // The returned row is handed back as convertView, though this adapter inflates a new
            // row each time regardless.
            view = listAdapter.getView(i, view, listView);

            if (i == 0) {
                view.setLayoutParams(new ViewGroup.LayoutParams(
                        desiredWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            // The UNSPECIFIED height spec lets each row report its natural height.
            view.measure(desiredWidth, View.MeasureSpec.UNSPECIFIED);

            totalHeight += view.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Example: four rows of 50 px with a 1 px divider give 200 + 3 = 203; zero rows give 0.
        params.height = totalHeight + (listView.getDividerHeight() * Math.max(0, listAdapter.getCount() - 1));
        listView.setLayoutParams(params);
    }

    @Override
    public void onResume() {

        super.onResume();

        religionView = (TextView)view.findViewById(R.id.religion);
        ethicsView = (TextView)view.findViewById(R.id.ethics);
        languageView = (TextView)view.findViewById(R.id.language);
        casteView = (TextView)view.findViewById(R.id.caste);

        // The counts are at every third index of mCulture, each followed by its joined names and
        // joined descriptions.
        religionView.setText(mWorld.mCulture[0]);
        ethicsView.setText(mWorld.mCulture[3]);
        languageView.setText(mWorld.mCulture[6]);
        casteView.setText(mWorld.mCulture[9]);

        // Must come after the setText calls, since fillList parses these TextViews for its row
        // counts.
        fillList();
    }

    /**
     * Adapter whose Integer items only fix the row count; row text comes from mWorld.mCulture at
     * the indexes derived from category.
     */
    public class WorldSimpleArrayAdapter extends ArrayAdapter <Integer> {
        private final Context context;
        private View rowView;
        protected static final String DETAIL_DIVIDER = "com.velroren.android.outworld.detail_divider";
        private TextView nameView;
        private TextView descView;

        int category;

        List<Integer> items;

        public WorldSimpleArrayAdapter(Context context, List<Integer> itemList, int category) {
            // Resource id -1 is passed because getView inflates its own layout instead of using
            // ArrayAdapter's.
            super(context, -1, itemList);
            this.context = context;
            this.items = itemList;
            this.category = category;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            rowView = inflater.inflate(R.layout.list_world_profile, parent, false);

            nameView = (TextView) rowView.findViewById(R.id.name);
            descView = (TextView) rowView.findViewById(R.id.desc);

            //getName
            String[] name = mWorld.mCulture[category*3+1].split(DETAIL_DIVIDER, -1);
            // Throws ArrayIndexOutOfBoundsException if the names string has fewer pieces than the
            // count for this category; the same holds for the descriptions below.
            nameView.setText(name[position]);

            String[] desc = mWorld.mCulture[category*3+2].split(DETAIL_DIVIDER, -1);
            descView.setText(desc[position]);
            return rowView;



        }

    }

}
