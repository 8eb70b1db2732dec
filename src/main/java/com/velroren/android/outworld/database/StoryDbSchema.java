/*
 * Table and column names for stories; StoryBaseHelper builds its table from them and
 * StoryCursorWrapper reads the same names, so a change here reaches both.
 */
package com.velroren.android.outworld.database;

public class StoryDbSchema {

    public static final class StoryTable{
        public static final String NAME = "characters";

        public static final class Cols {
            public static final String UUID = "uuid";
            public static final String C_PHOTO = "photo";
            public static final String C_TITLE = "title";
            public static final String C_SERIES = "series";
            public static final String C_SUMMARY = "summary";
        }
    }
}
