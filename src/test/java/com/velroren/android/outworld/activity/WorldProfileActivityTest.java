/*
 * Opens the world profile under Robolectric on a world stored the way the editor stores it, then
 * checks that the six pager tabs show that data and that the menu items hide the banner, open the
 * editor and delete the world. The edit round trip stops the profile, runs the editor on the
 * started intent and restarts the profile, so the current tab and the changed text are checked
 * after a real return. A last test saves state before the first resume, and passes as long as
 * nothing throws.
 */
package com.velroren.android.outworld.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.velroren.android.outworld.LabTest;
import com.velroren.android.outworld.R;
import com.velroren.android.outworld.base.Timeline;
import com.velroren.android.outworld.base.World;
import com.velroren.android.outworld.singleton.TimelineLab;
import com.velroren.android.outworld.singleton.WorldLab;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;

/**
 * The world profile as the world list opens it: six tabs, and the delete, hide banner and edit
 * menu items.
 */
public class WorldProfileActivityTest extends LabTest {
    /**
     * Divider between list entries; a list with one entry stores it followed by two dividers.
     */
    private static final String D = "com.velroren.android.outworld.detail_divider";
    private final Context ctx = RuntimeEnvironment.getApplication();

    /** The view of tab p, after showing it. */
    private static View tab(ViewPager pager, int p) {
        pager.setCurrentItem(p);
        idleMainLooper();
        return ((Fragment) pager.getAdapter().instantiateItem(pager, p)).getView();
    }

    /**
     * Text of one field in the first laid-out row of a list on the page.
     */
    private static String row(View page, int listId, int fieldId) {
        return text(((ListView) page.findViewById(listId)).getChildAt(0), fieldId);
    }

    @Test
    public void tabsShowTheWorldAndMenuActs() {
        // A world as the editor stores it, one entry typed on each page.
        World world = new World();
        world.mBasic[0] = "Terra";
        world.mBasic[3] = "Old";
        world.mBiology[0] = "1";
        // One race entry, with name and desc each stored as the entry plus two dividers;
        // mCulture[11] holds the caste's empty desc the same way.
        world.mBiology[1] = "Elves" + D + D;
        world.mBiology[2] = "Tall" + D + D;
        world.mCulture[9] = "1";
        world.mCulture[10] = "Nobles" + D + D;
        world.mCulture[11] = D + D;
        world.mSystem[1] = "Barter";
        world.mPolitic[7] = "None";
        world.mMagic[0] = "1";
        world.mMagic[1] = "Runes" + D + D;
        world.mMagic[3] = "Costs blood";
        WorldLab.get(ctx).addWorld(world);
        Timeline timeline = new Timeline();
        timeline.mWorldId = world.getId();
        TimelineLab.get(ctx).addTimeline(timeline);

        ActivityController<WorldProfileActivity> ac = Robolectric.buildActivity(WorldProfileActivity.class,
                WorldProfileActivity.newIntent(ctx, world.getId())).setup();
        idleMainLooper();
        Activity a = ac.get();
        assertEquals("Terra", text(a.findViewById(R.id.banner_profile), R.id.character_name_text_view));
        // The tab strip's first child holds one view per tab, six in all.
        assertEquals(6, ((ViewGroup) ((ViewGroup) a.findViewById(R.id.tabs)).getChildAt(0)).getChildCount());
        ViewPager pager = a.findViewById(R.id.pager);
        assertEquals("Terra", text(tab(pager, 0), R.id.world_title));
        assertEquals("Old", text(tab(pager, 0), R.id.world_history));
        assertEquals("1", text(tab(pager, 1), R.id.race));
        assertEquals("Elves", row(tab(pager, 1), R.id.l_race, R.id.name));
        assertEquals("Tall", row(tab(pager, 1), R.id.l_race, R.id.desc));
        assertEquals("Nobles", row(tab(pager, 2), R.id.l_caste, R.id.name));
        assertEquals("None", text(tab(pager, 4), R.id.war));
        assertEquals("Runes", row(tab(pager, 5), R.id.l_type, R.id.name));
        assertEquals("Costs blood", text(tab(pager, 5), R.id.rule));
        // Economy, on tab 3, is read last, so tab 3 is current when Edit is chosen and the editor
        // opens on the page holding the economy field.
        assertEquals("Barter", text(tab(pager, 3), R.id.economy));

        // Hide toggles the banner: the first press makes it GONE, the second makes it VISIBLE
        // again.
        menu(a, R.id.menu_item_hide);
        assertEquals(View.GONE, a.findViewById(R.id.banner_profile).getVisibility());
        menu(a, R.id.menu_item_hide);
        assertEquals(View.VISIBLE, a.findViewById(R.id.banner_profile).getVisibility());

        // Edit opens the editor on the tab shown; what is changed there shows on return.
        menu(a, R.id.menu_item_edit);
        Intent edit = shadowOf(a).getNextStartedActivity();
        assertEquals(WorldEditActivity.class.getName(), edit.getComponent().getClassName());
        ac.pause().stop();
        ActivityController<WorldEditActivity> ec = Robolectric.buildActivity(WorldEditActivity.class, edit).setup();
        idleMainLooper();
        EditText economy = ec.get().findViewById(R.id.economy);
        assertEquals("Barter", economy.getText().toString());
        economy.setText("Coins");
        // The world is titled, so back closes the editor without a dialog; Coins is already stored
        // and shows on tab 3 after the profile restarts.
        ec.get().onBackPressed();
        assertTrue(ec.get().isFinishing());
        ec.pause().stop().destroy();
        ac.restart().start().resume();
        idleMainLooper();
        assertEquals(3, pager.getCurrentItem());
        assertEquals("Coins", text(tab(pager, 3), R.id.economy));

        menu(a, R.id.menu_item_delete);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleMainLooper();
        assertNull(WorldLab.get(ctx).getWorld(world.getId()));
        assertTrue(TimelineLab.get(ctx).getTimelines().isEmpty());
        assertTrue(a.isFinishing());
    }

    @Test
    public void stateSavedBeforeTheFirstResumeKeepsTheScreen() {
        World world = new World();
        WorldLab.get(ctx).addWorld(world);
        // State is saved after start with no resume ever run; there is no assertion, so the test
        // fails only if this throws.
        Robolectric.buildActivity(WorldProfileActivity.class, WorldProfileActivity.newIntent(ctx, world.getId()))
                .create().start().saveInstanceState(new Bundle());
    }
}
