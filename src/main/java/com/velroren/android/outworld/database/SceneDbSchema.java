/*
 * Table and column names for scenes, used both to build the create statement in
 * LocationEventBaseHelper and to read rows in SceneCursorWrapper.
 */
package com.velroren.android.outworld.database;

public class SceneDbSchema {

    public static final class SceneTable{
        public static final String NAME = "scenes";

        public static final class Cols {
            public static final String UUID = "uuid";
            public static final String C_TITLE = "title";
            public static final String C_TIME = "time";
            public static final String C_CONFLICT = "conflict";
            public static final String C_OBJECTIVE = "objective";
            public static final String C_SUMMARY = "summary";
            public static final String C_ROLE = "role";
            public static final String C_STAKE = "stake";
            public static final String C_MOOD = "mood";
            public static final String C_MEMORABLE = "memorable";
            /**
             * This is the one column in this table that the wrapper reads with getInt rather than
             * getString.
             */
            public static final String C_POSITION = "position";
        }
    }
}
