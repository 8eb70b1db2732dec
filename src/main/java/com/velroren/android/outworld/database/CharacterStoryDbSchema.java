package com.velroren.android.outworld.database;

/**
 * Column names for the link table in characterStoryBase.db.
 */
public class CharacterStoryDbSchema {

    public static final class  CharacterStoryTable {
        /**
         * Matches the name in CharacterStoryBaseHelper, not the characters table of
         * characterBase.db.
         */
        public static final String NAME = "characters";

        public static final class Cols {
            public static final String UUID = "uuid";
            /**
             * The generic column names map to specific meanings: uuid1 is the character and uuid2
             * is the story.
             */
            public static final String CHARACTER_ID = "uuid1";
            public static final String STORY_ID = "uuid2";
            public static final String C_POSITION = "position";
        }
    }
}
