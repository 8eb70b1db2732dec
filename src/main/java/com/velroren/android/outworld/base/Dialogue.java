/*
 * Holds one dialogue's title and text, with its scene's id and position there; only the id is
 * fixed.
 */
package com.velroren.android.outworld.base;

import java.util.UUID;

/**
 * A dialogue of a scene.
 */
public class Dialogue {
    private UUID mId;
    public String mTitle;
    public String mText;
    public UUID mSceneId;
    public int mPosition;

    public Dialogue(UUID id) {
        mId = id;
    }

    public UUID getId() {
        return mId;
    }
}
