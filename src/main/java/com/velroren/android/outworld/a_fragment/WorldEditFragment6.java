/*
 * Edits the magic section of one world, held in the String array mMagic: entry 0 is a count of
 * types, entries 1 and 2 hold one name and one description per type joined by DETAIL_DIVIDER, and
 * entries 3 to 7 are free text. newInstance stores the world id in the arguments, onCreate loads
 * the World from WorldLab, onCreateView inflates and keeps the root view, and onResume binds the
 * fields and wires the buttons, text watchers and list. Every edit writes into mWorld.mMagic and
 * then calls updateWorld. Count changes and saved dialog edits also call fillList, which rebuilds
 * the adapter and resizes the list to show every row.
 */
package com.velroren.android.outworld.a_fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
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

public class WorldEditFragment6 extends Fragment {


    /* Variables Declared */

    protected static final String DETAIL_DIVIDER = "com.velroren.android.outworld.detail_divider";
    /**
     * Key under which newInstance stores the world UUID and onCreate reads it back, so both must
     * use this same constant.
     */
    protected static final String ARG_WORLD_ID = "world_id";
    Button minusTypeButton;
    Button plusTypeButton;
    NonScrollListView typeListView;
    private View view;
    private World mWorld;
    private TextView typeText;
    private EditText ruleEdit;
    private EditText wizardsEdit;
    private EditText magicWorldEdit;
    private EditText magicSocietyEdit;
    private EditText magicTechnologyEdit;
    private UUID worldId;
    /**
     * Replaced by a new adapter on each fillList call rather than updated in place.
     */
    private WorldSimpleArrayAdapter mAdapter;


    /* Methods */

    public WorldEditFragment6() {
        // Required empty public constructor
    }

    /**
     * Passing the id through setArguments rather than a constructor lets the framework rebuild the
     * fragment with the same id, since it recreates fragments through the empty constructor and
     * restores their arguments.
     */
    public static WorldEditFragment6 newInstance(UUID worldId) {

        Bundle args = new Bundle();
        args.putSerializable(ARG_WORLD_ID, worldId);
        WorldEditFragment6 fragment = new WorldEditFragment6();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setHasOptionsMenu(true);

        // Holds UUID to fill in each field for world
        worldId = (UUID) getArguments().getSerializable(ARG_WORLD_ID);
        // mWorld is looked up once here and shared by the list adapter, the buttons and the
        // watchers; each of them changes this same object before calling updateWorld.
        mWorld = WorldLab.get(getActivity()).getWorld(worldId);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The root is kept in view because fillList and onResume find their widgets through it;
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        view = inflater.inflate(R.layout.fragment_edit_world_6, container, false);

        // Change colors as per ads
        ViewAdapter.ChangeColor(view, getActivity());
        return view;
    }


     /* Sizes the list view so that all of its rows are shown */

    public static void setListViewHeightBasedOnChildren(ListView listView) {
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            // pre-condition
            return;
        }

        int totalHeight = 0;
        // The list's current width becomes the width spec for every row, but in UNSPECIFIED mode,
        // so each row may measure itself without a width limit.
        int desiredWidth = View.MeasureSpec.makeMeasureSpec(listView.getWidth(), View.MeasureSpec.UNSPECIFIED);
        View listItem = null;

        for (int i = 0; i < listAdapter.getCount(); i++) {
            // The previous row is handed back as convertView, though getView in this class
            // inflates a fresh row each time regardless.
            listItem = listAdapter.getView(i, listItem, listView);

            if (i == 0) {
                listItem.setLayoutParams(new ViewGroup.LayoutParams(desiredWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
            }

                /*---- Measure(int widthMeasureSpec, int heightMeasureSpec) ----
                Specification of predefined MeasureSpec values:
                MeasureSpec.EXACTLY
                MeasureSpec.UNSPECIFIED */
            listItem.measure(desiredWidth, View.MeasureSpec.UNSPECIFIED);
            // Each row is measured with an unbounded height, so it reports its full wrapped
            // height.
            totalHeight += listItem.getMeasuredHeight();
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Dividers sit only between rows, hence count minus one; for example 3 rows of 50 px with
        // a 2 px divider give 150 + 2 × 2 = 154 px, and an empty list gives 0 because max(0, -1)
        // is 0.
        params.height = totalHeight + (listView.getDividerHeight() * Math.max(0, listAdapter.getCount() - 1));
        // Reassigning the params makes the list lay itself out again at the new height.
        listView.setLayoutParams(params);
    }

    /**
     * Rebuilds the list from the count shown in typeText, so typeText must be set first and must
     * hold a decimal integer; any other text throws NumberFormatException. A count of 0 gives an
     * empty list. Row i reads entry i of mMagic[1] and mMagic[2], so both must hold at least count
     * entries.
     */
    public void fillList() {

        List<Integer> data = new ArrayList<Integer>();
        // The loop bound parses typeText again on each pass; data holds just 0 to count minus 1,
        // which the adapter uses only to know how many rows there are and which position each row
        // reads.
        for (int i = 0; i < Integer.valueOf(typeText.getText().toString()); i++) {
            data.add(i);
        }

        // The list view is looked up again on each call, since fillList runs from onResume and
        // from several click handlers.
        typeListView = (NonScrollListView) view.findViewById(R.id.l_type);
        mAdapter = new WorldSimpleArrayAdapter(getActivity(), data, 0);
        typeListView.setAdapter(mAdapter);

        // This must come after setAdapter, since the height is computed from the adapter's rows.
        setListViewHeightBasedOnChildren(typeListView);
    }

    @Override
    public void onResume() {
        super.onResume();

        // The fields and their watchers are set up on the first resume only; on a later resume
        // the setText calls below would fire the earlier watchers.
        if (typeText != null) return;
        // typeText is a plain TextView because the count changes only through the two buttons.
        typeText = (TextView) view.findViewById(R.id.type);
        ruleEdit = (EditText) view.findViewById(R.id.rule);
        wizardsEdit = (EditText) view.findViewById(R.id.wizards);
        magicWorldEdit = (EditText) view.findViewById(R.id.magic_world);
        magicSocietyEdit = (EditText) view.findViewById(R.id.magic_society);
        magicTechnologyEdit = (EditText) view.findViewById(R.id.magic_technology);
        minusTypeButton = (Button) view.findViewById(R.id.minus1);
        plusTypeButton = (Button) view.findViewById(R.id.plus1);

        // mMagic[0] holds the type count as text, and typeText shows it before fillList reads it
        // back; the other five fields map to entries 3 to 7.
        typeText.setText(mWorld.mMagic[0]);
        ruleEdit.setText(mWorld.mMagic[3]);
        wizardsEdit.setText(mWorld.mMagic[4]);
        magicWorldEdit.setText(mWorld.mMagic[5]);
        magicSocietyEdit.setText(mWorld.mMagic[6]);
        magicTechnologyEdit.setText(mWorld.mMagic[7]);

        // Called only after typeText has its text, since fillList parses the count from it.
        fillList();

        minusTypeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // At a count of 0 the click does nothing, so the count never goes below zero.
                if (Integer.valueOf(mWorld.mMagic[0]) - 1 < 0) {
                } else {
                    mWorld.mMagic[0] = String.valueOf(Integer.valueOf(mWorld.mMagic[0]) - 1);
                    // The last row's name and description go with it, so a later plus adds an
                    // empty row.
                    for (int k = 1; k <= 2; k++) {
                        // Splitting with limit -1 keeps trailing empty entries, so rows that were
                        // never named still count as entries.
                        List<String> entries = new ArrayList<>(Arrays.asList(mWorld.mMagic[k].split(DETAIL_DIVIDER, -1)));
                        // The index removed equals the new count, which is the last entry; for
                        // example a count of 3 with names a, b, c becomes 2 and entry 2 (c) is
                        // dropped, leaving a and b.
                        entries.remove(Integer.parseInt(mWorld.mMagic[0]));
                        mWorld.mMagic[k] = TextUtils.join(DETAIL_DIVIDER, entries);
                    }
                    // typeText is updated before fillList because fillList takes its row count
                    // from typeText, not from mMagic[0].
                    typeText.setText(mWorld.mMagic[0]);
                    WorldLab.get(getActivity()).updateWorld(mWorld);
                    fillList();
                }
            }
        });

        plusTypeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The count is kept as a string, so it is parsed, incremented and written back as
                // text.
                mWorld.mMagic[0] = String.valueOf(Integer.valueOf(mWorld.mMagic[0]) + 1);

                // Appending one divider adds one empty entry at the end; for example "a" plus a
                // divider splits into "a" and "", giving two names for a count of 2.
                mWorld.mMagic[1] = mWorld.mMagic[1] + DETAIL_DIVIDER;
                mWorld.mMagic[2] = mWorld.mMagic[2] + DETAIL_DIVIDER;

                typeText.setText(mWorld.mMagic[0]);
                WorldLab.get(getActivity()).updateWorld(mWorld);
                fillList();
            }
        });

        // Each watcher copies the text into its mMagic slot in onTextChanged and saves the world
        // in afterTextChanged, so the stored value follows every keystroke; the four watchers
        // below repeat this for slots 4 to 7.
        ruleEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                mWorld.mMagic[3] = s.toString();
            }

            @Override
            public void afterTextChanged(Editable s) {
                WorldLab.get(getActivity()).updateWorld(mWorld);
            }
        });

        wizardsEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                mWorld.mMagic[4] = s.toString();
            }

            @Override
            public void afterTextChanged(Editable s) {
                WorldLab.get(getActivity()).updateWorld(mWorld);
            }
        });

        magicWorldEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                mWorld.mMagic[5] = s.toString();
            }

            @Override
            public void afterTextChanged(Editable s) {
                WorldLab.get(getActivity()).updateWorld(mWorld);
            }
        });

        magicSocietyEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                mWorld.mMagic[6] = s.toString();
            }

            @Override
            public void afterTextChanged(Editable s) {
                WorldLab.get(getActivity()).updateWorld(mWorld);
            }
        });

        magicTechnologyEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                mWorld.mMagic[7] = s.toString();
            }

            @Override
            public void afterTextChanged(Editable s) {
                WorldLab.get(getActivity()).updateWorld(mWorld);
            }
        });
    }


    /* CLASS WorldSimpleArrayAdapter */

    public class WorldSimpleArrayAdapter extends ArrayAdapter<Integer> {

        /**
         * Kept for getting the layout inflater in getView.
         */
        private final Context context;
        private TextView nameText;
        private TextView descriptionText;
        private View rowView;
        List<Integer> ints;

        public WorldSimpleArrayAdapter(Context context, List<Integer> ints, int category) {

            // The -1 layout id is passed because getView is overridden and inflates
            // R.layout.list_world_edit itself, so ArrayAdapter never builds a row from it.
            super(context, -1, ints);

            this.context = context;
            this.ints = ints;

        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            // A new row is inflated on each call; convertView is not used.
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            rowView = inflater.inflate(R.layout.list_world_edit, parent, false);
            nameText = (TextView) rowView.findViewById(R.id.name);
            descriptionText = (TextView) rowView.findViewById(R.id.desc);

            // Split the stored names and descriptions on the divider and take the entry for this row
            final String[] names = mWorld.mMagic[1].split(DETAIL_DIVIDER, -1);
            nameText.setText(names[position]);
            // The limit of -1 keeps trailing empty strings, so an empty last name or description
            // still has an index; position must be below the entry count or the lookup throws
            // ArrayIndexOutOfBoundsException.
            final String[] descriptions = mWorld.mMagic[2].split(DETAIL_DIVIDER, -1);
            descriptionText.setText(descriptions[position]);

            // Tapping the name opens a dialog with a text box; Save writes the text into this
            // row's slot of mMagic[1], and Cancel leaves everything unchanged.
            nameText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.MyDialogTheme);
                    final EditText edittext = new EditText(getActivity());
                    // The dialog opens filled from names, the split taken when this row was bound.
                    edittext.setText(names[position]);
                    builder.setTitle("Name");
                    builder.setView(edittext);
                    builder.setPositiveButton("Save", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            nameText.setText(edittext.getText());

                            /* Rebuild the stored list with the edited entry */

                            /* First position is the text before the first divider, so the loop starts at 1 and not 0 */
                            if (position == 0) {
                                // The stored string is split again at save time, so the rebuild
                                // uses the current entries rather than those captured when the row
                                // was bound.
                                String[] fields = mWorld.mMagic[1].split(DETAIL_DIVIDER, -1);
                                mWorld.mMagic[1] = edittext.getText().toString();
                                // The edited text replaces entry 0 and every later entry is
                                // appended after a divider, so the number of entries stays the
                                // same.
                                for (int i = 1; i < fields.length; i++) {
                                    mWorld.mMagic[1] = mWorld.mMagic[1] + DETAIL_DIVIDER + fields[i];
                                }
                            } else {
                                String[] fields = mWorld.mMagic[1].split(DETAIL_DIVIDER, -1);
                                // Entry 0 is copied as is, then each later entry is appended, with
                                // the edited text put in place of the entry at position; for
                                // example names a, b, c with position 1 and new text x give a, x,
                                // c.
                                mWorld.mMagic[1] = fields[0];
                                for (int i = 1; i < fields.length; i++) {
                                    if (i != position) {
                                        mWorld.mMagic[1] = mWorld.mMagic[1] + DETAIL_DIVIDER + fields[i];
                                    } else {
                                        mWorld.mMagic[1] = mWorld.mMagic[1] + DETAIL_DIVIDER + edittext.getText().toString();
                                    }
                                }
                            }

                            // After saving, fillList rebuilds the adapter so every row is bound
                            // again from the stored strings.
                            WorldLab.get(getActivity()).updateWorld(mWorld);
                            fillList();
                        }
                    });
                    builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            // Cancel
                        }
                    });
                    builder.show();
                }
            });

            // The description dialog works the same way as the name dialog, but on mMagic[2].
            descriptionText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.MyDialogTheme);
                    final EditText edittext = new EditText(getActivity());
                    edittext.setText(descriptions[position]);
                    builder.setTitle("Description");
                    builder.setView(edittext);
                    builder.setPositiveButton("Save", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            descriptionText.setText(edittext.getText());

                            // Same rebuild as for names: at position 0 the new text becomes entry
                            // 0, otherwise entry 0 is kept and only the entry at position is
                            // swapped for the new text.
                            if (position == 0) {
                                String[] fields = mWorld.mMagic[2].split(DETAIL_DIVIDER, -1);
                                mWorld.mMagic[2] = edittext.getText().toString();
                                for (int i = 1; i < fields.length; i++) {
                                    mWorld.mMagic[2] = mWorld.mMagic[2] + DETAIL_DIVIDER + fields[i];
                                }
                            } else {
                                String[] fields = mWorld.mMagic[2].split(DETAIL_DIVIDER, -1);
                                mWorld.mMagic[2] = fields[0];
                                for (int i = 1; i < fields.length; i++) {
                                    if (i != position) {
                                        mWorld.mMagic[2] = mWorld.mMagic[2] + DETAIL_DIVIDER + fields[i];
                                    } else {
                                        mWorld.mMagic[2] = mWorld.mMagic[2] + DETAIL_DIVIDER + edittext.getText().toString();
                                    }
                                }
                            }

                            // Saved and redrawn the same way as a name edit.
                            WorldLab.get(getActivity()).updateWorld(mWorld);
                            fillList();
                        }
                    });
                    builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            // Cancel
                        }
                    });
                    builder.show();
                }
            });

            return rowView;
        }
    }
}
