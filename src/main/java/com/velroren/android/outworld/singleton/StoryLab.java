/*
 * Keeps one process-wide access point to the "characters" table and turns Story objects into rows
 * and back. get creates the instance on its first call, opening a writable database through
 * StoryBaseHelper that every later method reuses. Writes go through getContentValues and reads
 * through queryStorys, whose StoryCursorWrapper builds each Story. Lookups, updates and deletes
 * match rows by the uuid column, while moveStory and updateStoryChangeIdUnique address rows by
 * _id.
 */
package com.velroren.android.outworld.singleton;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.velroren.android.outworld.base.Story;
import com.velroren.android.outworld.database.StoryBaseHelper;
import com.velroren.android.outworld.database.StoryCursorWrapper;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class StoryLab {

    /**
     * Set on the first get call and kept for the life of the process, so a context passed to any
     * later call is not used.
     */
    private static StoryLab sStoryLab;

    private SQLiteDatabase mDatabase;
    public static StoryLab get( Context context ) {
        if (sStoryLab == null) {
            sStoryLab = new StoryLab( context );
        }
        return sStoryLab;
    }



    private StoryLab(Context context){
        // The instance is static, so the helper gets the application context rather than the
        // caller's, which may not live as long.
        context = context.getApplicationContext();
        mDatabase = new StoryBaseHelper( context ).getWritableDatabase();
    }

    public void addStory( Story story ) {
        ContentValues values = getContentValues( story );
        mDatabase.insert("characters",
                null,
                values);

    }

    public void deleteStory(UUID id ) {
        String uuidString = id.toString();
        mDatabase.delete("characters",
                "uuid = ?",
                new String[] { uuidString });
    }

    public List<Story> getStorys() {
        List<Story> storys = new ArrayList<>();

        StoryCursorWrapper cursor  = queryStorys( null, null );

        try {
            // On an empty table moveToFirst leaves the cursor after the last row, so the loop
            // never runs and an empty list is returned.
            cursor.moveToFirst();
            while ( !cursor.isAfterLast() ) {
                storys.add( cursor.getStory() );
                cursor.moveToNext();
            }

        } finally {
            cursor.close();
        }
        return storys;
    }

    public Story getStory( UUID id ) {

        StoryCursorWrapper cursor = queryStorys(
                "uuid = ?",
                new String[] { id.toString() }
        );
        try {
            // No matching row yields null; if several rows share the uuid, only the first one the
            // query returns is used.
            if (cursor.getCount() == 0) {
                return null;
            }

            cursor.moveToFirst();
            return cursor.getStory();
        } finally {
            cursor.close();
        }
    }

    // Shifts rows between the two positions so the moved story takes the target's row
    public void moveStory(int from, int to) {
        // Positions index this list, whose order is whatever the query returns because it sets no
        // orderBy. Example from=1, to=3: the row of item 3 gets item 1, then the rows of items 1
        // and 2 get items 2 and 3, so those two move up one row. Out-of-range indices throw
        // IndexOutOfBoundsException; equal positions change nothing.
        List<Story> stories = getStorys();

        int before = from;
        int after = to;
        if (before < after) {
            updateStoryChangeIdUnique(stories.get(after).mOrderTable, stories.get( before ));
            while (before <= after - 1) {
                // Arguments are evaluated left to right, so the row id is read before ++before
                // advances to the next item.
                updateStoryChangeIdUnique(stories.get( before ).mOrderTable, stories.get( ++before ));
            }

        } else if (before > after) {
            updateStoryChangeIdUnique(stories.get(after).mOrderTable, stories.get( before ));
            while (before >= after + 1 ) {
                updateStoryChangeIdUnique(stories.get( before ).mOrderTable, stories.get( before - 1));
                --before;
            }
        }
    }
    /**
     * getContentValues carries no _id, so the row keeps its _id while its uuid, photo, title,
     * series and summary are overwritten with this story's.
     */
    public void updateStoryChangeIdUnique(int id, Story story) {
        ContentValues values = getContentValues( story );
        mDatabase.update("characters",
                values,
                "_id = ?",
                new String[] { String.valueOf(id) });
    }
    private static ContentValues getContentValues( Story story ) {
        ContentValues values = new ContentValues();
        values.put("uuid", story.getId().toString());
        values.put("photo", story.mPhoto);
        values.put("title", story.mTitle);
        values.put("series", story.mSeries);
        values.put("summary", story.mSummary);
        return values;
    }

    public void updateStory ( Story story ) {
        String uuidString = story.getId().toString();
        ContentValues values = getContentValues( story );

        mDatabase.update("characters",
                values,
                "uuid = ?",
                new String[] { uuidString });
    }

    private StoryCursorWrapper queryStorys(String whereClause, String [] whereArgs) {
        Cursor cursor = mDatabase.query(
                "characters",
                null, // Columns - null selects all columns
                whereClause,
                whereArgs,
                null, // groupBy
                null, // having
                null // orderBy
        );
        return new StoryCursorWrapper(cursor);
    }



}
