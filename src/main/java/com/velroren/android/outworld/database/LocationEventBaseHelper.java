/*
 * Creates and versions one SQLite file with six tables: locations, scenes, dialogues,
 * character_scene, and the link tables scene_story and location_scene. SQLiteOpenHelper calls
 * onCreate the first time the file is opened and onUpgrade when the stored version is lower than
 * VERSION. onUpgrade drops all six tables and rebuilds them empty, so no stored row survives a
 * version change. Columns other than _id have no declared type, so SQLite keeps each value in
 * whatever storage class it was written with.
 */
package com.velroren.android.outworld.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.velroren.android.outworld.database.LocationDbSchema.LocationTable;
import com.velroren.android.outworld.database.LocationSceneDbSchema.LocationSceneTable;
import com.velroren.android.outworld.database.SceneDbSchema.SceneTable;
import com.velroren.android.outworld.database.SceneStoryDbSchema.SceneStoryTable;

public class LocationEventBaseHelper extends SQLiteOpenHelper {

    /**
     * Raising this number makes onUpgrade run on devices that already have the file, and with it
     * every row in all six tables is lost.
     */
    private static final int VERSION = 6;
    private static final String DATABASE_NAME = "locationEventBase.db";

    public LocationEventBaseHelper(Context context) {
        super(context, DATABASE_NAME, null, VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Each table gets an autoincrement _id, which the cursor wrappers read back as insertion
        // order; the other columns come from the matching schema class.
        db.execSQL("create table "
                + LocationTable.NAME
                + "(_id integer primary key autoincrement, "
                + LocationTable.Cols.UUID
                + ", " + LocationTable.Cols.C_PHOTO
                + ", " + LocationTable.Cols.C_NAME
                + ", " + LocationTable.Cols.C_NICKNAME
                + ", " + LocationTable.Cols.C_SEASON
                + ", " + LocationTable.Cols.C_LANDMARK
                + ", " + LocationTable.Cols.C_VERSE
                + ", " + LocationTable.Cols.C_DESCRIPTION
                + ", " + LocationTable.Cols.C_SENSE_1
                + ", " + LocationTable.Cols.C_SENSE_2
                + ", " + LocationTable.Cols.C_SENSE_3
                + ", " + LocationTable.Cols.C_SENSE_4
                + ", " + LocationTable.Cols.C_SENSE_5
                + ")");
        db.execSQL("create table "
                + SceneTable.NAME
                + "(_id integer primary key autoincrement, "
                + SceneTable.Cols.UUID
                + ", " + SceneTable.Cols.C_TITLE
                + ", " + SceneTable.Cols.C_TIME
                + ", " + SceneTable.Cols.C_CONFLICT
                + ", " + SceneTable.Cols.C_OBJECTIVE
                + ", " + SceneTable.Cols.C_SUMMARY
                + ", " + SceneTable.Cols.C_ROLE
                + ", " + SceneTable.Cols.C_STAKE
                + ", " + SceneTable.Cols.C_MOOD
                + ", " + SceneTable.Cols.C_MEMORABLE
                + ", " + SceneTable.Cols.C_POSITION
                + ")");
        // These two tables are spelled as literals, so their names and columns must stay the same
        // as in DialogueDbSchema and CharacterSceneDbSchema.
        db.execSQL("create table dialogues(_id integer primary key autoincrement, uuid, title, text, scene_id, position)");
        db.execSQL("create table character_scene(_id integer primary key autoincrement, uuid, character_id, scene_id, role, goal, obstacle, turning, strategy, memorable, position)");
        // The link tables keep the two related uuids in columns named uuid1 and uuid2, so only the
        // schema constants say which entity each one holds.
        db.execSQL("create table "
                + SceneStoryTable.NAME
                + "(_id integer primary key autoincrement, "
                + SceneStoryTable.Cols.UUID
                + ", " + SceneStoryTable.Cols.SCENE_ID
                + ", " + SceneStoryTable.Cols.STORY_ID
                + ", " + SceneStoryTable.Cols.C_POSITION
                + ")");
        db.execSQL("create table "
                + LocationSceneTable.NAME
                + "(_id integer primary key autoincrement, "
                + LocationSceneTable.Cols.UUID
                + ", " + LocationSceneTable.Cols.LOCATION_ID
                + ", " + LocationSceneTable.Cols.SCENE_ID
                + ", " + LocationSceneTable.Cols.C_POSITION
                + ")");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // IF EXISTS lets the upgrade run even where a table was never created. Every table that
        // onCreate makes must be dropped here, because a plain create table fails when the table
        // still exists.
        db.execSQL("DROP TABLE IF EXISTS " + LocationTable.NAME);
        db.execSQL("DROP TABLE IF EXISTS " + SceneTable.NAME);
        db.execSQL("DROP TABLE IF EXISTS dialogues");
        db.execSQL("DROP TABLE IF EXISTS character_scene");
        db.execSQL("DROP TABLE IF EXISTS " + SceneStoryTable.NAME);
        db.execSQL("DROP TABLE IF EXISTS " + LocationSceneTable.NAME);
        onCreate(db);
    }
}
