/*
 * Character editor page for the Basic section with a photo: it takes the card view built by the
 * base class and nests it under a photo header layout. On resume it draws the stored photo sampled
 * to 100 by 100 and wires the pick button. A picked image's Uri becomes a file path, and the
 * character is saved through CharacterLab.
 */
package com.velroren.android.outworld.a_fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.velroren.android.outworld.GetFilePathFromDevice;
import com.velroren.android.outworld.R;
import com.velroren.android.outworld.adapter.ViewAdapter;
import com.velroren.android.outworld.singleton.CharacterLab;

import java.util.UUID;

/**
 * Basic page of the character editor: the character's basic field as cards, under a photo with a
 * button to pick it from the gallery.
 */
public class CharacterEditFragment1 extends CharacterEditFragmentAbstract {

    private static final String ARG_CHARACTER_ID = "character_id";

    /**
     * Request code passed to requestPermissions; the answer goes to the host activity.
     */
    private final int MY_PERMISSIONS_REQUEST_READ_STORAGE = 12;

    private View photoView;

    public static CharacterEditFragment1 newInstance(UUID characterId) {

        Bundle args = new Bundle();
        args.putSerializable(ARG_CHARACTER_ID, characterId);

        CharacterEditFragment1 fragment = new CharacterEditFragment1();
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * The cards of the base class go into the lower part of fragment_edit_character_1.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Built first, so the base class's view exists before it is placed inside basic_container.
        View cards = super.onCreateView(inflater, container, savedInstanceState);

        // attachToRoot is false: photoView is returned, and the fragment manager attaches it to
        // container.
        photoView = inflater.inflate(R.layout.fragment_edit_character_1, container, false);
        ViewAdapter.ChangeColor(photoView.findViewById(R.id.photo_header), getActivity());
        ((ViewGroup) photoView.findViewById(R.id.basic_container)).addView(cards);
        return photoView;
    }

    @Override
    public void onResume() {
        super.onResume();

        //set image, sampled down to 100x100
        ImageView imageView = (ImageView) photoView.findViewById(R.id.imageView2);
        // Read on every resume, so a photo picked while away shows once the fragment comes back.
        imageView.setImageBitmap(ViewAdapter.decodeSampledBitmapFromResource(mCharacter.mPhoto, 100, 100));

        //button to add a picture
        Button imageButton = (Button) photoView.findViewById(R.id.add_image_character_button);
        // setOnClickListener replaces the previous listener, so repeated resumes leave only one.
        imageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // From API 23 the read permission is asked at run time; a tap that asks opens no
                // picker, so the user taps again after granting.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && ContextCompat.checkSelfPermission(getActivity(),
                        Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                            MY_PERMISSIONS_REQUEST_READ_STORAGE);
                } else {
                    Intent intent = new Intent(Intent.ACTION_PICK,
                            android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    intent.setType("image/*");
                    startActivityForResult(intent, 0);
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent result) {
        //no result when someone clicks back without choosing an image
        if (resultCode == Activity.RESULT_OK && result != null) {
            // getPath may return null, which is then stored as the photo.
            mCharacter.mPhoto = GetFilePathFromDevice.getPath(getActivity(), result.getData());
        }
        // Runs for every result, cancelled ones included, and writes mCharacter as it stands.
        CharacterLab.get(getActivity()).updateCharacter(mCharacter);
    }

    /**
     * These three overrides point the base class at the Basic section: basic_1 labels, basic_2
     * detail labels and the mBasic entries.
     */
    @Override
    protected int titleArrayId() {
        return R.array.basic_1;
    }

    @Override
    protected int detailArrayId() {
        return R.array.basic_2;
    }

    @Override
    protected String[] getCharacterString() {
        return mCharacter.mBasic;
    }

}
