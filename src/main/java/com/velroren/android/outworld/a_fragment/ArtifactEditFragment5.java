/*
 * Ability page of the artifact editor: it binds usage and special traits to mArtifact, which the
 * base class saves through ArtifactLab on each edit.
 */
package com.velroren.android.outworld.a_fragment;

import com.velroren.android.outworld.R;

import java.util.UUID;

/**
 * Ability page of the artifact editor: usage and special traits.
 */
public class ArtifactEditFragment5 extends ArtifactEditFragmentAbstract {

    public static ArtifactEditFragment5 newInstance(UUID artifactId) {
        return withId(new ArtifactEditFragment5(), artifactId);
    }

    @Override
    protected int layoutId() {
        return R.layout.fragment_edit_artifact_5;
    }

    @Override
    protected void watchFields() {
        // watch needs the inflated view, which the base onCreateView sets before calling
        // watchFields.
        watch(R.id.artifact_usage, mArtifact.mUsage, new Setter() {
            public void set(String s) { mArtifact.mUsage = s; } });
        watch(R.id.artifact_special, mArtifact.mSpecial, new Setter() {
            public void set(String s) { mArtifact.mSpecial = s; } });
    }
}
