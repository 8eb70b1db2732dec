/*
 * Edits one scene's summary. newInstance stores the scene id, onCreate looks the scene up in
 * SceneLab once, and onCreateView shows mSummary and attaches a watcher that copies each change
 * into the scene and saves it.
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
import com.velroren.android.outworld.base.Scene;
import com.velroren.android.outworld.singleton.SceneLab;

import java.util.UUID;

/**
 * Edit page for a scene's summary. Every edit is written straight back to SceneLab, so there is
 * no separate save step.
 */
public class SceneEditFragment3 extends Fragment {

    /**
     * Must be found by onCreate, since onCreateView reads mSummary without a null check.
     */
    private Scene mScene;
    private View view;

    /**
     * Same key string as in SceneEditFragment2; each class reads only its own arguments.
     */
    protected static final String ARG_SCENE_ID = "scene_id";

    public static SceneEditFragment3 newInstance(UUID sceneId) {
        Bundle args = new Bundle();
        args.putSerializable(ARG_SCENE_ID, sceneId);

        SceneEditFragment3 fragment = new SceneEditFragment3();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UUID sceneId = (UUID) getArguments().getSerializable(ARG_SCENE_ID);
        mScene = SceneLab.get(getActivity()).getScene(sceneId);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent,
                             Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_scene_edit_3, parent,
                false);

        EditText summaryEdit = (EditText) view.findViewById(R.id.scene_summary);
        // The text is filled in before the watcher is attached, so loading it does not save.
        summaryEdit.setText(mScene.mSummary);
        summaryEdit.addTextChangedListener(new TextWatcher() {
            // Called before afterTextChanged, so the save below sees the new summary.
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                mScene.mSummary = s.toString();
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            // Saves the whole scene after every change, one call per edit.
            public void afterTextChanged(Editable s) {
                SceneLab.get(getActivity()).updateScene(mScene);
            }
        });
        return view;
    }
}
