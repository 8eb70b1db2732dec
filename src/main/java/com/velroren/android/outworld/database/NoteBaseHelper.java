/*
 * Creates noteBase.db with one table whose name and columns come from NoteDbSchema, and drops and
 * recreates that table empty on any version increase.
 */
package com.velroren.android.outworld.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class NoteBaseHelper extends SQLiteOpenHelper {

    /**
     * Raising VERSION runs onUpgrade on existing installs, which discards every stored note.
     */
    private static final int VERSION = 1;
    private static final String DATABASE_NAME = "noteBase.db";

    public NoteBaseHelper(Context context) {
        super(context, DATABASE_NAME, null, VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Apart from the autoincrement _id, none of the columns declares a type, so SQLite stores
        // values as given.
        db.execSQL("create table "
                + NoteDbSchema.NoteTable.NAME
                + "(_id integer primary key autoincrement, "
                + NoteDbSchema.NoteTable.Cols.UUID
                + ", " + NoteDbSchema.NoteTable.Cols.UUID_CHARACTER
                + ", " + NoteDbSchema.NoteTable.Cols.C_PROPERTIES
                + ", " + NoteDbSchema.NoteTable.Cols.C_NOTE
                + ", " + NoteDbSchema.NoteTable.Cols.C_DETAIL_PROPERTIES
                + ", " + NoteDbSchema.NoteTable.Cols.C_DETAIL_NOTE
                + ")");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + NoteDbSchema.NoteTable.NAME);
        onCreate(db);
    }
}
