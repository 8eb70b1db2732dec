/*
 * Opens the SQLite file that stores artifacts and creates its single table, whose columns carry
 * the names listed in ArtifactDbSchema.
 */
package com.velroren.android.outworld.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class ArtifactBaseHelper extends SQLiteOpenHelper {

    /**
     * A value higher than the one recorded on the device makes SQLiteOpenHelper call onUpgrade at
     * the next open.
     */
    private static final int VERSION = 7;
    private static final String DATABASE_NAME = "artifactBase.db";

    public ArtifactBaseHelper (Context context) {
        super(context, DATABASE_NAME,null, VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Only _id has a declared type; the other columns are untyped, so SQLite keeps whatever
        // value type is inserted.
        db.execSQL("create table artifacts(_id integer primary key autoincrement, uuid, photo, name, " +
                "type, world, description, material, weight, physical, original, past, current, " +
                "maker, year, why, past_story, current_story, usage, special)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any version change drops the table and rebuilds it empty, so stored artifacts do not
        // survive an upgrade.
        db.execSQL("DROP TABLE IF EXISTS artifacts");
        onCreate(db);
    }
}
