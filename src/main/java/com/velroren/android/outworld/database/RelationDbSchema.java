/*
 * Table and column names for relations between two characters: uuidCharacter1 and uuidCharacter2
 * hold the two character ids, and stats1 to stats6 hold six integer stats that
 * RelationCursorWrapper gathers into one array.
 */
package com.velroren.android.outworld.database;

public class RelationDbSchema {

    public static final class RelationTable{
        public static final String NAME = "characters";

        public static final class Cols {
            public static final String UUID = "uuid";
            public static final String UUID_CHARACTER_1 = "uuidCharacter1";
            public static final String UUID_CHARACTER_2 = "uuidCharacter2";
            public static final String C_CHARACTER = "character";
            public static final String C_OTHER_CHARACTER = "otherCharacter";
            public static final String C_RELATION = "relation";
            public static final String C_DESCRIPTION = "description";
            /**
             * These are numbered from 1, so stats1 becomes mStats[0] and stats6 becomes mStats[5].
             */
            public static final String C_STATS_1 = "stats1";
            public static final String C_STATS_2 = "stats2";
            public static final String C_STATS_3 = "stats3";
            public static final String C_STATS_4 = "stats4";
            public static final String C_STATS_5 = "stats5";
            public static final String C_STATS_6 = "stats6";
        }
    }
}
