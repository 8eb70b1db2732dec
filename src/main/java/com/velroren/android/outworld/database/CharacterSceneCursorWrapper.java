/*
 * Converts the current row of a cursor over the character_scene table into a CharacterScene. Each
 * row links one character to one scene, holds text about the character's part in that scene and
 * stores an int position.
 */
package com.velroren.android.outworld.database;

import android.database.Cursor;
import android.database.CursorWrapper;

import com.velroren.android.outworld.base.CharacterScene;

import java.util.UUID;

public class CharacterSceneCursorWrapper extends CursorWrapper {
    public CharacterSceneCursorWrapper(Cursor cursor) {
        super(cursor);
    }

    /**
     * Reads three UUID text columns and parses each one. A null or malformed value in any of them
     * makes UUID.fromString throw, so a row missing its character id or scene id cannot be loaded.
     */
    public CharacterScene getCharacterScene() {
        String uuidString = getString(getColumnIndex(
                CharacterSceneDbSchema.CharacterSceneTable.Cols.UUID));
        String characterId = getString(getColumnIndex(
                CharacterSceneDbSchema.CharacterSceneTable.Cols.C_CHARACTER_ID));
        String sceneId = getString(getColumnIndex(
                CharacterSceneDbSchema.CharacterSceneTable.Cols.C_SCENE_ID));
        String role = getString(getColumnIndex(
                CharacterSceneDbSchema.CharacterSceneTable.Cols.C_ROLE));
        String goal = getString(getColumnIndex(
                CharacterSceneDbSchema.CharacterSceneTable.Cols.C_GOAL));
        String obstacle = getString(getColumnIndex(
                CharacterSceneDbSchema.CharacterSceneTable.Cols.C_OBSTACLE));
        String turning = getString(getColumnIndex(
                CharacterSceneDbSchema.CharacterSceneTable.Cols.C_TURNING));
        String strategy = getString(getColumnIndex(
                CharacterSceneDbSchema.CharacterSceneTable.Cols.C_STRATEGY));
        String memorable = getString(getColumnIndex(
                CharacterSceneDbSchema.CharacterSceneTable.Cols.C_MEMORABLE));
        // position is the only int column read here. It is a stored value, unlike the _id key that
        // the artifact and character wrappers use for ordering.
        int position = getInt(getColumnIndex(
                CharacterSceneDbSchema.CharacterSceneTable.Cols.C_POSITION));

        CharacterScene characterScene = new CharacterScene(UUID.fromString(uuidString));

        characterScene.mCharacterId = UUID.fromString(characterId);
        characterScene.mSceneId = UUID.fromString(sceneId);
        characterScene.mRole = role;
        characterScene.mGoal = goal;
        characterScene.mObstacle = obstacle;
        characterScene.mTurning = turning;
        characterScene.mStrategy = strategy;
        // The memorable column fills mMemorableMoment, so the field name and column name differ.
        characterScene.mMemorableMoment = memorable;
        characterScene.mPosition = position;

        return characterScene;
    }
}
