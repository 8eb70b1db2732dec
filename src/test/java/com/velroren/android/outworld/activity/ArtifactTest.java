/*
 * Drives the item editor and item profile screens under Robolectric and checks what they store in
 * ArtifactLab. Each test adds a fresh Artifact through newArtifact, opens a screen with that
 * item's id, and acts through views, menus and dialogs. It then reads the item back from the lab.
 * The editor is paged through its toolbar spinner by select, and PAGES gives each page's field ids
 * in the order the saved values are compared. pickPhoto hands a generated image file back as the
 * picker's result. The profile test goes from the main list to the profile, then the editor, then
 * back, pausing and restarting the profile controller around the editor.
 */
package com.velroren.android.outworld.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;

import com.velroren.android.outworld.LabTest;
import com.velroren.android.outworld.R;
import com.velroren.android.outworld.a_fragment.ArtifactEditFragment1;
import com.velroren.android.outworld.a_fragment.ArtifactEditFragment4;
import com.velroren.android.outworld.a_fragment.MainListArtifactFragment;
import com.velroren.android.outworld.base.Artifact;
import com.velroren.android.outworld.singleton.ArtifactLab;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.UUID;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Item edit (job 18) and item profile (job 19).
 */
public class ArtifactTest extends LabTest {
    /** The edit fields of each of the five pages, in page order. */
    private static final int[][] PAGES = {
            {R.id.artifact_name, R.id.artifact_type, R.id.artifact_world, R.id.artifact_description},
            {R.id.artifact_material, R.id.artifact_weight, R.id.artifact_physical},
            {R.id.artifact_original, R.id.artifact_past, R.id.artifact_current, R.id.artifact_maker},
            {R.id.artifact_year, R.id.artifact_why, R.id.artifact_past_story, R.id.artifact_current_story},
            {R.id.artifact_usage, R.id.artifact_special}};

    /**
     * The test application; every lab lookup and intent in this class uses this same context.
     */
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Read access is granted up front, so the image button's click is expected to start the
        // ACTION_PICK intent that pickPhoto asserts.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    @Test
    public void editFivePagesSaveWhatIsTyped() throws Exception {
        Artifact artifact = newArtifact();
        ActivityController<ArtifactEditActivity> editor = Robolectric.buildActivity(
                ArtifactEditActivity.class, ArtifactEditActivity.newIntent(app, artifact.getId())).setup();
        // A new editor opens on the first of its five pages.
        assertTrue(page(editor.get()) instanceof ArtifactEditFragment1);
        File photo = pickPhoto(editor);
        // Pausing and resuming after the pick checks that the photo still shows once the editor
        // comes back to the front.
        editor.pause().resume();
        assertShowsPhoto((ImageView) editor.get().findViewById(R.id.artifact_image_view));

        // Fields are looked up only after their page is selected, since findViewById searches the
        // page now shown. Each field gets "v" plus its own id, so every typed value is distinct
        // and can be traced to its field.
        for (int p = 0; p < PAGES.length; p++) {
            select(editor.get(), p);
            for (int id : PAGES[p]) {
                ((EditText) editor.get().findViewById(id)).setText("v" + id);
            }
        }
        // Back on the first page, it shows what was typed there.
        select(editor.get(), 0);
        assertEquals("v" + R.id.artifact_name, ((EditText) editor.get().findViewById(R.id.artifact_name)).getText().toString());

        // The lab is read before any back press, so the editor is expected to store each field as
        // it is typed.
        Artifact saved = ArtifactLab.get(app).getArtifact(artifact.getId());
        // values lists the stored fields in the order of PAGES flattened: 4 + 3 + 4 + 4 + 2 = 17
        // entries.
        String[] values = {saved.mName, saved.mType, saved.mWorld, saved.mDescription,
                saved.mMaterial, saved.mWeight, saved.mPhysical,
                saved.mOriginal, saved.mPast, saved.mCurrent, saved.mMaker,
                saved.mYear, saved.mWhy, saved.mPastStory, saved.mCurrentStory,
                saved.mUsage, saved.mSpecial};
        // i walks values while the nested loops walk PAGES. So page 1's fourth id,
        // artifact_description, is compared with values[3], and page 2's first id,
        // artifact_material, with values[4].
        int i = 0;
        for (int[] fields : PAGES) {
            for (int id : fields) {
                assertEquals("v" + id, values[i++]);
            }
        }
        // The photo is stored as the picked file's path.
        assertEquals(photo.getPath(), saved.mPhoto);

        // The item now has a name, so back is expected to finish the editor at once.
        editor.get().onBackPressed();
        assertTrue(editor.get().isFinishing());
    }

    @Test
    public void backOnUnnamedItemAsksSaveOrDelete() {
        // Back on an item that never got a name shows a dialog. The positive button keeps the item
        // with its empty name and finishes; the negative one deletes it.
        Artifact kept = newArtifact();
        ArtifactEditActivity editor = Robolectric.buildActivity(ArtifactEditActivity.class,
                ArtifactEditActivity.newIntent(app, kept.getId())).setup().get();
        editor.onBackPressed();
        answer(DialogInterface.BUTTON_POSITIVE);
        assertTrue(editor.isFinishing());
        // A new Artifact is expected to hold an empty-string name, not null.
        assertEquals("", ArtifactLab.get(app).getArtifact(kept.getId()).mName);

        Artifact dropped = newArtifact();
        editor = Robolectric.buildActivity(ArtifactEditActivity.class,
                ArtifactEditActivity.newIntent(app, dropped.getId())).setup().get();
        editor.onBackPressed();
        answer(DialogInterface.BUTTON_NEGATIVE);
        // Deleting the second item must leave the first, kept item in the lab.
        assertNull(ArtifactLab.get(app).getArtifact(dropped.getId()));
        assertNotNull(ArtifactLab.get(app).getArtifact(kept.getId()));
        Intent main = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // Masking with both flags and comparing with both requires each flag to be set, while
        // other flags may also be present.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK,
                main.getFlags() & (Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
    }

    @Test
    public void profileFromListShowsBannerAndTabsAlsoAfterEditing() throws Exception {
        // The item is named, typed and dated before the main screen opens, so its list row has
        // content and the profile has a year to show.
        Artifact artifact = newArtifact();
        artifact.mName = "Lamp";
        artifact.mType = "Relic";
        artifact.mYear = "1200";
        ArtifactLab.get(app).updateArtifact(artifact);

        // The item list's row opens the profile.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewPager) main.findViewById(R.id.pager)).setCurrentItem(5, false);
        // Page 5 of the main pager is the item list. Idling lets the page switch and fragment
        // creation finish before list() looks for the fragment.
        shadowOf(Looper.getMainLooper()).idle();
        // Clearing earlier starts leaves the row click's intent as the next one recorded.
        shadowOf(app).clearNextStartedActivities();
        RecyclerView rows = list(main).findViewById(R.id.character_recycler_view);
        // A MeasureSpec of 0 is UNSPECIFIED with size 0. The explicit 1000 x 1000 layout then
        // gives row 0 a holder to click.
        rows.measure(0, 0);
        rows.layout(0, 0, 1000, 1000);
        rows.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(ArtifactProfileActivity.class.getName(), open.getComponent().getClassName());

        // The profile is built from the exact intent the row started, so it receives the same item
        // id.
        ActivityController<ArtifactProfileActivity> profile =
                Robolectric.buildActivity(ArtifactProfileActivity.class, open).setup();
        ArtifactProfileActivity screen = profile.get();
        assertEquals("Lamp", text(screen, R.id.character_name_text_view));
        assertEquals("Relic", text(screen, R.id.character_nickname_text_view));
        // The item has no photo yet, so the image view is hidden.
        assertEquals(View.GONE, screen.findViewById(R.id.character_image_view).getVisibility());
        ViewGroup strip = (ViewGroup) ((ViewGroup) screen.findViewById(R.id.tabs)).getChildAt(0);
        // Five tabs, one per editor page.
        assertEquals(5, strip.getChildCount());
        ViewPager pager = screen.findViewById(R.id.pager);
        // Only after layOutAsPhone must the tab strip and the pager's first child both have
        // non-zero heights.
        layOutAsPhone(screen.getWindow().getDecorView());
        assertTrue(strip.getHeight() > 0);
        assertTrue(pager.getChildAt(0).getHeight() > 0);
        // Tab 3 holds the year field, matching PAGES[3].
        pager.setCurrentItem(3, false);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("1200", text(screen, R.id.artifact_year));

        // Menu edit opens the editor at the same tab; what is typed there shows on return.
        menu(screen, R.id.menu_item_edit);
        Intent edit = shadowOf(app).getNextStartedActivity();
        assertEquals(ArtifactEditActivity.class.getName(), edit.getComponent().getClassName());
        // The editor is built from the menu's intent, so it must open on the page matching tab 3,
        // ArtifactEditFragment4.
        ActivityController<ArtifactEditActivity> editor =
                Robolectric.buildActivity(ArtifactEditActivity.class, edit).setup();
        // The profile is paused and stopped while the editor covers it, then restarted after back,
        // so its return path must reload the edited item.
        profile.pause().stop();
        assertTrue(page(editor.get()) instanceof ArtifactEditFragment4);
        ((EditText) editor.get().findViewById(R.id.artifact_year)).setText("1300");
        // Switching to page 0 after typing the year checks that the year survives a page change.
        select(editor.get(), 0);
        ((EditText) editor.get().findViewById(R.id.artifact_name)).setText("Old Lamp");
        // The profile had no photo; picking one here must make its image view appear on return.
        pickPhoto(editor);
        editor.get().onBackPressed();
        profile.restart().start().resume();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("Old Lamp", text(screen, R.id.character_name_text_view));
        assertShowsPhoto((ImageView) screen.findViewById(R.id.character_image_view));
        // The profile keeps the tab it was on across the stop and restart.
        assertEquals(3, pager.getCurrentItem());
        assertEquals("1300", text(screen, R.id.artifact_year));
    }

    @Test
    public void profileMenuHidesBannerAndDeletes() {
        // The hide item toggles: the first click hides the banner and retitles the item to Show
        // Banner, and the second click restores both.
        Artifact artifact = newArtifact();
        ArtifactProfileActivity profile = Robolectric.buildActivity(ArtifactProfileActivity.class,
                ArtifactProfileActivity.newIntent(app, artifact.getId())).setup().get();
        View banner = profile.findViewById(R.id.banner_profile);
        MenuItem hide = ((Toolbar) profile.findViewById(R.id.tool_bar)).getMenu().findItem(R.id.menu_item_hide);

        menu(profile, R.id.menu_item_hide);
        assertEquals(View.GONE, banner.getVisibility());
        assertEquals("Show Banner", hide.getTitle().toString());
        menu(profile, R.id.menu_item_hide);
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertEquals("Hide Banner", hide.getTitle().toString());

        // Delete asks first. The negative button cancels and keeps the screen open; the positive
        // one removes the item and finishes.
        menu(profile, R.id.menu_item_delete);
        answer(DialogInterface.BUTTON_NEGATIVE);
        assertFalse(profile.isFinishing());
        assertNotNull(ArtifactLab.get(app).getArtifact(artifact.getId()));
        menu(profile, R.id.menu_item_delete);
        answer(DialogInterface.BUTTON_POSITIVE);
        assertNull(ArtifactLab.get(app).getArtifact(artifact.getId()));
        assertTrue(profile.isFinishing());
    }

    /**
     * Adds a blank Artifact to the lab so that screens opened with its id find it.
     */
    private Artifact newArtifact() {
        Artifact artifact = new Artifact();
        ArtifactLab.get(app).addArtifact(artifact);
        return artifact;
    }

    /**
     * Returns the view of the main screen's item list fragment, and fails the test if the fragment
     * manager holds none.
     */
    private static View list(MainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MainListArtifactFragment) {
                return f.getView();
            }
        }
        throw new AssertionError("no item list");
    }

    /**
     * The page is whichever fragment currently occupies the editor's fragment container.
     */
    private static Fragment page(ArtifactEditActivity editor) {
        return editor.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    /** Picks a page in the toolbar's spinner, as the user does. */
    private static void select(ArtifactEditActivity editor, int position) {
        Toolbar toolbar = editor.findViewById(R.id.tool_bar);
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof Spinner) {
                ((Spinner) toolbar.getChildAt(i)).setSelection(position);
            }
        }
        // Idling runs the work the selection queued on the main looper, so the new page is in
        // place when this returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Clicks the image button, checks the picker intent, and hands a picked 1000x800 file back
     * the way the picker does.
     */
    private File pickPhoto(ActivityController<? extends Activity> controller) throws Exception {
        // A random name keeps the files from separate picks apart. The 1000 x 800 size is what
        // assertShowsPhoto's scaled width is derived from.
        File file = new File(app.getFilesDir(), UUID.randomUUID() + ".png");
        FileOutputStream out = new FileOutputStream(file);
        Bitmap.createBitmap(1000, 800, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        controller.get().findViewById(R.id.add_image_artifact_button).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(controller.get()).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // Clearing the application's record means that later reads of started activities only see
        // starts made after the pick.
        shadowOf(app).clearNextStartedActivities();
        // RESULT_OK with a file Uri as data is what the screen receives when a picture is chosen.
        shadowOf(controller.get()).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(file)));
        return file;
    }

    /** The photo shows, decoded at a quarter of its 1000 px width for a 100 px view. */
    private static void assertShowsPhoto(ImageView image) {
        assertEquals(View.VISIBLE, image.getVisibility());
        assertEquals(250, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());
    }


    @Test
    public void stateSavedBeforeTheFirstResumeKeepsTheScreen() {
        // Saving state after create and start, before any resume, must not throw; completing is
        // the whole check.
        Robolectric.buildActivity(ArtifactProfileActivity.class,
                ArtifactProfileActivity.newIntent(app, newArtifact().getId())).create().start().saveInstanceState(new Bundle());
    }
}
