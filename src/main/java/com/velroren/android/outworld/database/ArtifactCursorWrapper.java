/*
 * Turns the current row of a cursor over the artifacts table into an Artifact object. Column names
 * come from ArtifactDbSchema, except _id, which is read by its literal name and becomes the order
 * number. The caller must move the cursor onto a row before each call and still owns the cursor.
 */
package com.velroren.android.outworld.database;

import android.database.Cursor;
import android.database.CursorWrapper;

import com.velroren.android.outworld.base.Artifact;

import java.util.UUID;

public class ArtifactCursorWrapper extends CursorWrapper {
    public ArtifactCursorWrapper(Cursor cursor) {
        super(cursor);
    }

    /**
     * Reads every column of the current row as a string, except _id as an int, then copies the
     * values into a new Artifact keyed by the stored uuid. getColumnIndex returns -1 for a name
     * missing from the result set, so the query must select all of these columns.
     */
    public Artifact getArtifact() {
        String uuidString = getString(getColumnIndex(ArtifactDbSchema.ArtifactTable.Cols.UUID));
        // _id is the autoincrement key, so later inserts get larger values; it ends up in
        // mOrderTable.
        int orderTable = getInt(getColumnIndex("_id"));
        String photo = getString(getColumnIndex(ArtifactDbSchema.ArtifactTable.Cols.C_PHOTO));
        String name = getString(getColumnIndex(ArtifactDbSchema.ArtifactTable.Cols.C_NAME));
        String type = getString(getColumnIndex(ArtifactDbSchema.ArtifactTable.Cols.C_TYPE));
        String world = getString(getColumnIndex(ArtifactDbSchema.ArtifactTable.Cols.C_WORLD));
        String description = getString(getColumnIndex(ArtifactDbSchema.ArtifactTable.Cols.C_DESCRIPTION));
        String material = getString(getColumnIndex(ArtifactDbSchema.ArtifactTable.Cols.C_MATERIAL));
        String weight = getString(getColumnIndex(ArtifactDbSchema.ArtifactTable.Cols.C_WEIGHT));
        String physical = getString(getColumnIndex(ArtifactDbSchema.ArtifactTable.Cols.C_PHYSICAL));
        String original = getString(getColumnIndex(ArtifactDbSchema.ArtifactTable.Cols.C_ORIGINAL));
        String past = getString(getColumnIndex(ArtifactDbSchema.ArtifactTable.Cols.C_PAST));
        String current = getString(getColumnIndex(ArtifactDbSchema.ArtifactTable.Cols.C_CURRENT));
        String maker = getString(getColumnIndex(ArtifactDbSchema.ArtifactTable.Cols.C_MAKER));
        String year = getString(getColumnIndex(ArtifactDbSchema.ArtifactTable.Cols.C_YEAR));
        String why = getString(getColumnIndex(ArtifactDbSchema.ArtifactTable.Cols.C_WHY));
        String pastStory = getString(getColumnIndex(ArtifactDbSchema.ArtifactTable.Cols.C_PAST_STORY));
        String currentStory = getString(getColumnIndex(ArtifactDbSchema.ArtifactTable.Cols.C_CURRENT_STORY));
        String usage = getString(getColumnIndex(ArtifactDbSchema.ArtifactTable.Cols.C_USAGE));
        String special = getString(getColumnIndex(ArtifactDbSchema.ArtifactTable.Cols.C_SPECIAL));

        // UUID.fromString throws if the uuid column is null or not in UUID text form, so such a
        // row cannot be read back. Nothing has been assigned yet when it fails.
        Artifact artifact = new Artifact(UUID.fromString(uuidString));

        // A null text column stays null in its field, because no default values are filled in.
        artifact.mPhoto = photo;
        artifact.mName = name;
        artifact.mType = type;
        artifact.mWorld = world;
        artifact.mDescription = description;
        artifact.mMaterial = material;
        artifact.mWeight = weight;
        artifact.mPhysical = physical;
        artifact.mOriginal = original;
        artifact.mPast = past;
        artifact.mCurrent = current;
        artifact.mMaker = maker;
        artifact.mYear = year;
        artifact.mWhy = why;
        artifact.mPastStory = pastStory;
        artifact.mCurrentStory = currentStory;
        artifact.mUsage = usage;
        artifact.mSpecial = special;
        artifact.mOrderTable = orderTable;

        return artifact;
    }
}
