/*
 * Edits five background texts of one scene and saves each change through SceneLab. newInstance
 * puts the scene id in the arguments, and onCreate looks the scene up once. onCreateView fills
 * each field from mScene, then attaches a SceneWatcher subclass that copies its text into the
 * matching field of the scene.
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
 * Edit page for a scene's background: conflict, objective, stake, mood and memorable moment.
 * Every edit is written straight back to SceneLab, so there is no separate save step.
 */
public class SceneEditFragment2 extends Fragment {

    /**
     * Loaded once in onCreate and shared by all five watchers; every save writes this same object
     * back, so an edit to one field also saves the current values of the others.
     */
    private Scene mScene;
    private View view;

    /**
     * Bundle key written by newInstance and read by onCreate.
     */
    protected static final String ARG_SCENE_ID = "scene_id";

    public static SceneEditFragment2 newInstance(UUID sceneId) {
        Bundle args = new Bundle();
        args.putSerializable(ARG_SCENE_ID, sceneId);

        SceneEditFragment2 fragment = new SceneEditFragment2();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UUID sceneId = (UUID) getArguments().getSerializable(ARG_SCENE_ID);
        // onCreateView reads mScene's fields without a null check, so the id must name a scene
        // that SceneLab holds.
        mScene = SceneLab.get(getActivity()).getScene(sceneId);
    }

    /**
     * The text is filled in before the watchers are attached, so loading the values does not
     * trigger a save.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent,
                             Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_scene_edit_2, parent,
                false);

        EditText conflictEdit = (EditText) view.findViewById(R.id.scene_conflict);
        EditText objectiveEdit = (EditText) view.findViewById(R.id.scene_objective);
        EditText stakeEdit = (EditText) view.findViewById(R.id.scene_stake);
        EditText moodEdit = (EditText) view.findViewById(R.id.scene_mood);
        EditText memorableEdit = (EditText) view.findViewById(R.id.scene_memorable);

        conflictEdit.setText(mScene.mConflict);
        objectiveEdit.setText(mScene.mObjective);
        stakeEdit.setText(mScene.mStake);
        moodEdit.setText(mScene.mMood);
        memorableEdit.setText(mScene.mMemorable);

        // Each subclass supplies only onTextChanged; the empty beforeTextChanged and the save in
        // afterTextChanged come from SceneWatcher.
        conflictEdit.addTextChangedListener(new SceneWatcher() {
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                mScene.mConflict = s.toString();
            }
        });
        objectiveEdit.addTextChangedListener(new SceneWatcher() {
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                mScene.mObjective = s.toString();
            }
        });
        stakeEdit.addTextChangedListener(new SceneWatcher() {
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                mScene.mStake = s.toString();
            }
        });
        moodEdit.addTextChangedListener(new SceneWatcher() {
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                mScene.mMood = s.toString();
            }
        });
        memorableEdit.addTextChangedListener(new SceneWatcher() {
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                mScene.mMemorable = s.toString();
            }
        });
        return view;
    }

    /**
     * Each watcher copies its field into mScene, and the whole scene is saved after every edit.
     */
    private abstract class SceneWatcher implements TextWatcher {
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        /**
         * Runs after onTextChanged has copied the text, so the saved scene already holds the new
         * value; for example typing one letter in the mood field saves the whole scene once.
         */
        public void afterTextChanged(Editable s) {
            SceneLab.get(getActivity()).updateScene(mScene);
        }
    }
}
