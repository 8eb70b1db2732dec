/*
 * Shows a scene's summary text for reading. The scene id is read from the hosting activity's
 * intent extra rather than from fragment arguments, and onCreate looks the Scene up in SceneLab
 * once.
 */
package com.velroren.android.outworld.a_fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velroren.android.outworld.R;
import com.velroren.android.outworld.base.Scene;
import com.velroren.android.outworld.singleton.SceneLab;

import java.util.UUID;

public class SceneProfileFragment2 extends Fragment {

    private Scene mScene;
    private UUID sceneId;
    private View view;
    private TextView summaryText;

    private static final String EXTRA_SCENE_ID =
            "com.velroren.android.outworld.scene_id";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        sceneId = (UUID) getActivity().getIntent().getSerializableExtra(EXTRA_SCENE_ID);
        mScene = SceneLab.get(getActivity()).getScene(sceneId);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent,
                             Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_profile_scene_2, parent,
                false);
        return view;
    }

    /**
     * Each resume finds the summary view again and sets it from the Scene loaded in onCreate.
     */
    public void onResume() {
        super.onResume();

        summaryText = (TextView) view.findViewById(R.id.scene_summary_p);

        summaryText.setText(mScene.mSummary);
    }
}
