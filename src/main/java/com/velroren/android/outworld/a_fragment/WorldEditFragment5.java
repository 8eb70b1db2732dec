/*
 * Lets the user edit the eight political text fields of one world and saves each change as it is
 * typed. newInstance puts the world id in the arguments, and onCreate uses that id to load the
 * World object once through WorldLab. onCreateView inflates the layout and keeps it, and the first
 * onResume fills each EditText from its mPolitic slot before attaching its watcher. Each watcher
 * then writes its field's text into that same shared World object and passes the whole object to
 * WorldLab.updateWorld.
 */
package com.velroren.android.outworld.a_fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.velroren.android.outworld.R;
import com.velroren.android.outworld.adapter.ViewAdapter;
import com.velroren.android.outworld.base.World;
import com.velroren.android.outworld.singleton.WorldLab;

import java.util.UUID;

/**
 * Edits the eight politic text fields of one world (mPolitic), writing each change straight back
 * through WorldLab, like WorldEditFragment1.
 */
public class WorldEditFragment5 extends Fragment {
    /**
     * This is the argument key that newInstance writes and onCreate reads, so the two must keep
     * using the same constant.
     */
    protected static final String ARG_WORLD_ID = "world_id";

    /**
     * This is loaded once in onCreate and then changed in place by all eight watchers, so every
     * save hands WorldLab the same object with the latest text in each slot.
     */
    private World mWorld;
    /**
     * The inflated root is kept because the fields are looked up in onResume, not in onCreateView.
     */
    private View view;

    private EditText governmentFormatEdit;
    private EditText justiceSystemEdit;
    private EditText governmentHistoryEdit;
    private EditText foreignRelationEdit;
    private EditText peoplePerceptionEdit;
    private EditText propagandaEdit;
    private EditText antiGovernmentEdit;
    private EditText warEdit;

    private UUID worldId;

    /**
     * The id goes into the fragment arguments, which the framework restores when it recreates the
     * fragment, so onCreate can load the world again. A fragment created without this method has
     * no arguments, and onCreate would fail at getArguments().
     */
    public static WorldEditFragment5 newInstance(UUID worldId) {
        Bundle args = new Bundle();
        args.putSerializable(ARG_WORLD_ID, worldId);
        WorldEditFragment5 fragment = new WorldEditFragment5();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This opts the fragment into the host activity's options menu callbacks.
        setHasOptionsMenu(true);

        worldId = (UUID) getArguments().getSerializable(ARG_WORLD_ID);
        // The lookup depends on the id stored by newInstance, so this fragment must be created
        // through that method.
        mWorld = WorldLab.get(getActivity()).getWorld(worldId);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The third argument is false because the fragment manager attaches the returned view to
        // the container itself.
        view = inflater.inflate(R.layout.fragment_edit_world_5, container, false);

        // The colour change is applied to the whole inflated tree before the view is handed back
        // to the framework.
        ViewAdapter.ChangeColor(view, getActivity());

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        // The fields and their watchers are set up on the first resume only; on a later resume
        // the setText calls below would fire the earlier watchers.
        if (governmentFormatEdit != null) return;
        // These lookups use the view saved in onCreateView, so they only work once that method has
        // run.
        governmentFormatEdit = (EditText) view.findViewById(R.id.government_format);
        justiceSystemEdit = (EditText) view.findViewById(R.id.justice_system);
        governmentHistoryEdit = (EditText) view.findViewById(R.id.government_history);
        foreignRelationEdit = (EditText) view.findViewById(R.id.foreign_relation);
        peoplePerceptionEdit = (EditText) view.findViewById(R.id.people_perception);
        propagandaEdit = (EditText) view.findViewById(R.id.propaganda);
        antiGovernmentEdit = (EditText) view.findViewById(R.id.anti_government);
        warEdit = (EditText) view.findViewById(R.id.war);

        // mPolitic slots are positional: 0 form of government, 1 justice system, 2 history,
        // 3 foreign relations, 4 people's perception, 5 propaganda, 6 anti-government, 7 war.
        // The texts are set before the watchers are attached, so filling the fields does not
        // write the world back.
        governmentFormatEdit.setText(mWorld.mPolitic[0]);
        justiceSystemEdit.setText(mWorld.mPolitic[1]);
        governmentHistoryEdit.setText(mWorld.mPolitic[2]);
        foreignRelationEdit.setText(mWorld.mPolitic[3]);
        peoplePerceptionEdit.setText(mWorld.mPolitic[4]);
        propagandaEdit.setText(mWorld.mPolitic[5]);
        antiGovernmentEdit.setText(mWorld.mPolitic[6]);
        warEdit.setText(mWorld.mPolitic[7]);

        // Each watcher follows the same two steps. onTextChanged copies the field's full current
        // text into one slot, then afterTextChanged saves the world. For example, typing "x" into
        // an empty field sets that slot to "x" and causes one updateWorld call.
        governmentFormatEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // The charSequence here is the field's entire text, not just the inserted part, so
                // the slot always matches what is on screen.
                mWorld.mPolitic[0] = charSequence.toString();
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The lab is fetched again on each change rather than kept in a field.
                WorldLab worldLab = WorldLab.get(getActivity());
                worldLab.updateWorld(mWorld);
            }
        });
        // This watcher has the same pattern for slot 1. Watching the wrong slot here would
        // overwrite a different topic.
        justiceSystemEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                mWorld.mPolitic[1] = charSequence.toString();
            }

            @Override
            public void afterTextChanged(Editable editable) {
                WorldLab worldLab = WorldLab.get(getActivity());
                worldLab.updateWorld(mWorld);
            }
        });
        governmentHistoryEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // The history field maps to slot 2, which keeps the order listed where the texts
                // are set.
                mWorld.mPolitic[2] = charSequence.toString();
            }

            @Override
            public void afterTextChanged(Editable editable) {
                WorldLab worldLab = WorldLab.get(getActivity());
                worldLab.updateWorld(mWorld);
            }
        });
        foreignRelationEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Foreign relations go to slot 3.
                mWorld.mPolitic[3] = charSequence.toString();
            }

            @Override
            public void afterTextChanged(Editable editable) {
                WorldLab worldLab = WorldLab.get(getActivity());
                worldLab.updateWorld(mWorld);
            }
        });
        peoplePerceptionEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // People's perception goes to slot 4.
                mWorld.mPolitic[4] = charSequence.toString();
            }

            @Override
            public void afterTextChanged(Editable editable) {
                WorldLab worldLab = WorldLab.get(getActivity());
                worldLab.updateWorld(mWorld);
            }
        });
        propagandaEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Propaganda goes to slot 5.
                mWorld.mPolitic[5] = charSequence.toString();
            }

            @Override
            public void afterTextChanged(Editable editable) {
                WorldLab worldLab = WorldLab.get(getActivity());
                worldLab.updateWorld(mWorld);
            }
        });
        antiGovernmentEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Anti-government goes to slot 6.
                mWorld.mPolitic[6] = charSequence.toString();
            }

            @Override
            public void afterTextChanged(Editable editable) {
                WorldLab worldLab = WorldLab.get(getActivity());
                worldLab.updateWorld(mWorld);
            }
        });
        warEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // War is slot 7, the last one, so mPolitic needs at least eight entries or the
                // setText calls above would fail first.
                mWorld.mPolitic[7] = charSequence.toString();
            }

            @Override
            public void afterTextChanged(Editable editable) {
                WorldLab worldLab = WorldLab.get(getActivity());
                // The whole mWorld is passed here, not just the changed slot, so each save carries
                // all eight current texts along with the world's other data.
                worldLab.updateWorld(mWorld);
            }
        });
    }
}
