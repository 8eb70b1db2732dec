/*
 * Lets the user edit four culture categories of one World, which is loaded from WorldLab by the
 * UUID passed in the fragment arguments. The World's mCulture array gives each category three
 * slots: a decimal count at index 3k, names at 3k+1 and descriptions at 3k+2, with one entry per
 * row joined by DETAIL_DIVIDER. The plus and minus buttons change a count, add or drop an entry,
 * save through WorldLab.updateWorld and rebuild that category's list. The inner adapter builds one
 * row per entry and opens dialogs that rewrite a single name or description. onCreateView must run
 * before onResume, which binds the views, parses the counts back from the TextViews and fills the
 * lists.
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

public class WorldEditFragment3 extends Fragment {

    /**
     * Key of the Bundle argument that holds the World's UUID, read back in onCreate.
     */
    protected static final String ARG_WORLD_ID = "world_id";
    /**
     * Separator that joins the per-row names, and separately the descriptions, into one mCulture
     * string; every split below passes limit -1 so empty trailing entries are kept.
     */
    protected static final String DETAIL_DIVIDER = "com.velroren.android.outworld.detail_divider";

    /**
     * Shared with the inner adapter and the dialog callbacks, which read and rewrite its mCulture
     * slots directly.
     */
    private World mWorld;
    private UUID worldId;
    /**
     * Root view kept from onCreateView so that onResume and the fill methods can look up child
     * views later.
     */
    private View view;

    Button minusReligionButton;
    Button plusReligionButton;
    Button minusEthicsButton;
    Button plusEthicsButton;
    Button minusLanguageButton;
    Button plusLanguageButton;
    Button minusCasteButton;
    Button plusCasteButton;

    private TextView religionText;
    private TextView ethicsText;
    private TextView languageText;
    private TextView casteText;

    NonScrollListView religionListView;
    NonScrollListView ethicsListView;
    NonScrollListView languageListView;
    NonScrollListView casteListView;

    WorldSimpleArrayAdapter religionAdapter;
    WorldSimpleArrayAdapter ethicsAdapter;
    WorldSimpleArrayAdapter languageAdapter;
    WorldSimpleArrayAdapter casteAdapter;

    /**
     * Puts the UUID into the arguments Bundle so that onCreate can read it back when the fragment
     * is created.
     */
    public static WorldEditFragment3 newInstance(UUID worldId) {
        Bundle args = new Bundle();
        args.putSerializable(ARG_WORLD_ID, worldId);

        WorldEditFragment3 fragment = new WorldEditFragment3();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);

        // getSerializable returns the UUID stored by newInstance; the World is then loaded once
        // here and is not reloaded on resume.
        worldId = (UUID) getArguments().getSerializable(ARG_WORLD_ID);
        mWorld = WorldLab.get(getActivity()).getWorld(worldId);
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_edit_world_3, container, false);

        ViewAdapter.ChangeColor(view, getActivity());

        return view;
    }

    /**
     * Rebuilds all four lists from the counts shown in the TextViews without resizing them; the
     * TextViews must already hold numeric text, or Integer.valueOf throws NumberFormatException.
     */
    public void fillList() {
        List<Integer> list1 = new ArrayList<>();
        // The row count comes from the TextView and not from mCulture. For example, the text "3"
        // gives the list [0, 1, 2] and so three rows; the Integer values themselves are never
        // shown.
        for (int i = 0; i < Integer.valueOf(religionText.getText().toString()); i++) {
            list1.add(i);
        }
        religionListView = (NonScrollListView) view.findViewById(R.id.l_religion);
        // The adapter takes the category number 0 to 3 and multiplies it by 3 itself, while the
        // button handlers pass the slot index 0, 3, 6 or 9.
        religionAdapter = new WorldSimpleArrayAdapter(getActivity(), list1, 0);
        religionListView.setAdapter(religionAdapter);

        List<Integer> list2 = new ArrayList<>();
        for (int i = 0; i < Integer.valueOf(ethicsText.getText().toString()); i++) {
            list2.add(i);
        }
        ethicsListView = (NonScrollListView) view.findViewById(R.id.l_ethics);
        ethicsAdapter = new WorldSimpleArrayAdapter(getActivity(), list2, 1);
        ethicsListView.setAdapter(ethicsAdapter);

        List<Integer> list3 = new ArrayList<>();
        for (int i = 0; i < Integer.valueOf(languageText.getText().toString()); i++) {
            list3.add(i);
        }
        languageListView = (NonScrollListView) view.findViewById(R.id.l_language);
        languageAdapter = new WorldSimpleArrayAdapter(getActivity(), list3, 2);
        languageListView.setAdapter(languageAdapter);

        List<Integer> list4 = new ArrayList<>();
        for (int i = 0; i < Integer.valueOf(casteText.getText().toString()); i++) {
            list4.add(i);
        }
        casteListView = (NonScrollListView) view.findViewById(R.id.l_caste);
        casteAdapter = new WorldSimpleArrayAdapter(getActivity(), list4, 3);
        casteListView.setAdapter(casteAdapter);
    }

    /**
     * Rebuilds only the religion list and then sets its height to fit every row; fillList2 to
     * fillList4 do the same for ethics, language and caste.
     */
    void fillList1() {
        List<Integer> list1 = new ArrayList<>();
        for (int i = 0; i < Integer.valueOf(religionText.getText().toString()); i++) {
            list1.add(i);
        }
        religionListView = (NonScrollListView) view.findViewById(R.id.l_religion);
        religionAdapter = new WorldSimpleArrayAdapter(getActivity(), list1, 0);
        religionListView.setAdapter(religionAdapter);

        setListViewHeightBasedOnChildren(religionListView);
    }

    void fillList2() {
        List<Integer> list2 = new ArrayList<>();
        for (int i = 0; i < Integer.valueOf(ethicsText.getText().toString()); i++) {
            list2.add(i);
        }
        ethicsListView = (NonScrollListView) view.findViewById(R.id.l_ethics);
        ethicsAdapter = new WorldSimpleArrayAdapter(getActivity(), list2, 1);
        ethicsListView.setAdapter(ethicsAdapter);

        setListViewHeightBasedOnChildren(ethicsListView);
    }

    void fillList3() {
        List<Integer> list3 = new ArrayList<>();
        for (int i = 0; i < Integer.valueOf(languageText.getText().toString()); i++) {
            list3.add(i);
        }
        languageListView = (NonScrollListView) view.findViewById(R.id.l_language);
        languageAdapter = new WorldSimpleArrayAdapter(getActivity(), list3, 2);
        languageListView.setAdapter(languageAdapter);

        setListViewHeightBasedOnChildren(languageListView);
    }

    void fillList4() {
        List<Integer> list4 = new ArrayList<>();
        for (int i = 0; i < Integer.valueOf(casteText.getText().toString()); i++) {
            list4.add(i);
        }
        casteListView = (NonScrollListView) view.findViewById(R.id.l_caste);
        casteAdapter = new WorldSimpleArrayAdapter(getActivity(), list4, 3);
        casteListView.setAdapter(casteAdapter);

        setListViewHeightBasedOnChildren(casteListView);
    }

    /**
     * Handles a minus press for the category whose count sits at the slot index given (0, 3, 6 or
     * 9): it lowers the count, removes one name and one description, saves the World and redraws
     * that list.
     */
    public void negativeButton(int category) {
        int num = Integer.valueOf(mWorld.mCulture[category]);

        // A count of zero returns without changing anything, so the stored count never drops below
        // zero.
        if ((num - 1) < 0) {
            return;
        }

        num--;
        // The last row's name and description go with the count, so a later plus adds an empty
        // row.
        mWorld.mCulture[category] = String.valueOf(num);
        // k visits the names slot and then the descriptions slot that follow the count slot.
        for (int k = category + 1; k <= category + 2; k++) {
            // The entries are copied into an ArrayList because the list from Arrays.asList has a
            // fixed size and its remove would throw UnsupportedOperationException.
            List<String> entries = new ArrayList<>(Arrays.asList(mWorld.mCulture[k].split(DETAIL_DIVIDER, -1)));
            // remove(int) removes by index, at the new count. For example, a count of 3 becomes 2
            // and the entry at index 2, the third one, is dropped from both the names and the
            // descriptions.
            entries.remove(num);
            mWorld.mCulture[k] = TextUtils.join(DETAIL_DIVIDER, entries);
        }

        // Only the four slot indices update a counter label; any other value changes mCulture but
        // no view.
        switch (category) {
            case 0:
                religionText.setText(mWorld.mCulture[category]);
                break;
            case 3:
                ethicsText.setText(mWorld.mCulture[category]);
                break;
            case 6:
                languageText.setText(mWorld.mCulture[category]);
                break;
            case 9:
                casteText.setText(mWorld.mCulture[category]);
                break;
        }

        // Saved before the list is rebuilt, although the rows read mWorld in memory either way.
        WorldLab.get(getActivity()).updateWorld(mWorld);

        // The numbered fill methods also resize the list, so the page grows or shrinks with the
        // row count.
        switch (category) {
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
        }
    }

    /**
     * Handles a plus press: it raises the count with no upper bound and gives the new row an empty
     * name and an empty description.
     */
    public void positiveButton(int category) {
        int num = Integer.valueOf(mWorld.mCulture[category]);
        num++;
        mWorld.mCulture[category] = String.valueOf(num);
        // Adding a divider adds an empty trailing entry, which split with limit -1 keeps, so the
        // new row shows blank text until it is edited.
        mWorld.mCulture[category+1] += DETAIL_DIVIDER;
        mWorld.mCulture[category+2] += DETAIL_DIVIDER;

        switch (category) {
            case 0:
                religionText.setText(mWorld.mCulture[category]);
                break;
            case 3:
                ethicsText.setText(mWorld.mCulture[category]);
                break;
            case 6:
                languageText.setText(mWorld.mCulture[category]);
                break;
            case 9:
                casteText.setText(mWorld.mCulture[category]);
                break;
        }

        WorldLab.get(getActivity()).updateWorld(mWorld);

        switch (category) {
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
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // The views are looked up on each resume, so this method depends on the view set in
        // onCreateView.
        religionText = (TextView) view.findViewById(R.id.religion);
        ethicsText = (TextView) view.findViewById(R.id.ethics);
        languageText = (TextView) view.findViewById(R.id.language);
        casteText = (TextView) view.findViewById(R.id.caste);
        minusReligionButton = (Button) view.findViewById(R.id.minus1);
        plusReligionButton = (Button) view.findViewById(R.id.plus1);
        minusEthicsButton = (Button) view.findViewById(R.id.minus2);
        plusEthicsButton = (Button) view.findViewById(R.id.plus2);
        minusLanguageButton = (Button) view.findViewById(R.id.minus3);
        plusLanguageButton = (Button) view.findViewById(R.id.plus3);
        minusCasteButton = (Button) view.findViewById(R.id.minus4);
        plusCasteButton = (Button) view.findViewById(R.id.plus4);

        // The labels must hold the counts before fillList runs, because fillList parses them to
        // size each list.
        religionText.setText(mWorld.mCulture[0]);
        ethicsText.setText(mWorld.mCulture[3]);
        languageText.setText(mWorld.mCulture[6]);
        casteText.setText(mWorld.mCulture[9]);

        fillList();

        // Each category's button pair passes its count slot index (0, 3, 6, 9); the listeners are
        // replaced on every resume, not added twice.
        minusReligionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                negativeButton(0);
            }
        });
        plusReligionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                positiveButton(0);
            }
        });
        minusEthicsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                negativeButton(3);
            }
        });
        plusEthicsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                positiveButton(3);
            }
        });
        minusLanguageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                negativeButton(6);
            }
        });
        plusLanguageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                positiveButton(6);
            }
        });
        minusCasteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                negativeButton(9);
            }
        });
        plusCasteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                positiveButton(9);
            }
        });
    }

    /**
     * Makes a list show every row at once by setting its height to the sum of the measured row
     * heights plus the dividers between rows.
     */
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        /*** Adjust height of the ListView to fit ***/
        ListAdapter adapter = listView.getAdapter();

        // With no adapter there is nothing to measure and the height is left unchanged.
        if (adapter == null) {
            return;
        }

        int totalHeight = 0;
        View listItem = null;
        // The list's current width is wrapped in an UNSPECIFIED spec, so rows are measured without
        // a width limit.
        int widthSpec = View.MeasureSpec.makeMeasureSpec(listView.getWidth(), View.MeasureSpec.UNSPECIFIED);
        for (int i = 0; i < adapter.getCount(); i++) {
            // The previous row is passed as the view to recycle; the adapter in this class ignores
            // it and inflates a new row each time.
            listItem = adapter.getView(i, listItem, listView);
            if(i == 0) {
                listItem.setLayoutParams(new ViewGroup.LayoutParams(widthSpec, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            listItem.measure(widthSpec, View.MeasureSpec.UNSPECIFIED);
            totalHeight += listItem.getMeasuredHeight();
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // One divider fewer than rows. For example, three rows 40px high with a 2px divider give
        // 120 + 2 × 2 = 124px; with no rows, max keeps the divider term at zero.
        params.height = totalHeight + (listView.getDividerHeight() * Math.max(0, adapter.getCount() - 1));

        listView.setLayoutParams(params);
    }

    /**
     * Builds one row per list position, taking the row's name and description from mWorld at that
     * position; the Integer values only set how many rows there are.
     */
    public class WorldSimpleArrayAdapter extends ArrayAdapter<Integer>{

        private final Context context;
        /**
         * nameText, descriptionText and rowView are overwritten by each getView call, so they hold
         * the views of the row built most recently.
         */
        private TextView nameText;
        private TextView descriptionText;
        private View rowView;

        List<Integer> integers;
        int category;

        private WorldSimpleArrayAdapter(Context context, List<Integer> values, int category) {
            // A resource id of -1 is passed because getView is overridden, so ArrayAdapter never
            // inflates a layout of its own.
            super(context, -1, values);
            this.context = context;

            this.category = category;
            integers = values;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A new row is inflated on every call and convertView is not reused.
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            rowView = inflater.inflate(R.layout.list_world_edit, parent, false);


            nameText = (TextView) rowView.findViewById(R.id.name);
            descriptionText = (TextView) rowView.findViewById(R.id.desc);

            // The adapter category 0 to 3 maps to slot category*3+1; for example, ethics (1) reads
            // names from slot 4. Each position needs a matching entry, or indexing names throws
            // ArrayIndexOutOfBoundsException.
            final String[] names = mWorld.mCulture[category*3+1].split(DETAIL_DIVIDER,-1);
            nameText.setText(names[position]);
            final String[] descriptions = mWorld.mCulture[category*3+2].split(DETAIL_DIVIDER,-1);
            descriptionText.setText(descriptions[position]);

            nameText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The dialog's text box starts with the name captured when this row was built.
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(),R.style.MyDialogTheme);

                    final EditText edittext = new EditText(getActivity());
                    edittext.setText(names[position]);

                    builder.setTitle("Name");
                    builder.setView(edittext);

                    builder.setPositiveButton("Save", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            nameText.setText(edittext.getText());

                            // The stored string is split again when saving, so edits made to other
                            // rows since this row was built are kept; only the entry at this
                            // position is replaced.
                            if (position == 0) {
                                String[] fields = mWorld.mCulture[category*3+1].split(DETAIL_DIVIDER,-1);
                                mWorld.mCulture[category*3+1] = edittext.getText().toString();
                                for (int i = 1; i < fields.length; i++) {
                                    mWorld.mCulture[category*3+1] += DETAIL_DIVIDER + fields[i];
                                }
                            }
                            else {
                                // Entry 0 is kept and the others are appended in order, with the
                                // new text at this position. For example, a|b|c saved at position
                                // 1 with x becomes a|x|c.
                                String[] fields = mWorld.mCulture[category*3+1].split(DETAIL_DIVIDER,-1);
                                mWorld.mCulture[category*3+1] = fields[0];
                                for (int i = 1; i < fields.length; i++) {
                                    if (i != position) {
                                        mWorld.mCulture[category*3+1] += DETAIL_DIVIDER + fields[i];
                                    }
                                    else {
                                        mWorld.mCulture[category*3+1] += DETAIL_DIVIDER + edittext.getText().toString();
                                    }
                                }
                            }

                            // Saves the World, then rebuilds all four lists, so every row is bound
                            // again from the updated strings.
                            WorldLab.get(getActivity()).updateWorld(mWorld);
                            fillList();
                        }
                    });

                    // Cancel has no action; the dialog closes and mWorld is left unchanged.
                    builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                        }
                    });

                    builder.show();
                }
            });

            descriptionText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(),R.style.MyDialogTheme);

                    final EditText edittext = new EditText(getActivity());
                    edittext.setText(descriptions[position]);

                    builder.setTitle("Description");
                    builder.setView(edittext);

                    builder.setPositiveButton("Save", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            descriptionText.setText(edittext.getText());

                            // Same rebuild as the name dialog, applied to the descriptions slot
                            // category*3+2.
                            if (position == 0) {
                                String[] fields = mWorld.mCulture[category*3+2].split(DETAIL_DIVIDER,-1);
                                mWorld.mCulture[category*3+2] = edittext.getText().toString();
                                for (int i = 1; i < fields.length; i++) {
                                    mWorld.mCulture[category*3+2] += DETAIL_DIVIDER + fields[i];
                                }
                            }
                            else {
                                String[] fields = mWorld.mCulture[category*3+2].split(DETAIL_DIVIDER,-1);
                                mWorld.mCulture[category*3+2] = fields[0];
                                for (int i = 1; i < fields.length; i++) {
                                    if (i != position) {
                                        mWorld.mCulture[category*3+2] += DETAIL_DIVIDER + fields[i];
                                    }
                                    else {
                                        mWorld.mCulture[category*3+2] += DETAIL_DIVIDER + edittext.getText().toString();
                                    }
                                }
                            }

                            // Saves and redraws all four lists, as after a name edit.
                            WorldLab.get(getActivity()).updateWorld(mWorld);
                            fillList();
                        }
                    });

                    builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                        }
                    });

                    builder.show();
                }
            });

            return rowView;
        }

    }

}
