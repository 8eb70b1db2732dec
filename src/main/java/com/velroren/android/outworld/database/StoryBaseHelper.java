/*
 * Creates storyBase.db with one table, named by StoryTable.NAME, that holds a uuid, photo, title,
 * series and summary; any version increase drops the table and recreates it empty.
 */
package com.velroren.android.outworld.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class StoryBaseHelper extends SQLiteOpenHelper {

    /**
     * Raising this value on an installed app deletes every stored story through onUpgrade.
     */
    private static final int VERSION = 1;
    private static final String DATABASE_NAME = "storyBase.db";

    public StoryBaseHelper(Context context) {
        super(context, DATABASE_NAME, null, VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // StoryCursorWrapper reads the autoincrement _id back as the story's order.
        db.execSQL("create table "
                + StoryDbSchema.StoryTable.NAME
                + "(_id integer primary key autoincrement, "
                + StoryDbSchema.StoryTable.Cols.UUID
                + ", " + StoryDbSchema.StoryTable.Cols.C_PHOTO
                + ", " + StoryDbSchema.StoryTable.Cols.C_TITLE
                + ", " + StoryDbSchema.StoryTable.Cols.C_SERIES
                + ", " + StoryDbSchema.StoryTable.Cols.C_SUMMARY
                + ")");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + StoryDbSchema.StoryTable.NAME);
        onCreate(db);
    }
}
