/*
 * Stores links between characters and scenes as rows of the "character_scene" table, reached
 * through the database opened by LocationEventBaseHelper. Each link row carries its own uuid, the
 * character_id and scene_id it joins, and the per-scene fields written in getContentValues.
 * checkExist and the delete methods match on those id columns. A single call can therefore remove
 * one link, every link of a scene, or every link of a character.
 */
package com.velroren.android.outworld.singleton;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.velroren.android.outworld.base.CharacterScene;
import com.velroren.android.outworld.base.Scene;
import com.velroren.android.outworld.database.CharacterSceneCursorWrapper;
import com.velroren.android.outworld.database.LocationEventBaseHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class CharacterSceneLab {
    private static CharacterSceneLab sCharacterSceneLab;

    private SQLiteDatabase mDatabase;

    public static CharacterSceneLab get(Context context) {
        if (sCharacterSceneLab == null) {
            sCharacterSceneLab = new CharacterSceneLab(context);
        }
        return sCharacterSceneLab;
    }

    private CharacterSceneLab(Context context) {
        Context appContext = context.getApplicationContext();
        mDatabase = new LocationEventBaseHelper(appContext).getWritableDatabase();
    }

    public void addCharacterScene(CharacterScene cs) {
        ContentValues values = getContentValues(cs);
        mDatabase.insert("character_scene", null, values);
    }

    /**
     * The base Character is written out in full because the bare name Character would resolve to
     * java.lang.Character in this file.
     */
    public boolean checkExist(Scene s, com.velroren.android.outworld.base.Character c) {
        String sceneId = s.getId().toString();
        String characterId = c.getId().toString();
        // Both ids are bound as ? arguments, in the order character_id then scene_id. The cursor
        // is used only for its row count and is closed on both branches.
        Cursor cur = mDatabase.rawQuery("Select * from character_scene where character_id = ? AND scene_id = ?", new String[]{characterId, sceneId});
        if (cur.getCount() > 0) {
            cur.close();
            return true;
        } else {
            cur.close();
            return false;
        }
    }

    public void deleteCharacterScene(CharacterScene cs) {
        String uuidString = cs.getId().toString();
        mDatabase.delete("character_scene",
                "uuid = ?",
                new String[]{uuidString});
    }

    /**
     * Removes every link row for this pair, so duplicate links added for the same character and
     * scene all go at once.
     */
    public void deleteCharacterScene_cs(com.velroren.android.outworld.base.Character c, Scene s) {
        String cId = c.getId().toString();
        String sId = s.getId().toString();
        mDatabase.delete("character_scene",
                "character_id = ? AND scene_id = ?",
                new String[]{cId, sId});
    }

    public void deleteCharacterScene_s(Scene s) {
        String sId = s.getId().toString();
        // Deletes all links of the scene, whichever characters they point to.
        mDatabase.delete("character_scene", "scene_id = ?", new String[]{sId});
    }

    public void deleteCharacterScene_c(com.velroren.android.outworld.base.Character c) {
        String cId = c.getId().toString();
        mDatabase.delete("character_scene", "character_id = ?", new String[]{cId});
    }

    public List<CharacterScene> getCharacterScenes() {
        List<CharacterScene> characterScenes = new ArrayList<>();
        CharacterSceneCursorWrapper cursor = queryCharacterScenes(null, null);
        try {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                characterScenes.add(cursor.getCharacterScene());
                cursor.moveToNext();
            }
        } finally {
            cursor.close();
        }
        return characterScenes;
    }

    public CharacterScene getCharacterScene(UUID id) {
        CharacterSceneCursorWrapper cursor = queryCharacterScenes(
                "uuid = ?",
                new String[]{id.toString()}
        );
        try {
            // Returns null when no link has this uuid.
            if (cursor.getCount() == 0) {
                return null;
            }
            cursor.moveToFirst();
            return cursor.getCharacterScene();
        } finally {
            cursor.close();
        }
    }

    private static ContentValues getContentValues(CharacterScene cs) {
        ContentValues values = new ContentValues();
        values.put("uuid", cs.getId().toString());
        // Ids are stored as UUID strings, the same form that checkExist and the delete methods
        // bind, so a null id here throws NullPointerException.
        values.put("character_id", cs.mCharacterId.toString());
        values.put("scene_id", cs.mSceneId.toString());
        values.put("role", cs.mRole);
        values.put("goal", cs.mGoal);
        values.put("obstacle", cs.mObstacle);
        values.put("turning", cs.mTurning);
        values.put("strategy", cs.mStrategy);
        values.put("memorable", cs.mMemorableMoment);
        values.put("position", cs.mPosition);

        return values;
    }

    public void updateCharacterScene(CharacterScene cs) {
        String uuidString = cs.getId().toString();
        ContentValues values = getContentValues(cs);

        // The link's own uuid selects the row, so character_id and scene_id can be rewritten
        // without changing which row is updated.
        mDatabase.update("character_scene", values,
                "uuid = ?",
                new String[]{uuidString});
    }

    private CharacterSceneCursorWrapper queryCharacterScenes(String whereClause, String[] whereArgs) {
        Cursor cursor = mDatabase.query(
                "character_scene",
                null,
                whereClause,
                whereArgs,
                null,
                null,
                null
        );

        return new CharacterSceneCursorWrapper(cursor);
    }
}
