/*
 * Shows every character-scene link that belongs to one scene as a list of expandable rows.
 * onCreate takes the scene id from the hosting activity's intent, onCreateView inflates the layout
 * and finds the list view, and onResume rebuilds the list each time the fragment comes back. The
 * list must therefore exist before updateUI runs, which the lifecycle order guarantees. Each row
 * shows the linked character's name in a header, with a hidden detail panel holding the link's
 * role, goal, obstacle, turning point, strategy and memorable moment. Tapping the header or the
 * expand button toggles that panel.
 */
package com.velroren.android.outworld.a_fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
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

public class SceneProfileFragmentPOV extends Fragment {

    private Scene mScene;
    private UUID sceneId;
    private static final String EXTRA_SCENE_ID =
            "com.velroren.android.outworld.scene_id";
    /**
     * Separator inside a character's basic-detail strings; the text before its first occurrence is
     * used as the display name.
     */
    protected static final String DETAIL_DIVIDER = "com.velroren.android.outworld.detail_divider";

    ListView listview;
    /**
     * Holds the filtered links and is the same list object the adapter is built over, so rows can
     * index it or the adapter's mPOVs interchangeably.
     */
    List<CharacterScene> list;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        Intent intent = getActivity().getIntent();
        sceneId = (UUID) intent.getSerializableExtra(EXTRA_SCENE_ID);
        mScene = SceneLab.get(getActivity()).getScene(sceneId);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_profile_scene_4, container, false);

        listview = (ListView) view.findViewById(R.id.pov_list_view);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The list is rebuilt on every resume, not once, so links added or edited on another
        // screen appear when the user returns.
        updateUI();

    }

    /**
     * Keeps, in CharacterSceneLab's order, each link whose scene id equals this fragment's id,
     * then sets a fresh adapter over them; with no matching links the list view is simply empty.
     */
    void updateUI() {
        list = new ArrayList<>();
        CharacterSceneLab characterSceneLab = CharacterSceneLab.get(getActivity());
        List<CharacterScene> characterScenes = characterSceneLab.getCharacterScenes();
        for (CharacterScene characterScene : characterScenes) {
            if (characterScene.mSceneId.equals(sceneId)) {
                list.add(characterScene);
            }
        }

        MyPOVArrayAdapter adapter = new MyPOVArrayAdapter(getActivity(), list);
        listview.setAdapter(adapter);
    }

    /**
     * Inflates a new row on every getView call and ignores convertView; the row and text-view
     * fields only ever hold the most recently built row.
     */
    public class MyPOVArrayAdapter extends ArrayAdapter<CharacterScene> {

        private final Context context;

        List<CharacterScene> mPOVs;

        CharacterScene mCharacterScene;

        private MyPOVArrayAdapter(Context context, List<CharacterScene> povs) {
            // The resource id is -1 because getView is overridden and inflates its own row layout,
            // so ArrayAdapter never uses it.
            super(context, -1, povs);

            this.context = context;
            this.mPOVs = povs;

        }

        private View rowView;
        private TextView textView;

        TextView roleText;
        TextView goalText;
        TextView obstacleText;
        TextView turningText;
        TextView strategyText;
        TextView memorableText;

        ImageButton expandButton;

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            rowView = inflater.inflate(R.layout.list_mpov_profile, parent, false);
            textView = (TextView) rowView.findViewById(R.id.character_name);
            CharacterLab characterLab = CharacterLab.get(getActivity());
            // Finds the character by the link's character id and shows the part of its first basic
            // entry before DETAIL_DIVIDER; for example "Ann" + divider + "tall" shows "Ann", and
            // an entry with no divider is shown whole.
            textView.setText(characterLab.getCharacter(mPOVs.get(position).mCharacterId)
                    .mBasic[0].split(DETAIL_DIVIDER, -1)[0]);

            // Reads through the fragment's list, which is the same list as mPOVs, so this is the
            // link at this row's position.
            mCharacterScene=list.get(position);

            // Captured as a final local so each row's listeners toggle that row's own panel, not
            // the last one built.
            final View detail = rowView.findViewById(R.id.POV_hide);
            expandButton=(ImageButton)rowView.findViewById(R.id.checkbox_add);
            // A panel that is GONE is treated as hidden and expanded; any other visibility makes
            // the tap collapse it.
            expandButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    //check if already hidden
                    if (detail.getVisibility() == View.GONE) {
                        ViewAnimationUtils.expand(detail);
                    } else {
                        ViewAnimationUtils.collapse(detail);
                    }

                }
            });

            //clickable to show/hide
            final View head = rowView.findViewById(R.id.POV_show_hide);
            // The header performs the same toggle as the expand button, so tapping either one
            // opens or closes the panel.
            head.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    //check if already hidden
                    if (detail.getVisibility() == View.GONE) {
                        //show
                        ViewAnimationUtils.expand(detail);
                    } else {
                        //hide
                        ViewAnimationUtils.collapse(detail);
                    }

                }
            });

            roleText=(TextView)rowView.findViewById(R.id.POV_role);
            goalText=(TextView)rowView.findViewById(R.id.POV_goal);
            obstacleText=(TextView)rowView.findViewById(R.id.POV_obstacle);
            turningText=(TextView)rowView.findViewById(R.id.POV_turning);
            strategyText=(TextView)rowView.findViewById(R.id.POV_strategy);
            memorableText=(TextView)rowView.findViewById(R.id.POV_memorable);

            // All six detail texts are filled while the panel is still hidden, so expanding it
            // needs no further binding.
            roleText.setText(mCharacterScene.mRole);
            goalText.setText(mCharacterScene.mGoal);
            obstacleText.setText(mCharacterScene.mObstacle);
            turningText.setText(mCharacterScene.mTurning);
            strategyText.setText(mCharacterScene.mStrategy);
            memorableText.setText(mCharacterScene.mMemorableMoment);

            return rowView;
        }
    }

}
