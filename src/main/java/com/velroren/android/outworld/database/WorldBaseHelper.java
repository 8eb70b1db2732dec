/*
 * Keeps worldBase.db at VERSION. SQLiteOpenHelper runs onCreate on first open and onUpgrade when
 * the file's stored version is lower. onUpgrade drops the worlds table, which discards every
 * stored world, and then runs onCreate again.
 */
package com.velroren.android.outworld.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens worldBase.db with the single worlds table. Its column names are written out here, in
 * WorldDbSchema, WorldCursorWrapper and WorldLab, so the lists must change together.
 */
public class WorldBaseHelper extends SQLiteOpenHelper {

    private static final int VERSION = 6;
    private static final String DATABASE_NAME = "worldBase.db";

    public WorldBaseHelper(Context context) {
        super(context, DATABASE_NAME, null, VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // After uuid and photo, the columns fall into the groups that WorldCursorWrapper reads
        // into arrays: 4 basic, 15 biology, 12 culture, 9 system, 8 politic and 8 magic.
        db.execSQL("create table worlds(_id integer primary key autoincrement, uuid, photo, name, overview, earth_like, earth_history, "
                + "n_races, races, d_races, n_floras, floras, d_floras, n_animals, animals, desc_animals, "
                + "n_resources, resources, d_resources, n_climate, climate, d_climate, "
                + "n_religion, religion, d_religion, n_ethic, ethic, d_ethic, n_language, language, d_language, "
                + "n_class, kelas, d_class, "
                + "technology, economy, currency, trade, communication, entertainment, travel, science, business, "
                + "form, syst, hist, foreig, percept, propag, ant, war, "
                + "n_types, tipe, d_types, peraturan, wizards, world_f, society_f, technology_f)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS worlds");
        onCreate(db);
    }
}
