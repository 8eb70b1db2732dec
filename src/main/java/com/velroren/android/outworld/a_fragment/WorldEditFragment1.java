/*
 * Edits four basic text fields of one world, whose id comes from the arguments set in newInstance.
 * onCreate loads the World from WorldLab, and onCreateView inflates the layout and passes it to
 * ViewAdapter.ChangeColor. On its first run only, onResume fills the four EditTexts from
 * mWorld.mBasic and attaches watchers. Each watcher copies its field's text into the matching
 * mBasic slot as it changes, then saves the whole world through WorldLab.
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

public class WorldEditFragment1 extends Fragment {
    protected static final String ARG_WORLD_ID = "world_id";

    private World mWorld;
    /**
     * Kept as a field so onResume can find the EditTexts after onCreateView has returned.
     */
    private View view;

    private EditText titleEdit;
    private EditText overviewEdit;
    private EditText earthLikeEdit;
    private EditText historyEdit;

    private UUID worldId;

    public static WorldEditFragment1 newInstance(UUID worldId) {
        Bundle args = new Bundle();
        args.putSerializable(ARG_WORLD_ID, worldId);
        WorldEditFragment1 fragment = new WorldEditFragment1();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);

        worldId = (UUID) getArguments().getSerializable(ARG_WORLD_ID);
        // Loaded once per fragment instance. The watchers change this same object before each
        // save.
        mWorld = WorldLab.get(getActivity()).getWorld(worldId);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_edit_world_1, container, false);

        ViewAdapter.ChangeColor(view, getActivity());

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        // The fields and their watchers are set up on the first resume only; on a later resume
        // the setText calls below would fire the earlier watchers.
        if (titleEdit != null) return;
        titleEdit = (EditText) view.findViewById(R.id.world_title);
        overviewEdit = (EditText) view.findViewById(R.id.world_overview);
        earthLikeEdit = (EditText) view.findViewById(R.id.earth_like);
        historyEdit = (EditText) view.findViewById(R.id.world_history);

        // Slots 0 to 3 of mBasic map to title, overview, earth-like and history. setText runs
        // before the watchers are added, so loading the values does not save the world.
        titleEdit.setText(mWorld.mBasic[0]);
        overviewEdit.setText(mWorld.mBasic[1]);
        earthLikeEdit.setText(mWorld.mBasic[2]);
        historyEdit.setText(mWorld.mBasic[3]);

        titleEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // onTextChanged stores the text in slot 0 and afterTextChanged writes the world,
                // so each edit is saved at once. The other three watchers repeat this for slots 1,
                // 2 and 3.
                mWorld.mBasic[0] = charSequence.toString();
            }

            @Override
            public void afterTextChanged(Editable editable) {
                WorldLab worldLab = WorldLab.get(getActivity());
                worldLab.updateWorld(mWorld);
            }
        });
        overviewEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                mWorld.mBasic[1] = charSequence.toString();
            }

            @Override
            public void afterTextChanged(Editable editable) {
                WorldLab worldLab = WorldLab.get(getActivity());
                worldLab.updateWorld(mWorld);
            }
        });
        earthLikeEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                mWorld.mBasic[2] = charSequence.toString();
            }

            @Override
            public void afterTextChanged(Editable editable) {
                WorldLab worldLab = WorldLab.get(getActivity());
                worldLab.updateWorld(mWorld);
            }
        });
        historyEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                mWorld.mBasic[3] = charSequence.toString();
            }

            @Override
            public void afterTextChanged(Editable editable) {
                WorldLab worldLab = WorldLab.get(getActivity());
                worldLab.updateWorld(mWorld);
            }
        });
    }
}
