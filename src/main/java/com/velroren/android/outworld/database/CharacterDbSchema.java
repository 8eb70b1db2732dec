/*
 * Holds the table and column name strings for the characters database, which the cursor wrapper
 * uses to find columns. The constants fall into six blocks separated by blank lines. These blocks
 * mirror the six arrays the wrapper builds, in the same slot order. Each value must equal a column
 * in the create statement of CharacterBaseHelper, or getColumnIndex finds nothing.
 */
package com.velroren.android.outworld.database;

public class CharacterDbSchema {

    public static final class  CharacterTable {
        /**
         * This is the table that CharacterBaseHelper drops and recreates. CharacterStoryDbSchema
         * uses the same table name, but CharacterStoryBaseHelper creates that table in a different
         * database file.
         */
        public static final String NAME = "characters";

        public static final class Cols {
            /**
             * Holds the character id as UUID text, which the wrapper parses with UUID.fromString.
             */
            public static final String UUID = "uuid";
            public static final String C_PHOTO = "photo";
            /**
             * Basic block of ten names, name through oneDescription, which become slots 0 to 9 of
             * mBasic.
             */
            public static final String C_NAME = "name";
            public static final String C_NICKNAME = "nickname";
            public static final String C_AGE = "age";
            public static final String C_GENDER = "gender";
            public static final String C_DATE_OF_BIRTH = "dateOfBirth";
            public static final String C_PLACE_OF_BIRTH = "placeOfBirth";
            public static final String C_ETHNICITY = "ethnicity";
            public static final String C_OCCUPATION = "occupation";
            public static final String C_WORLD = "world";
            /**
             * The constant name and its string differ. Lookups use only the string, so renaming
             * the constant is harmless, while changing the string breaks reads of files already on
             * a device.
             */
            public static final String C_ONE_SENTENCE_DESCRIPTION = "oneDescription";

            /**
             * Appearance block of 14 names, height through otherPhysical, read into slots 0 to 13
             * of mAppearance.
             */
            public static final String C_HEIGHT = "height";
            public static final String C_WEIGHT = "weight";
            public static final String C_SKIN_TONE = "skinTone";
            public static final String C_FACIAL_SHAPE = "facialShape";
            public static final String C_EYE_COLOR = "eyeColor";
            public static final String C_DISTINGUISH_FEATURE = "distinguishFeature";
            public static final String C_OTHER_FACIAL = "otherFacial";
            public static final String C_HAIR = "hair";
            public static final String C_BODY = "body";
            public static final String C_POSTURE = "posture";
            public static final String C_DRESS = "dress";
            public static final String C_ALWAYS_CARRY = "alwaysCarry";
            public static final String C_ACCESSORIES = "accessories";
            public static final String C_OTHER_PHYSICAL = "otherPhysical";

            /**
             * Life block of 14 names, skills through health, read into slots 0 to 13 of mLife.
             */
            public static final String C_SKILLS = "skills";
            public static final String C_UNSKILLED = "unskilled";
            public static final String C_STRENGTH = "strength";
            public static final String C_WEAKNESS = "weakness";
            public static final String C_HOBBIES = "hobbies";
            public static final String C_HABITS = "habits";
            public static final String C_PETS = "pets";
            public static final String C_RESIDENCE = "residence";
            public static final String C_HOME = "home";
            public static final String C_NEIGHBOURHOOD = "neighbourhood";
            public static final String C_ORGANIZATION = "organization";
            public static final String C_INCOME = "income";
            public static final String C_JOB_SATISFACTION = "jobSatisfaction";
            public static final String C_HEALTH = "health";

            /**
             * Attitude block of 9 names, personality through fear, read into mAttitude.
             */
            public static final String C_PERSONALITY = "personality";
            public static final String C_MORAL = "moral";
            public static final String C_SELF_CONTROL = "selfControl";
            public static final String C_MOTIVATION= "motivation";
            public static final String C_DISCOURAGEMENT = "discouragement";
            public static final String C_INTELLIGENCE = "intelligence";
            public static final String C_CONFIDENCE = "confidence";
            public static final String C_PHILOSOPHY = "philosophy";
            public static final String C_FEAR = "fear";

            /**
             * Past block of 9 names, childhood through worstMemories, read into mPast.
             */
            public static final String C_CHILDHOOD = "childhood";
            public static final String C_IMPORTANT = "important";
            public static final String C_ACCOMPLISHMENT = "accomplishment";
            public static final String C_O_ACCOMPLISHMENT = "oAccomplishment";
            public static final String C_WORST = "worst";
            public static final String C_FAILURE = "failure";
            public static final String C_SECRET = "secret";
            public static final String C_BEST_MEMORIES = "bestMemories";
            public static final String C_WORST_MEMORIES = "worstMemories";

            /**
             * Story block of 8 names, role through definingMoment, read into slots 0 to 7 of
             * mStory.
             */
            public static final String C_ROLE = "role";
            public static final String C_ALIGNMENT = "alignment";
            /**
             * The goal constants map to the shorter column names shortTerm and longTerm.
             */
            public static final String C_SHORT_TERM_GOAL = "shortTerm";
            public static final String C_LONG_TERM_GOAL = "longTerm";
            public static final String C_FIRST_APPEARANCE = "firstAppearance";
            public static final String C_PLOT_INVOLVEMENT = "plotInvolvement";
            public static final String C_CONFLICT = "conflict";
            public static final String C_DEFINING_MOMENT = "definingMoment";
        }
    }
}
