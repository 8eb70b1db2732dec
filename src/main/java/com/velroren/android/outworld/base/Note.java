package com.velroren.android.outworld.base;

import java.util.UUID;

/**
 * A character's note. mCharacterId must be set before the note is saved.
 */
public class Note {
    private UUID mId;
    public UUID mCharacterId;
    public String mProperties;
    public String mNote;
    public String mDetailProperties;
    public String mDetailNote;

    public Note(UUID id) {
        mId = id;
    }

    public Note() {
        this(UUID.randomUUID());
    }

    public UUID getId() {
        return mId;
    }
}
