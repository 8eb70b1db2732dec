/*
 * Names the dialogues table and the columns that DialogueCursorWrapper looks up.
 */
package com.velroren.android.outworld.database;

public class DialogueDbSchema {

    public static final class  DialogueTable {
        public static final String NAME = "dialogues";

        public static final class Cols {
            public static final String UUID = "uuid";
            public static final String C_TITLE = "title";
            public static final String C_TEXT = "text";
            /**
             * Holds the owning scene's UUID as text; the character_scene table uses the same
             * column name.
             */
            public static final String C_SCENE_ID = "scene_id";
            public static final String C_POSITION = "position";
        }
    }
}
