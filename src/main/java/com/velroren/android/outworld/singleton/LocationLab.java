/*
 * Stores and reorders Location rows in the "locations" table through a single shared writable
 * connection opened by LocationEventBaseHelper. Add, get, update and delete find a row by its
 * "uuid" column, while moveLocation and updateLocationChangeIdUnique find rows by the integer
 * "_id" column, taken from each Location's mOrderTable. Reordering never changes _id values: it
 * moves whole sets of row data between fixed _id slots, so a Location's uuid moves with its data.
 * All reads come from queryLocations, whose row order defines the positions that moveLocation
 * works on.
 */
package com.velroren.android.outworld.singleton;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.velroren.android.outworld.base.Location;
import com.velroren.android.outworld.database.LocationCursorWrapper;
import com.velroren.android.outworld.database.LocationEventBaseHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class LocationLab {
    private static LocationLab sLocationLab;

    private SQLiteDatabase mDatabase;

    /**
     * The first call creates the instance; later calls return it and ignore their context.
     */
    public static LocationLab get(Context context) {
        if (sLocationLab == null) {
            sLocationLab = new LocationLab(context);
        }

        return sLocationLab;
    }

    private LocationLab(Context context) {
        Context appContext = context.getApplicationContext();

        mDatabase = new LocationEventBaseHelper(appContext).getWritableDatabase();
    }

    public void addLocation(Location location) {
        ContentValues values = getContentValues(location);
        mDatabase.insert("locations", null, values);
    }

    public void deleteLocation(UUID id) {
        String uuidString = id.toString();

        mDatabase.delete("locations",
                "uuid = ?",
                new String[] { uuidString });
    }

    public List<Location> getLocations() {
        List<Location> locations = new ArrayList<>();

        LocationCursorWrapper cursor = queryLocations(null, null);

        try {
            // An empty table skips the loop and yields an empty list; the cursor is closed in
            // finally either way.
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                locations.add(cursor.getLocation());
                cursor.moveToNext();
            }
        } finally {
            cursor.close();
        }

        return locations;
    }

    public Location getLocation(UUID id) {
        LocationCursorWrapper cursor = queryLocations(
                "uuid = ?",
                new String[] { id.toString() });
        try {
            // Returns null when no row has this uuid; with several matches, the first is returned.
            if (cursor.getCount() == 0) {
                return null;
            }

            cursor.moveToFirst();
            return cursor.getLocation();
        } finally {
            cursor.close();
        }
    }

    // Reorders by writing each moved row's data into its neighbour's _id slot
    public void moveLocation(int fromPosition, int toPosition) {
        // The list is read once up front, so each update below copies the original data even after
        // earlier updates have overwritten rows. Positions are indexes into this list and must be
        // in range, or get throws IndexOutOfBoundsException; equal positions change nothing.
        List<Location> movableLocations = getLocations();

        if (fromPosition < toPosition) {
            // Example: moving from 1 to 3 in rows a:A b:B c:C d:D, slot d takes B, then the loop
            // fills b with C and c with D, giving A, C, D, B.
            updateLocationChangeIdUnique(movableLocations.get(toPosition).mOrderTable, movableLocations.get(fromPosition));
            for (int i = fromPosition; i <= toPosition - 1; i++) {
                updateLocationChangeIdUnique(movableLocations.get(i).mOrderTable, movableLocations.get(i + 1));
            }
        } else if (fromPosition > toPosition) {
            // Example: moving from 3 to 1 in the same rows, slot b takes D, then the loop fills d
            // with C and c with B, giving A, D, B, C.
            updateLocationChangeIdUnique(movableLocations.get(toPosition).mOrderTable, movableLocations.get(fromPosition));
            for (int i = fromPosition; i >= toPosition + 1; i--) {
                updateLocationChangeIdUnique(movableLocations.get(i).mOrderTable, movableLocations.get(i - 1));
            }
        }
    }

    public void updateLocationChangeIdUnique(int idLocationMovable, Location locationToMove) {
        // The _id is not among the values, so the row keeps its slot while every other mapped
        // column, uuid included, is replaced; no row with that _id means no change.
        ContentValues values = getContentValues(locationToMove);


        mDatabase.update("locations", values,
                "_id = ?",
                new String[] { String.valueOf(idLocationMovable) });
    }

    private static ContentValues getContentValues(Location location) {
        ContentValues values = new ContentValues();
        values.put("uuid", location.getId().toString());
        values.put("photo", location.mPhoto);
        values.put("name", location.mName);
        values.put("nickname", location.mNickname);
        values.put("season", location.mSeason);
        values.put("landmark", location.mLandmark);
        values.put("description", location.mDescription);
        // mSense must hold at least five entries, stored as sense1 to sense5.
        values.put("sense1", location.mSense[0]);
        values.put("sense2", location.mSense[1]);
        values.put("sense3", location.mSense[2]);
        values.put("sense4", location.mSense[3]);
        values.put("sense5", location.mSense[4]);

        return values;
    }

    public void updateLocation(Location location) {
        String uuidString = location.getId().toString();
        ContentValues values = getContentValues(location);

        mDatabase.update("locations", values,
                "uuid = ?",
                new String[] { uuidString });
    }

    /**
     * With no orderBy, rows come back in SQLite's own order. moveLocation's positions refer to
     * this order.
     */
    private LocationCursorWrapper queryLocations(String whereClause, String[] whereArgs) {
        Cursor cursor = mDatabase.query(
                "locations",
                null, // Columns - null selects all columns
                whereClause,
                whereArgs,
                null, // groupBy
                null, // having
                null // orderBy
        );

        return new LocationCursorWrapper(cursor);
    }
}
