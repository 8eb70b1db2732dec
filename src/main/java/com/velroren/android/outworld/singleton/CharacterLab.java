/*
 * Keeps one process-wide store for Character records in the "characters" table of the database
 * opened through CharacterBaseHelper. For inserts and updates, getContentValues flattens a
 * Character's field arrays column by column. Rows come back as Character objects through the
 * CharacterCursorWrapper built in queryCharacters. Single records are addressed by their uuid
 * string, while moveCharacter reorders rows by rewriting each row's content under another row's
 * _id, so the uuid travels with the content.
 */
package com.velroren.android.outworld.singleton;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.velroren.android.outworld.base.Character;
import com.velroren.android.outworld.database.CharacterBaseHelper;
import com.velroren.android.outworld.database.CharacterCursorWrapper;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class CharacterLab {
    /**
     * Created on the first get call and shared, along with its one database handle, by every later
     * caller.
     */
    private static CharacterLab sCharacterLab;

    private SQLiteDatabase mDatabase;

    public static CharacterLab get(Context context) {
        if (sCharacterLab == null) {
            sCharacterLab = new CharacterLab(context);
        }
        return sCharacterLab;
    }

    private CharacterLab(Context context) {
        // Using the application context keeps the static instance from holding on to whichever
        // Activity or other short-lived context was passed in.
        Context appContext = context.getApplicationContext();
        mDatabase = new CharacterBaseHelper(appContext).getWritableDatabase();
    }

    public void addCharacter(Character c) {
        ContentValues values = getContentValues(c);
        // Adds a row from every mapped field. getContentValues sets no _id, so which _id the row
        // receives is left to the table.
        mDatabase.insert("characters", null, values);
    }

    public void deleteCharacter(UUID id) {
        String uuidString = id.toString();
        // Removes every row whose uuid matches; when none matches, nothing changes.
        mDatabase.delete("characters",
                "uuid = ?",
                new String[]{uuidString});
    }

    public List<Character> getCharacters() {
        List<Character> characters = new ArrayList<>();
        CharacterCursorWrapper cursor = queryCharacters(null, null);
        try {
            // For an empty table, moveToFirst finds no row and isAfterLast is already true, so an
            // empty list comes back. The finally block closes the cursor even if reading a row
            // throws.
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                characters.add(cursor.getCharacter());
                cursor.moveToNext();
            }
        } finally {
            cursor.close();
        }
        return characters;
    }

    public Character getCharacter(UUID id) {
        CharacterCursorWrapper cursor = queryCharacters(
                "uuid = ?",
                new String[]{id.toString()}
        );
        try {
            // A uuid with no matching row yields null, so callers must check the result.
            if (cursor.getCount() == 0) {
                return null;
            }
            cursor.moveToFirst();
            return cursor.getCharacter();
        } finally {
            cursor.close();
        }
    }

    // Shifts the rows between the two positions by rewriting each row's content under its neighbour's _id
    public void moveCharacter(int originalOrder, int destOrder) {
        // The snapshot is taken before any write, so each copied Character still holds the content
        // its row had before the move began.
        List<Character> characters = getCharacters();
        // Example: moving 0 to 2 over rows a,b,c holding A,B,C writes A to c, then B to a and C to
        // b, leaving B,C,A.
        if (originalOrder < destOrder) {
            updateCharacterChangeIdUnique(characters.get(destOrder).mOrderTable, characters.get(originalOrder));
            for (int i = originalOrder; i <= destOrder - 1; i++) {
                updateCharacterChangeIdUnique(characters.get(i).mOrderTable, characters.get(i + 1));
            }
        } else if (originalOrder > destOrder) {
            // Example: moving 2 to 0 over rows a,b,c holding A,B,C writes C to a, then B to c and
            // A to b, leaving C,A,B. Equal positions write nothing, and a position outside the
            // list throws from get.
            updateCharacterChangeIdUnique(characters.get(destOrder).mOrderTable, characters.get(originalOrder));
            for (int i = originalOrder; i >= destOrder + 1; i--) {
                updateCharacterChangeIdUnique(characters.get(i).mOrderTable, characters.get(i - 1));
            }
        }
    }

    /**
     * Matches on _id rather than uuid because the new content carries its own uuid, which replaces
     * the row's old one.
     */
    public void updateCharacterChangeIdUnique(int id, Character c) {
        ContentValues values = getContentValues(c);

        mDatabase.update("characters", values,
                "_id = ?",
                new String[]{String.valueOf(id)});
    }

    /**
     * Each array is read at fixed positions: mBasic 0 to 9, mAppearance 0 to 13, mLife 0 to 13,
     * mAttitude 0 to 8, mPast 0 to 8 and mStory 0 to 7. Any shorter array throws
     * ArrayIndexOutOfBoundsException, and adding a field needs both an array slot and a column
     * here.
     */
    private static ContentValues getContentValues(Character c) {
        ContentValues values = new ContentValues();
        values.put("uuid", c.getId().toString());
        values.put("photo", c.mPhoto);
        values.put("name", c.mBasic[0]);
        values.put("nickname", c.mBasic[1]);
        values.put("age", c.mBasic[2]);
        values.put("gender", c.mBasic[3]);
        values.put("dateOfBirth", c.mBasic[4]);
        values.put("placeOfBirth", c.mBasic[5]);
        values.put("ethnicity", c.mBasic[6]);
        values.put("occupation", c.mBasic[7]);
        values.put("world", c.mBasic[8]);
        values.put("oneDescription", c.mBasic[9]);
        values.put("height", c.mAppearance[0]);
        values.put("weight", c.mAppearance[1]);
        values.put("skinTone", c.mAppearance[2]);
        values.put("facialShape", c.mAppearance[3]);
        values.put("eyeColor", c.mAppearance[4]);
        values.put("distinguishFeature", c.mAppearance[5]);
        values.put("otherFacial", c.mAppearance[6]);
        values.put("hair", c.mAppearance[7]);
        values.put("body", c.mAppearance[8]);
        values.put("posture", c.mAppearance[9]);
        values.put("dress", c.mAppearance[10]);
        values.put("alwaysCarry", c.mAppearance[11]);
        values.put("accessories", c.mAppearance[12]);
        values.put("otherPhysical", c.mAppearance[13]);
        values.put("skills", c.mLife[0]);
        values.put("unskilled", c.mLife[1]);
        values.put("strength", c.mLife[2]);
        values.put("weakness", c.mLife[3]);
        values.put("hobbies", c.mLife[4]);
        values.put("habits", c.mLife[5]);
        values.put("pets", c.mLife[6]);
        values.put("residence", c.mLife[7]);
        values.put("home", c.mLife[8]);
        values.put("neighbourhood", c.mLife[9]);
        values.put("organization", c.mLife[10]);
        values.put("income", c.mLife[11]);
        values.put("jobSatisfaction", c.mLife[12]);
        values.put("health", c.mLife[13]);
        values.put("personality", c.mAttitude[0]);
        values.put("moral", c.mAttitude[1]);
        values.put("selfControl", c.mAttitude[2]);
        values.put("motivation", c.mAttitude[3]);
        values.put("discouragement", c.mAttitude[4]);
        values.put("intelligence", c.mAttitude[5]);
        values.put("confidence", c.mAttitude[6]);
        values.put("philosophy", c.mAttitude[7]);
        values.put("fear", c.mAttitude[8]);
        values.put("childhood", c.mPast[0]);
        values.put("important", c.mPast[1]);
        values.put("accomplishment", c.mPast[2]);
        values.put("oAccomplishment", c.mPast[3]);
        values.put("worst", c.mPast[4]);
        values.put("failure", c.mPast[5]);
        values.put("secret", c.mPast[6]);
        values.put("bestMemories", c.mPast[7]);
        values.put("worstMemories", c.mPast[8]);
        values.put("role", c.mStory[0]);
        values.put("alignment", c.mStory[1]);
        values.put("shortTerm", c.mStory[2]);
        values.put("longTerm", c.mStory[3]);
        values.put("firstAppearance", c.mStory[4]);
        values.put("plotInvolvement", c.mStory[5]);
        values.put("conflict", c.mStory[6]);
        values.put("definingMoment", c.mStory[7]);

        return values;
    }

    public void updateCharacter(Character c) {
        String uuidString = c.getId().toString();
        ContentValues values = getContentValues(c);

        // Updates the row whose uuid matches; if none does, the update changes zero rows and
        // nothing is added.
        mDatabase.update("characters", values,
                "uuid = ?",
                new String[]{uuidString});
    }

    private CharacterCursorWrapper queryCharacters(String whereClause, String[] whereArgs) {
        // Null columns select every column, and a null selection returns every row, which
        // getCharacters relies on.
        Cursor cursor = mDatabase.query(
                "characters",
                null,
                whereClause,
                whereArgs,
                null,
                null,
                null
        );

        return new CharacterCursorWrapper(cursor);
    }
}
