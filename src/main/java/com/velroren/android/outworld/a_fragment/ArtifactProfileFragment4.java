/*
 * Displays an artifact's year, its reason and its past and current story. onCreate fetches the
 * artifact from ArtifactLab by the UUID on the host activity's intent. onCreateView inflates and
 * stores the page layout, and onResume looks up four text views in it and fills them with the
 * artifact's fields each time the page resumes.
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

public class ArtifactProfileFragment4 extends Fragment {

    /**
     * The key has to match the extra under which the host activity stores the artifact id.
     */
    private static final String EXTRA_ARTIFACT_ID =
            "com.velroren.android.outworld.artifact_id";
    private UUID artifactId;
    private View view;
    private Artifact mArtifact;

    private TextView yearView;
    private TextView whyView;
    private TextView pastStoryView;
    private TextView currentStoryView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);

        // The page reads the host activity's intent, not fragment arguments, so it relies on being
        // hosted by an activity that sets this extra.
        artifactId = (UUID) getActivity().getIntent()
                .getSerializableExtra(EXTRA_ARTIFACT_ID);
        mArtifact = ArtifactLab.get(getActivity()).getArtifact(artifactId);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent,
                             Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_profile_artifact_4, parent, false);
        return view;

    }

    @Override
    public void onResume() {

        super.onResume();

        // The lookups use the view stored in onCreateView, which has run by the time onResume is
        // called.
        yearView = (TextView) view.findViewById(R.id.artifact_year);
        whyView = (TextView) view.findViewById(R.id.artifact_why);
        pastStoryView = (TextView) view.findViewById(R.id.artifact_past_story);
        currentStoryView = (TextView) view.findViewById(R.id.artifact_current_story);

        yearView.setText(mArtifact.mYear);
        whyView.setText(mArtifact.mWhy);
        pastStoryView.setText(mArtifact.mPastStory);
        currentStoryView.setText(mArtifact.mCurrentStory);

    }

}
