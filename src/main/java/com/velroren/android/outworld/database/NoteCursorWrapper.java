/*
 * Builds a Note from the wrapped cursor's current row, finding each column by its NoteDbSchema
 * name and copying the four text fields as stored.
 */
package com.velroren.android.outworld.database;

import android.database.Cursor;
import android.database.CursorWrapper;

import com.velroren.android.outworld.base.Note;

import java.util.UUID;

public class NoteCursorWrapper extends CursorWrapper {

    public NoteCursorWrapper(Cursor cursor) {
        super(cursor);
    }

    public Note getNote() {
        String uuidString = getString(getColumnIndex(NoteDbSchema.NoteTable.Cols.UUID));
        String uuidCharacter = getString(getColumnIndex(NoteDbSchema.NoteTable.Cols.UUID_CHARACTER));
        String properties = getString(getColumnIndex(NoteDbSchema.NoteTable.Cols.C_PROPERTIES));
        String noteText = getString(getColumnIndex(NoteDbSchema.NoteTable.Cols.C_NOTE));
        String dProperties = getString(getColumnIndex(NoteDbSchema.NoteTable.Cols.C_DETAIL_PROPERTIES));
        String dNote = getString(getColumnIndex(NoteDbSchema.NoteTable.Cols.C_DETAIL_NOTE));

        // Both the note's own uuid and its character uuid are parsed here, so if either column is
        // null or malformed, UUID.fromString throws before the note is returned.
        Note note = new Note(UUID.fromString(uuidString));
        note.mCharacterId = UUID.fromString(uuidCharacter);
        note.mProperties = properties;
        note.mNote = noteText;
        note.mDetailProperties = dProperties;
        note.mDetailNote = dNote;

        return note;
    }
}
