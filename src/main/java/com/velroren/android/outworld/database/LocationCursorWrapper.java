/*
 * Builds a Location from the row the wrapped cursor currently points at in the locations table.
 * The caller moves the cursor, for example with moveToNext, before each getLocation call. Every
 * column is found by name, so the query's column order does not matter, but each name read here
 * and _id must be in the result.
 */
package com.velroren.android.outworld.database;

import android.database.Cursor;
import android.database.CursorWrapper;

import com.velroren.android.outworld.base.Location;
import com.velroren.android.outworld.database.LocationDbSchema.LocationTable;

import java.util.UUID;

public class LocationCursorWrapper extends CursorWrapper {

    public LocationCursorWrapper(Cursor cursor) {
        super(cursor);
    }

    public Location getLocation() {
        String uuidString = getString(getColumnIndex(LocationTable.Cols.UUID));
        // the row id doubles as the display order
        int order = getInt(getColumnIndex("_id"));
        String photo = getString(getColumnIndex(LocationTable.Cols.C_PHOTO));
        String name = getString(getColumnIndex(LocationTable.Cols.C_NAME));
        String nickname = getString(getColumnIndex(LocationTable.Cols.C_NICKNAME));
        String season = getString(getColumnIndex(LocationTable.Cols.C_SEASON));
        String landmark = getString(getColumnIndex(LocationTable.Cols.C_LANDMARK));
        String verse = getString(getColumnIndex(LocationTable.Cols.C_VERSE));
        String description = getString(getColumnIndex(LocationTable.Cols.C_DESCRIPTION));
        String sense1 = getString(getColumnIndex(LocationTable.Cols.C_SENSE_1));
        String sense2 = getString(getColumnIndex(LocationTable.Cols.C_SENSE_2));
        String sense3 = getString(getColumnIndex(LocationTable.Cols.C_SENSE_3));
        String sense4 = getString(getColumnIndex(LocationTable.Cols.C_SENSE_4));
        String sense5 = getString(getColumnIndex(LocationTable.Cols.C_SENSE_5));

        // UUID.fromString throws if the stored uuid text is null or malformed, so every row needs
        // a valid uuid before any other field is set.
        Location location = new Location(UUID.fromString(uuidString));
        location.mPhoto = photo;
        location.mName = name;
        location.mNickname = nickname;
        location.mSeason = season;
        location.mLandmark = landmark;
        location.mVerse = verse;
        location.mDescription = description;
        // The sense columns are numbered from 1 and map onto indexes 0 to 4, so sense1 lands in
        // mSense[0]; mSense must already have at least five slots.
        location.mSense[0] = sense1;
        location.mSense[1] = sense2;
        location.mSense[2] = sense3;
        location.mSense[3] = sense4;
        location.mSense[4] = sense5;
        // Because _id is autoincrement, rows inserted as 1, 2 and 3 keep those values after row 2
        // is deleted, which leaves a gap in the order.
        location.mOrderTable = order;

        return location;
    }
}
