/*
 * Names the location_scene link table, where each row stores a location uuid in uuid1, a scene
 * uuid in uuid2 and an ordering position.
 */
package com.velroren.android.outworld.database;

public class LocationSceneDbSchema {

    public static final class LocationSceneTable {
        public static final String NAME = "location_scene";

        public static final class Cols {
            public static final String UUID = "uuid";
            public static final String LOCATION_ID = "uuid1";
            public static final String SCENE_ID = "uuid2";
            public static final String C_POSITION = "position";
        }
    }
}
