/*
 * Creates the SQLite file for character-story links: one table holding an id, two more UUID
 * columns and a position.
 */
package com.velroren.android.outworld.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class CharacterStoryBaseHelper extends SQLiteOpenHelper {

    private static final int VERSION = 1;
    private static final String DATABASE_NAME = "characterStoryBase.db";

    public CharacterStoryBaseHelper(Context context) {
        super(context, DATABASE_NAME,null, VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The table is named characters, like the one in CharacterBaseHelper, but it lives in
        // characterStoryBase.db, so the two never share a table. CharacterStoryDbSchema maps uuid1
        // and uuid2 to the character id and story id.
        db.execSQL("create table characters(_id integer primary key autoincrement, uuid, uuid1, uuid2, position)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // A version change drops every link and recreates the table empty.
        db.execSQL("DROP TABLE IF EXISTS characters");
        onCreate(db);
    }
}
