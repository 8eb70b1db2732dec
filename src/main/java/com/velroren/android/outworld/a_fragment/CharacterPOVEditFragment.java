/*
 * Lists the point-of-view entries (CharacterScene) attached to one scene and lets the user add,
 * edit and delete them. newInstance stores the scene id in the arguments. onResume reads it, fills
 * a spinner with every character's name plus a trailing "None", wires the add button, and calls
 * updateUI. updateUI keeps only the CharacterScenes whose mSceneId equals that id and hands them
 * to a new MyPOVArrayAdapter. Each row copies its entry's six text fields into EditTexts; watchers
 * write every change into the entry and save it through CharacterSceneLab. Delete asks for
 * confirmation, then removes the entry and rebuilds the list.
 */
package com.velroren.android.outworld.a_fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.velroren.android.outworld.R;
import com.velroren.android.outworld.base.CharacterScene;
import com.velroren.android.outworld.base.Scene;
import com.velroren.android.outworld.layout.ViewAnimationUtils;
import com.velroren.android.outworld.singleton.CharacterLab;
import com.velroren.android.outworld.singleton.CharacterSceneLab;
import com.velroren.android.outworld.singleton.SceneLab;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class CharacterPOVEditFragment extends Fragment {


    Button addButton;
    ListView listview;
    /**
     * Rebuilt by each updateUI call; the adapter is built from this same list object, so getView's
     * list and mPOVs lookups read the same entries.
     */
    List<CharacterScene> list;
    /**
     * Set in onResume, so updateUI and the add button rely on onResume having run first.
     */
    UUID sceneId;
    Scene mScene;
    View view;

    /**
     * Character names are the part of mBasic[0] before this separator, so it must equal the one
     * used where those entries are written.
     */
    protected static final String DETAIL_DIVIDER = "com.velroren.android.outworld.detail_divider";
    private static final String ARG_SCENE_ID="scene_id";

    public static CharacterPOVEditFragment newInstance(UUID sceneId) {
        Bundle args = new Bundle();
        args.putSerializable(ARG_SCENE_ID,sceneId);

        CharacterPOVEditFragment fragment = new CharacterPOVEditFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only inflates and finds the views; all data loading happens in onResume, so the list
        // reflects changes made while the fragment was paused.
        view = inflater.inflate(R.layout.fragment_pov_list, container, false);
        addButton = (Button) view.findViewById(R.id.button_new_POV);
        listview = (ListView) view.findViewById(R.id.list_view_POV);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        sceneId = (UUID) getArguments().getSerializable(ARG_SCENE_ID);
        mScene =SceneLab.get(getActivity()).getScene(sceneId);

        /** spinner **/
        final Spinner spinner = (Spinner) view.findViewById(R.id.spinner_list_character);
        final List<String> characterNames = new ArrayList<>();

        // One name per character, in getCharacters() order, so spinner position i maps to
        // getCharacters().get(i); null characters still get a placeholder to keep that alignment.
        for (com.velroren.android.outworld.base.Character c : CharacterLab.get(getActivity()).getCharacters()) {
            if (c!=null) {
                characterNames.add(c.mBasic[0].split(DETAIL_DIVIDER, -1)[0]);
            }else{
                characterNames.add("No name assigned to this character");
            }
        }
        // "None" is always last, and the next lines select it by default.
        characterNames.add("None");

        ArrayAdapter spinnerArrayAdapter = new ArrayAdapter<> (getActivity(), R.layout.spinner_item,characterNames);
        spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(spinnerArrayAdapter);
        spinner.setSelection(characterNames.size() - 1);

        // Set again on every onResume, replacing the listener captured with the previous spinner
        // and name list.
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    // Only positions before "None" add an entry; with 3 characters, positions 0 to
                    // 2 add one and position 3 does nothing.
                    if (spinner.getSelectedItemPosition() < characterNames.size() - 1) {
                        CharacterScene characterScene = new CharacterScene();
                        characterScene.mSceneId = sceneId;
                        // Looks the character up by spinner position, which matches because both
                        // lists come from getCharacters() in the same order since this onResume.
                        characterScene.mCharacterId = CharacterLab.get(getActivity()).getCharacters().get(spinner.getSelectedItemPosition()).getId();
                        // Nothing here checks whether the character already has an entry for this
                        // scene, so each tap adds another one.
                        CharacterSceneLab.get(getActivity()).addCharacterScene(characterScene);
                        updateUI();
                    }
            }
        });
        updateUI();
    }

    /**
     * Builds a new list and a new adapter on every call instead of notifying the old one, so every
     * row is inflated again.
     */
    void updateUI() {
        list = new ArrayList<>();
        for (CharacterScene characterScene : CharacterSceneLab.get(getActivity()).getCharacterScenes()) {
            // Calls equals on each entry's mSceneId, so every stored entry needs a non-null scene
            // id.
            if (characterScene.mSceneId.equals(sceneId)){
                list.add(characterScene);
            }
        }

        MyPOVArrayAdapter adapter = new MyPOVArrayAdapter(getActivity(),list);
        listview.setAdapter(adapter);
        }


    /** Adapter **/
    public class MyPOVArrayAdapter extends ArrayAdapter<CharacterScene> {

        private final Context context;
        private TextView textView;
        private View rowView;
        /**
         * These fields are overwritten by each getView call; the listeners use the final locals
         * characterScene and detail, so each row keeps its own entry.
         */
        EditText roleEdit,goalEdit,obstacleEdit,turningEdit,strategyEdit,memorableEdit;
        List<CharacterScene>mPOVs;
        ImageButton expandButton;
        ImageButton deleteButton;

        private MyPOVArrayAdapter(Context context, List<CharacterScene> list) {
            // The resource id is -1 because getView inflates its own layout and never uses
            // ArrayAdapter's default row view.
            super(context, -1, list);
            this.context = context;
            this.mPOVs= list;
        }


        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // convertView is ignored and a new row is inflated every time, so watchers never pile
            // up on a reused row.
            rowView = inflater.inflate(R.layout.list_mpov_edit, parent, false);

            deleteButton = (ImageButton)rowView.findViewById(R.id.checkbox_delete);
            textView = (TextView)rowView.findViewById(R.id.character_name);
            // Fetches the character by the entry's mCharacterId and shows the part of mBasic[0]
            // before the divider; this throws if the character is no longer found.
            textView.setText(CharacterLab.get(getActivity()).getCharacter(mPOVs.get(position).mCharacterId).mBasic[0].split(DETAIL_DIVIDER,-1)[0]);



            // Same object as mPOVs.get(position), since the adapter was built from list.
            final CharacterScene characterScene = list.get(position);
            final View detail = rowView.findViewById(R.id.POV_hide);
            View povHeader = rowView.findViewById(R.id.POV_show_hide);
            // The header and the expand button both toggle the same detail panel.
            povHeader.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (detail.getVisibility()==View.GONE){
                        ViewAnimationUtils.expand(detail);}
                    else {
                        ViewAnimationUtils.collapse(detail);}
                }
            });

            expandButton = (ImageButton)rowView.findViewById(R.id.checkbox_add);
            expandButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (detail.getVisibility()==View.GONE){
                        ViewAnimationUtils.expand(detail);}
                    else {
                        ViewAnimationUtils.collapse(detail);}
                }
            });

            roleEdit = (EditText)rowView.findViewById(R.id.POV_role);
            goalEdit = (EditText)rowView.findViewById(R.id.POV_goal);
            obstacleEdit = (EditText)rowView.findViewById(R.id.POV_obstacle);
            turningEdit = (EditText)rowView.findViewById(R.id.POV_turning);
            strategyEdit = (EditText)rowView.findViewById(R.id.POV_strategy);
            memorableEdit = (EditText)rowView.findViewById(R.id.POV_memorable);

            // The fields are filled before the watchers are added, so this initial fill neither
            // writes back to the entry nor saves it.
            roleEdit.setText(characterScene.mRole);
            goalEdit.setText(characterScene.mGoal);
            obstacleEdit.setText(characterScene.mObstacle);
            turningEdit.setText(characterScene.mTurning);
            strategyEdit.setText(characterScene.mStrategy);
            memorableEdit.setText(characterScene.mMemorableMoment);

            // Each of the six watchers stores its field in onTextChanged and saves the whole entry
            // in afterTextChanged, so every keystroke updates CharacterSceneLab.
            roleEdit.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count){
                    characterScene.mRole=s.toString();
                }
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count,
                                              int after) {
                }
                @Override
                public void afterTextChanged(Editable s) {
                    CharacterSceneLab.get(getActivity()).updateCharacterScene(characterScene);
                }
            });

            goalEdit.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count){
                    characterScene.mGoal=s.toString();
                }
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count,
                                              int after) {
                }
                @Override
                public void afterTextChanged(Editable s) {
                    CharacterSceneLab.get(getActivity()).updateCharacterScene(characterScene);
                }
            });

            obstacleEdit.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count){
                    characterScene.mObstacle=s.toString();
                }
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count,
                                              int after) {
                }
                @Override
                public void afterTextChanged(Editable s) {
                    CharacterSceneLab.get(getActivity()).updateCharacterScene(characterScene);
                }
            });

            turningEdit.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count){
                    characterScene.mTurning=s.toString();
                }
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count,
                                              int after) {
                }
                @Override
                public void afterTextChanged(Editable s) {
                    CharacterSceneLab.get(getActivity()).updateCharacterScene(characterScene);
                }
            });

            strategyEdit.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count){
                    characterScene.mStrategy=s.toString();
                }
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count,
                                              int after) {
                }
                @Override
                public void afterTextChanged(Editable s) {
                    CharacterSceneLab.get(getActivity()).updateCharacterScene(characterScene);
                }
            });

            memorableEdit.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count){
                    characterScene.mMemorableMoment=s.toString();
                }
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count,
                                              int after) {
                }
                @Override
                public void afterTextChanged(Editable s) {
                    CharacterSceneLab.get(getActivity()).updateCharacterScene(characterScene);
                }
            });

            deleteButton.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v) {

                    // Only the positive button deletes the entry; the negative button and
                    // dismissing the dialog leave it unchanged.
                    new AlertDialog.Builder(getActivity()).setMessage("discard POV")
                            .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                CharacterSceneLab.get(getActivity()).deleteCharacterScene(characterScene);
                                    // Rebuilds the filtered list from CharacterSceneLab so the
                                    // deleted row disappears.
                                    updateUI();

                                }
                            }).setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    }).show();


                }
            });
            return rowView;
        }
    }


}
