package com.velroren.android.outworld.base;

import java.util.UUID;

/**
 * Link between a location and a scene. Both ids must be set before it is saved.
 */
public class LocationScene {
    private UUID mId;
    public UUID mLocationId;
    public UUID mSceneId;
    public int position;

    public LocationScene(UUID id) {
        mId = id;
    }

    public LocationScene() {
        this(UUID.randomUUID());
    }

    public UUID getId() {
        return mId;
    }
}
