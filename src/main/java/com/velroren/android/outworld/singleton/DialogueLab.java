/*
 * Keeps one shared object that reads and writes Dialogue rows in the "dialogues" table of the
 * database opened through LocationEventBaseHelper. The private constructor opens a writable
 * database once, and every public method then builds ContentValues or a uuid selection and passes
 * it to that one connection. Reads go through queryDialogues, which wraps the raw Cursor so each
 * row can be turned back into a Dialogue. Rows are found by their "uuid" text column, the string
 * form of the Dialogue's id.
 */
package com.velroren.android.outworld.singleton;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.velroren.android.outworld.base.Dialogue;
import com.velroren.android.outworld.database.DialogueCursorWrapper;
import com.velroren.android.outworld.database.LocationEventBaseHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class DialogueLab {
    private static DialogueLab sDialogueLab;

    private SQLiteDatabase mDatabase;

    /**
     * The instance is created on the first call and reused after that; the context passed on later
     * calls is ignored.
     */
    public static DialogueLab get(Context context) {
        if (sDialogueLab == null) {
            sDialogueLab = new DialogueLab(context);
        }

        return sDialogueLab;
    }

    private DialogueLab(Context context) {
        // Holding the application context rather than the caller's keeps the static instance from
        // holding on to a shorter-lived context such as an Activity.
        Context appContext = context.getApplicationContext();
        mDatabase = new LocationEventBaseHelper(appContext).getWritableDatabase();

    }

    public void addDialogue(Dialogue dialogue) {
        ContentValues values = getContentValues(dialogue);
        mDatabase.insert("dialogues", null, values);
    }

    public void deleteDialogue(UUID id) {
        String uuidString = id.toString();

        mDatabase.delete("dialogues",
                "uuid = ?",
                new String[] { uuidString });
    }

    public List<Dialogue> getDialogues() {
        List<Dialogue> dialogues = new ArrayList<>();

        DialogueCursorWrapper cursor = queryDialogues(null, null);

        try {
            // On an empty table moveToFirst fails and isAfterLast is already true, so the loop is
            // skipped and an empty list is returned; finally closes the cursor even if a row fails
            // to convert.
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                dialogues.add(cursor.getDialogue());
                cursor.moveToNext();
            }
        } finally {
            cursor.close();
        }

        return dialogues;
    }

    public Dialogue getDialogue(UUID id) {
        DialogueCursorWrapper cursor = queryDialogues(
                "uuid = ?",
                new String[] { id.toString() });
        try {
            // Returns null when no row has this uuid; if several rows do, only the first in
            // SQLite's order is returned.
            if (cursor.getCount() == 0) {
                return null;
            }

            cursor.moveToFirst();
            return cursor.getDialogue();
        } finally {
            cursor.close();
        }
    }

    private static ContentValues getContentValues(Dialogue dialogue) {
        ContentValues values = new ContentValues();
        values.put("uuid", dialogue.getId().toString());
        values.put("title", dialogue.mTitle);
        values.put("text", dialogue.mText);
        // Both mSceneId and the id must be non-null, or toString throws NullPointerException.
        values.put("scene_id", dialogue.mSceneId.toString());
        values.put("position", dialogue.mPosition);

        return values;
    }

    public void updateDialogue(Dialogue dialogue) {
        String uuidString = dialogue.getId().toString();
        ContentValues values = getContentValues(dialogue);

        // Rewrites every mapped column, including uuid with its unchanged value; if no row
        // matches, nothing changes.
        mDatabase.update("dialogues", values,
                "uuid = ?",
                new String[] { uuidString });
    }

    private DialogueCursorWrapper queryDialogues(String whereClause, String[] whereArgs) {
        Cursor cursor = mDatabase.query(
                "dialogues",
                null, // Columns - null selects all columns
                whereClause,
                whereArgs,
                null, // groupBy
                null, // having
                null // orderBy
        );

        return new DialogueCursorWrapper(cursor);
    }
}
