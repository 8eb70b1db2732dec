/*
 * Stores, fetches and reorders Scene rows in the "scenes" table through one shared writable
 * connection opened by LocationEventBaseHelper. Plain add, get, update and delete select rows by
 * the "uuid" column. moveScene instead rewrites rows chosen by integer "_id", using each Scene's
 * mOrderTable as that value. Reordering copies whole scenes between fixed _id slots, so positions
 * in the list from getScenes shift while each uuid stays with its data.
 */
package com.velroren.android.outworld.singleton;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.velroren.android.outworld.base.Scene;
import com.velroren.android.outworld.database.LocationEventBaseHelper;
import com.velroren.android.outworld.database.SceneCursorWrapper;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class SceneLab {
    private static SceneLab sSceneLab;

    private SQLiteDatabase mDatabase;

    /**
     * The first call creates the instance; later calls ignore the context.
     */
    public static SceneLab get(Context context) {
        if (sSceneLab == null) {
            sSceneLab = new SceneLab(context);
        }

        return sSceneLab;
    }

    private SceneLab(Context context) {
        Context appContext = context.getApplicationContext();

        mDatabase = new LocationEventBaseHelper(appContext).getWritableDatabase();
    }

    public void addScene(Scene scene) {
        ContentValues values = getContentValues(scene);
        mDatabase.insert("scenes", null, values);
    }

    public void deleteScene(UUID id) {
        String uuidString = id.toString();

        mDatabase.delete("scenes",
                "uuid = ?",
                new String[] { uuidString });
    }

    public List<Scene> getScenes() {
        List<Scene> scenes = new ArrayList<>();

        SceneCursorWrapper cursor = queryScenes(null, null);

        try {
            // An empty table returns an empty list; the cursor is closed in finally even if a row
            // fails to convert.
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                scenes.add(cursor.getScene());
                cursor.moveToNext();
            }
        } finally {
            cursor.close();
        }

        return scenes;
    }

    public Scene getScene(UUID id) {
        SceneCursorWrapper cursor = queryScenes(
                "uuid = ?",
                new String[] { id.toString() });
        try {
            // Returns null when no scene has this uuid; if several do, the first is returned.
            if (cursor.getCount() == 0) {
                return null;
            }

            cursor.moveToFirst();
            return cursor.getScene();
        } finally {
            cursor.close();
        }
    }

    // Reorders by writing each moved row's data into its neighbour's _id slot
    public void moveScene(int fromPosition, int toPosition) {
        // The snapshot is read once, so copies use the original data even after rows are
        // overwritten. Positions index this list in query order; an index out of range throws
        // IndexOutOfBoundsException, and equal positions do nothing.
        List<Scene> movableScenes = getScenes();

        if (fromPosition < toPosition) {
            // Example: moving 0 to 2 in rows a:A b:B c:C, slot c takes A, then the loop fills a
            // with B and b with C, giving B, C, A.
            updateSceneChangeIdUnique(movableScenes.get(toPosition).mOrderTable, movableScenes.get(fromPosition));
            for (int i = fromPosition; i <= toPosition - 1; i++) {
                updateSceneChangeIdUnique(movableScenes.get(i).mOrderTable, movableScenes.get(i + 1));
            }
        } else if (fromPosition > toPosition) {
            // Example: moving 2 to 0 in the same rows, slot a takes C, then the loop fills c with
            // B and b with A, giving C, A, B.
            updateSceneChangeIdUnique(movableScenes.get(toPosition).mOrderTable, movableScenes.get(fromPosition));
            for (int i = fromPosition; i >= toPosition + 1; i--) {
                updateSceneChangeIdUnique(movableScenes.get(i).mOrderTable, movableScenes.get(i - 1));
            }
        }
    }

    public void updateSceneChangeIdUnique(int idMovable, Scene sceneToMove) {
        // _id is not among the values, so the row keeps its slot and every other mapped column is
        // replaced; if no row has that _id, nothing changes.
        ContentValues values = getContentValues(sceneToMove);

        mDatabase.update("scenes", values,
                "_id = ?",
                new String[] { String.valueOf(idMovable) });
    }

    /**
     * getId() must be non-null. mPosition is stored with the rest, so moveScene carries it
     * along with the scene's data.
     */
    private static ContentValues getContentValues(Scene scene) {
        ContentValues values = new ContentValues();
        values.put("uuid", scene.getId().toString());
        values.put("title", scene.mTitle);
        values.put("time", scene.mTime);
        values.put("conflict", scene.mConflict);
        values.put("objective", scene.mObjective);
        values.put("summary", scene.mSummary);
        values.put("role", scene.mRole);
        values.put("stake", scene.mStake);
        values.put("mood", scene.mMood);
        values.put("memorable", scene.mMemorable);
        values.put("position", scene.mPosition);

        return values;
    }

    /**
     * Keyed on uuid, so it still finds the scene after moveScene has moved it to another _id.
     */
    public void updateScene(Scene scene) {
        String uuidString = scene.getId().toString();
        ContentValues values = getContentValues(scene);

        mDatabase.update("scenes", values,
                "uuid = ?",
                new String[] { uuidString });
    }

    private SceneCursorWrapper queryScenes(String whereClause, String[] whereArgs) {
        // Null whereClause and whereArgs return every row, and with no orderBy the row order is
        // left to SQLite; moveScene's positions follow that order.
        Cursor cursor = mDatabase.query(
                "scenes",
                null, // Columns - null selects all columns
                whereClause,
                whereArgs,
                null, // groupBy
                null, // having
                null // orderBy
        );

        return new SceneCursorWrapper(cursor);
    }
}
