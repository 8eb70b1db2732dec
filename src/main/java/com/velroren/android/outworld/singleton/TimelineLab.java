/*
 * Stores Timeline entries in the "timeline" table through one shared, lazily created instance
 * holding a writable database from TimelineBaseHelper. getContentValues turns a Timeline into a
 * row for insert and update, and queryTimelines wraps query results in a TimelineCursorWrapper
 * that rebuilds each Timeline. Single rows are matched by the uuid column, while deleteTimeline_w
 * deletes by the uuid1 column, which holds each timeline's world id.
 */
package com.velroren.android.outworld.singleton;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.velroren.android.outworld.base.Timeline;
import com.velroren.android.outworld.base.World;
import com.velroren.android.outworld.database.TimelineBaseHelper;
import com.velroren.android.outworld.database.TimelineCursorWrapper;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class TimelineLab {

    /**
     * Created on the first get call and reused afterwards; context arguments on later calls are
     * ignored.
     */
    private static TimelineLab sTimelineLab;

    private SQLiteDatabase mDatabase;
    public static TimelineLab get( Context context ) {
        if (sTimelineLab == null) {
            sTimelineLab = new TimelineLab( context );
        }
        return sTimelineLab;
    }



    private TimelineLab(Context context){
        context = context.getApplicationContext();
        mDatabase = new TimelineBaseHelper(context).getWritableDatabase();
    }

    public void addTimeline(Timeline t ) {
        ContentValues values = getContentValues( t );
        mDatabase.insert("timeline",
                null,
                values);
    }

    public void deleteTimeline (Timeline t) {
        String uuidString = t.getId().toString();
        mDatabase.delete("timeline",
                "uuid = ?",
                new String [] { uuidString });
    }

    /**
     * Removes every timeline whose uuid1 equals this world's id, so all of a world's timelines go
     * in one call; if none match, nothing is deleted.
     */
    public void deleteTimeline_w (World w) {
        String uuidString = w.getId().toString();
        mDatabase.delete("timeline",
                "uuid1 = ?",
                new String [] { uuidString });
    }

    public List<Timeline> getTimelines () {
        List<Timeline> timelines = new ArrayList<>();

        TimelineCursorWrapper cursor = queryTimelines( null, null );

        try {
            // moveToFirst on an empty result leaves the cursor after the last row, so the loop is
            // skipped and the list stays empty.
            cursor.moveToFirst();
            while ( !cursor.isAfterLast() ) {
                timelines.add( cursor.getTimeline() );
                cursor.moveToNext();
            }

        } finally {
            cursor.close();
        }

        return timelines;
    }

    public Timeline getTimeline( UUID id ) {

        TimelineCursorWrapper cursor = queryTimelines(
                "uuid = ?",
                new String[] { id.toString() }
        );
        try {
            // Returns null when no row has this uuid; otherwise the first row the query returns is
            // used.
            if (cursor.getCount() == 0) {
                return null;
            }

            cursor.moveToFirst();
            return cursor.getTimeline();
        } finally {
            cursor.close();
        }
    }



    private static ContentValues getContentValues( Timeline timeline ) {
        ContentValues values = new ContentValues();
        values.put("uuid", timeline.getId().toString());
        // mWorldId is what ties the row to a world and what deleteTimeline_w matches on; a null
        // mWorldId throws NullPointerException here.
        values.put("uuid1", timeline.mWorldId.toString());
        values.put("type", timeline.mType);
        values.put("title", timeline.mTitle);
        values.put("description", timeline.mDescription);
        values.put("year1", timeline.mYear1);
        values.put("year2", timeline.mYear2);

        return values;
    }

    public void updateTimeline ( Timeline timeline ) {
        String uuidString = timeline.getId().toString();
        ContentValues values = getContentValues( timeline );

        // Only rows carrying the timeline's uuid change; if none exists, nothing is written and no
        // row is added.
        mDatabase.update("timeline",
                values,
                "uuid = ?",
                new String[] { uuidString });
    }

    private TimelineCursorWrapper queryTimelines(String whereClause, String [] whereArgs) {
        Cursor cursor = mDatabase.query(
                "timeline",
                null, // Columns - null selects all columns
                whereClause,
                whereArgs,
                null, // groupBy
                null, // having
                null // orderBy
        );
        return new TimelineCursorWrapper(cursor);
    }



}
