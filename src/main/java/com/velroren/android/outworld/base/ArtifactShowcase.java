package com.velroren.android.outworld.base;

/**
 * One artifact of the community showcase, as stored on the showcase server. The server client maps
 * it through its no-arg constructor and public fields.
 */
public class ArtifactShowcase {
    public String mName;
    public String mType;
    public String mDescription;

    /**
     * Needed by the server client's mapping.
     */
    public ArtifactShowcase() {
    }

    /**
     * Copies this entry's fields into the artifact, which keeps its own id.
     */
    public void readyShowprofile(Artifact artifact) {
        artifact.mName = mName;
        artifact.mType = mType;
        artifact.mDescription = mDescription;
    }
}
