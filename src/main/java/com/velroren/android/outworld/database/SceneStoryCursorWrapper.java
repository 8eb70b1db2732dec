/*
 * Turns the current scene_story row into a SceneStory by parsing the row, scene and story uuids
 * and copying the position.
 */
package com.velroren.android.outworld.database;

import android.database.Cursor;
import android.database.CursorWrapper;

import com.velroren.android.outworld.base.SceneStory;
import com.velroren.android.outworld.database.SceneStoryDbSchema.SceneStoryTable;

import java.util.UUID;

public class SceneStoryCursorWrapper extends CursorWrapper {

    public SceneStoryCursorWrapper(Cursor cursor) {
        super(cursor);
    }

    public SceneStory getSceneStory() {
        String uuidString = getString(getColumnIndex(SceneStoryTable.Cols.UUID));
        String uuidScene = getString(getColumnIndex(SceneStoryTable.Cols.SCENE_ID));
        String uuidStory = getString(getColumnIndex(SceneStoryTable.Cols.STORY_ID));
        int position = getInt(getColumnIndex(SceneStoryTable.Cols.C_POSITION));

        // All three UUID.fromString calls throw on a null or malformed value, so each link row
        // needs all three uuids filled in with valid text.
        SceneStory sceneStory = new SceneStory(UUID.fromString(uuidString));
        sceneStory.mSceneId = UUID.fromString(uuidScene);
        sceneStory.mStoryId = UUID.fromString(uuidStory);
        sceneStory.position = position;

        return sceneStory;
    }
}
