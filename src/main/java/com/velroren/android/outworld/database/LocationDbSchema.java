/*
 * Holds the locations table name and column names, which both the create statement in
 * LocationEventBaseHelper and the reads in LocationCursorWrapper use, so a rename here changes
 * both.
 */
package com.velroren.android.outworld.database;

public class LocationDbSchema {

    public static final class LocationTable{
        public static final String NAME = "locations";

        public static final class Cols {
            public static final String UUID = "uuid";
            public static final String C_PHOTO = "photo";
            public static final String C_NAME = "name";
            public static final String C_NICKNAME = "nickname";
            public static final String C_SEASON = "season";
            public static final String C_LANDMARK = "landmark";
            public static final String C_VERSE = "verse";
            public static final String C_DESCRIPTION = "description";
            /**
             * Numbered from 1 here, these columns fill array indexes 0 to 4 in the cursor wrapper.
             */
            public static final String C_SENSE_1 = "sense1";
            public static final String C_SENSE_2 = "sense2";
            public static final String C_SENSE_3 = "sense3";
            public static final String C_SENSE_4 = "sense4";
            public static final String C_SENSE_5 = "sense5";
        }
    }
}
