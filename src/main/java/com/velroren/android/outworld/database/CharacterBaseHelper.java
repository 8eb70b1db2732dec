/*
 * Creates and opens the SQLite file that holds characters, one row per character with one untyped
 * column per profile field. The columns follow the order of the groups that CharacterCursorWrapper
 * packs into arrays: basic facts, appearance, life, attitude, past and story.
 */
package com.velroren.android.outworld.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class CharacterBaseHelper extends SQLiteOpenHelper {

    /**
     * A higher number than the one stored on the device triggers onUpgrade at the next open.
     */
    private static final int VERSION = 4;
    private static final String DATABASE_NAME = "characterBase.db";

    public CharacterBaseHelper(Context context) {
        super(context, DATABASE_NAME,null, VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Every column name here must equal a string in CharacterDbSchema.CharacterTable.Cols,
        // because the cursor wrapper finds columns by those strings. SQLite matches unquoted names
        // without regard to case, so dateOfBirth and dateofbirth name the same column.
        String query = "create table characters(_id integer primary key autoincrement, "
                +"uuid, photo, "
                +"name, nickname, age, gender, dateOfBirth, placeOfBirth, "
                +"ethnicity, occupation, world, oneDescription, "
                +"height, weight, skinTone, facialShape, eyeColor, distinguishFeature, otherFacial, "
                +"hair, body, posture, dress, alwaysCarry, accessories, otherPhysical, "
                +"skills, unskilled, strength, weakness, hobbies, habits, pets, residence, home, neighbourhood, "
                +"organization, income, jobSatisfaction, health, "
                +"personality, moral, selfControl, motivation, discouragement, "
                +"intelligence, confidence, philosophy, fear, "
                +"childhood, important, accomplishment, oAccomplishment, worst, failure, "
                +"secret, bestMemories, worstMemories, "
                +"role, alignment, shortTerm, longTerm, firstAppearance, "
                +"plotInvolvement, conflict, definingMoment)";
        db.execSQL(query);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any version change deletes all stored characters and recreates the table empty.
        db.execSQL("DROP TABLE IF EXISTS characters");
        onCreate(db);
    }
}
