/*
 * Creates relationBase.db with one table named by RelationTable.NAME. The table holds a relation's
 * uuid, two character uuids, the two character columns, a relation label, a description and six
 * stats columns. On a version increase, onUpgrade drops the table and rebuilds it empty.
 */
package com.velroren.android.outworld.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.velroren.android.outworld.database.RelationDbSchema.RelationTable;

public class RelationBaseHelper extends SQLiteOpenHelper {

    private static final int VERSION = 1;
    private static final String DATABASE_NAME = "relationBase.db";

    public RelationBaseHelper(Context context) {
        super(context, DATABASE_NAME, null, VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The stats columns have no declared type, but RelationCursorWrapper reads them with
        // getInt, so each should hold a value that SQLite can convert to an integer.
        db.execSQL("create table "
                + RelationTable.NAME
                + "(_id integer primary key autoincrement, "
                + RelationTable.Cols.UUID
                + ", " + RelationTable.Cols.UUID_CHARACTER_1
                + ", " + RelationTable.Cols.UUID_CHARACTER_2
                + ", " + RelationTable.Cols.C_CHARACTER
                + ", " + RelationTable.Cols.C_OTHER_CHARACTER
                + ", " + RelationTable.Cols.C_RELATION
                + ", " + RelationTable.Cols.C_DESCRIPTION
                + ", " + RelationTable.Cols.C_STATS_1
                + ", " + RelationTable.Cols.C_STATS_2
                + ", " + RelationTable.Cols.C_STATS_3
                + ", " + RelationTable.Cols.C_STATS_4
                + ", " + RelationTable.Cols.C_STATS_5
                + ", " + RelationTable.Cols.C_STATS_6
                + ")");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + RelationTable.NAME);
        onCreate(db);
    }
}
