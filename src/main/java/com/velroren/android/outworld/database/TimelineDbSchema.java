/*
 * Names the timeline table and its columns; the world id is stored in uuid1, and each entry has a
 * type, title, description and two years.
 */
package com.velroren.android.outworld.database;

public class TimelineDbSchema {

    public static final class TimelineTable{
        public static final String NAME = "timeline";

        public static final class Cols {
            public static final String UUID = "uuid";
            public static final String WORLD_ID = "uuid1";
            public static final String C_TYPE = "type";
            public static final String C_TITLE = "title";
            public static final String C_DESCRIPTION = "description";
            public static final String C_YEAR_1 = "year1";
            public static final String C_YEAR_2 = "year2";
        }
    }
}
