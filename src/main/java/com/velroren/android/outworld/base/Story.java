package com.velroren.android.outworld.base;

import java.util.UUID;

/**
 * Record for one story.
 */
public class Story {
    private UUID mId;
    public int mOrderTable;
    public String mPhoto;
    public String mTitle;
    public String mSeries;
    public String mSummary;

    public Story(UUID id) {
        mId = id;
    }

    /**
     * A new story gets a random id. mTitle stays null, which means the story was never named.
     */
    public Story() {
        this(UUID.randomUUID());
    }

    public UUID getId() {
        return mId;
    }
}
