/*
 * Reads the current location_scene row into a LocationScene: it parses the row uuid and the
 * location and scene uuids from their text columns, and it copies the position as an int.
 */
package com.velroren.android.outworld.database;

import android.database.Cursor;
import android.database.CursorWrapper;

import com.velroren.android.outworld.base.LocationScene;
import com.velroren.android.outworld.database.LocationSceneDbSchema.LocationSceneTable;

import java.util.UUID;

public class LocationSceneCursorWrapper extends CursorWrapper {

    public LocationSceneCursorWrapper(Cursor cursor) {
        super(cursor);
    }

    public LocationScene getLocationScene() {
        String uuidString = getString(getColumnIndex(LocationSceneTable.Cols.UUID));
        String uuidLocation = getString(getColumnIndex(LocationSceneTable.Cols.LOCATION_ID));
        String uuidScene = getString(getColumnIndex(LocationSceneTable.Cols.SCENE_ID));
        int position = getInt(getColumnIndex(LocationSceneTable.Cols.C_POSITION));

        // Each of the three UUID.fromString calls throws on a null or malformed value, and that
        // exception reaches the caller for that row.
        LocationScene locationScene = new LocationScene(UUID.fromString(uuidString));
        locationScene.mLocationId = UUID.fromString(uuidLocation);
        locationScene.mSceneId = UUID.fromString(uuidScene);
        locationScene.position = position;

        return locationScene;
    }
}
