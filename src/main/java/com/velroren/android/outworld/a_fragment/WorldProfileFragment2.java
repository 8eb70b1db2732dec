/*
 * Displays five counted groups of name/description entries taken from the World's mBiology array.
 * onCreate resolves the World from a UUID in the hosting activity's intent. onCreateView inflates
 * the layout, and onResume writes the five counts (mBiology indexes 0, 3, 6, 9 and 12) into
 * TextViews. fillList then parses those TextViews back into counts and builds one list per group.
 * Each list's adapter category n reads names from mBiology[n*3+1] and descriptions from
 * mBiology[n*3+2]. Each list's height is then fixed to fit all its rows, so onResume must set the
 * counts before fillList runs.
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

public class WorldProfileFragment2 extends Fragment {
    private UUID worldId;
    /**
     * Resolved once in onCreate and read both by onResume and by the inner adapter's getView,
     * which as a non-static inner class reads this same field.
     */
    private World mWorld;
    /**
     * Key of the UUID extra; it is read from the activity's intent, not from fragment arguments,
     * so the activity must be started with this extra.
     */
    private static final String EXTRA_WORLD_ID = "com.velroren.android.outworld.world_id";
    /**
     * Root inflated in onCreateView; onResume and fillList find every widget through it, so they
     * depend on onCreateView having run first.
     */
    private View view;

    private TextView raceView;
    private TextView floraView;
    private TextView animalView;
    private TextView resourceView;
    private TextView climateView;

    private NonScrollListView raceList;
    private NonScrollListView floraList;
    private NonScrollListView animalList;
    private NonScrollListView resourceList;
    private NonScrollListView climateList;

    WorldSimpleArrayAdapter raceAdapter;
    WorldSimpleArrayAdapter floraAdapter;
    WorldSimpleArrayAdapter animalAdapter;
    WorldSimpleArrayAdapter resourceAdapter;
    WorldSimpleArrayAdapter climateAdapter;

    @Override
    public void onCreate (Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);

        worldId = (UUID)getActivity().getIntent().getSerializableExtra(EXTRA_WORLD_ID);
        mWorld = WorldLab.get(getActivity()).getWorld(worldId);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_world_profile_2, container, false);
        return view;
    }

    /**
     * Requires the five count TextViews to be found and filled by onResume; otherwise the field
     * dereferences below throw NullPointerException.
     */
    public void fillList(){

        List<Integer> arraylist;

        //raceList
        arraylist = new ArrayList<>();
        // The TextView must hold a decimal integer, or Integer.valueOf throws
        // NumberFormatException (empty text included). A count of 3 builds [0, 1, 2], whose values
        // only stand for row positions; 0 or a negative count gives an empty list.
        for (int i = 0; i<Integer.valueOf(raceView.getText().toString());i++){
            arraylist.add(i);
        }

        raceList = (NonScrollListView) view.findViewById(R.id.l_race);
        // Category 0 makes the adapter read mBiology[1] for names and mBiology[2] for
        // descriptions, the pair that follows the count at index 0.
        raceAdapter = new WorldSimpleArrayAdapter(getActivity(), arraylist, 0);
        raceList.setAdapter(raceAdapter);

        //floraList
        arraylist = new ArrayList<>();
        for (int i = 0; i<Integer.valueOf(floraView.getText().toString());i++){
            arraylist.add(i);
        }

        floraList = (NonScrollListView) view.findViewById(R.id.l_floras);
        floraAdapter = new WorldSimpleArrayAdapter(getActivity(), arraylist, 1);
        floraList.setAdapter(floraAdapter);

        //animalList
        arraylist = new ArrayList<>();
        for (int i = 0; i<Integer.valueOf(animalView.getText().toString());i++){
            arraylist.add(i);
        }

        animalList = (NonScrollListView) view.findViewById(R.id.l_animals);
        animalAdapter = new WorldSimpleArrayAdapter(getActivity(), arraylist, 2);
        animalList.setAdapter(animalAdapter);

        //resourceList
        arraylist = new ArrayList<>();
        for (int i = 0; i<Integer.valueOf(resourceView.getText().toString());i++){
            arraylist.add(i);
        }

        resourceList = (NonScrollListView) view.findViewById(R.id.l_resources);
        resourceAdapter = new WorldSimpleArrayAdapter(getActivity(), arraylist, 3);
        resourceList.setAdapter(resourceAdapter);

        //climateList
        arraylist = new ArrayList<>();
        for (int i = 0; i<Integer.valueOf(climateView.getText().toString());i++){
            arraylist.add(i);
        }

        climateList = (NonScrollListView) view.findViewById(R.id.l_climate);
        // Category 4 maps to mBiology[13] and mBiology[14], following the count at index 12.
        climateAdapter = new WorldSimpleArrayAdapter(getActivity(), arraylist, 4);
        climateList.setAdapter(climateAdapter);

        // Heights are fixed only after every adapter is attached, since each call measures rows
        // through its list's adapter.
        setListViewHeightBasedOnChildren(raceList);
        setListViewHeightBasedOnChildren(floraList);
        setListViewHeightBasedOnChildren(animalList);
        setListViewHeightBasedOnChildren(resourceList);
        setListViewHeightBasedOnChildren(climateList);

    }



    /**
     * Sums the measured height of every row plus the dividers between them and writes that sum
     * into the list's layout height, so the list is as tall as all its rows. A list with no
     * adapter is left unchanged.
     */
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        ListAdapter listAdapter = listView.getAdapter();

        if (listAdapter == null) {
            return;
        }
        // Carries the list's current width in UNSPECIFIED mode, so rows are not held to it; before
        // the list is laid out getWidth() returns 0.
        int desiredWidth = View.MeasureSpec.makeMeasureSpec(listView.getWidth(), View.MeasureSpec.UNSPECIFIED);
        View view = null;
        int totalHeight = 0;
        for (int i = 0; i < listAdapter.getCount(); i++) {
            // The previous row is passed back as convertView, but this fragment's adapter ignores
            // it and inflates a new row on every call.
            view = listAdapter.getView(i, view, listView);

            if (i == 0) {
                view.setLayoutParams(new ViewGroup.LayoutParams(
                        desiredWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            // Passing the UNSPECIFIED mode constant as the height spec lets each row report its
            // natural height.
            view.measure(desiredWidth, View.MeasureSpec.UNSPECIFIED);

            totalHeight += view.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Example: three rows of 40 px with a 2 px divider give 120 + 2 * 2 = 124. An empty
        // adapter gives 0, because Math.max keeps the divider count from going to -1.
        params.height = totalHeight + (listView.getDividerHeight() * Math.max(0, listAdapter.getCount() - 1));
        listView.setLayoutParams(params);
    }


    @Override
    public void onResume() {

        super.onResume();

        // Widgets are looked up again and mBiology is re-read on every resume, and fillList then
        // builds new adapters.
        raceView = (TextView)view.findViewById(R.id.race);
        floraView = (TextView)view.findViewById(R.id.floras);
        animalView = (TextView)view.findViewById(R.id.animals);
        resourceView = (TextView)view.findViewById(R.id.resources);
        climateView = (TextView)view.findViewById(R.id.climate);

        // Counts sit at every third index of mBiology, each followed by its name and description
        // strings.
        raceView.setText(mWorld.mBiology[0]);
        floraView.setText(mWorld.mBiology[3]);
        animalView.setText(mWorld.mBiology[6]);
        resourceView.setText(mWorld.mBiology[9]);
        climateView.setText(mWorld.mBiology[12]);

        // Must follow the setText calls, because fillList takes its row counts from these
        // TextViews.
        fillList();

    }

    /**
     * Adapter over row positions; the Integer items only set the row count, and the text comes
     * from mWorld.mBiology as selected by category.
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
            // The layout resource is -1 because getView is overridden and inflates its own row
            // layout.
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

            // The divider is treated as a regular expression. A limit of -1 keeps trailing empty
            // pieces, so a string ending with the divider still yields an empty last entry rather
            // than losing it.
            String[] name = mWorld.mBiology[category*3+1].split(DETAIL_DIVIDER, -1);
            String[] desc = mWorld.mBiology[category*3+2].split(DETAIL_DIVIDER, -1);

            // Throws ArrayIndexOutOfBoundsException when either string has fewer pieces than the
            // count shown for this category.
            nameView.setText(name[position]);
            descView.setText(desc[position]);
            return rowView;



        }

    }

}
