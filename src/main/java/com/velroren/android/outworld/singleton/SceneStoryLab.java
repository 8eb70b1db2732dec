/*
 * Manages the "scene_story" link table, which joins Scene ids to Story ids on the writable
 * database opened by LocationEventBaseHelper. getContentValues stores the link's own id in "uuid",
 * the Scene id in "uuid1" and the Story id in "uuid2". Single links are handled by their uuid,
 * while checkExist and the _ss, _st and _sc deletes match on the scene side, the story side or
 * both. Reads return SceneStory objects through SceneStoryCursorWrapper.
 */
package com.velroren.android.outworld.singleton;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.velroren.android.outworld.base.Scene;
import com.velroren.android.outworld.base.SceneStory;
import com.velroren.android.outworld.base.Story;
import com.velroren.android.outworld.database.LocationEventBaseHelper;
import com.velroren.android.outworld.database.SceneStoryCursorWrapper;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

//Scene story plot
public class SceneStoryLab {
    private static SceneStoryLab sSceneStoryLab;

    private SQLiteDatabase mDatabase;

    /**
     * The instance is created on the first call and shared after that; later context arguments are
     * unused.
     */
    public static SceneStoryLab get(Context context) {
        if (sSceneStoryLab == null) {
            sSceneStoryLab = new SceneStoryLab(context);
        }

        return sSceneStoryLab;
    }

    private SceneStoryLab(Context context) {
        Context appContext = context.getApplicationContext();

        mDatabase = new LocationEventBaseHelper(appContext).getWritableDatabase();
    }

    public void addSceneStory(SceneStory sceneStory) {
        ContentValues values = getContentValues(sceneStory);
        mDatabase.insert("scene_story", null, values);
    }

    public boolean checkExist(Story story, Scene scene) {
        String uuidStringStory = story.getId().toString();
        String uuidStringScene = scene.getId().toString();

        String query = "Select * from scene_story where uuid1 = ? AND uuid2 = ?";
        // The values are bound scene first and story second to match uuid1 and uuid2, the reverse
        // of the parameter order.
        Cursor cursor = mDatabase.rawQuery(query, new String[] {uuidStringScene, uuidStringStory});

        // Only the count matters, and the cursor is closed on both paths; the result is true if
        // one or more links join the pair.
        if (cursor.getCount() <= 0){
            cursor.close();
            return false;
        }
        cursor.close();
        return true;
    }

    public void deleteSceneStory(SceneStory sceneStory) {
        String uuidString = sceneStory.getId().toString();

        mDatabase.delete("scene_story",
                "uuid = ?",
                new String[] { uuidString });
    }

    public void deleteSceneStory_ss(Scene scene, Story story) {
        String uuidString1 = scene.getId().toString();
        String uuidString2 = story.getId().toString();

        // Removes all links between the pair, duplicates included.
        mDatabase.delete("scene_story",
                "uuid1 = ? AND uuid2 = ?",
                new String[] { uuidString1, uuidString2});
    }

    public void deleteSceneStory_st(Story story) {
        String uuidString2 = story.getId().toString();

        // Clears every link of the story, across all scenes.
        mDatabase.delete("scene_story",
                "uuid2 = ?",
                new String[] {uuidString2});
    }

    public void deleteSceneStory_sc(Scene scene) {
        String uuidString1 = scene.getId().toString();

        // Clears every link of the scene, across all stories.
        mDatabase.delete("scene_story",
                "uuid1 = ?",
                new String[] { uuidString1});
    }

    public List<SceneStory> getSceneStorys() {
        List<SceneStory> sceneStories = new ArrayList<>();

        SceneStoryCursorWrapper cursor = querySceneStorys(null, null);

        try {
            // An empty table returns an empty list; finally closes the cursor either way.
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                sceneStories.add(cursor.getSceneStory());
                cursor.moveToNext();
            }
        } finally {
            cursor.close();
        }

        return sceneStories;
    }

    public SceneStory getSceneStory(UUID id) {
        SceneStoryCursorWrapper cursor = querySceneStorys(
                "uuid = ?",
                new String[] { id.toString() });
        try {
            // Returns null when no link has this uuid; of several matches, the first is returned.
            if (cursor.getCount() == 0) {
                return null;
            }

            cursor.moveToFirst();
            return cursor.getSceneStory();
        } finally {
            cursor.close();
        }
    }

    private static ContentValues getContentValues(SceneStory sceneStory) {
        ContentValues values = new ContentValues();
        values.put("uuid", sceneStory.getId().toString());
        // Both linked ids must be non-null or toString throws NullPointerException; position is
        // stored as given.
        values.put("uuid1", sceneStory.mSceneId.toString());
        values.put("uuid2", sceneStory.mStoryId.toString());
        values.put("position", sceneStory.position);

        return values;
    }

    public void updateSceneStory(SceneStory sceneStory) {
        String uuidString = sceneStory.getId().toString();
        ContentValues values = getContentValues(sceneStory);

        // Rewrites every column of the link with this uuid; if none matches, nothing changes.
        mDatabase.update("scene_story", values,
                "uuid = ?",
                new String[] { uuidString });
    }

    private SceneStoryCursorWrapper querySceneStorys(String whereClause, String[] whereArgs) {
        Cursor cursor = mDatabase.query(
                "scene_story",
                null, // Columns - null selects all columns
                whereClause,
                whereArgs,
                null, // groupBy
                null, // having
                null // orderBy
        );

        return new SceneStoryCursorWrapper(cursor);
    }
}
