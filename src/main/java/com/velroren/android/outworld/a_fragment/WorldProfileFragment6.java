/*
 * Displays the magic section of the selected World from its mMagic array. onCreate resolves the
 * World through WorldLab from a UUID in the activity's intent, and onCreateView inflates the root.
 * onResume fills six TextViews: the count at mMagic[0] and single texts at indexes 3 to 7. It then
 * calls fillList, which parses that count to build one list. The list's rows pair names from
 * mMagic[1] with descriptions from mMagic[2], and its height is set to fit every row.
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

public class WorldProfileFragment6 extends Fragment {

    private UUID worldId;
    /**
     * Resolved in onCreate and read by onResume and by the inner adapter, which sees this field as
     * a non-static inner class.
     */
    private World mWorld;
    private static final String EXTRA_WORLD_ID = "com.velroren.android.outworld.world_id";
    /**
     * Root view from onCreateView; onResume and fillList find their widgets through it.
     */
    private View view;

    private TextView typeView;
    private TextView ruleView;
    private TextView wizardsView;
    private TextView magicWorldView;
    private TextView magicSocietyView;
    private TextView magicTechnologyView;

    private NonScrollListView typeList;


    @Override
    public void onCreate (Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);

        worldId = (UUID)getActivity().getIntent().getSerializableExtra(EXTRA_WORLD_ID);
        mWorld = WorldLab.get(getActivity()).getWorld(worldId);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_world_profile_6, container, false);
        return view;
    }

    /**
     * Requires onResume to have filled typeView with the count first.
     */
    public void fillList(){

        List<Integer> arraylist;

        //typeList
        arraylist = new ArrayList<>();
        // typeView must hold a decimal integer or Integer.valueOf throws NumberFormatException. A
        // count of 2 builds [0, 1], which only sets the number of rows.
        for (int i = 0; i<Integer.valueOf(typeView.getText().toString());i++){
            arraylist.add(i);
        }

        typeList = (NonScrollListView) view.findViewById(R.id.l_type);
        typeList.setAdapter(new WorldSimpleArrayAdapter(getActivity(), arraylist));

        // Called after the adapter is attached because the measurement reads rows through it.
        setListViewHeightBasedOnChildren(typeList);
    }



    /**
     * Sums each row's measured height plus the dividers between rows and writes the total into the
     * list's layout height; a list without an adapter is left as is.
     */
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        ListAdapter listAdapter = listView.getAdapter();

        if (listAdapter == null) {
            return;
        }
        // Width spec uses the list's current width in UNSPECIFIED mode, so rows are not limited by
        // it; before layout the width is 0.
        int desiredWidth = View.MeasureSpec.makeMeasureSpec(listView.getWidth(), View.MeasureSpec.UNSPECIFIED);
        View view = null;
        int totalHeight = 0;
        for (int i = 0; i < listAdapter.getCount(); i++) {
            // The prior row is reused as convertView, though this adapter always inflates a new
            // one.
            view = listAdapter.getView(i, view, listView);

            if (i == 0) {
                view.setLayoutParams(new ViewGroup.LayoutParams(
                        desiredWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            view.measure(desiredWidth, View.MeasureSpec.UNSPECIFIED);

            totalHeight += view.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Example: two rows of 60 px with a 2 px divider give 120 + 2 = 122; no rows give 0.
        params.height = totalHeight + (listView.getDividerHeight() * Math.max(0, listAdapter.getCount() - 1));
        listView.setLayoutParams(params);
    }


    @Override
    public void onResume() {

        super.onResume();

        typeView = (TextView)view.findViewById(R.id.type);
        ruleView = (TextView)view.findViewById(R.id.rule);
        wizardsView = (TextView)view.findViewById(R.id.wizards);
        magicWorldView = (TextView)view.findViewById(R.id.magic_world);
        magicSocietyView = (TextView)view.findViewById(R.id.magic_society);
        magicTechnologyView = (TextView)view.findViewById(R.id.magic_technology);

        // mMagic[0] is the count for the list, and indexes 1 and 2 hold its names and
        // descriptions, which is why the single texts start at index 3.
        typeView.setText(mWorld.mMagic[0]);
        ruleView.setText(mWorld.mMagic[3]);
        wizardsView.setText(mWorld.mMagic[4]);
        magicWorldView.setText(mWorld.mMagic[5]);
        magicSocietyView.setText(mWorld.mMagic[6]);
        magicTechnologyView.setText(mWorld.mMagic[7]);

        // Must run after typeView is set, since fillList parses it for the row count.
        fillList();
    }

    /**
     * Unlike the other profile fragments' adapters it takes no category and always reads mMagic[1]
     * and mMagic[2].
     */
    public class WorldSimpleArrayAdapter extends ArrayAdapter <Integer> {
        private final Context context;
        private View rowView;
        protected static final String DETAIL_DIVIDER = "com.velroren.android.outworld.detail_divider";
        private TextView nameView;
        private TextView descView;


        List<Integer> items;

        public WorldSimpleArrayAdapter(Context context, List<Integer> itemList) {
            // Resource id -1 is passed because getView inflates its own row layout.
            super(context, -1, itemList);
            this.context = context;
            this.items = itemList;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            rowView = inflater.inflate(R.layout.list_world_profile, parent, false);

            nameView = (TextView) rowView.findViewById(R.id.name);
            descView = (TextView) rowView.findViewById(R.id.desc);

            // The divider is treated as a regular expression, and a limit of -1 keeps trailing
            // empty pieces so each position has an entry.
            String[] name = mWorld.mMagic[1].split(DETAIL_DIVIDER, -1);
            String[] desc = mWorld.mMagic[2].split(DETAIL_DIVIDER, -1);
            // Throws ArrayIndexOutOfBoundsException when either split has fewer pieces than the
            // count in mMagic[0].
            nameView.setText(name[position]);
            descView.setText(desc[position]);
            return rowView;



        }

    }

}
