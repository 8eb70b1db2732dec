/*
 * Runs the world editor under Robolectric as a user would: a world is stored in WorldLab and
 * opened, pages are picked through the toolbar spinner, fields are typed, and counted lists are
 * grown, shrunk and edited through their row dialogs. The stored world is then read back to check
 * which array slot each page writes. Each helper wraps one user action and idles the main looper
 * afterward, so posted work runs before the next step. Further tests cover the back dialog for
 * unnamed worlds and the timeline page with its separate dialog activity.
 */
package com.velroren.android.outworld.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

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

import java.util.UUID;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;

/**
 * The world editor's seven pages, its back dialog and the Timeline page, driven as a user does.
 */
public class WorldEditActivityTest extends LabTest {
    /**
     * Divider between list entries: the entries are joined by it, and two more follow the last
     * one, so rows "" and "Elves" are stored as D + "Elves" + D + D.
     */
    private static final String D = "com.velroren.android.outworld.detail_divider";
    private final Context ctx = RuntimeEnvironment.getApplication();

    /** A world made the way the "+" menu and the empty list make one, opened in its editor. */
    private ActivityController<WorldEditActivity> openNewWorld(World world) {
        WorldLab.get(ctx).addWorld(world);
        ActivityController<WorldEditActivity> ac = Robolectric.buildActivity(WorldEditActivity.class,
                WorldEditActivity.newIntent(ctx, world.getId())).setup();
        idleMainLooper();
        return ac;
    }

    /**
     * Looks the world up in WorldLab by id; it gives null once the world is deleted, as the
     * back-dialog test checks.
     */
    private World stored(World world) {
        return WorldLab.get(ctx).getWorld(world.getId());
    }

    /** Picks a page in the toolbar spinner. */
    private static void showPage(Activity activity, int page) {
        // Sets the selection on each Spinner child of the toolbar, then idles so the page switch
        // is applied.
        Toolbar bar = activity.findViewById(R.id.tool_bar);
        for (int i = 0; i < bar.getChildCount(); i++) {
            if (bar.getChildAt(i) instanceof Spinner) ((Spinner) bar.getChildAt(i)).setSelection(page);
        }
        idleMainLooper();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idleMainLooper();
    }

    /**
     * Depth-first search for the first EditText at or under the view, null if there is none; it
     * reaches the dialog's input without its id.
     */
    private static EditText findEditText(View view) {
        if (view instanceof EditText) return (EditText) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText found = findEditText(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Taps the name or desc of a row of a counted list, types into the dialog and presses a button. */
    private static void editRow(Activity activity, int listId, int row, int fieldId, String text, int button) {
        // The row index counts laid-out children, so it must be a visible row. Tapping the name or
        // desc opens an AlertDialog, its first EditText takes the text, and the chosen button
        // decides whether the edit is kept.
        ListView list = activity.findViewById(listId);
        list.getChildAt(row).findViewById(fieldId).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        findEditText(dialog.getWindow().getDecorView()).setText(text);
        dialog.getButton(button).performClick();
        idleMainLooper();
    }

    private static void pressDialog(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        idleMainLooper();
    }

    @Test
    public void pagesSaveWhatIsTyped() {
        World world = new World();
        Activity a = openNewWorld(world).get();

        type(a, R.id.world_title, "Terra");
        type(a, R.id.world_history, "Old");

        // Page 1 holds the race list; two plus1 clicks make count 2 with rows 0 and 1.
        showPage(a, 1);
        click(a, R.id.plus1);
        click(a, R.id.plus1);
        editRow(a, R.id.l_race, 1, R.id.name, "Elves", DialogInterface.BUTTON_POSITIVE);
        editRow(a, R.id.l_race, 1, R.id.desc, "Tall", DialogInterface.BUTTON_POSITIVE);
        // Orcs is typed but cancelled with the negative button, so row 0 stays empty.
        editRow(a, R.id.l_race, 0, R.id.name, "Orcs", DialogInterface.BUTTON_NEGATIVE);
        assertEquals("2", ((TextView) a.findViewById(R.id.race)).getText().toString());
        assertEquals("Elves", ((TextView) ((ListView) a.findViewById(R.id.l_race)).getChildAt(1)
                .findViewById(R.id.name)).getText().toString());
        click(a, R.id.plus5);

        showPage(a, 2);
        click(a, R.id.plus4);
        editRow(a, R.id.l_caste, 0, R.id.name, "Nobles", DialogInterface.BUTTON_POSITIVE);

        showPage(a, 3);
        type(a, R.id.economy, "Barter");
        showPage(a, 4);
        type(a, R.id.war, "None");

        showPage(a, 5);
        click(a, R.id.plus1);
        editRow(a, R.id.l_type, 0, R.id.desc, "Runes", DialogInterface.BUTTON_POSITIVE);
        type(a, R.id.rule, "Costs blood");

        // Counts are stored as decimal strings and lists as divider-joined entries: the rows ""
        // and "Elves" give D + "Elves" + D + D, and the single caste row gives "Nobles" + D + D.
        // The desc typed on page 5 lands in mMagic[2].
        World w = stored(world);
        assertEquals("Terra", w.mBasic[0]);
        assertEquals("Old", w.mBasic[3]);
        assertEquals("2", w.mBiology[0]);
        assertEquals(D + "Elves" + D + D, w.mBiology[1]);
        assertEquals(D + "Tall" + D + D, w.mBiology[2]);
        assertEquals("1", w.mBiology[12]);
        assertEquals("1", w.mCulture[9]);
        assertEquals("Nobles" + D + D, w.mCulture[10]);
        assertEquals("Barter", w.mSystem[1]);
        assertEquals("None", w.mPolitic[7]);
        assertEquals("1", w.mMagic[0]);
        assertEquals("Runes" + D + D, w.mMagic[2]);
        assertEquals("Costs blood", w.mMagic[3]);
    }

    @Test
    public void countedListEditsOneEntryAndNeverGoesBelowZero() {
        World world = new World();
        Activity a = openNewWorld(world).get();
        // Three plus2 clicks make three ethics rows; rows 0 and 2 are named and row 1 stays empty,
        // giving "x" + D + D + "z" + D + D.
        showPage(a, 2);
        for (int i = 0; i < 3; i++) click(a, R.id.plus2);

        editRow(a, R.id.l_ethics, 0, R.id.name, "x", DialogInterface.BUTTON_POSITIVE);
        editRow(a, R.id.l_ethics, 2, R.id.name, "z", DialogInterface.BUTTON_POSITIVE);
        assertEquals("x" + D + D + "z" + D + D, stored(world).mCulture[4]);
        assertEquals(3, ((ListView) a.findViewById(R.id.l_ethics)).getChildCount());

        // Four minus2 clicks from 3 go to 2, 1, 0 and then stay at 0; the stored count, the shown
        // count and the row count all end at zero.
        for (int i = 0; i < 4; i++) click(a, R.id.minus2);
        assertEquals("0", stored(world).mCulture[3]);
        assertEquals("0", ((TextView) a.findViewById(R.id.ethics)).getText().toString());
        assertEquals(0, ((ListView) a.findViewById(R.id.l_ethics)).getChildCount());
    }

    @Test
    public void minusThenPlusAddsAnEmptyRow() {
        Activity a = openNewWorld(new World()).get();
        for (int[] page : new int[][]{{1, R.id.l_race}, {2, R.id.l_religion}, {5, R.id.l_type}}) {
            showPage(a, page[0]);
            click(a, R.id.plus1);
            editRow(a, page[1], 0, R.id.name, "Fire", DialogInterface.BUTTON_POSITIVE);
            editRow(a, page[1], 0, R.id.desc, "Hot", DialogInterface.BUTTON_POSITIVE);
            // After the filled row is removed and a row is added again, it must be blank; the
            // joined text is empty only if both name and desc are.
            click(a, R.id.minus1);
            click(a, R.id.plus1);
            View row = ((ListView) a.findViewById(page[1])).getChildAt(0);
            assertEquals("", text(row, R.id.name) + text(row, R.id.desc));
        }
    }

    @Test
    public void backOnUnnamedWorldAsksSaveOrDelete() {
        World kept = new World();
        ActivityController<WorldEditActivity> ac = openNewWorld(kept);
        // An untitled world makes back ask; positive keeps it, stores the title as an empty string
        // and closes the editor.
        ac.get().onBackPressed();
        pressDialog(DialogInterface.BUTTON_POSITIVE);
        assertEquals("", stored(kept).mBasic[0]);
        assertTrue(ac.get().isFinishing());

        // A pause (the screen goes off, or another screen opens on top) must not name the world.
        World dropped = new World();
        Timeline timeline = new Timeline();
        timeline.mWorldId = dropped.getId();
        TimelineLab.get(ctx).addTimeline(timeline);
        ac = openNewWorld(dropped);
        // The full pause-to-resume cycle must leave the title null, unlike the empty string the
        // positive button stored above.
        ac.pause().stop().restart().start().resume();
        idleMainLooper();
        assertNull(stored(dropped).mBasic[0]);
        ac.get().onBackPressed();
        // Negative deletes the world and the timeline carrying its id, so the timeline lab ends
        // empty, and MainActivity is started with FLAG_ACTIVITY_CLEAR_TASK.
        pressDialog(DialogInterface.BUTTON_NEGATIVE);
        assertNull(stored(dropped));
        assertTrue(TimelineLab.get(ctx).getTimelines().isEmpty());
        Intent main = shadowOf(ac.get()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertTrue((main.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);

        World named = new World();
        ac = openNewWorld(named);
        type(ac.get(), R.id.world_title, "Terra");
        // The identity check after back shows that no new dialog was made for the titled world.
        Object askedBefore = ShadowDialog.getLatestDialog();
        ac.get().onBackPressed();
        assertTrue(ShadowDialog.getLatestDialog() == askedBefore);
        assertTrue(ac.get().isFinishing());
    }

    @Test
    public void timelineAddShowEditDelete() {
        World world = new World();
        // A timeline for another world must not show on this page and must survive the delete
        // below, as the final size of 1 checks.
        Timeline other = new Timeline();
        other.mWorldId = new World().getId();
        TimelineLab.get(ctx).addTimeline(other);
        ActivityController<WorldEditActivity> ac = openNewWorld(world);
        Activity a = ac.get();
        showPage(a, 6);
        assertEquals(View.VISIBLE, a.findViewById(R.id.empty_view).getVisibility());

        click(a, R.id.button_new_note);
        Intent dialogIntent = shadowOf(a).getNextStartedActivity();
        assertEquals(DialogTimelineActivity.class.getName(), dialogIntent.getComponent().getClassName());
        ac.pause().stop();
        ActivityController<DialogTimelineActivity> dc =
                Robolectric.buildActivity(DialogTimelineActivity.class, dialogIntent).setup();
        // Typing alone saves the entry; no button is pressed before the dialog is destroyed.
        type(dc.get(), R.id.properties, "Founding");
        type(dc.get(), R.id.detail_properties, "Year one");
        dc.pause().stop().destroy();
        ac.restart().start().resume();
        idleMainLooper();
        RecyclerView list = a.findViewById(R.id.character_recycler_view);

        assertEquals(1, list.getAdapter().getItemCount());
        // RecyclerView builds view holders only during layout, so the list is laid out before
        // position 0 is looked up.
        layOutAsPhone(list);
        View card = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Founding", ((TextView) card.findViewById(R.id.text_card)).getText().toString());
        assertEquals("Year one", ((TextView) card.findViewById(R.id.text_detail_card)).getText().toString());
        ((EditText) card.findViewById(R.id.edit_text_card)).setText("Founding day");
        // The dialog intent carries the new timeline's UUID under the "num2" extra.
        Timeline saved = TimelineLab.get(ctx).getTimeline((UUID) dialogIntent.getSerializableExtra("num2"));
        assertEquals(world.getId(), saved.mWorldId);
        assertEquals("Founding day", saved.mTitle);
        assertEquals("Year one", saved.mDescription);

        // Delete asks first; the positive answer removes the card, brings back the empty view and
        // leaves only the other world's timeline.
        card.findViewById(R.id.delete_button).performClick();
        pressDialog(DialogInterface.BUTTON_POSITIVE);
        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, a.findViewById(R.id.empty_view).getVisibility());
        assertEquals(1, TimelineLab.get(ctx).getTimelines().size());
    }

    @Test
    public void timelineDialogShowsAndKeepsTheStoredText() {
        // Opened on a stored entry, the dialog shows its description, and appending to the title
        // field writes the longer title to the lab straight away.
        Timeline entry = new Timeline();
        entry.mWorldId = new World().getId();
        entry.mTitle = "Founding";
        entry.mDescription = "Year one";
        TimelineLab.get(ctx).addTimeline(entry);
        DialogTimelineActivity dialog = Robolectric.buildActivity(DialogTimelineActivity.class,
                DialogTimelineActivity.newIntent(ctx, entry.mWorldId, entry.getId())).setup().get();
        assertEquals("Year one", text(dialog, R.id.detail_properties));
        ((EditText) dialog.findViewById(R.id.properties)).append(" day");
        assertEquals("Founding day", TimelineLab.get(ctx).getTimeline(entry.getId()).mTitle);
    }
}
