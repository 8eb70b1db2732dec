/*
 * Gives the table and column names for character-scene links, which CharacterSceneCursorWrapper
 * reads by these strings.
 */
package com.velroren.android.outworld.database;

public class CharacterSceneDbSchema {

    public static final class  CharacterSceneTable {
        public static final String NAME = "character_scene";

        public static final class Cols {
            public static final String UUID = "uuid";
            /**
             * character_id and scene_id hold the UUID text of the linked character and scene, and
             * the wrapper parses both.
             */
            public static final String C_CHARACTER_ID = "character_id";
            public static final String C_SCENE_ID = "scene_id";
            public static final String C_ROLE = "role";
            public static final String C_GOAL = "goal";
            public static final String C_OBSTACLE = "obstacle";
            public static final String C_TURNING = "turning";
            public static final String C_STRATEGY = "strategy";
            public static final String C_MEMORABLE = "memorable";
            /**
             * Read as an int into mPosition.
             */
            public static final String C_POSITION = "position";
        }
    }
}
