package com.velroren.android.outworld.base;

import java.util.Arrays;
import java.util.UUID;

/**
 * Relation between a character and another one. The character ids are kept as UUID strings.
 */
public class Relation {
    private UUID mId;
    public String mCharacterId1;
    public String mCharacterId2;
    public String mCharacter;
    public String mOtherCharacter;
    public String mRelation;
    public String mDescription;
    /**
     * Six stats on a 0 to 10 scale, 5 being neutral.
     */
    public int[] mStats = new int[6];

    public Relation(UUID id) {
        mId = id;
    }

    /**
     * A new relation gets a random id and all six stats at the neutral 5.
     */
    public Relation() {
        this(UUID.randomUUID());

        Arrays.fill(mStats, 5);
    }

    public UUID getId() {
        return mId;
    }
}
