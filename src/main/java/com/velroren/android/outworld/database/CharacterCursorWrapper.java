/*
 * Rebuilds a Character from the current row of a cursor over the characters table. It reads 66
 * text columns by name (uuid, photo and 64 profile fields) plus the integer _id. The 64 profile
 * values are grouped into six arrays on the Character, and the order of each array literal below
 * fixes which field sits in which slot. Adding a column therefore means adding a read, placing it
 * in the right literal and raising that literal's length argument. The wrapper does not move or
 * close the cursor; the caller positions it and owns it.
 */
package com.velroren.android.outworld.database;

import android.database.Cursor;
import android.database.CursorWrapper;

import com.velroren.android.outworld.base.Character;

import java.util.Arrays;
import java.util.UUID;

public class CharacterCursorWrapper extends CursorWrapper {
    public CharacterCursorWrapper(Cursor cursor) {
        super(cursor);
    }

    /**
     * The cursor must already sit on a row, and every getString reads from that row. Lookups go by
     * name, so column order in the query does not matter, but any name missing from the result
     * gives index -1.
     */
    public Character getCharacter() {
        String uuidString = getString(getColumnIndex(
                CharacterDbSchema.CharacterTable.Cols.UUID));
        // _id has no constant in CharacterDbSchema and is read by its literal name. Because it is
        // autoincrement, later rows carry larger values.
        int orderTable = getInt(getColumnIndex("_id"));
        // photo is stored as its own field, not in any of the six arrays.
        String photo = getString(getColumnIndex(
                CharacterDbSchema.CharacterTable.Cols.C_PHOTO));
        String name = getString(getColumnIndex(
                CharacterDbSchema.CharacterTable.Cols.C_NAME));
        String nickname = getString(getColumnIndex(
                CharacterDbSchema.CharacterTable.Cols.C_NICKNAME));
        String age = getString(getColumnIndex(
                CharacterDbSchema.CharacterTable.Cols.C_AGE));
        String gender = getString(getColumnIndex(
                CharacterDbSchema.CharacterTable.Cols.C_GENDER));
        String dateOfBirth = getString(getColumnIndex(
                CharacterDbSchema.CharacterTable.Cols.C_DATE_OF_BIRTH));
        String placeOfBirth = getString(getColumnIndex(
                CharacterDbSchema.CharacterTable.Cols.C_PLACE_OF_BIRTH));
        String ethnicity = getString(getColumnIndex(
                CharacterDbSchema.CharacterTable.Cols.C_ETHNICITY));
        String occupation = getString(getColumnIndex(
                CharacterDbSchema.CharacterTable.Cols.C_OCCUPATION));
        // world is kept as plain text in slot 8 of mBasic; no World record is looked up here.
        String world = getString(getColumnIndex(
                CharacterDbSchema.CharacterTable.Cols.C_WORLD));
        String oneDescription = getString(getColumnIndex(
                CharacterDbSchema.CharacterTable.Cols.C_ONE_SENTENCE_DESCRIPTION));
        String height = getString(getColumnIndex(
                CharacterDbSchema.CharacterTable.Cols.C_HEIGHT));
        String weight = getString(getColumnIndex(
                CharacterDbSchema.CharacterTable.Cols.C_WEIGHT));
        String skinTone = getString(getColumnIndex(
                CharacterDbSchema.CharacterTable.Cols.C_SKIN_TONE));
        String facialShape = getString(getColumnIndex(
                CharacterDbSchema.CharacterTable.Cols.C_FACIAL_SHAPE));
        String eyeColor = getString(getColumnIndex(
                CharacterDbSchema.CharacterTable.Cols.C_EYE_COLOR));
        String distinguishFeature = getString(getColumnIndex(
                CharacterDbSchema.CharacterTable.Cols.C_DISTINGUISH_FEATURE));
        String otherFacial = getString(getColumnIndex(
                CharacterDbSchema.CharacterTable.Cols.C_OTHER_FACIAL));
        String hair = getString(getColumnIndex(
                CharacterDbSchema.CharacterTable.Cols.C_HAIR));
        String body = getString(getColumnIndex(
                CharacterDbSchema.CharacterTable.Cols.C_BODY));
        String posture = getString(getColumnIndex(
                CharacterDbSchema.CharacterTable.Cols.C_POSTURE));
        String dress = getString(getColumnIndex(
                CharacterDbSchema.CharacterTable.Cols.C_DRESS));
        String alwaysCarry = getString(getColumnIndex(
                CharacterDbSchema.CharacterTable.Cols.C_ALWAYS_CARRY));
        String accessories = getString(getColumnIndex(
                CharacterDbSchema.CharacterTable.Cols.C_ACCESSORIES));
        String otherPhysical = getString(getColumnIndex(
                CharacterDbSchema.CharacterTable.Cols.C_OTHER_PHYSICAL));
        String skills = getString(getColumnIndex(
                CharacterDbSchema.CharacterTable.Cols.C_SKILLS));
        String unskilled = getString(getColumnIndex(
                CharacterDbSchema.CharacterTable.Cols.C_UNSKILLED));
        String strength = getString(getColumnIndex(
                CharacterDbSchema.CharacterTable.Cols.C_STRENGTH));
        String weakness = getString(getColumnIndex(
                CharacterDbSchema.CharacterTable.Cols.C_WEAKNESS));
        String hobbies = getString(getColumnIndex(
                CharacterDbSchema.CharacterTable.Cols.C_HOBBIES));
        String habits = getString(getColumnIndex(
                CharacterDbSchema.CharacterTable.Cols.C_HABITS));
        String pets = getString(getColumnIndex(
                CharacterDbSchema.CharacterTable.Cols.C_PETS));
        String residence = getString(getColumnIndex(
                CharacterDbSchema.CharacterTable.Cols.C_RESIDENCE));
        String home = getString(getColumnIndex(
                CharacterDbSchema.CharacterTable.Cols.C_HOME));
        String neighbourhood = getString(getColumnIndex(
                CharacterDbSchema.CharacterTable.Cols.C_NEIGHBOURHOOD));
        String organization = getString(getColumnIndex(
                CharacterDbSchema.CharacterTable.Cols.C_ORGANIZATION));
        String income = getString(getColumnIndex(
                CharacterDbSchema.CharacterTable.Cols.C_INCOME));
        String jobSatisfaction = getString(getColumnIndex(
                CharacterDbSchema.CharacterTable.Cols.C_JOB_SATISFACTION));
        String health = getString(getColumnIndex(
                CharacterDbSchema.CharacterTable.Cols.C_HEALTH));
        String personality = getString(getColumnIndex(
                CharacterDbSchema.CharacterTable.Cols.C_PERSONALITY));
        String moral = getString(getColumnIndex(
                CharacterDbSchema.CharacterTable.Cols.C_MORAL));
        String selfControl = getString(getColumnIndex(
                CharacterDbSchema.CharacterTable.Cols.C_SELF_CONTROL));
        String motivation = getString(getColumnIndex(
                CharacterDbSchema.CharacterTable.Cols.C_MOTIVATION));
        String discouragement = getString(getColumnIndex(
                CharacterDbSchema.CharacterTable.Cols.C_DISCOURAGEMENT));
        String intelligence = getString(getColumnIndex(
                CharacterDbSchema.CharacterTable.Cols.C_INTELLIGENCE));
        String confidence = getString(getColumnIndex(
                CharacterDbSchema.CharacterTable.Cols.C_CONFIDENCE));
        String philosophy = getString(getColumnIndex(
                CharacterDbSchema.CharacterTable.Cols.C_PHILOSOPHY));
        String fear = getString(getColumnIndex(
                CharacterDbSchema.CharacterTable.Cols.C_FEAR));
        String childhood = getString(getColumnIndex(
                CharacterDbSchema.CharacterTable.Cols.C_CHILDHOOD));
        String important = getString(getColumnIndex(
                CharacterDbSchema.CharacterTable.Cols.C_IMPORTANT));
        String accomplishment = getString(getColumnIndex(
                CharacterDbSchema.CharacterTable.Cols.C_ACCOMPLISHMENT));
        String oAccomplishment = getString(getColumnIndex(
                CharacterDbSchema.CharacterTable.Cols.C_O_ACCOMPLISHMENT));
        String worst = getString(getColumnIndex(
                CharacterDbSchema.CharacterTable.Cols.C_WORST));
        String failure = getString(getColumnIndex(
                CharacterDbSchema.CharacterTable.Cols.C_FAILURE));
        String secret = getString(getColumnIndex(
                CharacterDbSchema.CharacterTable.Cols.C_SECRET));
        String bestMemories = getString(getColumnIndex(
                CharacterDbSchema.CharacterTable.Cols.C_BEST_MEMORIES));
        String worstMemories = getString(getColumnIndex(
                CharacterDbSchema.CharacterTable.Cols.C_WORST_MEMORIES));
        String role = getString(getColumnIndex(
                CharacterDbSchema.CharacterTable.Cols.C_ROLE));
        String alignment = getString(getColumnIndex(
                CharacterDbSchema.CharacterTable.Cols.C_ALIGNMENT));
        String shortTerm = getString(getColumnIndex(
                CharacterDbSchema.CharacterTable.Cols.C_SHORT_TERM_GOAL));
        String longTerm = getString(getColumnIndex(
                CharacterDbSchema.CharacterTable.Cols.C_LONG_TERM_GOAL));
        String firstAppearance = getString(getColumnIndex(
                CharacterDbSchema.CharacterTable.Cols.C_FIRST_APPEARANCE));
        String plotInvolvement = getString(getColumnIndex(
                CharacterDbSchema.CharacterTable.Cols.C_PLOT_INVOLVEMENT));
        String conflict = getString(getColumnIndex(
                CharacterDbSchema.CharacterTable.Cols.C_CONFLICT));
        String definingMoment = getString(getColumnIndex(
                CharacterDbSchema.CharacterTable.Cols.C_DEFINING_MOMENT));

        // UUID.fromString throws on a null or malformed uuid column, so reading fails before any
        // field is set.
        Character character = new Character(UUID.fromString(uuidString));
        character.mPhoto = photo;
        // Arrays.copyOf returns an array of exactly the given length. It pads with nulls when the
        // literal is shorter and drops trailing values when it is longer. Here every length equals
        // its literal's count, for example 10 values for mBasic with name at 0 and oneDescription
        // at 9, so the copy holds exactly those values. A value added to a literal without raising
        // its length would be silently lost.
        character.mBasic = Arrays.copyOf(new String[]{name, nickname, age, gender, dateOfBirth,
                placeOfBirth, ethnicity, occupation, world, oneDescription},
                10);
        // Appearance group of 14, from height at slot 0 to otherPhysical at slot 13, in the column
        // order of the create statement.
        character.mAppearance = Arrays.copyOf(new String[]{height, weight, skinTone, facialShape,
                eyeColor, distinguishFeature, otherFacial, hair, body, posture, dress,
                alwaysCarry, accessories, otherPhysical},
                14);
        // Life group of 14, from skills at slot 0 to health at slot 13.
        character.mLife = Arrays.copyOf(new String[]{skills, unskilled, strength, weakness, hobbies,
                habits, pets, residence, home, neighbourhood, organization, income, jobSatisfaction,
                health}, 14);
        // Attitude group of 9, from personality at slot 0 to fear at slot 8.
        character.mAttitude = Arrays.copyOf(new String[]{personality, moral, selfControl, motivation,
                discouragement, intelligence, confidence, philosophy, fear},
                9);
        // Past group of 9, from childhood at slot 0 to worstMemories at slot 8.
        character.mPast = Arrays.copyOf(new String[]{childhood, important,  accomplishment, oAccomplishment,
                worst, failure, secret, bestMemories, worstMemories},
                9);
        // Story group of 8, from role at slot 0 to definingMoment at slot 7.
        character.mStory = Arrays.copyOf(new String[]{role, alignment, shortTerm, longTerm,
                firstAppearance, plotInvolvement, conflict, definingMoment}, 8);

        // The order number comes from the row key, not from any profile column.
        character.mOrderTable = orderTable;

        return character;
    }
}
