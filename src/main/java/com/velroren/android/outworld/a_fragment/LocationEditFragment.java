/*
 * Edits one location in place. onCreate loads it from LocationLab by the id in the arguments.
 * onCreateView fills each EditText from it and attaches a watcher that writes the text back into
 * mLocation and saves the location after every edit. A photo button opens an image picker; the
 * returned Uri becomes a file path in mPhoto, saved at once, and onResume draws that path as a 100
 * by 100 sampled bitmap.
 */
package com.velroren.android.outworld.a_fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.velroren.android.outworld.GetFilePathFromDevice;
import com.velroren.android.outworld.R;
import com.velroren.android.outworld.adapter.ViewAdapter;
import com.velroren.android.outworld.base.Location;
import com.velroren.android.outworld.singleton.LocationLab;

import java.util.UUID;

/**
 * Edits one location: name, nickname, season, landmark, the five senses, description and photo.
 * Each change is written straight back through LocationLab.
 */
public class LocationEditFragment extends Fragment {
    /**
     * Argument key for the location id; newInstance writes it and onCreate reads it.
     */
    protected static final String ARG_LOCATION_ID = "location_id";

    /**
     * Shared by every Setter and watcher; each edit changes this object and then saves it whole.
     */
    private Location mLocation;
    /**
     * Kept from onCreateView so watch and onResume can find child views; watch needs it set first.
     */
    private View view;
    private ImageView mImageView;

    /**
     * Request code for requestPermissions; the answer goes to the host activity.
     */
    private final int MY_PERMISSIONS_REQUEST_READ_STORAGE = 12;

    /**
     * The id lives in the arguments, so a recreated fragment can load the same location.
     */
    public static LocationEditFragment newInstance(UUID locationId) {
        Bundle args = new Bundle();
        args.putSerializable(ARG_LOCATION_ID, locationId);
        LocationEditFragment fragment = new LocationEditFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);

        UUID locationId = (UUID) getArguments().getSerializable(ARG_LOCATION_ID);
        mLocation = LocationLab.get(getActivity()).getLocation(locationId);
    }

    /**
     * The fields are filled and watched once per view. Their text is not saved with the view state
     * (saveEnabled false in the layout), so no restore fires the watchers and turns a null name
     * into "".
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_edit_location, container, false);

        ViewAdapter.ChangeColor(view, getActivity());

        // Each call pairs a field id with a value to show and a Setter for the same field; a
        // mismatch would save text into the wrong field.
        watch(R.id.location_name, mLocation.mName, new Setter() {
            public void set(String s) { mLocation.mName = s; } });
        watch(R.id.location_nickname, mLocation.mNickname, new Setter() {
            public void set(String s) { mLocation.mNickname = s; } });
        watch(R.id.location_season, mLocation.mSeason, new Setter() {
            public void set(String s) { mLocation.mSeason = s; } });
        watch(R.id.location_landmark, mLocation.mLandmark, new Setter() {
            public void set(String s) { mLocation.mLandmark = s; } });
        // mSense slots: 0 sight, 1 smell, 2 sound, 3 taste, 4 touch.
        watch(R.id.location_sight, mLocation.mSense[0], new Setter() {
            public void set(String s) { mLocation.mSense[0] = s; } });
        watch(R.id.location_smell, mLocation.mSense[1], new Setter() {
            public void set(String s) { mLocation.mSense[1] = s; } });
        watch(R.id.location_sound, mLocation.mSense[2], new Setter() {
            public void set(String s) { mLocation.mSense[2] = s; } });
        watch(R.id.location_taste, mLocation.mSense[3], new Setter() {
            public void set(String s) { mLocation.mSense[3] = s; } });
        // Index 4 is the last slot used, so mSense needs at least five entries.
        watch(R.id.location_touch, mLocation.mSense[4], new Setter() {
            public void set(String s) { mLocation.mSense[4] = s; } });
        watch(R.id.location_description, mLocation.mDescription, new Setter() {
            public void set(String s) { mLocation.mDescription = s; } });

        //button to add a picture
        Button imageButton = (Button) view.findViewById(R.id.add_image_location_button);
        imageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // From API 23 the read permission is asked at run time; the tap that asks opens no
                // picker, so the user taps again after granting.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && ContextCompat.checkSelfPermission(getActivity(),
                        Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                            MY_PERMISSIONS_REQUEST_READ_STORAGE);
                } else {
                    Intent intent = new Intent(Intent.ACTION_PICK,
                            android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    intent.setType("image/*");
                    // Request code 0; onActivityResult does not check it.
                    startActivityForResult(intent, 0);
                }
            }
        });

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        //set image, sampled down to 100x100
        mImageView = (ImageView) view.findViewById(R.id.location_image_view);
        // With no photo, the ImageView keeps what the layout gave it.
        if (mLocation.mPhoto != null)
            mImageView.setImageBitmap(ViewAdapter.decodeSampledBitmapFromResource(mLocation.mPhoto, 100, 100));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent result) {
        //no result when someone clicks back without choosing an image
        if (resultCode == Activity.RESULT_OK && result != null) {
            // getPath returns null when the provider has no row or DATA column; null is stored,
            // and onResume then skips drawing.
            mLocation.mPhoto = GetFilePathFromDevice.getPath(getActivity(), result.getData());
            // Saved here because no text watcher sees the photo change.
            LocationLab.get(getActivity()).updateLocation(mLocation);
        }
    }

    /**
     * Stores one field's new text in mLocation.
     */
    private interface Setter {
        void set(String s);
    }

    /**
     * Fills the EditText with the stored value, then saves the location on each change.
     */
    private void watch(int id, String value, final Setter setter) {
        EditText editText = (EditText) view.findViewById(id);
        // Text is set before the listener is added, so filling the field neither calls the Setter
        // nor saves. A null value shows as empty and leaves the field null in mLocation.
        editText.setText(value);
        editText.addTextChangedListener(new TextWatcher() {
            // onTextChanged runs before afterTextChanged, so mLocation holds the new text by the
            // time it is saved.
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                setter.set(s.toString());
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void afterTextChanged(Editable s) {
                // Saves the whole location after every text change.
                LocationLab.get(getActivity()).updateLocation(mLocation);
            }
        });
    }
}
