/*
 * Keeps one process-wide store for Artifact records in the "artifacts" table of the database
 * opened through ArtifactBaseHelper. Writes go through getContentValues, which flattens an
 * Artifact into column/value pairs. Reads go through queryArtifacts, whose ArtifactCursorWrapper
 * turns each row back into an Artifact. Single records are found, updated and deleted by their
 * uuid string, while moveArtifact reorders the list by overwriting rows addressed by their _id.
 */
package com.velroren.android.outworld.singleton;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.velroren.android.outworld.base.Artifact;
import com.velroren.android.outworld.database.ArtifactBaseHelper;
import com.velroren.android.outworld.database.ArtifactCursorWrapper;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class ArtifactLab {
    /**
     * Created lazily by the first get call and then returned to every caller, so all callers share
     * one database handle.
     */
    private static ArtifactLab sArtifactLab;

    private SQLiteDatabase mDatabase;

    public static ArtifactLab get(Context context) {
        if (sArtifactLab == null) {
            sArtifactLab = new ArtifactLab(context);
        }
        return sArtifactLab;
    }

    private ArtifactLab(Context context) {
        // The application context outlives any Activity, so the static instance does not keep a
        // caller's screen reachable.
        Context appContext = context.getApplicationContext();
        mDatabase = new ArtifactBaseHelper(appContext).getWritableDatabase();
    }

    public void addArtifact(Artifact artifact) {
        ContentValues values = getContentValues(artifact);
        mDatabase.insert("artifacts", null, values);
    }

    public void deleteArtifact(UUID id) {
        String uuidString = id.toString();
        mDatabase.delete("artifacts",
                "uuid = ?",
                new String[]{uuidString});
    }

    public List<Artifact> getArtifacts() {
        List<Artifact> artifacts = new ArrayList<>();
        ArtifactCursorWrapper cursor = queryArtifacts(null, null);
        try {
            // On an empty result, moveToFirst leaves the cursor after the last row, so the loop
            // never runs and an empty list is returned. No orderBy is passed, so the list order is
            // whatever order the query returns.
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                artifacts.add(cursor.getArtifact());
                cursor.moveToNext();
            }
        } finally {
            cursor.close();
        }
        return artifacts;
    }

    public Artifact getArtifact(UUID id) {
        ArtifactCursorWrapper cursor = queryArtifacts(
                "uuid = ?",
                new String[]{id.toString()}
        );
        try {
            // Returns null when no row has this uuid; if several rows did, only the first is read.
            if (cursor.getCount() == 0) {
                return null;
            }
            cursor.moveToFirst();
            return cursor.getArtifact();
        } finally {
            cursor.close();
        }
    }

    // Shifts the rows between the two positions by rewriting each row's content under its neighbour's _id
    public void moveArtifact(int originalOrder, int destOrder) {
        // The list is read once before any write, so every row copied below still carries its
        // content from before the move, even after its target row has been overwritten.
        List<Artifact> artifacts = getArtifacts();
        if (originalOrder < destOrder) {
            updateArtifactChangeIdUnique(artifacts.get(destOrder).mOrderTable, artifacts.get(originalOrder));
            for (int i = originalOrder; i <= destOrder - 1; i++) {
                updateArtifactChangeIdUnique(artifacts.get(i).mOrderTable, artifacts.get(i + 1));
            }
        } else if (originalOrder > destOrder) {
            updateArtifactChangeIdUnique(artifacts.get(destOrder).mOrderTable, artifacts.get(originalOrder));
            for (int i = originalOrder; i >= destOrder + 1; i--) {
                updateArtifactChangeIdUnique(artifacts.get(i).mOrderTable, artifacts.get(i - 1));
            }
        }
    }

    /**
     * Overwrites every content column of the row whose _id equals id, uuid included. The uuid
     * therefore moves with the content, so uuid-based lookups still find the same artifact after a
     * move.
     */
    public void updateArtifactChangeIdUnique(int id, Artifact artifact) {
        ContentValues values = getContentValues(artifact);

        mDatabase.update("artifacts", values,
                "_id = ?",
                new String[]{String.valueOf(id)});
    }

    /**
     * Keys must match the table's column names. _id is never set here, so updates keep each row's
     * _id.
     */
    private static ContentValues getContentValues(Artifact artifact) {
        ContentValues values = new ContentValues();
        values.put("uuid", artifact.getId().toString());
        values.put("photo", artifact.mPhoto);
        values.put("name", artifact.mName);
        values.put("type", artifact.mType);
        values.put("world", artifact.mWorld);
        values.put("description", artifact.mDescription);
        values.put("material", artifact.mMaterial);
        values.put("weight", artifact.mWeight);
        values.put("physical", artifact.mPhysical);
        values.put("original", artifact.mOriginal);
        values.put("past", artifact.mPast);
        values.put("current", artifact.mCurrent);
        values.put("maker", artifact.mMaker);
        values.put("year", artifact.mYear);
        values.put("why", artifact.mWhy);
        values.put("past_story", artifact.mPastStory);
        values.put("current_story", artifact.mCurrentStory);
        values.put("usage", artifact.mUsage);
        values.put("special", artifact.mSpecial);

        return values;
    }

    public void updateArtifact(Artifact artifact) {
        String uuidString = artifact.getId().toString();
        ContentValues values = getContentValues(artifact);

        mDatabase.update("artifacts", values,
                "uuid = ?",
                new String[]{uuidString});
    }

    private ArtifactCursorWrapper queryArtifacts(String whereClause, String[] whereArgs) {
        Cursor cursor = mDatabase.query(
                "artifacts",
                null,
                whereClause,
                whereArgs,
                null,
                null,
                null
        );

        return new ArtifactCursorWrapper(cursor);
    }
}
