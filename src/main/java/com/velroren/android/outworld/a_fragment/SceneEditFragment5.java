/*
 * One page of the scene editor. onCreate looks up the Scene in SceneLab by the UUID passed in the
 * fragment arguments, and onCreateView inflates the fragment_scene_edit_5 layout. onResume adds
 * nothing beyond the base Fragment behaviour, and no widget is bound to the scene.
 */
package com.velroren.android.outworld.a_fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.velroren.android.outworld.R;
import com.velroren.android.outworld.base.Scene;
import com.velroren.android.outworld.singleton.SceneLab;

import java.util.UUID;

public class SceneEditFragment5 extends Fragment {
    private Scene mScene;
    private UUID sceneId;
    private View view;
    private EditText editText;

    protected static final String ARG_SCENE_ID = "scene_id";

    /**
     * Same intent-extra key string that the scene profile fragments read; this class takes its id
     * from the fragment arguments instead.
     */
    private static final String EXTRA_SCENE_ID =
            "com.velroren.android.outworld.scene_id";

    /**
     * Stores the scene id under ARG_SCENE_ID, which onCreate reads back, so creation must go
     * through this method.
     */
    public static SceneEditFragment5 newInstance(UUID sceneId) {
        Bundle args = new Bundle();
        args.putSerializable(ARG_SCENE_ID, sceneId);

        SceneEditFragment5 fragment = new SceneEditFragment5();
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

        view = inflater.inflate(R.layout.fragment_scene_edit_5, parent,
                false);
        return view;
    }

    public void onResume() {
        super.onResume();

    }
}
