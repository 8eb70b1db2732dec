package com.velroren.android.outworld.base;

import java.util.UUID;

/**
 * Link between a character and a story. Both ids must be set before it is saved.
 */
public class CharacterStory {
    private UUID mId;
    public UUID mCharacterId;
    public UUID mStoryId;
    public int position;

    public CharacterStory(UUID id) {
        mId = id;
    }

    public CharacterStory() {
        this(UUID.randomUUID());
    }

    public UUID getId() {
        return mId;
    }
}
