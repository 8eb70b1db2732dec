package com.velroren.android.outworld.base;

import java.util.UUID;

/**
 * Link between a scene and a story. Both ids must be set before it is saved.
 */
public class SceneStory {
    private UUID mId;
    public UUID mSceneId;
    public UUID mStoryId;
    public int position;

    public SceneStory(UUID id) {
        mId = id;
    }

    public SceneStory() {
        this(UUID.randomUUID());
    }

    public UUID getId() {
        return mId;
    }
}
