/*
 * Reads the current row of the timeline table into a Timeline. It parses the row's own uuid and
 * its world uuid, copies the type, title and description, and reads the two year columns as ints.
 */
package com.velroren.android.outworld.database;

import android.database.Cursor;
import android.database.CursorWrapper;

import com.velroren.android.outworld.base.Timeline;

import java.util.UUID;

public class TimelineCursorWrapper extends CursorWrapper {

    public TimelineCursorWrapper(Cursor cursor) {
        super(cursor);
    }

    public Timeline getTimeline() {
        String uuidString = getString(getColumnIndex(TimelineDbSchema.TimelineTable.Cols.UUID));
        String uuidWorld = getString(getColumnIndex(TimelineDbSchema.TimelineTable.Cols.WORLD_ID));
        String type = getString(getColumnIndex(TimelineDbSchema.TimelineTable.Cols.C_TYPE));
        String title = getString(getColumnIndex(TimelineDbSchema.TimelineTable.Cols.C_TITLE));
        String description = getString(getColumnIndex(TimelineDbSchema.TimelineTable.Cols.C_DESCRIPTION));
        // Both year columns must be in the query's projection, since getColumnIndex returns -1 for
        // a name that the cursor lacks.
        int year1 = getInt(getColumnIndex(TimelineDbSchema.TimelineTable.Cols.C_YEAR_1));
        int year2 = getInt(getColumnIndex(TimelineDbSchema.TimelineTable.Cols.C_YEAR_2));

        Timeline timeline = new Timeline(UUID.fromString(uuidString));
        // The world id comes from column uuid1, and parsing it throws on null or malformed text.
        timeline.mWorldId = UUID.fromString(uuidWorld);
        timeline.mType = type;
        timeline.mTitle = title;
        timeline.mDescription = description;
        timeline.mYear1 = year1;
        timeline.mYear2 = year2;

        return timeline;
    }
}
