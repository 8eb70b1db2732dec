/*
 * Lists every character with a checkbox and records which ones take part in one story, whose id
 * arrives through the intent from newIntent. onCreate sets the layout and tints the toolbar, and
 * onResume reloads the story and the character list and attaches a new adapter. Each row reads its
 * checked state from CharacterStoryLab.checkExist and writes changes back at once: checking adds a
 * CharacterStory link between the row's character and mStory, and unchecking deletes it. mStory is
 * shared by the activity and its adapter, so onResume sets it before any row is drawn.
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
import com.velroren.android.outworld.base.Character;
import com.velroren.android.outworld.base.CharacterStory;
import com.velroren.android.outworld.base.Story;
import com.velroren.android.outworld.singleton.CharacterLab;
import com.velroren.android.outworld.singleton.CharacterStoryLab;
import com.velroren.android.outworld.singleton.StoryLab;

import java.util.List;
import java.util.UUID;

public class CharacterStoryAddActivity extends AppCompatActivity {

    private static final String EXTRA_CHARACTER_STORY_ID = "com.velroren.android.outworld.character_story_id";
    /**
     * Separator inside each character entry; element 0 of the split, the text before the first
     * match, is the name that is shown.
     */
    private static final String DETAIL_DIVIDER = "com.velroren.android.outworld.detail_divider";

    /**
     * Story whose cast is being edited; set in onResume and read by getView and by every checkbox
     * listener.
     */
    private Story mStory;

    public static Intent newIntent(Context packageContext, UUID storyId) {
        Intent intent = new Intent(packageContext, CharacterStoryAddActivity.class);
        intent.putExtra(EXTRA_CHARACTER_STORY_ID, storyId);
        return intent;
    }

    /**
     * An inner class, so its rows can reach the activity's mStory and getApplicationContext.
     */
    public class MySimpleArrayAdapter extends ArrayAdapter<Character>{
        private final Context context;
        List<Character> characters;
        private View rowView;
        private TextView textView;

        private MySimpleArrayAdapter(Context context,List<Character>characters) {
            // Layout id -1 is passed because getView is overridden and inflates list_character_add
            // itself.
            super(context, -1, characters);
            this.context = context;
            this.characters = characters;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            rowView = inflater.inflate(R.layout.list_character_add, parent, false);
            final View itemView = rowView.findViewById(R.id.list_character_view);

            textView = (TextView) rowView.findViewById(R.id.character_name);
            final CheckBox checkBox=(CheckBox) rowView.findViewById(R.id.checkbox_add);
            // Shows the value half of the first basic entry; for an entry "Ana<DIV>quiet" the row
            // reads "Ana".
            textView.setText(characters.get(position).mBasic[0].split(DETAIL_DIVIDER, -1)[0]);

            // Tapping the row toggles its checkbox
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    checkBox.setChecked(!checkBox.isChecked());
                }
            });

            // The stored state is applied before the listener below is attached, so restoring a
            // checked box does not add a second link.
            if(CharacterStoryLab.get(getApplicationContext()).checkExist(mStory,characters.get(position))){
                checkBox.setChecked(true);
            }

            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    CharacterStory characterStory;
                    // Checking creates a new link; unchecking removes the link for this character
                    // and story pair.
                    if (isChecked){
                        characterStory = new CharacterStory();
                        characterStory.mCharacterId = characters.get(position).getId();
                        characterStory.mStoryId = mStory.getId();
                        CharacterStoryLab.get(getApplicationContext()).addCharacterStory(characterStory);
                    }else{
                        CharacterStoryLab.get(getApplicationContext()).deleteCharacterStory_cs(characters.get(position), mStory);
                    }
                }
            });
            return rowView;
        }
    }

    @Override
    protected void onResume(){
        super.onResume();

        ListView listView = (ListView) findViewById(R.id.character_selection_list);

        // The story and the full character list are fetched again on every resume, and a new
        // adapter replaces the old one, so each row re-reads its checked state.
        UUID storyId = (UUID) getIntent().getSerializableExtra(EXTRA_CHARACTER_STORY_ID);
        mStory = StoryLab.get(getApplicationContext()).getStory(storyId);

        List<Character> characters = CharacterLab.get(getApplicationContext()).getCharacters();
        MySimpleArrayAdapter adapter = new MySimpleArrayAdapter(getApplicationContext(),characters);
        listView.setAdapter(adapter);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_character_selection);

        Toolbar toolbar = (Toolbar) findViewById(R.id.tool_bar);

        // Any stored value other than the "Default" marker tints the toolbar and, from Lollipop
        // on, the status bar.
        SharedPreferences prefs = getSharedPreferences("ads", MODE_PRIVATE);
        String storedColor = prefs.getString("color", "Default");
        if(!storedColor.equals("Default")){
            String color = prefs.getString("color", "");
            // Only the last seven characters are parsed, so the stored string must end in a color
            // Color.parseColor accepts at that length, such as #RRGGBB; a shorter value makes
            // substring throw.
            toolbar.setBackgroundColor(Color.parseColor(color.substring(color.length()-7)));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                getWindow().setStatusBarColor(Color.parseColor(color.substring(color.length()-7)));
            }
        }
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setIcon(R.drawable.ic_launcher);
        getSupportActionBar().setTitle(" Character Involved");
    }
}
