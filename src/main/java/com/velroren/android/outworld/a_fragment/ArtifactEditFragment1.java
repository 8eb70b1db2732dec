/*
 * Artifact editor page for general facts: it binds the name, type, world and description fields
 * through the base class's watch, and adds a photo picker. A picked image's Uri becomes a file
 * path through GetFilePathFromDevice, is stored in mArtifact.mPhoto and is saved through
 * ArtifactLab. onResume draws that path as a 100 by 100 sampled bitmap.
 */
package com.velroren.android.outworld.a_fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.velroren.android.outworld.GetFilePathFromDevice;
import com.velroren.android.outworld.R;
import com.velroren.android.outworld.adapter.ViewAdapter;
import com.velroren.android.outworld.singleton.ArtifactLab;

import java.util.UUID;

/**
 * General page of the artifact editor: name, type, photo, world and description.
 */
public class ArtifactEditFragment1 extends ArtifactEditFragmentAbstract {

    /**
     * Looked up again on each resume from the view the base class inflated.
     */
    private ImageView mImageView;

    /**
     * Request code handed to requestPermissions; the answer goes to the host activity, not to this
     * fragment.
     */
    private final int MY_PERMISSIONS_REQUEST_READ_STORAGE = 12;

    /**
     * withId puts the id into the fragment's arguments, where the base onCreate reads it back.
     */
    public static ArtifactEditFragment1 newInstance(UUID artifactId) {
        return withId(new ArtifactEditFragment1(), artifactId);
    }

    @Override
    protected int layoutId() {
        return R.layout.fragment_edit_artifact_1;
    }

    @Override
    protected void watchFields() {
        // The host's back press asks to save or delete while mName is still null.
        watch(R.id.artifact_name, mArtifact.mName, new Setter() {
            public void set(String s) { mArtifact.mName = s; } });
        watch(R.id.artifact_type, mArtifact.mType, new Setter() {
            public void set(String s) { mArtifact.mType = s; } });
        watch(R.id.artifact_world, mArtifact.mWorld, new Setter() {
            public void set(String s) { mArtifact.mWorld = s; } });
        watch(R.id.artifact_description, mArtifact.mDescription, new Setter() {
            public void set(String s) { mArtifact.mDescription = s; } });

        //button to add a picture
        Button imageButton = (Button) view.findViewById(R.id.add_image_artifact_button);
        imageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Runtime permission exists from API 23 on; below that, or once it is granted, the
                // tap goes straight to the picker. A tap that asks for permission opens nothing,
                // so the user taps again after granting.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && ContextCompat.checkSelfPermission(getActivity(),
                        Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                            MY_PERMISSIONS_REQUEST_READ_STORAGE);
                } else {
                    Intent intent = new Intent(Intent.ACTION_PICK,
                            android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    intent.setType("image/*");
                    // onActivityResult does not check request code 0; any OK result with data is
                    // taken as the picked image.
                    startActivityForResult(intent, 0);
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();

        //set image, sampled down to 100x100
        mImageView = (ImageView) view.findViewById(R.id.artifact_image_view);
        // With no photo, the ImageView stays as the layout set it.
        if (mArtifact.mPhoto != null)
            mImageView.setImageBitmap(ViewAdapter.decodeSampledBitmapFromResource(mArtifact.mPhoto, 100, 100));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent result) {
        //no result when someone clicks back without choosing an image
        if (resultCode == Activity.RESULT_OK && result != null) {
            // getPath returns null when the provider has no matching row or DATA column, and that
            // null becomes the stored photo.
            mArtifact.mPhoto = GetFilePathFromDevice.getPath(getActivity(), result.getData());
            ArtifactLab.get(getActivity()).updateArtifact(mArtifact);
        }
    }
}
