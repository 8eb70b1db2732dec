/*
 * Manages the "location_scene" link table, which pairs Location ids with Scene ids, one row per
 * link, on the writable database opened by LocationEventBaseHelper. Each row has its own "uuid",
 * plus "uuid1" holding the Location id and "uuid2" holding the Scene id, as getContentValues
 * writes them. Single links are added, fetched, updated and deleted by their own uuid. The _cs, _s
 * and _l deletes and the checkExist methods match on uuid1, uuid2 or both instead. Reads other
 * than the existence checks go through queryLocationScenes and its cursor wrapper.
 */
package com.velroren.android.outworld.singleton;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.velroren.android.outworld.base.Location;
import com.velroren.android.outworld.base.LocationScene;
import com.velroren.android.outworld.base.Scene;
import com.velroren.android.outworld.database.LocationEventBaseHelper;
import com.velroren.android.outworld.database.LocationSceneCursorWrapper;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class LocationSceneLab {
    private static LocationSceneLab sLocationSceneLab;

    private SQLiteDatabase mDatabase;

    /**
     * The single instance is created lazily; context arguments on later calls are not used.
     */
    public static LocationSceneLab get(Context context) {
        if (sLocationSceneLab == null) {
            sLocationSceneLab = new LocationSceneLab(context);
        }

        return sLocationSceneLab;
    }

    private LocationSceneLab(Context context) {
        Context appContext = context.getApplicationContext();

        mDatabase = new LocationEventBaseHelper(appContext).getWritableDatabase();
    }

    public void addLocationScene(LocationScene locationScene) {
        ContentValues values = getContentValues(locationScene);
        mDatabase.insert("location_scene", null, values);
    }

    public boolean checkExist(Scene scene, Location location) {
        String uuidStringScene = scene.getId().toString();
        String uuidStringLocation = location.getId().toString();

        String query = "Select * from location_scene where uuid1 = ? AND uuid2 = ?";
        // The arguments are bound location first and scene second, to match uuid1 and uuid2, even
        // though the method takes the scene first.
        Cursor cursor = mDatabase.rawQuery(query, new String[] {uuidStringLocation, uuidStringScene});

        // Only the row count matters, and the cursor is closed on both return paths; the result is
        // true when at least one link joins this pair.
        if (cursor.getCount() <= 0){
            cursor.close();
            return false;
        }
        cursor.close();
        return true;
    }

    public boolean checkExist_s(Scene scene) {
        String uuidString = scene.getId().toString();

        String query = "Select * from location_scene where uuid2 = ?";
        // Returns true when the scene is linked to any location at all.
        Cursor cursor = mDatabase.rawQuery(query, new String[] {uuidString});

        if (cursor.getCount() <= 0){
            cursor.close();
            return false;
        }
        cursor.close();
        return true;
    }

    public void deleteLocationScene(LocationScene locationScene) {
        String uuidString = locationScene.getId().toString();

        mDatabase.delete("location_scene",
                "uuid = ?",
                new String[] { uuidString });
    }

    public void deleteLocationScene_cs(Location location, Scene scene) {
        String uuidString1 = location.getId().toString();
        String uuidString2 = scene.getId().toString();

        // Removes every link between this location and scene, so duplicate rows for the pair are
        // removed together.
        mDatabase.delete("location_scene",
                "uuid1 = ? AND uuid2 = ?",
                new String[] { uuidString1, uuidString2});
    }

    public void deleteLocationScene_s(Scene scene) {
        String uuidString2 = scene.getId().toString();

        // Clears all links of the scene, whatever location they point to.
        mDatabase.delete("location_scene",
                "uuid2 = ?",
                new String[] {uuidString2});
    }

    public void deleteLocationScene_l(Location location) {
        String uuidString1 = location.getId().toString();

        // Clears all links of the location, whatever scene they point to.
        mDatabase.delete("location_scene",
                "uuid1 = ?",
                new String[] { uuidString1});
    }

    public List<LocationScene> getLocationScenes() {
        List<LocationScene> locationScenes = new ArrayList<>();

        LocationSceneCursorWrapper cursor = queryLocationScenes(null, null);

        try {
            // An empty table gives an empty list; finally closes the cursor even if a row fails to
            // convert.
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                locationScenes.add(cursor.getLocationScene());
                cursor.moveToNext();
            }
        } finally {
            cursor.close();
        }

        return locationScenes;
    }

    public LocationScene getLocationScene(UUID id) {
        LocationSceneCursorWrapper cursor = queryLocationScenes(
                "uuid = ?",
                new String[] { id.toString() });
        try {
            // Returns null if no link has this uuid.
            if (cursor.getCount() == 0) {
                return null;
            }

            cursor.moveToFirst();
            return cursor.getLocationScene();
        } finally {
            cursor.close();
        }
    }

    public LocationScene getLocationScene_s(Scene scene) {

        LocationSceneCursorWrapper cursor = queryLocationScenes(
                "uuid2 = ?",
                new String[] { scene.getId().toString() });
        try {
            // Returns null when the scene has no link; when it has several, only the first in
            // SQLite's order is returned.
            if (cursor.getCount() == 0) {
                return null;
            }

            cursor.moveToFirst();
            return cursor.getLocationScene();
        } finally {
            cursor.close();
        }
    }

    private static ContentValues getContentValues(LocationScene locationScene) {
        ContentValues values = new ContentValues();
        values.put("uuid", locationScene.getId().toString());
        // Both linked ids must be non-null or toString throws NullPointerException; position is
        // stored exactly as given.
        values.put("uuid1", locationScene.mLocationId.toString());
        values.put("uuid2", locationScene.mSceneId.toString());
        values.put("position", locationScene.position);

        return values;
    }

    public void updateLocationScene(LocationScene locationScene) {
        String uuidString = locationScene.getId().toString();
        ContentValues values = getContentValues(locationScene);

        mDatabase.update("location_scene", values,
                "uuid = ?",
                new String[] { uuidString });
    }

    private LocationSceneCursorWrapper queryLocationScenes(String whereClause, String[] whereArgs) {
        Cursor cursor = mDatabase.query(
                "location_scene",
                null, // Columns - null selects all columns
                whereClause,
                whereArgs,
                null, // groupBy
                null, // having
                null // orderBy
        );

        return new LocationSceneCursorWrapper(cursor);
    }
}
