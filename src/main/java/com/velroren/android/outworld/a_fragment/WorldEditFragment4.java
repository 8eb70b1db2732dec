/*
 * Edits nine positional texts of one world's mSystem array and saves every change through
 * WorldLab. newInstance stores the world id, onCreate looks the world up once, and onCreateView
 * only inflates and colours the layout. onResume finds, fills and wires the fields, but runs this
 * setup only while technologyEdit is still null. Each watcher writes its text into one array slot
 * and then saves the whole world.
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
 * Edits the nine system text fields of one world (mSystem), writing each change straight back
 * through WorldLab, like WorldEditFragment1.
 */
public class WorldEditFragment4 extends Fragment {
    /**
     * Bundle key shared by newInstance and onCreate.
     */
    protected static final String ARG_WORLD_ID = "world_id";

    /**
     * The one world all nine watchers write into; every save writes the whole object, every slot
     * included.
     */
    private World mWorld;
    private View view;

    /**
     * Null until the first onResume; once it is set, that marks the field setup as done.
     */
    private EditText technologyEdit;
    private EditText economyEdit;
    private EditText currencyEdit;
    private EditText tradeEdit;
    private EditText communicationEdit;
    private EditText entertainmentEdit;
    private EditText travelEdit;
    private EditText scienceEdit;
    private EditText businessEdit;

    /**
     * Kept from the arguments; only onCreate reads it, to look up mWorld.
     */
    private UUID worldId;

    public static WorldEditFragment4 newInstance(UUID worldId) {
        Bundle args = new Bundle();
        args.putSerializable(ARG_WORLD_ID, worldId);
        WorldEditFragment4 fragment = new WorldEditFragment4();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Asks the host to call this fragment's options-menu callbacks.
        setHasOptionsMenu(true);

        worldId = (UUID) getArguments().getSerializable(ARG_WORLD_ID);
        // mWorld must be found here, since onResume reads mWorld.mSystem without a null check.
        mWorld = WorldLab.get(getActivity()).getWorld(worldId);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is kept in a field because onResume, not this method, looks up the fields in
        // it.
        view = inflater.inflate(R.layout.fragment_edit_world_4, container, false);

        ViewAdapter.ChangeColor(view, getActivity());

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        // The fields and their watchers are set up on the first resume only; on a later resume
        // the setText calls below would fire the earlier watchers.
        if (technologyEdit != null) return;
        technologyEdit = (EditText) view.findViewById(R.id.technology);
        economyEdit = (EditText) view.findViewById(R.id.economy);
        currencyEdit = (EditText) view.findViewById(R.id.currency);
        tradeEdit = (EditText) view.findViewById(R.id.trade);
        communicationEdit = (EditText) view.findViewById(R.id.communication);
        entertainmentEdit = (EditText) view.findViewById(R.id.entertainment);
        travelEdit = (EditText) view.findViewById(R.id.travel);
        scienceEdit = (EditText) view.findViewById(R.id.science);
        businessEdit = (EditText) view.findViewById(R.id.business);

        // mSystem slots are positional: 0 technology, 1 economy, 2 currency, 3 trade,
        // 4 communication, 5 entertainment, 6 travel, 7 science, 8 business.
        // The texts are set before the watchers are attached, so filling the fields does not
        // write the world back.
        technologyEdit.setText(mWorld.mSystem[0]);
        economyEdit.setText(mWorld.mSystem[1]);
        currencyEdit.setText(mWorld.mSystem[2]);
        tradeEdit.setText(mWorld.mSystem[3]);
        communicationEdit.setText(mWorld.mSystem[4]);
        entertainmentEdit.setText(mWorld.mSystem[5]);
        travelEdit.setText(mWorld.mSystem[6]);
        scienceEdit.setText(mWorld.mSystem[7]);
        // mSystem must hold at least nine entries; slot 8 is the highest index read, and a shorter
        // array throws ArrayIndexOutOfBoundsException here.
        businessEdit.setText(mWorld.mSystem[8]);

        // All nine watchers follow one pattern: onTextChanged stores the full text in its slot,
        // then afterTextChanged saves the whole world; typing one letter in technology sets
        // mSystem[0] and makes one updateWorld call.
        technologyEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // The text is copied in full rather than as a change, so after any edit the slot
                // equals the field's whole content; clearing the field stores an empty string.
                mWorld.mSystem[0] = charSequence.toString();
            }

            @Override
            public void afterTextChanged(Editable editable) {
                WorldLab worldLab = WorldLab.get(getActivity());
                // updateWorld receives the same object every time, so a save from any one field
                // also stores the current values of the other eight slots.
                worldLab.updateWorld(mWorld);
            }
        });
        economyEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                mWorld.mSystem[1] = charSequence.toString();
            }

            @Override
            public void afterTextChanged(Editable editable) {
                WorldLab worldLab = WorldLab.get(getActivity());
                worldLab.updateWorld(mWorld);
            }
        });
        currencyEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                mWorld.mSystem[2] = charSequence.toString();
            }

            @Override
            public void afterTextChanged(Editable editable) {
                WorldLab worldLab = WorldLab.get(getActivity());
                worldLab.updateWorld(mWorld);
            }
        });
        tradeEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                mWorld.mSystem[3] = charSequence.toString();
            }

            @Override
            public void afterTextChanged(Editable editable) {
                WorldLab worldLab = WorldLab.get(getActivity());
                worldLab.updateWorld(mWorld);
            }
        });
        communicationEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                mWorld.mSystem[4] = charSequence.toString();
            }

            @Override
            public void afterTextChanged(Editable editable) {
                WorldLab worldLab = WorldLab.get(getActivity());
                worldLab.updateWorld(mWorld);
            }
        });
        entertainmentEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                mWorld.mSystem[5] = charSequence.toString();
            }

            @Override
            public void afterTextChanged(Editable editable) {
                WorldLab worldLab = WorldLab.get(getActivity());
                worldLab.updateWorld(mWorld);
            }
        });
        travelEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                mWorld.mSystem[6] = charSequence.toString();
            }

            @Override
            public void afterTextChanged(Editable editable) {
                WorldLab worldLab = WorldLab.get(getActivity());
                worldLab.updateWorld(mWorld);
            }
        });
        scienceEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                mWorld.mSystem[7] = charSequence.toString();
            }

            @Override
            public void afterTextChanged(Editable editable) {
                WorldLab worldLab = WorldLab.get(getActivity());
                worldLab.updateWorld(mWorld);
            }
        });
        // The last watcher covers slot 8, so every index from 0 to 8 has exactly one field writing
        // to it.
        businessEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                mWorld.mSystem[8] = charSequence.toString();
            }

            @Override
            public void afterTextChanged(Editable editable) {
                WorldLab worldLab = WorldLab.get(getActivity());
                worldLab.updateWorld(mWorld);
            }
        });
    }
}
