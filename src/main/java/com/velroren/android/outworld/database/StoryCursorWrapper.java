/*
 * Builds a Story from the wrapped cursor's current row, reading the text fields by their
 * StoryDbSchema names and the _id as its order.
 */
package com.velroren.android.outworld.database;

import android.database.Cursor;
import android.database.CursorWrapper;

import com.velroren.android.outworld.base.Story;

import java.util.UUID;

public class StoryCursorWrapper extends CursorWrapper {

    public StoryCursorWrapper(Cursor cursor) {
        super(cursor);
    }

    public Story getStory() {
        String uuidString = getString(getColumnIndex(StoryDbSchema.StoryTable.Cols.UUID));
        // _id values grow with each insert and are not reused, so stories added as 1, 2 and 3 keep
        // that order even after story 2 is deleted.
        int order = getInt(getColumnIndex("_id"));
        String photo = getString(getColumnIndex(StoryDbSchema.StoryTable.Cols.C_PHOTO));
        String title = getString(getColumnIndex(StoryDbSchema.StoryTable.Cols.C_TITLE));
        String series = getString(getColumnIndex(StoryDbSchema.StoryTable.Cols.C_SERIES));
        String summary = getString(getColumnIndex(StoryDbSchema.StoryTable.Cols.C_SUMMARY));

        Story story = new Story(UUID.fromString(uuidString));
        story.mPhoto = photo;
        story.mSeries = series;
        story.mTitle = title;
        story.mSummary = summary;
        story.mOrderTable = order;

        return story;
    }
}
