package com.velroren.android.outworld.base;

import java.util.UUID;

/**
 * One entry of a world's timeline. mWorldId must be set before the entry is saved.
 */
public class Timeline {
    private UUID mId;
    public UUID mWorldId;
    public String mType;
    public String mTitle;
    public String mDescription;
    public int mYear1;
    public int mYear2;

    public Timeline(UUID id) {
        mId = id;
    }

    public Timeline() {
        this(UUID.randomUUID());
    }

    public UUID getId() {
        return mId;
    }
}
