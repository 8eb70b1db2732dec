/*
 * Maps World objects to rows of the "worlds" table through a single instance that get creates on
 * first use, holding a writable database from WorldBaseHelper. getContentValues flattens the
 * world's photo and six arrays of fields into named columns for insert and update, and queryWorlds
 * returns a WorldCursorWrapper that rebuilds each World. getWorld, updateWorld and deleteWorld
 * match by uuid, while moveWorld reorders by rewriting whole rows addressed by _id through
 * updateWorldChangeIdUnique.
 */
package com.velroren.android.outworld.singleton;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.velroren.android.outworld.base.World;
import com.velroren.android.outworld.database.WorldBaseHelper;
import com.velroren.android.outworld.database.WorldCursorWrapper;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class WorldLab {

    /**
     * Set on the first get call and kept for the life of the process; a context passed later is
     * unused.
     */
    private static WorldLab sWorldLab;

    private SQLiteDatabase mDatabase;
    public static WorldLab get( Context context ) {
        if (sWorldLab == null) {
            sWorldLab = new WorldLab( context );
        }
        return sWorldLab;
    }



    private WorldLab(Context context){
        // The instance is static, so the helper receives the application context instead of the
        // caller's, which may be shorter-lived.
        context = context.getApplicationContext();
        mDatabase = new WorldBaseHelper( context ).getWritableDatabase();
    }

    public void addWorld( World world ) {
        ContentValues values = getContentValues( world );
        mDatabase.insert("worlds",
                null,
                values);


    }

    public void deleteWorld(UUID id ) {
        String uuidString = id.toString();
        mDatabase.delete("worlds",
                "uuid = ?",
                new String[] { uuidString });
    }

    public List<World> getWorlds() {
        List<World> worlds = new ArrayList<>();

        WorldCursorWrapper cursor  = queryWorlds( null, null );

        try {
            // An empty table leaves the cursor after the last row at once, so the loop is skipped
            // and an empty list is returned.
            cursor.moveToFirst();
            while ( !cursor.isAfterLast() ) {
                worlds.add( cursor.getWorld() );
                cursor.moveToNext();
            }

        } finally {
            cursor.close();
        }
        return worlds;
    }

    public World getWorld( UUID id ) {

        WorldCursorWrapper cursor = queryWorlds(
                "uuid = ?",
                new String[] { id.toString() }
        );
        try {
            // No row with this uuid yields null; with duplicates only the first returned row is
            // used.
            if (cursor.getCount() == 0) {
                return null;
            }

            cursor.moveToFirst();
            return cursor.getWorld();
        } finally {
            cursor.close();
        }
    }

    // Shifts rows between the two positions so the moved world takes the target's row
    public void moveWorld(int from, int to) {
        // Positions index this list, ordered as the query returns rows since it sets no orderBy.
        // Example from=2, to=0: the row of item 0 gets item 2, then the row of item 2 gets item 1
        // and the row of item 1 gets item 0, so items 0 and 1 move down one row. Out-of-range
        // indices throw IndexOutOfBoundsException; equal positions do nothing.
        List<World> worlds = getWorlds();

        int before = from;
        int after = to;
        if (before < after) {
            updateWorldChangeIdUnique(worlds.get(after).mOrderTable, worlds.get( before ));
            while (before <= after - 1) {
                // Left-to-right argument evaluation reads the current item's row id before
                // ++before moves to the next item.
                updateWorldChangeIdUnique(worlds.get( before ).mOrderTable, worlds.get( ++before ));
            }

        } else if (before > after) {
            updateWorldChangeIdUnique(worlds.get(after).mOrderTable, worlds.get( before ));
            while (before >= after + 1 ) {
                updateWorldChangeIdUnique(worlds.get( before ).mOrderTable, worlds.get( before - 1));
                --before;
            }
        }
    }

    /**
     * The values hold no _id, so the row keeps its _id and every mapped column is replaced with
     * this world's data, uuid included.
     */
    public void updateWorldChangeIdUnique(int id, World world) {
        ContentValues values = getContentValues( world );
        mDatabase.update("worlds",
                values,
                "_id = ?",
                new String[] { String.valueOf(id) });
    }


    private static ContentValues getContentValues(World world) {
        // Every index read below must exist: mBasic needs at least 4 entries, mBiology 15,
        // mCulture 12, mSystem 9, mPolitic 8 and mMagic 8, or ArrayIndexOutOfBoundsException is
        // thrown; entries past those are not stored.
        ContentValues values = new ContentValues();
        values.put("uuid", world.getId().toString());
        values.put("photo", world.mPhoto);
        values.put("name", world.mBasic[0]);
        values.put("overview", world.mBasic[1]);
        values.put("earth_like", world.mBasic[2]);
        values.put("earth_history", world.mBasic[3]);
        // mBiology is laid out as five groups of three consecutive entries, each group going to a
        // matching trio of columns.
        values.put("n_races", world.mBiology[0]);
        values.put("races", world.mBiology[1]);
        values.put("d_races", world.mBiology[2]);
        values.put("n_floras", world.mBiology[3]);
        values.put("floras", world.mBiology[4]);
        values.put("d_floras", world.mBiology[5]);
        values.put("n_animals", world.mBiology[6]);
        values.put("animals", world.mBiology[7]);
        values.put("desc_animals", world.mBiology[8]);
        values.put("n_resources", world.mBiology[9]);
        values.put("resources", world.mBiology[10]);
        values.put("d_resources", world.mBiology[11]);
        values.put("n_climate", world.mBiology[12]);
        values.put("climate", world.mBiology[13]);
        values.put("d_climate", world.mBiology[14]);
        // mCulture follows the same three-entries-per-group layout across its first twelve
        // entries.
        values.put("n_religion", world.mCulture[0]);
        values.put("religion", world.mCulture[1]);
        values.put("d_religion", world.mCulture[2]);
        values.put("n_ethic", world.mCulture[3]);
        values.put("ethic", world.mCulture[4]);
        values.put("d_ethic", world.mCulture[5]);
        values.put("n_language", world.mCulture[6]);
        values.put("language", world.mCulture[7]);
        values.put("d_language", world.mCulture[8]);
        values.put("n_class", world.mCulture[9]);
        values.put("kelas", world.mCulture[10]);
        values.put("d_class", world.mCulture[11]);
        values.put("technology", world.mSystem[0]);
        values.put("economy", world.mSystem[1]);
        values.put("currency", world.mSystem[2]);
        values.put("trade", world.mSystem[3]);
        values.put("communication", world.mSystem[4]);
        values.put("entertainment", world.mSystem[5]);
        values.put("travel", world.mSystem[6]);
        values.put("science", world.mSystem[7]);
        values.put("business", world.mSystem[8]);
        values.put("form", world.mPolitic[0]);
        values.put("syst", world.mPolitic[1]);
        values.put("hist", world.mPolitic[2]);
        values.put("foreig", world.mPolitic[3]);
        values.put("percept", world.mPolitic[4]);
        values.put("propag", world.mPolitic[5]);
        values.put("ant", world.mPolitic[6]);
        values.put("war", world.mPolitic[7]);
        values.put("n_types", world.mMagic[0]);
        values.put("tipe", world.mMagic[1]);
        values.put("d_types", world.mMagic[2]);
        values.put("peraturan", world.mMagic[3]);
        values.put("wizards", world.mMagic[4]);
        values.put("world_f", world.mMagic[5]);
        values.put("society_f", world.mMagic[6]);
        values.put("technology_f", world.mMagic[7]);
        return values;
    }

    public void updateWorld( World world ) {
        String uuidString = world.getId().toString();
        ContentValues values = getContentValues( world );

        // Matches by uuid, so the row keeps its _id and place; if no row matches, nothing is
        // written.
        mDatabase.update("worlds",
                values,
                "uuid = ?",
                new String[] { uuidString });
    }

    private WorldCursorWrapper queryWorlds(String whereClause, String [] whereArgs) {
        Cursor cursor = mDatabase.query(
                "worlds",
                null, // Columns - null selects all columns
                whereClause,
                whereArgs,
                null, // groupBy
                null, // having
                null // orderBy
        );
        return new WorldCursorWrapper(cursor);
    }



}
