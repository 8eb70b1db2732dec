/*
 * Shows a world's basic details read-only: onCreate takes the world id from the host activity's
 * intent and loads the World from WorldLab, and onResume fills four text views from its mBasic
 * entries.
 */
package com.velroren.android.outworld.a_fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velroren.android.outworld.R;
import com.velroren.android.outworld.base.World;
import com.velroren.android.outworld.singleton.WorldLab;

import java.util.UUID;

public class WorldProfileFragment1 extends Fragment {

    private static final String EXTRA_WORLD_ID =
            "com.velroren.android.outworld.world_id";
    private View view;
    private World mWorld;
    private TextView titleView;
    private TextView overviewView;
    private TextView earthLikeView;

    private TextView historyView;
    private UUID worldId;

    /* Methods */

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);

        // Holds UUID to fill in each field for world
        worldId = (UUID) getActivity().getIntent()
                .getSerializableExtra(EXTRA_WORLD_ID);
        // The world is loaded once here; onResume only reads from this object and does not look it
        // up again.
        mWorld = WorldLab.get(getActivity()).getWorld(worldId);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_world_profile_1, container, false);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        // The views are found again on each resume through the view kept by onCreateView, so
        // onCreateView must have run first.
        titleView = (TextView) view.findViewById(R.id.world_title);
        overviewView = (TextView) view.findViewById(R.id.world_overview);
        earthLikeView = (TextView) view.findViewById(R.id.earth_like);
        historyView = (TextView) view.findViewById(R.id.world_history);

        // Entries 0 to 3 of mBasic map to title, overview, earth-like and history, in that order.
        titleView.setText(mWorld.mBasic[0]);
        overviewView.setText(mWorld.mBasic[1]);
        earthLikeView.setText(mWorld.mBasic[2]);
        historyView.setText(mWorld.mBasic[3]);

    }
}
