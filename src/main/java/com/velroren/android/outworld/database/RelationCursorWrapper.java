/*
 * Maps the current cursor row of the relation table into a Relation. The relation's own uuid is
 * parsed and throws on bad text, but the two character references stay plain strings. The six
 * stats columns are read as ints into a local array, where stats1 to stats6 fill indexes 0 to 5.
 */
package com.velroren.android.outworld.database;

import android.database.Cursor;
import android.database.CursorWrapper;

import com.velroren.android.outworld.base.Relation;

import java.util.Arrays;
import java.util.UUID;

public class RelationCursorWrapper extends CursorWrapper {

    public RelationCursorWrapper(Cursor cursor) {
        super(cursor);
    }

    public Relation getRelation() {
        String uuidString = getString(getColumnIndex(RelationDbSchema.RelationTable.Cols.UUID));
        String uuidCharacter1 = getString(getColumnIndex(RelationDbSchema.RelationTable.Cols.UUID_CHARACTER_1));
        String uuidCharacter2 = getString(getColumnIndex(RelationDbSchema.RelationTable.Cols.UUID_CHARACTER_2));
        // The size is fixed at six to match C_STATS_1 through C_STATS_6, so a new stats column
        // needs both a larger array here and another read below.
        int[] stats = new int[6];
        String relationName = getString(getColumnIndex(RelationDbSchema.RelationTable.Cols.C_RELATION));
        String description = getString(getColumnIndex(RelationDbSchema.RelationTable.Cols.C_DESCRIPTION));
        String character = getString(getColumnIndex(RelationDbSchema.RelationTable.Cols.C_CHARACTER));
        String otherCharacter = getString(getColumnIndex(RelationDbSchema.RelationTable.Cols.C_OTHER_CHARACTER));
        stats[0] = getInt(getColumnIndex(RelationDbSchema.RelationTable.Cols.C_STATS_1));
        stats[1] = getInt(getColumnIndex(RelationDbSchema.RelationTable.Cols.C_STATS_2));
        stats[2] = getInt(getColumnIndex(RelationDbSchema.RelationTable.Cols.C_STATS_3));
        stats[3] = getInt(getColumnIndex(RelationDbSchema.RelationTable.Cols.C_STATS_4));
        stats[4] = getInt(getColumnIndex(RelationDbSchema.RelationTable.Cols.C_STATS_5));
        stats[5] = getInt(getColumnIndex(RelationDbSchema.RelationTable.Cols.C_STATS_6));

        Relation relation = new Relation(UUID.fromString(uuidString));
        relation.mCharacterId1 = uuidCharacter1;
        relation.mCharacterId2 = uuidCharacter2;
        relation.mRelation = relationName;
        relation.mDescription = description;
        relation.mCharacter = character;
        relation.mOtherCharacter = otherCharacter;
        // Arrays.copyOf with the full length gives the Relation its own six-entry array, whatever
        // mStats held before.
        relation.mStats = Arrays.copyOf(stats, stats.length);

        return relation;
    }
}
