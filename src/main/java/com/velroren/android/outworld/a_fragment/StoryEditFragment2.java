/*
 * Shows the scenes linked to one story and lets the user add or remove those links. The story is
 * looked up in StoryLab by the id that newInstance places in the arguments. Every onResume
 * rebuilds the list from SceneLab, keeping the scenes that SceneStoryLab links to the story, and
 * binds the add button, which opens the screen for linking scenes. Each row's delete button
 * removes that link and rebuilds the list the same way, with a new adapter.
 */
package com.velroren.android.outworld.a_fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.velroren.android.outworld.R;
import com.velroren.android.outworld.activity.SceneStoryAddActivity;
import com.velroren.android.outworld.adapter.ViewAdapter;
import com.velroren.android.outworld.base.Scene;
import com.velroren.android.outworld.base.Story;
import com.velroren.android.outworld.singleton.SceneLab;
import com.velroren.android.outworld.singleton.SceneStoryLab;
import com.velroren.android.outworld.singleton.StoryLab;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class StoryEditFragment2 extends Fragment {
    protected static final String ARG_STORY_ID = "story_id";

    protected static final String DETAIL_DIVIDER = "com.velroren.android.outworld.detail_divider";


    private Story mStory;

    private Button addButton;

    private ListView listView;
    private MySimpleArrayAdapter mAdapter;
    private SceneStoryLab sceneStoryLab;

    private View view;

    /**
     * The fragment must be created through this factory, because onCreate reads the story id from
     * getArguments().
     */
    public static StoryEditFragment2 newInstance(UUID storyId) {
        Bundle args = new Bundle();
        args.putSerializable(ARG_STORY_ID, storyId);

        StoryEditFragment2 fragment = new StoryEditFragment2();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);

        UUID storyId = (UUID) getArguments().getSerializable(ARG_STORY_ID);
        mStory = StoryLab.get(getActivity()).getStory(storyId);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_edit_story_2, container, false);

        ViewAdapter.ChangeColor(view, getActivity());

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();


        BitmapFactory.Options options = new BitmapFactory.Options();
        // Only the photo's dimensions are decoded into options; no bitmap is created.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(mStory.mPhoto, options);

        options.inSampleSize = 1;

        listView = (ListView) view.findViewById(R.id.list_view_character_story);

        //MAKE LIST VIEW OF SCENES

        sceneStoryLab = SceneStoryLab.get(getActivity());
        // Keeps each scene that SceneStoryLab links to this story, in SceneLab's order; when there
        // are no links the list is empty.
        List<Scene> scenes = new ArrayList<>();
        SceneLab sceneLab = SceneLab.get(getActivity());
        List<Scene> allScenes = sceneLab.getScenes();
        for (Scene scene : allScenes) {
            if (sceneStoryLab.checkExist(mStory, scene)) {
                scenes.add(scene);
            }
        }

        mAdapter = new MySimpleArrayAdapter(getActivity(), scenes);
        listView.setAdapter(mAdapter);

        // Unlike the character editor, the button is rebound on every resume; calling
        // setOnClickListener again replaces the earlier listener.
        addButton = (Button) view.findViewById(R.id.add_cs_button);

        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On return from the add screen, onResume runs again and the rebuilt list includes
                // any newly linked scenes.
                Intent intent = SceneStoryAddActivity.newIntent(getActivity(), mStory.getId());
                startActivity(intent);
            }
        });

    }

    /**
     * Builds a fresh row on every call and ignores convertView; the delete listener indexes the
     * scenes list given at construction by position.
     */
    public class MySimpleArrayAdapter extends ArrayAdapter<Scene> {

        private final Context context;

        private MySimpleArrayAdapter(Context context, List<Scene> scenes) {
            super(context, -1, scenes);

            this.context = context;
            this.scenes = scenes;
        }

        private View rowView;
        List<Scene> scenes;
        private TextView textView;

        ImageButton deleteButton;

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            rowView = inflater.inflate(R.layout.list_character_story_edit, parent, false);
            textView = (TextView) rowView.findViewById(R.id.character_name);
            // Rows show the scene's title and reuse the character-story row layout, including its
            // character_name view.
            textView.setText(scenes.get(position).mTitle);

            deleteButton = (ImageButton) rowView.findViewById(R.id.image_button_delete);

            //The listener for the delete button
            deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //Delete Scene Story
                    sceneStoryLab.deleteSceneStory_ss(scenes.get(position), mStory);

                    // The list is rebuilt exactly as in onResume and a new adapter replaces this
                    // one, so the deleted scene disappears at once.
                    listView = (ListView) view.findViewById(R.id.list_view_character_story);

                    //MAKE LIST VIEW OF SCENES

                    sceneStoryLab = SceneStoryLab.get(getActivity());
                    // This local list shadows the adapter's scenes field and becomes the new
                    // adapter's data.
                    List<Scene> scenes = new ArrayList<>();
                    SceneLab sceneLab = SceneLab.get(getActivity());
                    List<Scene> allScenes = sceneLab.getScenes();
                    for (Scene scene : allScenes) {
                        if (sceneStoryLab.checkExist(mStory, scene)) {
                            scenes.add(scene);
                        }
                    }

                    mAdapter = new MySimpleArrayAdapter(getActivity(), scenes);
                    listView.setAdapter(mAdapter);
                }
            });

            return rowView;
        }
    }

}
