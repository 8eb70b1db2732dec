package com.velroren.android.outworld.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.velroren.android.outworld.database.TimelineDbSchema.TimelineTable;

/**
 * Opens timelineBase.db with the single timeline table. It has its own file so that its onCreate
 * runs even where the other database files already exist.
 */
public class TimelineBaseHelper extends SQLiteOpenHelper {

    private static final int VERSION = 1;
    private static final String DATABASE_NAME = "timelineBase.db";

    public TimelineBaseHelper(Context context) {
        super(context, DATABASE_NAME, null, VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The year columns are untyped; TimelineCursorWrapper reads them back with getInt.
        db.execSQL("create table "
                + TimelineTable.NAME
                + "(_id integer primary key autoincrement, "
                + TimelineTable.Cols.UUID
                + ", " + TimelineTable.Cols.WORLD_ID
                + ", " + TimelineTable.Cols.C_TYPE
                + ", " + TimelineTable.Cols.C_TITLE
                + ", " + TimelineTable.Cols.C_DESCRIPTION
                + ", " + TimelineTable.Cols.C_YEAR_1
                + ", " + TimelineTable.Cols.C_YEAR_2
                + ")");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // An upgrade discards all timeline rows and rebuilds the table empty.
        db.execSQL("DROP TABLE IF EXISTS " + TimelineTable.NAME);
        onCreate(db);
    }
}
