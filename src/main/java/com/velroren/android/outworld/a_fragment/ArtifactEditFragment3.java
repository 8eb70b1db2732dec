/*
 * Owner page of the artifact editor: it binds the original, past and current owner and the maker
 * fields to mArtifact. The base class loads the artifact by id and saves it through ArtifactLab on
 * every edit.
 */
package com.velroren.android.outworld.a_fragment;

import com.velroren.android.outworld.R;

import java.util.UUID;

/**
 * Owner page of the artifact editor: original, past and current owners and the maker.
 */
public class ArtifactEditFragment3 extends ArtifactEditFragmentAbstract {

    public static ArtifactEditFragment3 newInstance(UUID artifactId) {
        return withId(new ArtifactEditFragment3(), artifactId);
    }

    @Override
    protected int layoutId() {
        return R.layout.fragment_edit_artifact_3;
    }

    @Override
    protected void watchFields() {
        // Field ids and artifact fields pair one to one; a Setter for the wrong field would save
        // the text there.
        watch(R.id.artifact_original, mArtifact.mOriginal, new Setter() {
            public void set(String s) { mArtifact.mOriginal = s; } });
        watch(R.id.artifact_past, mArtifact.mPast, new Setter() {
            public void set(String s) { mArtifact.mPast = s; } });
        watch(R.id.artifact_current, mArtifact.mCurrent, new Setter() {
            public void set(String s) { mArtifact.mCurrent = s; } });
        watch(R.id.artifact_maker, mArtifact.mMaker, new Setter() {
            public void set(String s) { mArtifact.mMaker = s; } });
    }
}
