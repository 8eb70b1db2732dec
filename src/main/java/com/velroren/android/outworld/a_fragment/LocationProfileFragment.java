/*
 * Displays one stored location, chosen by a UUID in the fragment arguments, and offers edit and
 * delete from its menu. newInstance puts the id into the arguments, and onCreateView themes the
 * toolbar and status bar and reads the id back. onResume reads the location again from LocationLab
 * and fills the text views and a downscaled photo. Delete removes the location and its scenes and
 * then closes the host activity. Edit starts LocationEditActivity, and the next onResume shows
 * what it saved.
 */
package com.velroren.android.outworld.a_fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.velroren.android.outworld.R;
import com.velroren.android.outworld.activity.LocationEditActivity;
import com.velroren.android.outworld.adapter.ViewAdapter;
import com.velroren.android.outworld.base.Location;
import com.velroren.android.outworld.singleton.LocationLab;
import com.velroren.android.outworld.singleton.LocationSceneLab;

import java.util.UUID;

/**
 * Profile screen of a "Location".
 */

public class LocationProfileFragment extends Fragment {
    /**
     * The key text says character_id, but it only has to match between newInstance and the reads
     * below.
     */
    private static final String EXTRA_LOCATION_ID =
            "com.velroren.android.outworld.character_id";

    private Location mLocation;
    private ImageView mImageView;
    Toolbar toolbar;
    /**
     * Set in onCreateView; onResume and the delete handler reuse it.
     */
    UUID locationId;
    private TextView
            nameView,
            nicknameView,
            seasonView,
            landmarkView,
            sightView,
            smellView,
            soundView,
            tasteView,
            touchView,
            descriptionView;
    private View rootView;

    /**
     * The id goes into the arguments, which the framework restores when it recreates the fragment.
     */
    public static LocationProfileFragment newInstance(UUID locationId) {

        Bundle args = new Bundle();
        args.putSerializable(EXTRA_LOCATION_ID, locationId);
        LocationProfileFragment fragment = new LocationProfileFragment();
        fragment.setArguments(args);
        return fragment;

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        rootView = inflater.inflate(R.layout.fragment_profile_location, container, false);
        toolbar = (Toolbar) rootView.findViewById(R.id.tool_bar);
        final SharedPreferences themePref = getActivity().getSharedPreferences("ads", Context.MODE_PRIVATE);
            ViewAdapter.ChangeColor(rootView, toolbar, getActivity());
            // Only the status bar is recoloured here, from the last 7 characters of the stored
            // value; the toolbar colour comes from ChangeColor.
            if (!themePref.getString("color", "Default").equals("Default")) {
                String color = themePref.getString("color", "");
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    getActivity().getWindow().setStatusBarColor(Color.parseColor(color.substring(color.length() - 7)));
                }
            }

        locationId = (UUID) getArguments().getSerializable(EXTRA_LOCATION_ID);

        mLocation = LocationLab.get(getActivity()).getLocation(locationId);

        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
        setHasOptionsMenu(true);

        return rootView;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.fragment_story_profile, menu);

        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The record is read again before each menu action, so the dialog and the edit intent use
        // its current state.
        locationId = (UUID) getArguments().getSerializable(EXTRA_LOCATION_ID);
        mLocation = LocationLab.get(getActivity()).getLocation(locationId);

        switch (item.getItemId()) {
            case R.id.menu_item_delete:
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity())
                        .setMessage("Discard Location")
                        .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface arg0, int arg1) {
                                // The Location object is fetched before deleteLocation runs, so
                                // deleting its scenes still has it to pass. The host activity
                                // closes afterwards.
                                LocationLab.get(getActivity()).deleteLocation(locationId);
                                LocationSceneLab.get(getActivity()).deleteLocationScene_l(mLocation);
                                getActivity().finish();
                            }
                        })
                        .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface arg0, int arg1) {
                            }
                        });
                alertDialog.show();
                return true;
            case R.id.menu_item_edit:
                Intent intent = LocationEditActivity.newIntent(getActivity(), mLocation.getId());
                // No result is needed, because onResume reads the location again on return, which
                // picks up the edits.
                startActivityForResult(intent, 123);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Re-read, so the values saved in the editor show on return.
        mLocation = LocationLab.get(getActivity()).getLocation(locationId);
        // Views are looked up and filled on every resume, so edits made elsewhere show without
        // recreating the view.
        nameView = (TextView) rootView.findViewById(R.id.location_name);
        nicknameView = (TextView) rootView.findViewById(R.id.location_nickname);
        seasonView = (TextView) rootView.findViewById(R.id.location_season);
        landmarkView = (TextView) rootView.findViewById(R.id.location_landmark);
        sightView = (TextView) rootView.findViewById(R.id.location_sight);
        smellView = (TextView) rootView.findViewById(R.id.location_smell);
        soundView = (TextView) rootView.findViewById(R.id.location_sound);
        tasteView = (TextView) rootView.findViewById(R.id.location_taste);
        touchView = (TextView) rootView.findViewById(R.id.location_touch);
        descriptionView = (TextView) rootView.findViewById(R.id.location_description);
        nameView.setText(mLocation.mName);
        nicknameView.setText(mLocation.mNickname);
        seasonView.setText(mLocation.mSeason);
        landmarkView.setText(mLocation.mLandmark);
        // mSense holds sight, smell, sound, taste and touch at indices 0 to 4, so it needs at
        // least 5 entries.
        sightView.setText(mLocation.mSense[0]);
        smellView.setText(mLocation.mSense[1]);
        soundView.setText(mLocation.mSense[2]);
        tasteView.setText(mLocation.mSense[3]);
        touchView.setText(mLocation.mSense[4]);
        descriptionView.setText(mLocation.mDescription);


        mImageView = (ImageView) rootView.findViewById(R.id.location_image_view);
            // A null or empty photo path hides the image instead of decoding.
            if (mLocation.mPhoto == null || mLocation.mPhoto.isEmpty()) {
                mImageView.setVisibility(View.GONE);
            } else {
                mImageView.setVisibility(View.VISIBLE);
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(mLocation.mPhoto, options);
                options.inSampleSize = 1;
                // The photo is decoded at roughly 100 by 100 through the sampling helper below.
                mImageView.setImageBitmap(decodeSampledBitmapFromResource(mLocation.mPhoto, 100, 100));
            }

        }

    /**
     * A first pass reads only the dimensions; the second decodes pixels at the computed sample
     * size. BitmapFactory returns null if the file cannot be decoded.
     */
    public Bitmap decodeSampledBitmapFromResource(String pathName,
                                                  int reqWidth, int reqHeight) {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(pathName, options);
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(pathName, options);
    }

    /**
     * Example for a 1600 by 1200 image and a 100 by 100 request: the halves are 800 and 600, and
     * the factor grows 1, 2, 4, 8. At 8, 800/8 = 100 is not above 100, so the loop stops and the
     * image decodes at 200 by 150.
     */
    public int calculateInSampleSize(BitmapFactory.Options options,
                                     int reqWidth, int reqHeight) {
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;
        // An image no larger than the request, such as 80 by 60, keeps factor 1. The loop stops
        // once either halved side would reach the request, so both decoded sides stay at least as
        // large as requested.
        if (height > reqHeight || width > reqWidth) {
            final int halfHeight = height / 2;
            final int halfWidth = width / 2;
            while ((halfHeight / inSampleSize) > reqHeight
                    && (halfWidth / inSampleSize) > reqWidth) {
                inSampleSize *= 2;
            }
        }

        return inSampleSize;
    }
}
