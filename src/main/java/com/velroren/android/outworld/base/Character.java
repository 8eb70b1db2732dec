package com.velroren.android.outworld.base;

import java.util.Arrays;
import java.util.UUID;

/**
 * Record for one character. Each section is a fixed-size String array, and every slot holds a
 * value and its detail joined by DETAIL_DIVIDER. The array lengths fix how many entries each
 * section holds.
 */
public class Character {
    private UUID mId;
    public int mOrderTable;
    public String mPhoto;
    public String[] mBasic = new String[10];
    public String[] mAppearance = new String[14];
    public String[] mLife = new String[14];
    public String[] mAttitude = new String[9];
    public String[] mPast = new String[9];
    public String[] mStory = new String[8];

    /**
     * Marker string between a slot's value and its detail.
     */
    protected final static String DETAIL_DIVIDER = "com.velroren.android.outworld.detail_divider";

    /**
     * Leaves every array slot null, so the caller must fill in all entries itself.
     */
    public Character(UUID id) {
        mId = id;
    }

    /**
     * A new character gets a random id, and each of its 64 slots is a bare DETAIL_DIVIDER: an
     * empty value with an empty detail. A name slot still equal to DETAIL_DIVIDER means the
     * character was never named. mPhoto stays null.
     */
    public Character() {
        this(UUID.randomUUID());

        Arrays.fill(mBasic, DETAIL_DIVIDER);
        Arrays.fill(mAppearance, DETAIL_DIVIDER);
        Arrays.fill(mLife, DETAIL_DIVIDER);
        Arrays.fill(mAttitude, DETAIL_DIVIDER);
        Arrays.fill(mPast, DETAIL_DIVIDER);
        Arrays.fill(mStory, DETAIL_DIVIDER);
    }

    public UUID getId() {
        return mId;
    }
}
