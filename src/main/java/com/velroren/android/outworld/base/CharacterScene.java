package com.velroren.android.outworld.base;

import java.util.UUID;

/**
 * A character's point of view in a scene. Both ids must be set before it is saved.
 */
public class CharacterScene {
    private UUID mId;
    public UUID mCharacterId;
    public UUID mSceneId;
    public String mRole;
    public String mGoal;
    public String mObstacle;
    public String mTurning;
    public String mStrategy;
    public String mMemorableMoment;
    public int mPosition;

    public CharacterScene(UUID id) {
        mId = id;
    }

    public CharacterScene() {
        this(UUID.randomUUID());
    }

    public UUID getId() {
        return mId;
    }
}
