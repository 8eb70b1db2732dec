/*
 * Displays eight text values from the selected World's mPolitic array, one per TextView. onCreate
 * finds the World through WorldLab using a UUID from the hosting activity's intent. onCreateView
 * inflates and keeps the root view. onResume looks up the TextViews from that root and fills them,
 * so the shown values are re-read from the World on every resume.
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

public class WorldProfileFragment5 extends Fragment {

    private UUID worldId;
    private World mWorld;
    /**
     * Key of the UUID extra, read from the activity's intent instead of fragment arguments.
     */
    private static final String EXTRA_WORLD_ID = "com.velroren.android.outworld.world_id";
    /**
     * Root stored by onCreateView; onResume finds every TextView through it.
     */
    private View view;

    private TextView governmentFormatView;
    private TextView justiceSystemView;
    private TextView governmentHistoryView;
    private TextView foreignRelationView;
    private TextView peoplePerceptionView;
    private TextView propagandaView;
    private TextView antiGovernmentView;
    private TextView warView;


    @Override
    public void onCreate (Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);

        worldId = (UUID)getActivity().getIntent().getSerializableExtra(EXTRA_WORLD_ID);
        mWorld = WorldLab.get(getActivity()).getWorld(worldId);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_world_profile_5, container, false);
        return view;
    }

    @Override
    public void onResume() {

        super.onResume();

        // Views are looked up again on each resume.
        governmentFormatView = (TextView)view.findViewById(R.id.government_format);
        justiceSystemView = (TextView)view.findViewById(R.id.justice_system);
        governmentHistoryView = (TextView)view.findViewById(R.id.government_history);
        foreignRelationView = (TextView)view.findViewById(R.id.foreign_relation);
        peoplePerceptionView = (TextView)view.findViewById(R.id.people_perception);
        propagandaView = (TextView)view.findViewById(R.id.propaganda);
        antiGovernmentView = (TextView)view.findViewById(R.id.anti_government);
        warView = (TextView)view.findViewById(R.id.war);

        // Indexes 0 through 7 of mPolitic map in order onto the eight TextViews, so the array
        // needs at least eight entries.
        governmentFormatView.setText(mWorld.mPolitic[0]);
        justiceSystemView.setText(mWorld.mPolitic[1]);
        governmentHistoryView.setText(mWorld.mPolitic[2]);
        foreignRelationView.setText(mWorld.mPolitic[3]);
        peoplePerceptionView.setText(mWorld.mPolitic[4]);
        propagandaView.setText(mWorld.mPolitic[5]);
        antiGovernmentView.setText(mWorld.mPolitic[6]);
        warView.setText(mWorld.mPolitic[7]);

    }

}
