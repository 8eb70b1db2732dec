/*
 * Appearance page of the artifact editor: it binds material, weight and physical description to
 * mArtifact through the base class, which fills each field from the stored value and saves through
 * ArtifactLab after each edit.
 */
package com.velroren.android.outworld.a_fragment;

import com.velroren.android.outworld.R;

import java.util.UUID;

/**
 * Appearance page of the artifact editor: material, weight and physical description.
 */
public class ArtifactEditFragment2 extends ArtifactEditFragmentAbstract {

    public static ArtifactEditFragment2 newInstance(UUID artifactId) {
        return withId(new ArtifactEditFragment2(), artifactId);
    }

    @Override
    protected int layoutId() {
        return R.layout.fragment_edit_artifact_2;
    }

    @Override
    protected void watchFields() {
        // Each Setter writes one String field of mArtifact; the base watch calls it before saving.
        watch(R.id.artifact_material, mArtifact.mMaterial, new Setter() {
            public void set(String s) { mArtifact.mMaterial = s; } });
        watch(R.id.artifact_weight, mArtifact.mWeight, new Setter() {
            public void set(String s) { mArtifact.mWeight = s; } });
        watch(R.id.artifact_physical, mArtifact.mPhysical, new Setter() {
            public void set(String s) { mArtifact.mPhysical = s; } });
    }
}
