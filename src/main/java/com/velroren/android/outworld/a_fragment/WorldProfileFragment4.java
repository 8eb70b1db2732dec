/*
 * Displays nine text values from the selected World's mSystem array, one per TextView. onCreate
 * resolves the World through WorldLab from a UUID stored in the hosting activity's intent.
 * onCreateView inflates and keeps the root view, and onResume looks up the TextViews from that
 * root and fills them. The TextViews therefore show the World's current values each time the
 * fragment resumes.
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

public class WorldProfileFragment4 extends Fragment {

    private UUID worldId;
    private World mWorld;
    /**
     * Key of the UUID extra read from the activity's intent, so the activity must be launched with
     * this extra.
     */
    private static final String EXTRA_WORLD_ID = "com.velroren.android.outworld.world_id";
    /**
     * Kept from onCreateView so onResume can find the TextViews; onResume depends on it being set.
     */
    private View view;

    private TextView technologyView;
    private TextView economyView;
    private TextView currencyView;
    private TextView tradeView;
    private TextView communicationView;
    private TextView entertainmentView;
    private TextView travelView;
    private TextView scienceView;
    private TextView businessView;


    @Override
    public void onCreate (Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);

        worldId = (UUID)getActivity().getIntent().getSerializableExtra(EXTRA_WORLD_ID);
        mWorld = WorldLab.get(getActivity()).getWorld(worldId);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_world_profile_4, container, false);
        return view;
    }

    @Override
    public void onResume() {

        super.onResume();

        // Lookups repeat on every resume against the same root view.
        technologyView = (TextView)view.findViewById(R.id.technology);
        economyView = (TextView)view.findViewById(R.id.economy);
        currencyView = (TextView)view.findViewById(R.id.currency);
        tradeView = (TextView)view.findViewById(R.id.trade);
        communicationView = (TextView)view.findViewById(R.id.communication);
        entertainmentView = (TextView)view.findViewById(R.id.entertainment);
        travelView = (TextView)view.findViewById(R.id.travel);
        scienceView = (TextView)view.findViewById(R.id.science);
        businessView = (TextView)view.findViewById(R.id.business);

        // mSystem is read at indexes 0 through 8, one per TextView in order, so the array must
        // hold at least nine entries or an ArrayIndexOutOfBoundsException follows.
        technologyView.setText(mWorld.mSystem[0]);
        economyView.setText(mWorld.mSystem[1]);
        currencyView.setText(mWorld.mSystem[2]);
        tradeView.setText(mWorld.mSystem[3]);
        communicationView.setText(mWorld.mSystem[4]);
        entertainmentView.setText(mWorld.mSystem[5]);
        travelView.setText(mWorld.mSystem[6]);
        scienceView.setText(mWorld.mSystem[7]);
        businessView.setText(mWorld.mSystem[8]);

    }

}
