/*
 * Defines the string constants for one database table: WorldTable.NAME gives the table name and
 * WorldTable.Cols gives one constant per column. Only compile-time String constants are declared,
 * so there is no state and no call order to respect. Each constant is the literal text that a
 * query or a ContentValues key would need for that column.
 */
package com.velroren.android.outworld.database;

public class WorldDbSchema {

    /**
     * Static nested and final, so it is reached as WorldDbSchema.WorldTable without any instance
     * and cannot be subclassed.
     */
    public static final class WorldTable {
        public static final String NAME = "worlds";

        /**
         * Each constant's string value, not the constant's name, is the column name. Several
         * values are shorter than, or spelled differently from, their constant, such as C_HISTORY
         * holding "hist" and C_FOREIGN holding "foreig", so always read the value here.
         */
        public static final class Cols {
            /**
             * The only column constant without the C_ prefix.
             */
            public static final String UUID = "uuid";
            public static final String C_NAME = "name";
            public static final String C_PHOTO = "photo";
            public static final String C_OVERVIEW = "overview";
            public static final String C_SYSTEM = "syst";
            public static final String C_NUM_FLORAS = "n_floras";
            public static final String C_NUM_ANIMALS = "n_animals";
            public static final String C_NUM_RESOURCES = "n_resources";
            public static final String C_NUM_RACES = "n_races";
            public static final String C_EARTH_LIKE = "earth_like";
            public static final String C_DESC_FLORAS = "d_floras";
            /**
             * The other description columns use a "d_" prefix, but this value is "desc_animals",
             * so a name built by adding that prefix would not match it.
             */
            public static final String C_DESC_ANIMALS = "desc_animals";
            public static final String C_DESC_RESOURCES = "d_resources";
            public static final String C_DESC_RACES = "d_races";
            public static final String C_HISTORY = "hist";
            public static final String C_CLIMATE = "climate";
            public static final String C_SOCIETY_EFF = "society_f";
            public static final String C_FLORAS = "floras";
            public static final String C_ANIMALS = "animals";
            public static final String C_RESOURCES = "resources";
            public static final String C_RACES = "races";
            /**
             * The value is "earth_history", which is separate from C_HISTORY's "hist"; the two
             * constants name two distinct columns.
             */
            public static final String C_WORLD_HISTORY = "earth_history";
            public static final String C_DESC_CLIMATE = "d_climate";
            public static final String C_NUM_CLIMATE = "n_climate";
            public static final String C_WORLD_EFF = "world_f";
            /**
             * C_CLASS, C_TYPES and C_RULES hold values that are not simply their constant names in
             * lowercase, so look the value up here rather than deriving it from the constant.
             */
            public static final String C_CLASS = "kelas";
            public static final String C_NUM_CLASS = "n_class";
            public static final String C_TYPES = "tipe";
            public static final String C_NUM_TYPES = "n_types";
            public static final String C_ETHIC = "ethic";
            public static final String C_NUM_ETHIC = "n_ethic";
            public static final String C_DESC_TYPES = "d_types";
            public static final String C_DESC_CLASS = "d_class";
            public static final String C_TECHNOLOGY_EFF = "technology_f";
            public static final String C_WIZARDS = "wizards";
            public static final String C_NUM_LANGUAGE = "n_language";
            public static final String C_CURRENCY = "currency";
            public static final String C_DESC_LANGUAGE = "d_language";
            public static final String C_LANGUAGE = "language";
            public static final String C_RELIGION = "religion";
            public static final String C_NUM_RELIGION = "n_religion";
            public static final String C_DESC_RELIGION = "d_religion";
            public static final String C_RULES = "peraturan";
            public static final String C_ECONOMY = "economy";
            public static final String C_FOREIGN = "foreig";
            public static final String C_WAR = "war";
            public static final String C_ANTI = "ant";
            public static final String C_SCIENCE = "science";
            public static final String C_TECHNOLOGY = "technology";
            public static final String C_DESC_ETHIC = "d_ethic";
            public static final String C_FORMAT = "form";
            public static final String C_TRADE = "trade";
            public static final String C_PROPAGANDA = "propag";
            public static final String C_TRAVEL = "travel";
            public static final String C_ENTERTAINMENT = "entertainment";
            public static final String C_BUSINESS = "business";
            public static final String C_COMMUNICATION = "communication";
            public static final String C_PERCEPTION = "percept";
        }
    }
}
