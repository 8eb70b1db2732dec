/*
 * Keeps Relation records in the "characters" table of the database opened by RelationBaseHelper,
 * not the LocationEventBaseHelper that the other Lab classes here use. The single instance holds
 * one writable connection. Writes map a Relation to ContentValues, and reads turn each row back
 * into a Relation through RelationCursorWrapper. Each row has its own "uuid", and "uuidCharacter1"
 * and "uuidCharacter2" name the two sides of the relation.
 */
package com.velroren.android.outworld.singleton;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.velroren.android.outworld.base.Relation;
import com.velroren.android.outworld.database.RelationBaseHelper;
import com.velroren.android.outworld.database.RelationCursorWrapper;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

//relation character
public class RelationLab {
    private static RelationLab sRelationLab;

    private SQLiteDatabase mDatabase;

    /**
     * The instance is built on the first call; the context is ignored after that.
     */
    public static RelationLab get(Context context) {
        if (sRelationLab == null) {
            sRelationLab = new RelationLab(context);
        }

        return sRelationLab;
    }

    private RelationLab(Context context) {
        Context appContext = context.getApplicationContext();

        mDatabase = new RelationBaseHelper(appContext).getWritableDatabase();
    }

    public void addRelation(Relation relation) {
        ContentValues values = getContentValues(relation);
        mDatabase.insert("characters", null, values);
    }

    public void deleteCharacterRelations(UUID characterId) {
        String uuidString = characterId.toString();

        // Only rows where the character is the first side match; rows that name it in
        // uuidCharacter2 are kept.
        mDatabase.delete("characters",
                "uuidCharacter1 = ?",
                new String[] { uuidString });
    }

    public void deleteRelation(UUID id) {
        String uuidString = id.toString();

        // Deletes the relation with this uuid, or nothing if none matches.
        mDatabase.delete("characters",
                "uuid = ?",
                new String[] { uuidString });
    }

    public List<Relation> getRelations() {
        List<Relation> relations = new ArrayList<>();

        RelationCursorWrapper cursor = queryRelations(null, null);

        try {
            // An empty table leaves the loop unentered and returns an empty list; the cursor is
            // closed in finally.
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                relations.add(cursor.getRelation());
                cursor.moveToNext();
            }
        } finally {
            cursor.close();
        }

        return relations;
    }

    public Relation getRelation(UUID id) {
        RelationCursorWrapper cursor = queryRelations(
                "uuid = ?",
                new String[] { id.toString() });
        try {
            // Returns null when no relation has this uuid; otherwise the first match.
            if (cursor.getCount() == 0) {
                return null;
            }

            cursor.moveToFirst();
            return cursor.getRelation();
        } finally {
            cursor.close();
        }
    }

    private static ContentValues getContentValues(Relation relation) {
        ContentValues values = new ContentValues();
        values.put("uuid", relation.getId().toString());
        // The two character ids are put as they are held, without the toString used for the
        // relation's own uuid.
        values.put("uuidCharacter1", relation.mCharacterId1);
        values.put("uuidCharacter2", relation.mCharacterId2);
        values.put("relation", relation.mRelation);
        values.put("description", relation.mDescription);
        values.put("character", relation.mCharacter);
        values.put("otherCharacter", relation.mOtherCharacter);
        // mStats must hold at least six entries, stored as stats1 to stats6.
        values.put("stats1", relation.mStats[0]);
        values.put("stats2", relation.mStats[1]);
        values.put("stats3", relation.mStats[2]);
        values.put("stats4", relation.mStats[3]);
        values.put("stats5", relation.mStats[4]);
        values.put("stats6", relation.mStats[5]);

        return values;
    }

    public void updateRelation(Relation relation) {
        String uuidString = relation.getId().toString();
        ContentValues values = getContentValues(relation);

        // All mapped columns are rewritten; if no row has the uuid, nothing changes.
        mDatabase.update("characters", values,
                "uuid = ?",
                new String[] { uuidString });
    }

    private RelationCursorWrapper queryRelations(String whereClause, String[] whereArgs) {
        Cursor cursor = mDatabase.query(
                "characters",
                null, // Columns - null selects all columns
                whereClause,
                whereArgs,
                null, // groupBy
                null, // having
                null // orderBy
        );

        return new RelationCursorWrapper(cursor);
    }
}
