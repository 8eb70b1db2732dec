/*
 * Looks up a scene by the UUID carried in the hosting activity's intent and inflates the scene
 * profile layout as this fragment's view.
 */
package com.velroren.android.outworld.a_fragment;

import android.content.Intent;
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

public class SceneProfileFragment3 extends Fragment {

    private Scene mScene;

    private EditText et1;

    private UUID sceneId;

    protected static final String ARG_SCENE_ID = "scene_id";

    private static final String EXTRA_SCENE_ID =
            "com.velroren.android.outworld.scene_id";

    private View view;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setHasOptionsMenu(true);

        Intent intent = getActivity().getIntent();
        // The extra name must match the one the launching intent used; if the extra is absent the
        // id is null and the lookup below is made with null.
        sceneId = (UUID) intent.getSerializableExtra(EXTRA_SCENE_ID);
        mScene = SceneLab.get(getActivity()).getScene(sceneId);

    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        view = inflater.inflate(R.layout.fragment_profile_scene_4, container, false);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }


}
