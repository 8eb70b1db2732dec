/*
 * One page of the scene editor. onCreate looks up the Scene in SceneLab by the UUID passed in the
 * fragment arguments, and onCreateView inflates the fragment_profile_scene_4 layout. onResume adds
 * nothing beyond the base Fragment behaviour, and no widget is bound to the scene.
 */
package com.velroren.android.outworld.a_fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velroren.android.outworld.R;
import com.velroren.android.outworld.base.Scene;
import com.velroren.android.outworld.singleton.SceneLab;

import java.util.UUID;

public class SceneEditFragment4 extends Fragment {

    private Scene mScene;
    private UUID sceneId;
    private View view;

    protected static final String ARG_SCENE_ID = "scene_id";

    /**
     * Stores the scene id under ARG_SCENE_ID, where onCreate reads it back from the arguments, so
     * the fragment has to be created through this method.
     */
    public static SceneEditFragment4 newInstance(UUID sceneId) {
        Bundle args = new Bundle();
        args.putSerializable(ARG_SCENE_ID, sceneId);

        SceneEditFragment4 fragment = new SceneEditFragment4();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        sceneId = (UUID) getArguments().getSerializable(ARG_SCENE_ID);
        mScene = SceneLab.get(getActivity()).getScene(sceneId);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent,
                             Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_profile_scene_4, parent,
                false);
        return view;
    }

    public void onResume() {
        super.onResume();

    }
}
