/*
 * Edits the biology part of a World, held as five categories (race, flora, animal, resource,
 * climate) in three consecutive mBiology strings each: a count, then names and then descriptions
 * joined by DETAIL_DIVIDER. onCreate loads the World by the UUID that newInstance put in the
 * arguments, onCreateView inflates the layout, and onResume binds the count views and plus/minus
 * buttons, shows the counts and builds all five lists. The buttons call positiveButton or
 * negativeButton with the category's count slot; these change mBiology, save it through WorldLab
 * and rebuild only that category's list. Tapping a row's name or description opens a dialog whose
 * Save rewrites that one field, saves, and rebuilds every list.
 */
package com.velroren.android.outworld.a_fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.velroren.android.outworld.R;
import com.velroren.android.outworld.adapter.ViewAdapter;
import com.velroren.android.outworld.base.World;
import com.velroren.android.outworld.layout.NonScrollListView;
import com.velroren.android.outworld.singleton.WorldLab;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

public class WorldEditFragment2 extends Fragment {
    /**
     * Bundle key under which newInstance stores the world UUID and onCreate reads it back.
     */
    protected static final String ARG_WORLD_ID = "world_id";
    /**
     * Separator between per-row fields inside a names or descriptions slot; a slot with n
     * separators holds n+1 fields, and split with limit -1 keeps empty trailing fields so blank
     * rows still count.
     */
    protected static final String DETAIL_DIVIDER = "com.velroren.android.outworld.detail_divider";

    private UUID worldId;
    /**
     * The World being edited; every button and dialog changes its mBiology in place and then
     * passes it to WorldLab.updateWorld.
     */
    private World mWorld;


    /**
     * Looked up again and given a new adapter each time a fill method runs.
     */
    NonScrollListView raceListView;
    NonScrollListView floraListView;
    NonScrollListView animalListView;
    NonScrollListView resourceListView;
    NonScrollListView climateListView;


    WorldSimpleArrayAdapter raceAdapter;
    WorldSimpleArrayAdapter floraAdapter;
    WorldSimpleArrayAdapter animalAdapter;
    WorldSimpleArrayAdapter resourceAdapter;
    WorldSimpleArrayAdapter climateAdapter;

    /**
     * Root of the inflated layout, set in onCreateView; onResume and the fill methods find every
     * child view through it, so they must not run before onCreateView.
     */
    private View view;


    /**
     * Builds the fragment with the world id in its arguments, which onCreate needs to find the
     * World.
     */
    public static WorldEditFragment2 newInstance(UUID worldId) {
        Bundle args = new Bundle();
        args.putSerializable(ARG_WORLD_ID, worldId);
        WorldEditFragment2 fragment = new WorldEditFragment2();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);

        // Relies on the fragment having been created through newInstance; otherwise getArguments
        // returns null and this line throws.
        worldId = (UUID) getArguments().getSerializable(ARG_WORLD_ID);
        mWorld = WorldLab.get(getActivity()).getWorld(worldId);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment machinery adds the returned view to the
        // container itself.
        view = inflater.inflate(R.layout.fragment_edit_world_2, container, false);

        ViewAdapter.ChangeColor(view, getActivity());

        return view;
    }



    /**
     * Rebuilds all five category lists from the counts shown in raceText..climateText, then
     * resizes each list to fit its rows. Adapter index k pairs with mBiology slot 3k.
     */
    public void fillList(){

        //note arrays 0,1,2 = race, 3,4,5 = floras, 6,7,8 = animals, 9,10,11 = resources, 12,13,14 = climate

        // Populate list1.
        List<Integer> list1 = new ArrayList<>();
        // The row count comes from the number shown in raceText, so the text must already be set.
        // onResume sets it before calling this. Integer.valueOf throws NumberFormatException on
        // empty or non-numeric text.
        for (int i = 0; i < Integer.valueOf(raceText.getText().toString()); i++) {
            list1.add(i);
        }
        // Set up the ListView
        raceListView = (NonScrollListView) view.findViewById(R.id.l_race);
        // Category index 0 makes this adapter read names from mBiology[1] and descriptions from
        // mBiology[2].
        raceAdapter = new WorldSimpleArrayAdapter(getActivity(), list1, 0);
        raceListView.setAdapter(raceAdapter);

        // Populate list2.
        List<Integer> list2 = new ArrayList<>();
        for (int i = 0; i < Integer.valueOf(floraText.getText().toString()); i++) {
            list2.add(i);
        }
        // Set up the ListView
        floraListView = (NonScrollListView) view.findViewById(R.id.l_floras);
        floraAdapter = new WorldSimpleArrayAdapter(getActivity(), list2, 1);
        floraListView.setAdapter(floraAdapter);

        // Populate list3.
        List<Integer> list3 = new ArrayList<>();
        for (int i = 0; i < Integer.valueOf(animalText.getText().toString()); i++) {
            list3.add(i);
        }
        // Set up the ListView
        animalListView = (NonScrollListView) view.findViewById(R.id.l_animals);
        animalAdapter = new WorldSimpleArrayAdapter(getActivity(), list3, 2);
        animalListView.setAdapter(animalAdapter);

        // Populate list4.
        List<Integer> list4 = new ArrayList<>();
        for (int i = 0; i < Integer.valueOf(resourceText.getText().toString()); i++) {
            list4.add(i);
        }
        // Set up the ListView
        resourceListView = (NonScrollListView) view.findViewById(R.id.l_resources);
        resourceAdapter = new WorldSimpleArrayAdapter(getActivity(), list4, 3);
        resourceListView.setAdapter(resourceAdapter);

        // Populate list5.
        List<Integer> list5 = new ArrayList<>();
        for (int i = 0; i < Integer.valueOf(climateText.getText().toString()); i++) {
            list5.add(i);
        }
        // Set up the ListView
        climateListView = (NonScrollListView) view.findViewById(R.id.l_climate);
        climateAdapter = new WorldSimpleArrayAdapter(getActivity(), list5, 4);
        climateListView.setAdapter(climateAdapter);

        // Heights are set after all five adapters exist; each call measures every row of its list,
        // so getView runs once more per row here.
        setListViewHeightBasedOnChildren(raceListView);
        setListViewHeightBasedOnChildren(floraListView);
        setListViewHeightBasedOnChildren(animalListView);
        setListViewHeightBasedOnChildren(resourceListView);
        setListViewHeightBasedOnChildren(climateListView);

    }

    /**
     * Rebuilds only the race list from raceText and resizes it, leaving the other four lists and
     * their adapters untouched.
     */
    void fillList1(){
        // Populate list1.
        List<Integer> list1 = new ArrayList<>();
        for (int i = 0; i < Integer.valueOf(raceText.getText().toString()); i++) {
            list1.add(i);
        }
        // Set up the ListView
        raceListView = (NonScrollListView) view.findViewById(R.id.l_race);
        raceAdapter = new WorldSimpleArrayAdapter(getActivity(), list1, 0);
        raceListView.setAdapter(raceAdapter);
        setListViewHeightBasedOnChildren(raceListView);

    }

    /**
     * Same as fillList1 for the flora list, reading floraText and category index 1.
     */
    void fillList2() {

        // Populate list2.
        List<Integer> list2 = new ArrayList<>();
        for (int i = 0; i < Integer.valueOf(floraText.getText().toString()); i++) {
            list2.add(i);
        }
        // Set up the ListView
        floraListView = (NonScrollListView) view.findViewById(R.id.l_floras);
        floraAdapter = new WorldSimpleArrayAdapter(getActivity(), list2, 1);
        floraListView.setAdapter(floraAdapter);
        setListViewHeightBasedOnChildren(floraListView);

    }

    /**
     * Same as fillList1 for the animal list, reading animalText and category index 2.
     */
    void fillList3() {
        // Populate list3.
        List<Integer> list3 = new ArrayList<>();
        for (int i = 0; i < Integer.valueOf(animalText.getText().toString()); i++) {
            list3.add(i);
        }
        // Set up the ListView
        animalListView = (NonScrollListView) view.findViewById(R.id.l_animals);
        animalAdapter = new WorldSimpleArrayAdapter(getActivity(), list3, 2);
        animalListView.setAdapter(animalAdapter);
        setListViewHeightBasedOnChildren(animalListView);
    }

    /**
     * Same as fillList1 for the resource list, reading resourceText and category index 3.
     */
    void fillList4() {
        // Populate list4.
        List<Integer> list4 = new ArrayList<>();
        for (int i = 0; i < Integer.valueOf(resourceText.getText().toString()); i++) {
            list4.add(i);
        }
        // Set up the ListView
        resourceListView = (NonScrollListView) view.findViewById(R.id.l_resources);
        resourceAdapter = new WorldSimpleArrayAdapter(getActivity(), list4, 3);
        resourceListView.setAdapter(resourceAdapter);
        setListViewHeightBasedOnChildren(resourceListView);
    }

    /**
     * Same as fillList1 for the climate list, reading climateText and category index 4.
     */
    void fillList5() {
        // Populate list5.
        List<Integer> list5 = new ArrayList<>();
        for (int i = 0; i < Integer.valueOf(climateText.getText().toString()); i++) {
            list5.add(i);
        }
        // Set up the ListView
        climateListView = (NonScrollListView) view.findViewById(R.id.l_climate);
        climateAdapter = new WorldSimpleArrayAdapter(getActivity(), list5, 4);
        climateListView.setAdapter(climateAdapter);
        setListViewHeightBasedOnChildren(climateListView);
    }

    /**
     * i must be one of the count slots 0, 3, 6, 9 or 12; the two slots after it hold that
     * category's names and descriptions, and the loop below edits both.
     */
    public void negativeButton(int i){
        // Decrementing stops at zero. The last row's name and description fields go with the
        // count, so a later increment adds an empty row.
        if (Integer.valueOf(mWorld.mBiology[i]) - 1 < 0) return;
        else {
            // Example: count "3" becomes "2", and the loop below then removes field index 2 from
            // both the names and descriptions strings.
            mWorld.mBiology[i] = String.valueOf(Integer.valueOf(mWorld.mBiology[i]) - 1);
            for (int k = i + 1; k <= i + 2; k++) {
                // A fresh ArrayList is needed because Arrays.asList returns a fixed-size list that
                // does not support remove.
                List<String> entries = new ArrayList<>(Arrays.asList(mWorld.mBiology[k].split(DETAIL_DIVIDER, -1)));
                // Integer.parseInt yields a primitive int, so this calls remove(int index) and
                // drops the field at that position rather than searching for an equal value.
                entries.remove(Integer.parseInt(mWorld.mBiology[i]));
                // TextUtils.join puts the divider back only between the remaining fields, so "a D
                // b D c" minus index 2 becomes "a D b".
                mWorld.mBiology[k] = TextUtils.join(DETAIL_DIVIDER, entries);
            }
            // The slot maps to its view as i / 3: 0 to raceText, 3 to floraText, and so on up to
            // 12 to climateText.
            switch (i) {
                case 0:
                    raceText.setText(mWorld.mBiology[i]);
                    break;
                case 3:
                    floraText.setText(mWorld.mBiology[i]);
                    break;
                case 6:
                    animalText.setText(mWorld.mBiology[i]);
                    break;
                case 9:
                    resourceText.setText(mWorld.mBiology[i]);
                    break;
                case 12:
                    climateText.setText(mWorld.mBiology[i]);
                    break;
            }
            // Saved before the list is rebuilt; the rebuild reads mBiology from this same mWorld
            // object.
            WorldLab.get(getActivity()).updateWorld(mWorld);

            // The fill methods read the count back from the TextView set above, which is why the
            // text is updated before this switch.
            switch (i) {
                case 0:
                    fillList1();
                    break;
                case 3:
                    fillList2();
                    break;
                case 6:
                    fillList3();
                    break;
                case 9:
                    fillList4();
                    break;
                case 12:
                    fillList5();
                    break;
            }
        }
    }

    /**
     * Adds one row to the category whose count slot is i (0, 3, 6, 9 or 12); Integer.valueOf
     * throws NumberFormatException if the stored count is not a number.
     */
    public void positiveButton(int i){
        mWorld.mBiology[i] = String.valueOf(Integer.valueOf(mWorld.mBiology[i]) + 1);
        // Appending one divider adds one empty trailing field: "a D b" becomes "a D b D", which
        // splits with limit -1 into "a", "b" and "", giving the new row a blank name and
        // description.
        mWorld.mBiology[i+1] = mWorld.mBiology[i+1] + DETAIL_DIVIDER;
        mWorld.mBiology[i+2] = mWorld.mBiology[i+2] + DETAIL_DIVIDER;
        switch (i) {
            case 0:
                raceText.setText(mWorld.mBiology[i]);
                break;
            case 3:
                floraText.setText(mWorld.mBiology[i]);
                break;
            case 6:
                animalText.setText(mWorld.mBiology[i]);
                break;
            case 9:
                resourceText.setText(mWorld.mBiology[i]);
                break;
            case 12:
                climateText.setText(mWorld.mBiology[i]);
                break;
        }
        // Saved before the rebuild below, which reads the count back from the TextView just
        // updated.
        WorldLab.get(getActivity()).updateWorld(mWorld);

        switch (i) {
            case 0:
                fillList1();
                break;
            case 3:
                fillList2();
                break;
            case 6:
                fillList3();
                break;
            case 9:
                fillList4();
                break;
            case 12:
                fillList5();
                break;
        }
    }

    /**
     * Count views, one per category; their text sets how many rows each fill method builds.
     */
    private TextView raceText;
    private TextView floraText;
    private TextView animalText;
    private TextView resourceText;
    private TextView climateText;

    /**
     * The minus and plus buttons for each category, bound in onResume.
     */
    Button minusRaceButton;
    Button plusRaceButton;
    Button minusFloraButton;
    Button plusFloraButton;
    Button minusAnimalButton;
    Button plusAnimalButton;
    Button minusResourceButton;
    Button plusResourceButton;
    Button minusClimateButton;
    Button plusClimateButton;

    /**
     * Runs after onCreateView, so view is set. Each resume looks the views up again, resets the
     * counts from mBiology, rebuilds all lists and replaces the click listeners, so the screen is
     * redrawn from mWorld's current data.
     */
    @Override
    public void onResume() {
        super.onResume();


        raceText = (TextView) view.findViewById(R.id.race);
        floraText = (TextView) view.findViewById(R.id.floras);
        animalText = (TextView) view.findViewById(R.id.animals);
        resourceText = (TextView) view.findViewById(R.id.resources);
        climateText = (TextView) view.findViewById(R.id.climate);

        minusRaceButton = (Button) view.findViewById(R.id.minus1);
        plusRaceButton = (Button) view.findViewById(R.id.plus1);
        minusFloraButton = (Button) view.findViewById(R.id.minus2);
        plusFloraButton = (Button) view.findViewById(R.id.plus2);
        minusAnimalButton = (Button) view.findViewById(R.id.minus3);
        plusAnimalButton = (Button) view.findViewById(R.id.plus3);
        minusResourceButton = (Button) view.findViewById(R.id.minus4);
        plusResourceButton = (Button) view.findViewById(R.id.plus4);
        minusClimateButton = (Button) view.findViewById(R.id.minus5);
        plusClimateButton = (Button) view.findViewById(R.id.plus5);

        // Only the count slots 0, 3, 6, 9 and 12 are shown as text here; names and descriptions
        // appear through the adapters.
        raceText.setText(mWorld.mBiology[0]);
        floraText.setText(mWorld.mBiology[3]);
        animalText.setText(mWorld.mBiology[6]);
        resourceText.setText(mWorld.mBiology[9]);
        climateText.setText(mWorld.mBiology[12]);

        fillList();

        // Each button pair passes its category's count slot, so these numbers must match the
        // switch cases in negativeButton and positiveButton.
        minusRaceButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                negativeButton(0);
            }
        });
        plusRaceButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                positiveButton(0);
            }
        });

        minusFloraButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                negativeButton(3);
            }
        });
        plusFloraButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                positiveButton(3);
            }
        });

        minusAnimalButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                negativeButton(6);
            }
        });
        plusAnimalButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                positiveButton(6);
            }
        });

        minusResourceButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                negativeButton(9);
            }
        });
        plusResourceButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                positiveButton(9);
            }
        });

        minusClimateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                negativeButton(12);
            }
        });
        plusClimateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                positiveButton(12);
            }
        });


    }

    /**
     * Shows one row per list entry; the entry values are just 0 to n-1, and the row text comes
     * from mBiology slots categoryIndex*3+1 and categoryIndex*3+2 at that position.
     */
    public class WorldSimpleArrayAdapter extends ArrayAdapter<Integer> {

        /**
         * Shared by all rows of this adapter and overwritten by each getView call, so they refer
         * to the most recently built row.
         */
        private TextView nameView;
        private TextView descView;
        private View rowView;

        private final Context context;
        int categoryIndex;
        List<Integer> integers;

        public WorldSimpleArrayAdapter(Context context, List<Integer> values, int categoryIndex) {
            // -1 is passed as the layout resource because getView inflates list_world_edit itself
            // and never falls back to ArrayAdapter's default row.
            super(context, -1, values);
            this.context = context;
            this.categoryIndex = categoryIndex;
            this.integers = values;

        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            // A new row is inflated on every call; convertView is not reused.
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            rowView = inflater.inflate(R.layout.list_world_edit, parent, false);
            nameView = (TextView) rowView.findViewById(R.id.name);
            descView = (TextView) rowView.findViewById(R.id.desc);


            // Split with limit -1 so empty fields stay; position must be less than the number of
            // fields or indexing throws ArrayIndexOutOfBoundsException.
            final String[] names = mWorld.mBiology[categoryIndex*3 + 1].split(DETAIL_DIVIDER, -1);
            nameView.setText(names[position]);

            final String[] descriptions = mWorld.mBiology[categoryIndex*3 + 2].split(DETAIL_DIVIDER, -1);
            descView.setText(descriptions[position]);

            nameView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.MyDialogTheme);


                    final EditText edittext = new EditText(getActivity());
                    // The dialog starts with the text captured when this row was built, not with a
                    // fresh read of mBiology.
                    edittext.setText(names[position]);
                    builder.setTitle("Name");
                    builder.setView(edittext);

                    builder.setPositiveButton("Save", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {


                            nameView.setText(edittext.getText());
                            // Both branches rebuild the names slot with the field at position
                            // replaced by the edited text and all other fields kept; "a D b D c"
                            // with position 1 and text "x" becomes "a D x D c". The slot is split
                            // again here, so edits saved after this row was built are kept.
                            if (position == 0) {
                                String[] fields = mWorld.mBiology[categoryIndex * 3 + 1].split(DETAIL_DIVIDER, -1);
                                mWorld.mBiology[categoryIndex * 3 + 1] = edittext.getText().toString();
                                for (int i = 1; i < fields.length; i++) {
                                    mWorld.mBiology[categoryIndex * 3 + 1] += DETAIL_DIVIDER + fields[i];
                                }
                            } else {
                                String[] fields = mWorld.mBiology[categoryIndex * 3 + 1].split(DETAIL_DIVIDER, -1);
                                mWorld.mBiology[categoryIndex * 3 + 1] = fields[0];
                                for (int i = 1; i < fields.length; i++) {
                                    if (i != position) {
                                        mWorld.mBiology[categoryIndex * 3 + 1] += DETAIL_DIVIDER + fields[i];
                                    } else {
                                        mWorld.mBiology[categoryIndex * 3 + 1] += DETAIL_DIVIDER + edittext.getText().toString();
                                    }
                                }
                            }

                            // Saves, then rebuilds all five lists, so every row is redrawn from
                            // the updated mBiology.
                            WorldLab.get(getActivity()).updateWorld(mWorld);
                            fillList();

                        }
                    });

                    // Cancel does nothing; only Save changes mWorld.
                    builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });

                    builder.show();


                }
            });
            descView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.MyDialogTheme);


                    final EditText edittext = new EditText(getActivity());
                    // The prefilled text is the description captured when this row was built.
                    edittext.setText(descriptions[position]);
                    builder.setTitle("Description");
                    builder.setView(edittext);

                    builder.setPositiveButton("Save", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            descView.setText(edittext.getText());
                            // Same field rewrite as the name dialog, applied to the descriptions
                            // slot categoryIndex*3+2.
                            if (position == 0) {
                                String[] fields = mWorld.mBiology[categoryIndex * 3 + 2].split(DETAIL_DIVIDER, -1);
                                mWorld.mBiology[categoryIndex * 3 + 2] = edittext.getText().toString();
                                for (int i = 1; i < fields.length; i++) {
                                    mWorld.mBiology[categoryIndex * 3 + 2] += DETAIL_DIVIDER + fields[i];
                                }
                            } else {
                                String[] fields = mWorld.mBiology[categoryIndex * 3 + 2].split(DETAIL_DIVIDER, -1);
                                mWorld.mBiology[categoryIndex * 3 + 2] = fields[0];
                                for (int i = 1; i < fields.length; i++) {
                                    if (i != position) {
                                        mWorld.mBiology[categoryIndex * 3 + 2] += DETAIL_DIVIDER + fields[i];
                                    } else {
                                        mWorld.mBiology[categoryIndex * 3 + 2] += DETAIL_DIVIDER + edittext.getText().toString();
                                    }
                                }
                            }

                            // Saves and rebuilds all lists, as the name dialog does.
                            WorldLab.get(getActivity()).updateWorld(mWorld);
                            fillList();

                        }
                    });

                    builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });

                    builder.show();

                }
            });




            return rowView;
        }
    }

    /**
     * Sets the list's height to the sum of its rows' measured heights plus the dividers between
     * them, so the list shows every row at once. Example: three rows of 40 px with a 2 px divider
     * give 120 + 2*2 = 124.
     */
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        ListAdapter listAdapter = listView.getAdapter();
        // With no adapter there is nothing to measure, and the current height is left unchanged.
        if (listAdapter == null) {
            // pre-condition
            return;
        }

        int totalHeight = 0;
        // UNSPECIFIED mode lets each row take its own preferred size, so the summed heights
        // reflect the full content.
        final int widthSpec = View.MeasureSpec.makeMeasureSpec(listView.getWidth(), View.MeasureSpec.UNSPECIFIED);
        View listItem = null;
        for (int i = 0; i < listAdapter.getCount(); i++) {
            // Passing the previous row as convertView lets an adapter reuse it; this file's
            // adapter inflates a new row anyway.
            listItem = listAdapter.getView(i, listItem, listView);

            if(i==0){ listItem.setLayoutParams(new ViewGroup.LayoutParams(widthSpec, ViewGroup.LayoutParams.WRAP_CONTENT)); }

            listItem.measure(widthSpec, View.MeasureSpec.UNSPECIFIED);
            totalHeight += listItem.getMeasuredHeight();
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Math.max keeps the divider count at zero for an empty list, giving height 0 instead of
        // subtracting one divider.
        params.height = totalHeight + (listView.getDividerHeight() * Math.max(0, listAdapter.getCount() - 1));
        listView.setLayoutParams(params);
    }

}
