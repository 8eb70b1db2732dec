/*
 * Reads the current row of the scenes table into a Scene, copying nine text fields, the stored
 * position and the autoincrement _id as mOrderTable.
 */
package com.velroren.android.outworld.database;

import android.database.Cursor;
import android.database.CursorWrapper;

import com.velroren.android.outworld.base.Scene;
import com.velroren.android.outworld.database.SceneDbSchema.SceneTable;

import java.util.UUID;

public class SceneCursorWrapper extends CursorWrapper {

    public SceneCursorWrapper(Cursor cursor) {
        super(cursor);
    }

    public Scene getScene() {
        String uuidString = getString(getColumnIndex(SceneTable.Cols.UUID));
        // _id is not among SceneTable.Cols, so it is looked up by its literal name; it gives
        // insertion order, not the position read below.
        int order = getInt(getColumnIndex("_id"));
        String title = getString(getColumnIndex(SceneTable.Cols.C_TITLE));
        String time = getString(getColumnIndex(SceneTable.Cols.C_TIME));
        String conflict = getString(getColumnIndex(SceneTable.Cols.C_CONFLICT));
        String objective = getString(getColumnIndex(SceneTable.Cols.C_OBJECTIVE));
        String summary = getString(getColumnIndex(SceneTable.Cols.C_SUMMARY));
        String role = getString(getColumnIndex(SceneTable.Cols.C_ROLE));
        String stake = getString(getColumnIndex(SceneTable.Cols.C_STAKE));
        String mood = getString(getColumnIndex(SceneTable.Cols.C_MOOD));
        String memorable = getString(getColumnIndex(SceneTable.Cols.C_MEMORABLE));
        // position is its own stored column, separate from _id, so a scene inserted third has
        // order 3 but can hold any position value.
        int position = getInt(getColumnIndex(SceneTable.Cols.C_POSITION));

        Scene scene = new Scene(UUID.fromString(uuidString));
        scene.mTitle = title;
        scene.mTime = time;
        scene.mConflict = conflict;
        scene.mObjective = objective;
        scene.mSummary = summary;
        scene.mRole = role;
        scene.mStake = stake;
        scene.mMood = mood;
        scene.mMemorable = memorable;
        scene.mPosition = position;
        scene.mOrderTable = order;

        return scene;
    }
}
