/*
 * Displays an artifact's world and description text. onCreate looks the artifact up in ArtifactLab
 * by the UUID on the host activity's intent, and onCreateView inflates the layout. onResume then
 * finds both text views and fills them, so the text is set again each time the page resumes.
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

public class ArtifactProfileFragment1 extends Fragment {

    /**
     * This key has to match the one the host activity's intent uses for the artifact id. This
     * fragment reads that intent, not its own arguments.
     */
    private static final String EXTRA_ARTIFACT_ID =
            "com.velroren.android.outworld.artifact_id";

    private Artifact mArtifact;

    private View view;

    private TextView worldView;
    private TextView descriptionView;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);

        UUID artifactId = (UUID) getActivity().getIntent()
                .getSerializableExtra(EXTRA_ARTIFACT_ID);
        mArtifact = ArtifactLab.get(getActivity()).getArtifact(artifactId);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent,
                             Bundle savedInstanceState) {

        // The inflated view is kept in a field so that onResume can find its children later.
        view = inflater.inflate(R.layout.fragment_profile_artifact_1, parent, false);

        return view;

    }

    @Override
    public void onResume() {

        super.onResume();
        // The views are looked up on every resume, from the view stored in onCreateView.
        worldView = (TextView) view.findViewById(R.id.artifact_world);
        descriptionView = (TextView) view.findViewById(R.id.artifact_description);

        worldView.setText(mArtifact.mWorld);
        descriptionView.setText(mArtifact.mDescription);

    }

}
