package com.velroren.android.outworld.base;

import java.util.UUID;

/**
 * Record for one artifact (item).
 */
public class Artifact {
    private UUID mId;
    public int mOrderTable;
    public String mPhoto;
    public String mName;
    public String mType;
    public String mWorld;
    public String mDescription;
    public String mMaterial;
    public String mWeight;
    public String mPhysical;
    public String mOriginal;
    public String mPast;
    public String mCurrent;
    public String mMaker;
    public String mYear;
    public String mWhy;
    public String mPastStory;
    public String mCurrentStory;
    public String mUsage;
    public String mSpecial;

    public Artifact(UUID id) {
        mId = id;
    }

    /**
     * A new artifact gets a random id. mName stays null, which means the artifact was never named.
     */
    public Artifact() {
        this(UUID.randomUUID());
    }

    public UUID getId() {
        return mId;
    }
}
