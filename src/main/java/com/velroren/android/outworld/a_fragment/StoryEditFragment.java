/*
 * Edits one story: its title, series, summary, cover image and the characters linked to it. The
 * story is looked up in StoryLab by the id that newInstance places in the arguments. Every
 * onResume reloads the image and rebuilds the character list, but the text fields, their watchers
 * and the add button are bound only on the first resume. Each keystroke writes the new text into
 * the shared Story object and saves it through StoryLab. The image button checks the storage read
 * permission where the platform requires it and then opens a gallery picker, and onActivityResult
 * stores the picked file path.
 */
package com.velroren.android.outworld.a_fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.velroren.android.outworld.GetFilePathFromDevice;
import com.velroren.android.outworld.R;
import com.velroren.android.outworld.activity.CharacterStoryAddActivity;
import com.velroren.android.outworld.adapter.ViewAdapter;
import com.velroren.android.outworld.base.Character;
import com.velroren.android.outworld.base.Story;
import com.velroren.android.outworld.singleton.CharacterLab;
import com.velroren.android.outworld.singleton.CharacterStoryLab;
import com.velroren.android.outworld.singleton.StoryLab;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class StoryEditFragment extends Fragment {
    /**
     * Arguments key for the story UUID; newInstance writes it and onCreate reads it back.
     */
    protected static final String ARG_STORY_ID = "story_id";

    protected static final String DETAIL_DIVIDER = "com.velroren.android.outworld.detail_divider";

    /**
     * Kept for the fragment's lifetime and changed in place by the text watchers and the image
     * result; every change is saved by passing this same object to updateStory.
     */
    private Story mStory;

    private EditText titleEdit;
    private EditText seriesEdit;
    private EditText summaryEdit;

    private Button addButton;

    private ListView listView;
    private MySimpleArrayAdapter mAdapter;
    private CharacterStoryLab characterStoryLab;

    private View view;

    private Button imageButton;

    private ImageView mImageView;

    private final int MY_PERMISSIONS_REQUEST_READ_STORAGE = 12;

    /**
     * The fragment must be created through this factory, because onCreate reads the id from
     * getArguments(), which is null on a fragment that has had no arguments set.
     */
    public static StoryEditFragment newInstance(UUID storyId) {
        Bundle args = new Bundle();
        args.putSerializable(ARG_STORY_ID, storyId);

        StoryEditFragment fragment = new StoryEditFragment();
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
        view = inflater.inflate(R.layout.fragment_edit_story_1, container, false);

        ViewAdapter.ChangeColor(view, getActivity());

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        //set image
        mImageView = (ImageView) view.findViewById(R.id.imageView2);

        BitmapFactory.Options options = new BitmapFactory.Options();
        // With inJustDecodeBounds set, decodeFile reads only the image's dimensions into options
        // and returns no bitmap.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(mStory.mPhoto, options);

        options.inSampleSize = 1;

        //sampled down to 100x100
        mImageView.setImageBitmap(ViewAdapter.decodeSampledBitmapFromResource(mStory.mPhoto, 100, 100));

        //button to add a picture
        imageButton = (Button) view.findViewById(R.id.add_image_story_button);
        imageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // From API 23 on, reading external storage is a runtime permission and is checked
                // before the picker opens; on older versions it is granted at install and the
                // picker opens at once.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    int hasReadStoragePermission = ContextCompat.checkSelfPermission(getActivity(),
                            android.Manifest.permission.READ_EXTERNAL_STORAGE);
                    if (hasReadStoragePermission != PackageManager.PERMISSION_GRANTED) {
                        // When the permission is missing, this tap only requests it and does not
                        // open the picker, so the user must tap again once it is granted.
                        ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                                MY_PERMISSIONS_REQUEST_READ_STORAGE);
                    } else {
                        Intent intent = new Intent(Intent.ACTION_PICK,
                                android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        intent.setType("image/*");
                        // onActivityResult does not check this request code; it treats any OK
                        // result that carries data as a picked image.
                        startActivityForResult(intent, 0);
                    }
                } else {
                    Intent intent = new Intent(Intent.ACTION_PICK,
                            android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    intent.setType("image/*");
                    startActivityForResult(intent, 0);
                }
            }
        });

        titleEdit = (EditText) view.findViewById(R.id.story_title);
        seriesEdit = (EditText) view.findViewById(R.id.story_series);
        summaryEdit = (EditText) view.findViewById(R.id.story_summary);
        listView = (ListView) view.findViewById(R.id.list_view_character_story);

        //MAKE LIST VIEW OF CHARACTERS

        characterStoryLab = CharacterStoryLab.get(getActivity());
        // Keeps each character that CharacterStoryLab reports as linked to this story, in
        // CharacterLab's order, so links added on the add screen show up after returning here.
        List<Character> characters = new ArrayList<>();
        CharacterLab characterLab = CharacterLab.get(getActivity());
        List<Character> allCharacters = characterLab.getCharacters();
        for (Character character : allCharacters) {
            if (characterStoryLab.checkExist(mStory, character)) {
                characters.add(character);
            }
        }

        mAdapter = new MySimpleArrayAdapter(getActivity(), characters);
        listView.setAdapter(mAdapter);

        // The fields and their watchers are set up on the first resume only; on a later resume
        // the setText calls below would fire the earlier watchers.
        if (addButton != null) return;
        // addButton serves as the first-resume flag, so it must not be assigned anywhere before
        // this point.
        addButton = (Button) view.findViewById(R.id.add_cs_button);

        // The fields are filled before the watchers are attached, so loading the stored text does
        // not trigger a save.
        titleEdit.setText(mStory.mTitle);

        seriesEdit.setText(mStory.mSeries);

        summaryEdit.setText(mStory.mSummary);

        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the screen for linking characters to this story; the list above is rebuilt
                // on the next resume, when the user comes back.
                Intent intent = CharacterStoryAddActivity.newIntent(getActivity(), mStory.getId());
                startActivity(intent);
            }
        });

        // onTextChanged copies the field's full current text into the story, then afterTextChanged
        // saves the story, so every edit is stored immediately.
        titleEdit.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                mStory.mTitle = s.toString();
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void afterTextChanged(Editable s) {
                StoryLab.get(getActivity()).updateStory(mStory);
            }
        });

        // Same write-then-save pattern as the title, applied to the series.
        seriesEdit.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                mStory.mSeries = s.toString();
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void afterTextChanged(Editable s) {
                StoryLab.get(getActivity()).updateStory(mStory);
            }
        });

        // Same write-then-save pattern, applied to the summary.
        summaryEdit.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                mStory.mSummary = s.toString();
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void afterTextChanged(Editable s) {
                StoryLab.get(getActivity()).updateStory(mStory);
            }
        });

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_READ_STORAGE: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                } else {

                }
                return;
            }
        }
    }

    /**
     * A cancelled pick leaves mPhoto unchanged, but the story is saved in either case. The picked
     * content URI is turned into a file path because mPhoto is later read with
     * BitmapFactory.decodeFile, and the new image appears when onResume runs after the picker
     * closes.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent result) {
        //no result when someone clicks back without choosing an image
        if (resultCode == Activity.RESULT_OK && result != null) {
            mStory.mPhoto = GetFilePathFromDevice.getPath(getActivity(), result.getData());
        }

        StoryLab.get(getActivity()).updateStory(mStory);

    }

    /**
     * Inflates a new row on every call and ignores convertView; rowView, textView and deleteButton
     * hold only the latest row. The delete listener indexes the characters list given at
     * construction by position.
     */
    public class MySimpleArrayAdapter extends ArrayAdapter<Character> {

        private final Context context;

        private MySimpleArrayAdapter(Context context, List<Character> characters) {
            super(context, -1, characters);

            this.context = context;
            this.characters = characters;
        }

        private View rowView;
        List<Character> characters;
        private TextView textView;

        ImageButton deleteButton;

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            rowView = inflater.inflate(R.layout.list_character_story_edit, parent, false);
            textView = (TextView) rowView.findViewById(R.id.character_name);
            // Shows the part of the character's first basic entry before DETAIL_DIVIDER, the same
            // way the scene POV rows name their characters.
            textView.setText(characters.get(position).mBasic[0].split(DETAIL_DIVIDER, -1)[0]);

            deleteButton = (ImageButton) rowView.findViewById(R.id.image_button_delete);

            //The listener for the delete button
            deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //Delete Character Story
                    characterStoryLab.deleteCharacterStory_cs(characters.get(position), mStory);

                    // After the delete, the list is rebuilt from the labs exactly as in onResume
                    // and a new adapter replaces this one, so the removed character drops out of
                    // view.
                    listView = (ListView) view.findViewById(R.id.list_view_character_story);

                    //MAKE LIST VIEW OF CHARACTERS

                    characterStoryLab = CharacterStoryLab.get(getActivity());
                    // This local list shadows the adapter's characters field and becomes the new
                    // adapter's data.
                    List<Character> characters = new ArrayList<>();
                    CharacterLab characterLab = CharacterLab.get(getActivity());
                    List<Character> allCharacters = characterLab.getCharacters();
                    for (Character character : allCharacters) {
                        if (characterStoryLab.checkExist(mStory, character)) {
                            characters.add(character);
                        }
                    }

                    mAdapter = new MySimpleArrayAdapter(getActivity(), characters);
                    listView.setAdapter(mAdapter);
                }
            });

            return rowView;
        }
    }

}
