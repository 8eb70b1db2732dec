/*
 * Checks that the twelve switches on the settings screen start at their defaults, write their
 * flipped values to the "setting" shared preferences, and that list rows built afterwards follow
 * those values. The test fills one character's optional fields and photo path, adds one row to
 * each of the other five tabs, and reads the first row of every tab from a MainActivity built
 * before the switches are flipped and from another built after. fields joins a character row's
 * optional texts, and plainFont gives the typeface a row's name has from its layout alone, so any
 * other typeface counts as the custom list font.
 */
package com.velroren.android.outworld.activity;

import android.app.Application;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.velroren.android.outworld.LabTest;
import com.velroren.android.outworld.R;
import com.velroren.android.outworld.base.Character;
import com.velroren.android.outworld.singleton.CharacterLab;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.UUID;

import static com.velroren.android.outworld.activity.MainListsTest.add;
import static com.velroren.android.outworld.activity.MainListsTest.holder;
import static com.velroren.android.outworld.activity.MainListsTest.name;
import static com.velroren.android.outworld.activity.MainListsTest.page;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

public class PrefsActivityTest extends LabTest {
    /**
     * Separator written after each basic value; rows show only the part before it, which is why
     * the asserts below expect bare "Fox" and "30".
     */
    private static final String DIV = "com.velroren.android.outworld.detail_divider";
    private final Application mApp = RuntimeEnvironment.getApplication();

    @Test
    public void twelveSwitchesStoreTheirValuesAndTheListsFollowThem() {
        // Tab 0 is the character list; the returned id is used to load, fill and store this same
        // character.
        UUID id = add(0, "Arin");
        Character arin = CharacterLab.get(mApp).getCharacter(id);
        // Indexes 1, 2, 3, 7 and 8 show up as nickname, age, gender, occupation and world, as the
        // two fields() strings asserted below bear out.
        arin.mBasic[1] = "Fox" + DIV;
        arin.mBasic[2] = "30" + DIV;
        arin.mBasic[3] = "female" + DIV;
        arin.mBasic[7] = "smith" + DIV;
        arin.mBasic[8] = "Aster" + DIV;
        // A photo path is set so the row has a have-photo icon whose visibility the image switch
        // controls.
        arin.mPhoto = "/nowhere/arin.jpg";
        // Stores the filled fields so rows built from CharacterLab later read them.
        CharacterLab.get(mApp).updateCharacter(arin);
        // Gives each of tabs 1 to 5 a first row, so every tab's name font can be checked.
        for (int tab = 1; tab < 6; tab++) {
            add(tab, "Name");
        }
        // Row layout for each tab in tab order; plainFont inflates these to get each list's
        // unstyled name typeface.
        int[] rowLayouts = {R.layout.list_item_character, R.layout.list_item_world,
                R.layout.list_item_story, R.layout.list_item_scene, R.layout.list_item_location,
                R.layout.list_item_artifact};

        // Defaults: nickname, world, photo and every list font on; age, gender, occupation off.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // First row of the character tab, from a MainActivity built while every preference is
        // still at its default.
        View row = holder(page(main, 0), 0).itemView;
        // Nickname and world are shown while occupation, gender and age stay empty, giving
        // "Fox|Aster|||".
        assertEquals("Fox|Aster|||", fields(row));
        assertEquals(View.VISIBLE, row.findViewById(R.id.list_item_character_have_photo_image_view).getVisibility());
        // Every tab's row name must differ from the layout's own typeface, meaning a custom font
        // was applied.
        for (int tab = 0; tab < 6; tab++) {
            assertNotEquals("custom font on tab " + tab, plainFont(main, rowLayouts[tab]),
                    name(holder(page(main, tab), 0).itemView).getTypeface());
        }

        // switches, keys and defaults are parallel arrays: entry i of each describes the same
        // switch.
        int[] switches = {R.id.switch_player_nickname, R.id.switch_player_world,
                R.id.switch_player_image, R.id.switch_player_age, R.id.switch_player_gender,
                R.id.switch_player_occupation, R.id.switch_player_font, R.id.switch_world_font,
                R.id.switch_story_font, R.id.switch_scene_font, R.id.switch_location_font,
                R.id.switch_artifact_font};
        String[] keys = {"p_nick", "p_world", "p_image", "p_age", "p_gender", "p_occupation",
                "p_font", "w_font", "st_font", "sc_font", "l_font", "a_font"};
        boolean[] defaults = {true, true, true, false, false, false, true, true, true, true, true, true};
        PrefsActivity settings = Robolectric.buildActivity(PrefsActivity.class, PrefsActivity.newIntent(mApp)).setup().get();
        // Mode 0 is Context.MODE_PRIVATE; the keys are read from this file right after each click.
        SharedPreferences setting = mApp.getSharedPreferences("setting", 0);
        for (int i = 0; i < switches.length; i++) {
            SwitchCompat s = settings.findViewById(switches[i]);
            // Each switch must open checked exactly when its default is true.
            assertEquals(keys[i], defaults[i], s.isChecked());
            s.performClick();
            // getBoolean falls back to the default, so a click that wrote nothing would read as
            // the default and fail this assert.
            assertEquals(keys[i], !defaults[i], setting.getBoolean(keys[i], defaults[i]));
        }

        // Every choice flipped: the lists made afterwards follow them.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A new MainActivity is built so its lists are made after every preference was flipped.
        row = holder(page(main, 0), 0).itemView;
        // With every switch flipped, nickname and world are empty while occupation, gender and age
        // are shown: "||smith|female|30".
        assertEquals("||smith|female|30", fields(row));
        assertEquals(View.GONE, row.findViewById(R.id.list_item_character_have_photo_image_view).getVisibility());
        // With every font switch off, each tab's name keeps the typeface its layout gives it.
        for (int tab = 0; tab < 6; tab++) {
            assertEquals("plain font on tab " + tab, plainFont(main, rowLayouts[tab]),
                    name(holder(page(main, tab), 0).itemView).getTypeface());
        }
    }

    /**
     * A character row's optional fields: nickname|world|occupation|gender|age.
     */
    private static String fields(View row) {
        // View order sets the joined order: nickname, world, occupation, gender, age.
        int[] ids = {R.id.list_item_character_nickname_text_view, R.id.list_item_character_world_text_view,
                R.id.list_item_character_occupation_text_view, R.id.list_item_character_gender_text_view,
                R.id.list_item_character_age_text_view};
        String[] texts = new String[ids.length];
        for (int i = 0; i < ids.length; i++) {
            texts[i] = ((TextView) row.findViewById(ids[i])).getText().toString();
        }
        // Empty fields still take a slot, so three hidden fields after "Fox" and "Aster" give
        // "Fox|Aster|||".
        return String.join("|", texts);
    }

    /**
     * The font a row's name has from its layout alone.
     */
    private static Typeface plainFont(MainActivity activity, int layout) {
        // Inflating with no parent gives the name view as the layout defines it, with nothing an
        // adapter applies.
        return name(LayoutInflater.from(activity).inflate(layout, null)).getTypeface();
    }
}
