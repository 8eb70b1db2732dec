/*
 * Displays an artifact's origin, past and current holders and its maker. onCreate resolves the
 * artifact through ArtifactLab, using the UUID on the host activity's intent, and onCreateView
 * inflates the layout and keeps it in a field. onResume then binds four text views from that
 * stored view, so each return to the page writes the values again.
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

public class ArtifactProfileFragment3 extends Fragment {

    /**
     * The same key string the host activity's intent uses for the artifact id; if it differed, the
     * lookup would receive a null id.
     */
    private static final String EXTRA_ARTIFACT_ID =
            "com.velroren.android.outworld.artifact_id";
    private View view;
    private UUID artifactId;

    private Artifact mArtifact;

    private TextView originalView;
    private TextView pastView;
    private TextView currentView;
    private TextView makerView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);

        // The artifact is resolved once per fragment instance and kept in mArtifact for every
        // later resume.
        artifactId = (UUID) getActivity().getIntent()
                .getSerializableExtra(EXTRA_ARTIFACT_ID);
        mArtifact = ArtifactLab.get(getActivity()).getArtifact(artifactId);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent,
                             Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_profile_artifact_3, parent, false);

        return view;

    }

    @Override
    public void onResume() {

        super.onResume();
        // The views are found in the layout stored by onCreateView, so this must run after that
        // call.
        originalView = (TextView) view.findViewById(R.id.artifact_original);
        pastView = (TextView) view.findViewById(R.id.artifact_past);
        currentView = (TextView) view.findViewById(R.id.artifact_current);
        makerView = (TextView) view.findViewById(R.id.artifact_maker);

        originalView.setText(mArtifact.mOriginal);
        pastView.setText(mArtifact.mPast);
        currentView.setText(mArtifact.mCurrent);
        makerView.setText(mArtifact.mMaker);

    }

}
