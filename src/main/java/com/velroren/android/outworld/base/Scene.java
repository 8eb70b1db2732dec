package com.velroren.android.outworld.base;

import java.util.UUID;

/**
 * Record for one scene.
 */
public class Scene {
    private UUID mId;
    public int mOrderTable;
    public String mTitle;
    public String mTime;
    public String mConflict;
    public String mObjective;
    public String mSummary;
    public String mRole;
    public String mStake;
    public String mMood;
    public String mMemorable;
    public int mPosition;

    public Scene(UUID id) {
        mId = id;
    }

    /**
     * A new scene gets a random id. mTitle stays null, which means the scene was never named.
     */
    public Scene() {
        this(UUID.randomUUID());
    }

    public UUID getId() {
        return mId;
    }
}
