/*
 * Shows a scene's conflict, objective, stake, mood and memorable fields for reading. Unlike the
 * editor pages, it takes the scene id from the hosting activity's intent extra, under the same key
 * SceneProfileFragment reads. It therefore relies on an activity started with that extra. onCreate
 * loads the Scene once, and onResume writes its fields into the text views each time the page
 * becomes visible.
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

public class SceneProfileFragment1 extends Fragment {

    private Scene mScene;
    private UUID sceneId;
    private View view;
    private TextView conflictText;
    private TextView objectiveText;
    private TextView stakeText;
    private TextView memorableText;
    private TextView moodText;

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

        view = inflater.inflate(R.layout.fragment_profile_scene_1, parent,
                false);
        return view;
    }

    /**
     * The text views are looked up and filled on every resume rather than once in onCreateView.
     */
    public void onResume() {
        super.onResume();

        conflictText = (TextView) view.findViewById(R.id.scene_conflict_p);
        objectiveText = (TextView) view.findViewById(R.id.scene_objective_p);
        stakeText = (TextView) view.findViewById(R.id.scene_stake_p);
        moodText = (TextView) view.findViewById(R.id.scene_mood_p);
        memorableText = (TextView) view.findViewById(R.id.scene_memorable_p);

        conflictText.setText(mScene.mConflict);
        objectiveText.setText(mScene.mObjective);
        stakeText.setText(mScene.mStake);
        moodText.setText(mScene.mMood);
        memorableText.setText(mScene.mMemorable);
    }
}
