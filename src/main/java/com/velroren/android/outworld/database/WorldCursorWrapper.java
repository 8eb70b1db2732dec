/*
 * Rebuilds a World from the current cursor row of the worlds table. Apart from uuid, _id and
 * photo, the text columns are read by literal name into six local arrays, one per group, and each
 * array is then copied into the matching World field. The order of the reads fixes each column's
 * index, so any index into these World fields refers to the slot set here.
 */
package com.velroren.android.outworld.database;

import android.database.Cursor;
import android.database.CursorWrapper;

import com.velroren.android.outworld.base.World;

import java.util.Arrays;
import java.util.UUID;

public class WorldCursorWrapper extends CursorWrapper {

    public WorldCursorWrapper(Cursor cursor) {
        super(cursor);
    }

    public World getWorld() {
        // These names are literals, so each must match the create statement letter for letter; a
        // misspelled name makes getColumnIndex return -1.
        String uuidString = getString(getColumnIndex("uuid"));
        // _id is autoincrement, so worlds inserted as 1, 2 and 3 keep those order values after
        // world 2 is removed.
        int order = getInt(getColumnIndex("_id"));
        String photo = getString(getColumnIndex("photo"));
        String[] basic = new String[4];
        basic[0] = getString(getColumnIndex("name"));
        basic[1] = getString(getColumnIndex("overview"));
        basic[2] = getString(getColumnIndex("earth_like"));
        basic[3] = getString(getColumnIndex("earth_history"));
        // Fifteen slots in five groups of three: an n_ column, the bare name, then a d_ or desc_
        // column, so races fill indexes 0 to 2 and climate fills 12 to 14.
        String[] biology = new String[15];
        biology[0] = getString(getColumnIndex("n_races"));
        biology[1] = getString(getColumnIndex("races"));
        biology[2] = getString(getColumnIndex("d_races"));
        biology[3] = getString(getColumnIndex("n_floras"));
        biology[4] = getString(getColumnIndex("floras"));
        biology[5] = getString(getColumnIndex("d_floras"));
        biology[6] = getString(getColumnIndex("n_animals"));
        biology[7] = getString(getColumnIndex("animals"));
        biology[8] = getString(getColumnIndex("desc_animals"));
        biology[9] = getString(getColumnIndex("n_resources"));
        biology[10] = getString(getColumnIndex("resources"));
        biology[11] = getString(getColumnIndex("d_resources"));
        biology[12] = getString(getColumnIndex("n_climate"));
        biology[13] = getString(getColumnIndex("climate"));
        biology[14] = getString(getColumnIndex("d_climate"));
        // Twelve slots in the same three-column pattern: religion takes 0 to 2, ethic 3 to 5,
        // language 6 to 8, and class 9 to 11, where the middle column is kelas.
        String[] culture = new String[12];
        culture[0] = getString(getColumnIndex("n_religion"));
        culture[1] = getString(getColumnIndex("religion"));
        culture[2] = getString(getColumnIndex("d_religion"));
        culture[3] = getString(getColumnIndex("n_ethic"));
        culture[4] = getString(getColumnIndex("ethic"));
        culture[5] = getString(getColumnIndex("d_ethic"));
        culture[6] = getString(getColumnIndex("n_language"));
        culture[7] = getString(getColumnIndex("language"));
        culture[8] = getString(getColumnIndex("d_language"));
        culture[9] = getString(getColumnIndex("n_class"));
        culture[10] = getString(getColumnIndex("kelas"));
        culture[11] = getString(getColumnIndex("d_class"));
        String[] system = new String[9];
        system[0] = getString(getColumnIndex("technology"));
        system[1] = getString(getColumnIndex("economy"));
        system[2] = getString(getColumnIndex("currency"));
        system[3] = getString(getColumnIndex("trade"));
        system[4] = getString(getColumnIndex("communication"));
        system[5] = getString(getColumnIndex("entertainment"));
        system[6] = getString(getColumnIndex("travel"));
        system[7] = getString(getColumnIndex("science"));
        system[8] = getString(getColumnIndex("business"));
        String[] politic = new String[8];
        politic[0] = getString(getColumnIndex("form"));
        politic[1] = getString(getColumnIndex("syst"));
        politic[2] = getString(getColumnIndex("hist"));
        politic[3] = getString(getColumnIndex("foreig"));
        politic[4] = getString(getColumnIndex("percept"));
        politic[5] = getString(getColumnIndex("propag"));
        politic[6] = getString(getColumnIndex("ant"));
        politic[7] = getString(getColumnIndex("war"));
        // Magic starts with the three-column types group at 0 to 2, then gives each remaining
        // column one slot, through technology_f at 7.
        String[] magic = new String[8];
        magic[0] = getString(getColumnIndex("n_types"));
        magic[1] = getString(getColumnIndex("tipe"));
        magic[2] = getString(getColumnIndex("d_types"));
        magic[3] = getString(getColumnIndex("peraturan"));
        magic[4] = getString(getColumnIndex("wizards"));
        magic[5] = getString(getColumnIndex("world_f"));
        magic[6] = getString(getColumnIndex("society_f"));
        magic[7] = getString(getColumnIndex("technology_f"));

        // UUID.fromString throws on a null or malformed uuid, before any field of the World is
        // set.
        World world = new World(UUID.fromString(uuidString));
        world.mPhoto = photo;
        // Each copyOf uses the array's own length, so the World gets copies of exactly 4, 15, 12,
        // 9, 8 and 8 entries; resizing a group means changing both its new String[] length and its
        // copy length.
        world.mBasic = Arrays.copyOf(basic, 4);
        world.mBiology = Arrays.copyOf(biology, 15);
        world.mCulture = Arrays.copyOf(culture, 12);
        world.mSystem = Arrays.copyOf(system, 9);
        world.mPolitic = Arrays.copyOf(politic, 8);
        world.mMagic = Arrays.copyOf(magic, 8);
        world.mOrderTable = order;

        return world;
    }
}
