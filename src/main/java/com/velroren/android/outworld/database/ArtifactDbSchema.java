/*
 * Names the artifacts table and its columns. ArtifactCursorWrapper looks up columns by these
 * strings, so each one must equal a column in the create statement of ArtifactBaseHelper.
 */
package com.velroren.android.outworld.database;

public class ArtifactDbSchema {

    public static final class  ArtifactTable {
        /**
         * Must match the table name used in the create and drop statements of ArtifactBaseHelper.
         */
        public static final String NAME = "artifacts";

        public static final class Cols {
            /**
             * Holds the artifact id as UUID text. _id has no constant here and is read by its
             * literal name.
             */
            public static final String UUID = "uuid";
            public static final String C_PHOTO = "photo";
            public static final String C_NAME = "name";
            public static final String C_TYPE = "type";
            public static final String C_WORLD = "world";
            public static final String C_DESCRIPTION = "description";
            public static final String C_MATERIAL = "material";
            public static final String C_WEIGHT = "weight";
            public static final String C_PHYSICAL = "physical";
            public static final String C_ORIGINAL = "original";
            public static final String C_PAST = "past";
            public static final String C_CURRENT = "current";
            public static final String C_MAKER = "maker";
            public static final String C_YEAR = "year";
            public static final String C_WHY = "why";
            public static final String C_PAST_STORY = "past_story";
            public static final String C_CURRENT_STORY = "current_story";
            public static final String C_USAGE = "usage";
            public static final String C_SPECIAL = "special";
        }
    }
}
