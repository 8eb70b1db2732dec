/*
 * Holds one world as a set of string arrays grouped by topic, plus a UUID, a photo string and an
 * order number. The no-argument constructor creates a random id and seeds some arrays with a
 * repeating pattern. The id-taking constructor sets only the id and leaves every array slot null.
 */
package com.velroren.android.outworld.base;

import java.util.UUID;

public class World {
    private UUID mId;
    public int mOrderTable;
    public String mPhoto;
    public String[] mBasic = new String[4];
    public String[] mBiology = new String[15];
    public String[] mCulture = new String[12];
    public String[] mSystem = new String[9];
    public String[] mPolitic = new String[8];
    public String[] mMagic = new String[8];

    /**
     * Marker value that the no-argument constructor stores in its seeded slots.
     */
    protected final static String DETAIL_DIVIDER = "com.velroren.android.outworld.detail_divider";

    public World(UUID id) {
        mId = id;
    }

    public World() {
        // Chaining sets mId first, and the seeding below runs only on this path. Slots are filled
        // in triples of "0" followed by two dividers. The 12 slots of mCulture hold four triples
        // and the 15 slots of mBiology hold five. mMagic gets one triple at 0 to 2 and keeps 3 to
        // 7 null. mBasic, mSystem and mPolitic stay all null.
        this(UUID.randomUUID());

        mMagic[0] = "0";
        mMagic[1] = DETAIL_DIVIDER;
        mMagic[2] = DETAIL_DIVIDER;
        mCulture[0] = "0";
        mCulture[1] = DETAIL_DIVIDER;
        mCulture[2] = DETAIL_DIVIDER;
        mCulture[3] = "0";
        mCulture[4] = DETAIL_DIVIDER;
        mCulture[5] = DETAIL_DIVIDER;
        mCulture[6] = "0";
        mCulture[7] = DETAIL_DIVIDER;
        mCulture[8] = DETAIL_DIVIDER;
        mCulture[9] = "0";
        mCulture[10] = DETAIL_DIVIDER;
        mCulture[11] = DETAIL_DIVIDER;
        mBiology[0] = "0";
        mBiology[1] = DETAIL_DIVIDER;
        mBiology[2] = DETAIL_DIVIDER;
        mBiology[3] = "0";
        mBiology[4] = DETAIL_DIVIDER;
        mBiology[5] = DETAIL_DIVIDER;
        mBiology[6] = "0";
        mBiology[7] = DETAIL_DIVIDER;
        mBiology[8] = DETAIL_DIVIDER;
        mBiology[9] = "0";
        mBiology[10] = DETAIL_DIVIDER;
        mBiology[11] = DETAIL_DIVIDER;
        mBiology[12] = "0";
        mBiology[13] = DETAIL_DIVIDER;
        mBiology[14] = DETAIL_DIVIDER;
    }

    public UUID getId() {
        return mId;
    }
}
