/*
 * Column names for notes linked to a character: each row holds its own uuid, the character's uuid,
 * and two pairs of properties and note text, one plain pair and one detail pair.
 */
package com.velroren.android.outworld.database;

public class NoteDbSchema {

    public static final class NoteTable{
        public static final String NAME = "characters";

        public static final class Cols {
            public static final String UUID = "uuid";
            public static final String UUID_CHARACTER = "uuidCharacter";
            public static final String C_PROPERTIES = "properties";
            public static final String C_NOTE = "note";
            public static final String C_DETAIL_PROPERTIES = "detailProperties";
            public static final String C_DETAIL_NOTE = "detailNote";
        }
    }
}
