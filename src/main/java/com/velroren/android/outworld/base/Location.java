package com.velroren.android.outworld.base;

import java.util.UUID;

/**
 * Record for one location.
 */
public class Location {
    private UUID mId;
    public int mOrderTable;
    public String mPhoto;
    public String mName;
    public String mNickname;
    public String mSeason;
    public String mLandmark;
    public String mVerse;
    public String mDescription;
    /**
     * Five senses: sight, smell, sound, taste and touch. Allocated for both constructors, since
     * callers write it by index.
     */
    public String[] mSense = new String[5];

    public Location(UUID id) {
        mId = id;
    }

    /**
     * A new location gets a random id. mName stays null, which means the location was never named.
     */
    public Location() {
        this(UUID.randomUUID());
    }

    public UUID getId() {
        return mId;
    }
}
