/*
 * Story page of the artifact editor: it binds year, reason, past story and current story to
 * mArtifact; the base class fills them from the stored artifact and saves it after every change.
 */
package com.velroren.android.outworld.a_fragment;

import com.velroren.android.outworld.R;

import java.util.UUID;

/**
 * Story page of the artifact editor: the year, the reason, and the past and current story.
 */
public class ArtifactEditFragment4 extends ArtifactEditFragmentAbstract {

    public static ArtifactEditFragment4 newInstance(UUID artifactId) {
        return withId(new ArtifactEditFragment4(), artifactId);
    }

    @Override
    protected int layoutId() {
        return R.layout.fragment_edit_artifact_4;
    }

    @Override
    protected void watchFields() {
        // The year is kept as text like every other field, so no number check is made here.
        watch(R.id.artifact_year, mArtifact.mYear, new Setter() {
            public void set(String s) { mArtifact.mYear = s; } });
        watch(R.id.artifact_why, mArtifact.mWhy, new Setter() {
            public void set(String s) { mArtifact.mWhy = s; } });
        watch(R.id.artifact_past_story, mArtifact.mPastStory, new Setter() {
            public void set(String s) { mArtifact.mPastStory = s; } });
        watch(R.id.artifact_current_story, mArtifact.mCurrentStory, new Setter() {
            public void set(String s) { mArtifact.mCurrentStory = s; } });
    }
}
