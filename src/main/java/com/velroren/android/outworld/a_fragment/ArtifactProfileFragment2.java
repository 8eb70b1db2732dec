/*
 * Displays an artifact's material, weight and physical description. The artifact is fetched in
 * onCreate from ArtifactLab, using the UUID extra on the host activity's intent, and onCreateView
 * inflates and stores the page view. onResume looks up the three text views inside that view and
 * copies the fields into them, so they are set again each time the page comes back.
 */
package com.velroren.android.outworld.a_fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velroren.android.outworld.R;
import com.velroren.android.outworld.base.Artifact;
import com.velroren.android.outworld.singleton.ArtifactLab;

import java.util.UUID;

public class ArtifactProfileFragment2 extends Fragment {

    /**
     * This must be the same key string the host activity's intent uses for the artifact id.
     */
    private static final String EXTRA_ARTIFACT_ID =
            "com.velroren.android.outworld.artifact_id";

    private UUID artifactId;
    private Artifact mArtifact;

    private View view;

    private TextView materialView;
    private TextView weightView;
    private TextView physicalView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);

        // The id is read from the activity's intent, so every page hosted by that activity shows
        // the same artifact.
        artifactId = (UUID) getActivity().getIntent()
                .getSerializableExtra(EXTRA_ARTIFACT_ID);
        mArtifact = ArtifactLab.get(getActivity()).getArtifact(artifactId);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent,
                             Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_profile_artifact_2, parent, false);
        return view;

    }

    @Override
    public void onResume() {

        super.onResume();

        // onResume depends on view having been stored by onCreateView, which the lifecycle always
        // runs first.
        materialView = (TextView) view.findViewById(R.id.artifact_material);
        weightView = (TextView) view.findViewById(R.id.artifact_weight);
        physicalView = (TextView) view.findViewById(R.id.artifact_physical);

        materialView.setText(mArtifact.mMaterial);
        weightView.setText(mArtifact.mWeight);
        physicalView.setText(mArtifact.mPhysical);

    }

}
