/*
 * Names the scene_story link table; the scene id is stored in column uuid1 and the story id in
 * uuid2, and only these constants say which is which.
 */
package com.velroren.android.outworld.database;

public class SceneStoryDbSchema {

    public static final class SceneStoryTable {
        public static final String NAME = "scene_story";

        public static final class Cols {
            public static final String UUID = "uuid";
            public static final String SCENE_ID = "uuid1";
            public static final String STORY_ID = "uuid2";
            public static final String C_POSITION = "position";
        }
    }
}
