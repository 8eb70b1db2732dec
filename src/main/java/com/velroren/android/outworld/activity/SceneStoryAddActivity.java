/*
 * Edits which scenes are linked to one story, with changes taking effect as each box changes.
 * onCreate sets up the toolbar in the stored theme colour. onResume loads the story named by the
 * intent extra and fills the list with every scene from SceneLab. The inner adapter builds each
 * row: it checks the box when SceneStoryLab already holds a link for that scene and story, then
 * writes each later check change straight to SceneStoryLab.
 */
package com.velroren.android.outworld.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import com.velroren.android.outworld.R;
import com.velroren.android.outworld.base.Scene;
import com.velroren.android.outworld.base.SceneStory;
import com.velroren.android.outworld.base.Story;
import com.velroren.android.outworld.singleton.SceneLab;
import com.velroren.android.outworld.singleton.SceneStoryLab;
import com.velroren.android.outworld.singleton.StoryLab;

import java.util.List;
import java.util.UUID;

/**
 * Lets the user choose which scenes belong to one story. Each checkbox mirrors whether a
 * SceneStory link exists between that scene and the story.
 */
public class SceneStoryAddActivity extends AppCompatActivity {

    /**
     * Despite its name, this extra carries the story's UUID: newIntent writes it and onResume
     * reads it back as a Serializable.
     */
    private static final String EXTRA_SCENE_STORY_ID = "com.velroren.android.outworld.scene_story_id";

    /**
     * The story whose links are edited; set in onResume before the adapter is attached and read by
     * every row's listeners, so rows must not be bound before onResume has run.
     */
    private Story mStory;

    public static Intent newIntent(Context packageContext, UUID storyId) {
        Intent intent = new Intent(packageContext, SceneStoryAddActivity.class);
        intent.putExtra(EXTRA_SCENE_STORY_ID, storyId);
        return intent;
    }

    /**
     * Row adapter over the full scene list; it keeps its own reference to the list so getView can
     * index it by position.
     */
    public class MySimpleArrayAdapter extends ArrayAdapter<Scene> {
        private final Context context;
        List<Scene> scenes;

        private MySimpleArrayAdapter(Context context, List<Scene> scenes) {
            // getView builds each row from list_character_add itself, so the layout id given to
            // ArrayAdapter is not the one inflated for rows.
            super(context, -1, scenes);
            this.context = context;
            this.scenes = scenes;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Each call inflates a new row rather than using convertView, so the checkbox always
            // starts unchecked and its state comes only from the lookup below.
            View rowView = inflater.inflate(R.layout.list_character_add, parent, false);
            final View itemView = rowView.findViewById(R.id.list_character_view);

            TextView textView = (TextView) rowView.findViewById(R.id.character_name);
            final CheckBox checkBox = (CheckBox) rowView.findViewById(R.id.checkbox_add);
            textView.setText(scenes.get(position).mTitle);

            // Tapping the row toggles its checkbox
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // setChecked with a changed value fires the checkbox listener below, so
                    // tapping the row writes to SceneStoryLab just as tapping the box does.
                    checkBox.setChecked(!checkBox.isChecked());
                }
            });

            // The starting state is set before the change listener is attached, so showing an
            // existing link as checked does not fire the listener and add a second link for the
            // same pair.
            if (SceneStoryLab.get(getApplicationContext()).checkExist(mStory, scenes.get(position))) {
                checkBox.setChecked(true);
            }

            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Checking creates a link for this scene and story, and unchecking deletes
                    // that pair's link; both write through SceneStoryLab straight away.
                    if (isChecked) {
                        SceneStory sceneStory = new SceneStory();
                        // position is final and captured, so the link uses the scene shown in this
                        // row when the row was built.
                        sceneStory.mSceneId = scenes.get(position).getId();
                        sceneStory.mStoryId = mStory.getId();
                        SceneStoryLab.get(getApplicationContext()).addSceneStory(sceneStory);
                    } else {
                        SceneStoryLab.get(getApplicationContext()).deleteSceneStory_ss(scenes.get(position), mStory);
                    }
                }
            });
            return rowView;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        ListView listView = (ListView) findViewById(R.id.character_selection_list);

        // The story and the scene list are reloaded on every resume, so the checkboxes reflect
        // links changed elsewhere.
        UUID storyId = (UUID) getIntent().getSerializableExtra(EXTRA_SCENE_STORY_ID);
        mStory = StoryLab.get(getApplicationContext()).getStory(storyId);

        // Every scene is listed, not only linked ones; the checkboxes show which are linked.
        List<Scene> scenes = SceneLab.get(getApplicationContext()).getScenes();
        MySimpleArrayAdapter adapter = new MySimpleArrayAdapter(getApplicationContext(), scenes);
        // A new adapter replaces the old one on each resume, so every row is rebuilt and its
        // checkbox read again.
        listView.setAdapter(adapter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_character_selection);

        Toolbar toolbar = (Toolbar) findViewById(R.id.tool_bar);

        SharedPreferences prefs = getSharedPreferences("ads", MODE_PRIVATE);
        String storedColor = prefs.getString("color", "Default");
        // The color is applied only when a value other than "Default" is stored; the last 7
        // characters are the "#RRGGBB" part.
        if (!storedColor.equals("Default")) {
            // Reaching this line means the key exists, since a missing key yields "Default" above,
            // so the empty default is never used; for "Pink #EC407A" the substring gives
            // "#EC407A".
            String color = prefs.getString("color", "");
            toolbar.setBackgroundColor(Color.parseColor(color.substring(color.length() - 7)));
            // The status bar colour can only be set from Lollipop on, so older devices get just
            // the toolbar colour.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                getWindow().setStatusBarColor(Color.parseColor(color.substring(color.length() - 7)));
            }
        }
        setSupportActionBar(toolbar);

        // getSupportActionBar returns the toolbar only after setSupportActionBar has run, so these
        // calls must follow it.
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setIcon(R.drawable.ic_launcher);
        getSupportActionBar().setTitle(" Scene Involved");
    }
}
