/*
 * Edits a scene's title, time and role text and the one location it is linked to. onCreate loads
 * the Scene from SceneLab using the UUID in the fragment arguments, and onResume builds the
 * location spinner and the text fields from it. Each text change is copied into that Scene object
 * and then saved through SceneLab.updateScene. A spinner pick adds, changes or removes the scene's
 * LocationScene record in LocationSceneLab. The spinner is refilled on every resume, but the text
 * fields are wired up once per fragment instance.
 */
package com.velroren.android.outworld.a_fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.velroren.android.outworld.R;
import com.velroren.android.outworld.base.Location;
import com.velroren.android.outworld.base.LocationScene;
import com.velroren.android.outworld.base.Scene;
import com.velroren.android.outworld.singleton.LocationLab;
import com.velroren.android.outworld.singleton.LocationSceneLab;
import com.velroren.android.outworld.singleton.SceneLab;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class SceneEditFragment1 extends Fragment {

    private Scene mScene;
    private View view;
    private EditText titleEdit;
    private EditText dateEdit;
    private EditText roleEdit;
    private Spinner mSpinner;
    private TextView locationText;

    protected static final String ARG_SCENE_ID = "scene_id";

    /**
     * Stores the scene id under ARG_SCENE_ID, where onCreate reads it back, so the fragment must
     * be created through this method.
     */
    public static SceneEditFragment1 newInstance(UUID sceneId) {
        Bundle args = new Bundle();
        args.putSerializable(ARG_SCENE_ID, sceneId);

        SceneEditFragment1 fragment = new SceneEditFragment1();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        UUID sceneId = (UUID) getArguments().getSerializable(ARG_SCENE_ID);
        mScene = SceneLab.get(getActivity()).getScene(sceneId);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent,
                             Bundle savedInstanceState) {

        // The view is kept in a field because onResume looks up its widgets there, not in this
        // method.
        view = inflater.inflate(R.layout.fragment_scene_edit_1, parent,
                false);
        return view;
    }

    /**
     * The spinner is rebuilt on every resume, so the list shows locations added
     * while this page was away.
     */
    public void onResume() {
        super.onResume();

        final LocationSceneLab locationSceneLab = LocationSceneLab.get(getActivity());
        mSpinner = (Spinner) view.findViewById(R.id.scene_location_spinner);
        List<String> locationNames = new ArrayList<>();
        List<Location> locationList = LocationLab.get(getActivity()).getLocations();
        // Names are added in the order getLocations() returns them, so any position before the two
        // trailing entries is also an index into that list, and the listener below relies on this.
        for (Location location : locationList) {
            if (location.mName != null)
                locationNames.add(location.mName);
            else locationNames.add("No name assigned to this location");
        }
        locationNames.add("<None>");
        locationNames.add("Link Location");
        // linkPosition is the index of "Link Location". For example, 3 locations give names at 0–2,
        // "<None>" at 3 and "Link Location" at 4, so linkPosition = 4.
        final int linkPosition = locationNames.size()-1;
        final ArrayAdapter<String> stringArrayAdapter = new ArrayAdapter<>(getActivity(), R.layout.spinner_item, locationNames);
        stringArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mSpinner.setAdapter(stringArrayAdapter);

            // The spinner starts on "Link Location", which the listener ignores, so filling it on
            // resume leaves the stored link unchanged.
            mSpinner.setSelection(linkPosition);

        mSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                // Picking "Link Location" does nothing. The entry just above it, "<None>", unlinks
                // the scene, and any other position links the scene to the location at that index.
                if(position != linkPosition) {
                    if (position == linkPosition-1) {
                        // Only an existing link is deleted, but the label is cleared either way.
                        if (LocationSceneLab.get(getActivity()).checkExist_s(mScene)) {
                            LocationSceneLab.get(getActivity()).deleteLocationScene_s(mScene);
                        }
                        locationText.setText("");
                    } else {
                        // A new record is added only when checkExist_s finds none, and otherwise
                        // the found one is repointed, so repeated picks do not add a second link.
                        if (!locationSceneLab.checkExist_s(mScene)) {
                            LocationScene locationScene = new LocationScene();
                            locationScene.mSceneId = mScene.getId();
                            // getLocations() is read again here, so the index matches only while
                            // the location list keeps the order it had when the spinner was
                            // filled.
                            locationScene.mLocationId = LocationLab.get(getActivity()).getLocations().get(position).getId();
                            locationSceneLab.addLocationScene(locationScene);
                        } else {
                            LocationScene locationScene = locationSceneLab.getLocationScene_s(mScene);
                            locationScene.mLocationId = LocationLab.get(getActivity()).getLocations().get(position).getId();
                            locationSceneLab.updateLocationScene(locationScene);
                        }
                        // The label is read back from the stored link rather than taken from the
                        // picked spinner text.
                        Location location = LocationLab.get(getActivity()).getLocation(locationSceneLab.getLocationScene_s(mScene).mLocationId);
                        locationText.setText(location.mName);
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {

            }

        });

        locationText = (TextView) view.findViewById(R.id.scene_location);
        // Shows the linked location's name when a link exists; otherwise the label keeps its
        // layout text.
        if (locationSceneLab.checkExist_s(mScene)) {
            Location location = LocationLab.get(getActivity()).getLocation(locationSceneLab.getLocationScene_s(mScene).mLocationId);
            locationText.setText(location.mName);
        }

        // The fields and their watchers are set up on the first resume only; on a later resume
        // the setText calls below would fire the earlier watchers.
        if (titleEdit != null) return;
        titleEdit = (EditText) view.findViewById(R.id.scene_title);
        dateEdit = (EditText) view.findViewById(R.id.scene_date);
        roleEdit = (EditText) view.findViewById(R.id.scene_role);

        // These fields are filled before the watchers are added, so loading the stored values does
        // not trigger a save.
        titleEdit.setText(mScene.mTitle);
        dateEdit.setText(mScene.mTime);
        roleEdit.setText(mScene.mRole);

        // Each watcher copies the new text into mScene in onTextChanged and then saves the whole
        // scene in afterTextChanged, so every keystroke writes the scene.
        titleEdit.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                mScene.mTitle = s.toString();
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void afterTextChanged(Editable s) {
                SceneLab.get(getActivity()).updateScene(mScene);
            }
        });

        // Same pattern for the time field, stored in mTime.
        dateEdit.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                mScene.mTime = s.toString();
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void afterTextChanged(Editable s) {
                SceneLab.get(getActivity()).updateScene(mScene);
            }
        });
        // Same pattern for the role field, stored in mRole.
        roleEdit.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                mScene.mRole = s.toString();
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void afterTextChanged(Editable s) {
                SceneLab.get(getActivity()).updateScene(mScene);
            }
        });

    }
}
