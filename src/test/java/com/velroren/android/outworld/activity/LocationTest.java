/*
 * Exercises the location editor and profile activities under Robolectric. Tests create Location
 * rows in LocationLab and LocationScene links in LocationSceneLab. They build the activities from
 * their newIntent helpers or from intents recorded by an earlier screen, then check what the labs
 * hold and what the views show. A photo is supplied by writing a real 1000x800 PNG to the app's
 * files directory and returning it as the result of the ACTION_PICK intent that the image button
 * starts. Read access to external storage is granted before every test, and only the permission
 * test denies it.
 */
package com.velroren.android.outworld.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.velroren.android.outworld.LabTest;
import com.velroren.android.outworld.R;
import com.velroren.android.outworld.a_fragment.MainListLocationFragment;
import com.velroren.android.outworld.base.Location;
import com.velroren.android.outworld.base.LocationScene;
import com.velroren.android.outworld.singleton.LocationLab;
import com.velroren.android.outworld.singleton.LocationSceneLab;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.UUID;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Location edit (job 16) and location profile (job 17).
 */
public class LocationTest extends LabTest {
    /**
     * Edit field ids in the order they are filled: "v0" to "v9" must come back as name, nickname,
     * season, landmark, the five mSense entries and description, so reordering this array breaks
     * that assertion.
     */
    private static final int[] FIELDS = {R.id.location_name, R.id.location_nickname,
            R.id.location_season, R.id.location_landmark, R.id.location_sight, R.id.location_smell,
            R.id.location_sound, R.id.location_taste, R.id.location_touch, R.id.location_description};

    /**
     * Set in setUp before each test.
     */
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Granted so that the image button goes straight to the picker; the permission test denies
        // it first.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    @Test
    public void editSavesFieldsAndPickedPhoto() throws Exception {
        Location location = newLocation();
        ActivityController<LocationEditActivity> editor = Robolectric.buildActivity(
                LocationEditActivity.class, LocationEditActivity.newIntent(app, location.getId())).setup();
        for (int i = 0; i < FIELDS.length; i++) {
            ((EditText) editor.get().findViewById(FIELDS[i])).setText("v" + i);
        }
        // Picked before the pause and resume below, so the photo must be saved along with the
        // typed fields.
        File photo = pickPhoto(editor);
        // The saved values are read after this pause and resume cycle, so the editor must have
        // written the fields and photo by then.
        editor.pause().resume();

        Location saved = LocationLab.get(app).getLocation(location.getId());
        assertArrayEquals(new String[]{"v0", "v1", "v2", "v3", "v4", "v5", "v6", "v7", "v8", "v9"},
                new String[]{saved.mName, saved.mNickname, saved.mSeason, saved.mLandmark,
                        saved.mSense[0], saved.mSense[1], saved.mSense[2], saved.mSense[3],
                        saved.mSense[4], saved.mDescription});
        // mPhoto holds the path of the picked file.
        assertEquals(photo.getPath(), saved.mPhoto);
        assertShowsPhoto((ImageView) editor.get().findViewById(R.id.location_image_view));

        // A named location leaves without asking.
        editor.get().onBackPressed();
        assertTrue(editor.get().isFinishing());
    }

    @Test
    public void photoButtonAsksPermissionFirstAndCancelKeepsNoPhoto() {
        // Denied before the editor is built, so the image button must request permission instead
        // of opening the picker.
        shadowOf(app).denyPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        Location location = newLocation();
        LocationEditActivity editor = Robolectric.buildActivity(LocationEditActivity.class,
                LocationEditActivity.newIntent(app, location.getId())).setup().get();
        editor.findViewById(R.id.add_image_location_button).performClick();
        // getNextStartedActivityForResult takes one recorded start per call, so the first call
        // below takes the permission request and the second must find nothing left.
        assertArrayEquals(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                shadowOf(editor).getLastRequestedPermission().requestedPermissions);
        // The only thing started is the permission request, no picker.
        assertNotEquals(Intent.ACTION_PICK, shadowOf(editor).getNextStartedActivityForResult().intent.getAction());
        assertNull(shadowOf(editor).getNextStartedActivityForResult());

        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        editor.findViewById(R.id.add_image_location_button).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(editor).getNextStartedActivityForResult();
        // A cancelled pick with no data must leave mPhoto null.
        shadowOf(editor).receiveResult(pick.intent, Activity.RESULT_CANCELED, null);
        assertNull(LocationLab.get(app).getLocation(location.getId()).mPhoto);
    }

    @Test
    public void backOnUnnamedLocationAsksSaveOrDelete() {
        Location kept = newLocation();
        LocationEditActivity editor = Robolectric.buildActivity(
                LocationEditActivity.class, LocationEditActivity.newIntent(app, kept.getId())).setup().get();
        // A new location has no name, so going back opens a dialog; positive keeps the location
        // and finishes the editor.
        editor.onBackPressed();
        answer(DialogInterface.BUTTON_POSITIVE);
        assertTrue(editor.isFinishing());
        assertNotNull(LocationLab.get(app).getLocation(kept.getId()));

        Location dropped = newLocation();
        // One link to the location about to be dropped and one to the kept location, so the test
        // can show that deleting removes only the dropped location's links.
        UUID sceneLink = link(dropped.getId());
        UUID otherLink = link(kept.getId());
        editor = Robolectric.buildActivity(
                LocationEditActivity.class, LocationEditActivity.newIntent(app, dropped.getId())).setup().get();
        editor.onBackPressed();
        // In this dialog, negative deletes the location and its scene links and starts
        // MainActivity.
        answer(DialogInterface.BUTTON_NEGATIVE);
        assertNull(LocationLab.get(app).getLocation(dropped.getId()));
        assertNull(LocationSceneLab.get(app).getLocationScene(sceneLink));
        assertNotNull(LocationSceneLab.get(app).getLocationScene(otherLink));
        Intent main = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // Masking the flags checks that both NEW_TASK and CLEAR_TASK are set, whatever other flags
        // the intent carries.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK,
                main.getFlags() & (Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
    }

    @Test
    public void profileFromListShowsFieldsAndPhotoAlsoAfterEditing() throws Exception {
        Location location = newLocation();
        location.mName = "Harbor";
        // mSense[4] is the fifth sense entry, which the profile shows in its touch field, matching
        // the order in FIELDS.
        location.mSense[4] = "Cold";
        LocationLab.get(app).updateLocation(location);

        // The location list's row opens the profile.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewPager) main.findViewById(R.id.pager)).setCurrentItem(4, false);
        // Runs the main looper's pending tasks so the page switch takes effect before the list
        // fragment is searched.
        shadowOf(Looper.getMainLooper()).idle();
        // Drops anything MainActivity started during setup, so the next recorded start is the one
        // from the row click.
        shadowOf(app).clearNextStartedActivities();
        RecyclerView rows = list(main).findViewById(R.id.character_recycler_view);
        // Measuring and laying out the RecyclerView by hand creates its view holders, so
        // findViewHolderForAdapterPosition(0) has a holder for the first row.
        rows.measure(0, 0);
        rows.layout(0, 0, 1000, 1000);
        rows.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(LocationProfileActivity.class.getName(), open.getComponent().getClassName());

        ActivityController<LocationProfileActivity> profile =
                Robolectric.buildActivity(LocationProfileActivity.class, open).setup();
        assertEquals("Harbor", text(profile.get(), R.id.location_name));
        assertEquals("Cold", text(profile.get(), R.id.location_touch));
        // With no photo set, the image view is GONE.
        assertEquals(View.GONE, profile.get().findViewById(R.id.location_image_view).getVisibility());

        // Menu edit opens the editor on this location; what is typed there shows on return.
        menu(profile.get(), R.id.menu_item_edit);
        Intent edit = shadowOf(app).getNextStartedActivity();
        assertEquals(LocationEditActivity.class.getName(), edit.getComponent().getClassName());
        ActivityController<LocationEditActivity> editor =
                Robolectric.buildActivity(LocationEditActivity.class, edit).setup();
        // The profile is paused and stopped while the editor is in front; the editor's back press
        // leaves, and restarting the profile must show the edits and the new photo.
        profile.pause().stop();
        ((EditText) editor.get().findViewById(R.id.location_name)).setText("Old Harbor");
        ((EditText) editor.get().findViewById(R.id.location_smell)).setText("Salt");
        pickPhoto(editor);
        editor.get().onBackPressed();
        profile.restart().start().resume();

        assertEquals("Old Harbor", text(profile.get(), R.id.location_name));
        assertEquals("Salt", text(profile.get(), R.id.location_smell));
        assertShowsPhoto((ImageView) profile.get().findViewById(R.id.location_image_view));
    }

    @Test
    public void profileDeleteRemovesLocationAndItsSceneLinks() {
        Location location = newLocation();
        UUID sceneLink = link(location.getId());
        LocationProfileActivity profile = Robolectric.buildActivity(LocationProfileActivity.class,
                LocationProfileActivity.newIntent(app, location.getId())).setup().get();

        menu(profile, R.id.menu_item_delete);
        // Here negative cancels: the location stays, and the positive answer below deletes it and
        // its link and finishes the profile.
        answer(DialogInterface.BUTTON_NEGATIVE);
        assertNotNull(LocationLab.get(app).getLocation(location.getId()));

        menu(profile, R.id.menu_item_delete);
        answer(DialogInterface.BUTTON_POSITIVE);
        assertNull(LocationLab.get(app).getLocation(location.getId()));
        assertNull(LocationSceneLab.get(app).getLocationScene(sceneLink));
        assertTrue(profile.isFinishing());
    }

    @Test
    public void profileFieldsStayReadableUnderProThemeColour() {
        // A Pro user picks "Dark" in the drawer's theme colour dialog.
        app.getSharedPreferences("ads", 0).edit().putBoolean("adfree", true).commit();
        // Sets the paid flag first; drawer position 12 opens the theme colour dialog, and list
        // position 6 in it picks the colour asserted on the toolbar.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ListView) main.findViewById(R.id.left_drawer)).performItemClick(null, 12, 12);
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 6, 6);
        shadowOf(Looper.getMainLooper()).idle();

        LocationProfileActivity profile = Robolectric.buildActivity(LocationProfileActivity.class,
                LocationProfileActivity.newIntent(app, newLocation().getId())).setup().get();
        // The toolbar background takes the picked colour.
        int dark = Color.parseColor("#212121");
        assertEquals(dark, ((ColorDrawable) profile.findViewById(R.id.tool_bar).getBackground()).getColor());
        // The first background behind the fields' dark text is light.
        View v = profile.findViewById(R.id.location_name);
        // Climbs from the name field to the first ancestor with any background, so some ancestor
        // must have one.
        while (v.getBackground() == null) {
            v = (View) v.getParent();
        }
        // That background must be a ColorDrawable, or the cast fails.
        int behind = ((ColorDrawable) v.getBackground()).getColor();
        // The channel sum must exceed 3 * 0xC0 = 576, an average above 192: white at 255 each sums
        // to 765 and passes, while #212121 at 33 each sums to 99 and fails.
        assertTrue(Color.red(behind) + Color.green(behind) + Color.blue(behind) > 3 * 0xC0);
    }

    /**
     * Adds a Location with no fields set and returns it; because it is unnamed, the editor asks
     * save or delete on back.
     */
    private Location newLocation() {
        Location location = new Location();
        LocationLab.get(app).addLocation(location);
        return location;
    }

    /**
     * Links the location to a new random scene id, stores the link, and returns the link's own id
     * for later lookups.
     */
    private UUID link(UUID locationId) {
        LocationScene link = new LocationScene();
        link.mLocationId = locationId;
        link.mSceneId = UUID.randomUUID();
        LocationSceneLab.get(app).addLocationScene(link);
        return link.getId();
    }

    /**
     * Searches MainActivity's fragments for the location list and returns its view; an
     * AssertionError fails the test if the list is absent.
     */
    private static View list(MainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MainListLocationFragment) {
                return f.getView();
            }
        }
        throw new AssertionError("no location list");
    }

    /**
     * Clicks the image button, checks the picker intent, and hands a picked 1000x800 file back
     * the way the picker does.
     */
    private File pickPhoto(ActivityController<? extends Activity> controller) throws Exception {
        // A real PNG file, so the activity decodes actual pixel data; a 1000x800 ARGB bitmap is
        // compressed at quality 100.
        File file = new File(app.getFilesDir(), UUID.randomUUID() + ".png");
        FileOutputStream out = new FileOutputStream(file);
        Bitmap.createBitmap(1000, 800, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        controller.get().findViewById(R.id.add_image_location_button).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(controller.get()).getNextStartedActivityForResult();
        // The button must start ACTION_PICK for any image type.
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        assertEquals("image/*", pick.intent.getType());
        // Clears the application's recorded starts, so later getNextStartedActivity calls in the
        // calling test see only new starts.
        shadowOf(app).clearNextStartedActivities();
        // Delivers RESULT_OK with the file's URI as the data, the way a picker returns its choice.
        shadowOf(controller.get()).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(file)));
        return file;
    }

    /** The photo shows, decoded at a quarter of its 1000 px width for a 100 px view. */
    private static void assertShowsPhoto(ImageView image) {
        assertEquals(View.VISIBLE, image.getVisibility());
        // 250 is 1000 divided by 4, so a bitmap kept at its full width would fail here.
        assertEquals(250, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());
    }

}
