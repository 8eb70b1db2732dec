/*
 * Gives the app one shared access point to the notes table. The first call to get builds the
 * instance, which opens a writable database from the application context; later calls reuse that
 * connection whatever context they pass. Writes and single lookups turn a Note into a row through
 * getContentValues and back through NoteCursorWrapper, matching rows on the uuid column.
 * deleteCharacterNotes matches the character's uuid instead. Every read goes through queryNotes
 * and closes its cursor before returning.
 */
package com.velroren.android.outworld.singleton;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.velroren.android.outworld.base.Note;
import com.velroren.android.outworld.database.NoteBaseHelper;
import com.velroren.android.outworld.database.NoteCursorWrapper;
import com.velroren.android.outworld.database.NoteDbSchema.NoteTable;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

//note character
public class NoteLab {
    /**
     * Notes live in the "characters" table of noteBase.db, opened through NoteBaseHelper.
     */
    private static NoteLab sNoteLab;

    /**
     * The single connection, opened once in the constructor and kept for the life of the instance.
     */
    private SQLiteDatabase mDatabase;

    public static NoteLab get(Context context) {
        // Only the first call creates the instance; the context of later calls is not used.
        if (sNoteLab == null) {
            sNoteLab = new NoteLab(context);
        }

        return sNoteLab;
    }

    private NoteLab(Context context) {
        // Keeps the application context, so the instance does not hold on to the calling activity.
        Context appContext = context.getApplicationContext();

        mDatabase = new NoteBaseHelper(appContext).getWritableDatabase();
    }

    public void addNote(Note n) {
        ContentValues values = getContentValues(n);
        mDatabase.insert(NoteTable.NAME, null, values);
    }

    /**
     * Deletes by uuidCharacter, so every note of this character goes.
     */
    public void deleteCharacterNotes(UUID characterId) {
        String uuidString = characterId.toString();

        mDatabase.delete(NoteTable.NAME,
                NoteTable.Cols.UUID_CHARACTER + " = ?",
                new String[] { uuidString });
    }

    /**
     * Deletes the note whose own uuid matches.
     */
    public void deleteNote(UUID id) {
        String uuidString = id.toString();

        mDatabase.delete(NoteTable.NAME,
                NoteTable.Cols.UUID + " = ?",
                new String[] { uuidString });
    }

    /**
     * Every note of every character, in table order.
     */
    public List<Note> getNotes() {
        List<Note> notes = new ArrayList<>();

        NoteCursorWrapper cursor = queryNotes(null, null);

        try {
            // On an empty result isAfterLast is already true, so the list comes back empty.
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                notes.add(cursor.getNote());
                cursor.moveToNext();
            }
        } finally {
            cursor.close();
        }

        return notes;
    }

    /**
     * Returns null when no note has this uuid.
     */
    public Note getNote(UUID id) {
        NoteCursorWrapper cursor = queryNotes(
                NoteTable.Cols.UUID + " = ?",
                new String[] { id.toString() });
        try {
            // Checked first, because reading a note from an empty cursor has no row to read.
            if (cursor.getCount() == 0) {
                return null;
            }

            // If several rows shared this uuid, only the first one would be returned.
            cursor.moveToFirst();
            return cursor.getNote();
        } finally {
            cursor.close();
        }
    }

    /**
     * mCharacterId must be set, since NoteCursorWrapper reads it back as a UUID.
     */
    private static ContentValues getContentValues(Note note) {
        ContentValues values = new ContentValues();
        values.put(NoteTable.Cols.UUID, note.getId().toString());
        // A null mCharacterId throws here, before anything is written.
        values.put(NoteTable.Cols.UUID_CHARACTER, note.mCharacterId.toString());
        values.put(NoteTable.Cols.C_PROPERTIES, note.mProperties);
        values.put(NoteTable.Cols.C_NOTE, note.mNote);
        values.put(NoteTable.Cols.C_DETAIL_PROPERTIES, note.mDetailProperties);
        values.put(NoteTable.Cols.C_DETAIL_NOTE, note.mDetailNote);

        return values;
    }

    /**
     * Rewrites every column of the row with this note's uuid.
     */
    public void updateNote(Note note) {
        String uuidString = note.getId().toString();
        ContentValues values = getContentValues(note);

        // Matches on the note's own uuid; for a note never added no row matches and nothing is
        // written.
        mDatabase.update(NoteTable.NAME, values,
                NoteTable.Cols.UUID + " = ?",
                new String[] { uuidString });
    }

    private NoteCursorWrapper queryNotes(String whereClause, String[] whereArgs) {
        // Null where clause and args select every row.
        Cursor cursor = mDatabase.query(
                NoteTable.NAME,
                null, // Columns - null selects all columns
                whereClause,
                whereArgs,
                null, // groupBy
                null, // having
                null // orderBy
        );

        return new NoteCursorWrapper(cursor);
    }
}
