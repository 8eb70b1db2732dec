/*
 * Robolectric tests of the main screen. Each test builds MainActivity, drives it through its tabs,
 * options menu, navigation drawer and dialogs, and then checks which activity started next and
 * what the Lab singletons hold. The private helpers clickMenu, clickDrawer and clickLatestDialog
 * each fire one UI event and then call idle(). assertOpens pops the application shadow's next
 * started intent, so every check reads the start caused by the click just before it. records,
 * idOf, EDITORS and assertOpens are package-private so that MainListsTest can import them
 * statically.
 */
package com.velroren.android.outworld.activity;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;

import com.velroren.android.outworld.LabTest;
import com.velroren.android.outworld.R;
import com.velroren.android.outworld.a_fragment.MainListCharacterFragment;
import com.velroren.android.outworld.base.Character;
import com.velroren.android.outworld.base.Timeline;
import com.velroren.android.outworld.base.World;
import com.velroren.android.outworld.singleton.ArtifactLab;
import com.velroren.android.outworld.singleton.CharacterLab;
import com.velroren.android.outworld.singleton.LocationLab;
import com.velroren.android.outworld.singleton.SceneLab;
import com.velroren.android.outworld.singleton.StoryLab;
import com.velroren.android.outworld.singleton.TimelineLab;
import com.velroren.android.outworld.singleton.WorldLab;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.UUID;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The tests expect every Lab to be empty when a test begins. newestId asserts exactly one record
 * after a single add, and the landscape test counts exactly one character.
 */
public class MainActivityTest extends LabTest {
    /**
     * Suffix the app appends to a character's name in mBasic[0]. The backup test compares whole
     * stored strings, with this suffix included.
     */
    private static final String DIV = "com.velroren.android.outworld.detail_divider";
    /** The editor of each kind, in tab order: Character, World, Story, Scene, Location, Item. */
    static final Class<?>[] EDITORS = {CharacterEditActivity.class, WorldEditActivity.class,
            StoryEditActivity1.class, SceneEditActivity.class, LocationEditActivity.class,
            ArtifactEditActivity.class};
    /**
     * Application context used for Lab lookups, for the "ads" preferences and for the shadow that
     * queues started activities.
     */
    private final Application mApp = RuntimeEnvironment.getApplication();

    @Test
    public void startShowsSixListTabsWithIcons() {
        // setup() takes the activity through create, start, resume and visible, so the tabs,
        // toolbar menu and fragments exist before the assertions run.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        // The tab layout's first child is the strip that holds one view per tab. Index 1 of
        // getCompoundDrawables (left, top, right, bottom) is the top icon, which must be present
        // on every tab.
        ViewGroup strip = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.tabs)).getChildAt(0);
        String[] titles = {"Character", "World", "Story", "Scene", "Location", "Item"};
        assertEquals(titles.length, strip.getChildCount());
        for (int i = 0; i < titles.length; i++) {
            TextView tab = (TextView) strip.getChildAt(i);
            // trim() keeps surrounding whitespace in the tab text from failing the title match.
            assertEquals(titles[i], tab.getText().toString().trim());
            assertNotNull("icon of tab " + i, tab.getCompoundDrawables()[1]);
        }
        ViewPager pager = activity.findViewById(R.id.pager);
        assertEquals(0, pager.getCurrentItem());
        // The first fragment the manager holds must be the Character list, matching pager item 0.
        assertTrue(activity.getSupportFragmentManager().getFragments().get(0) instanceof MainListCharacterFragment);
        // Toolbar as action bar, the drawer's 14 entries, and the banner while unpaid.
        assertEquals(activity.findViewById(R.id.tool_bar), getToolbar(activity));
        assertEquals(14, ((ListView) activity.findViewById(R.id.left_drawer)).getAdapter().getCount());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.adfree).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.adView).getVisibility());
    }

    @Test
    @Config(qualifiers = "land")
    public void landscapeShowsPanelsTheSwitchCyclesAndAddAsksWhichKind() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // In landscape the pager is GONE and three panels take its place, with only one of them
        // visible at a time.
        assertEquals(View.GONE, activity.findViewById(R.id.pager).getVisibility());
        int[] panels = {R.id.landscape_view_list, R.id.landscape_view_list_2, R.id.landscape_view_list_3};
        // Each panel's add dialog: positive and negative button, with the editor each opens.
        Class<?>[][] editors = {{CharacterEditActivity.class, WorldEditActivity.class},
                {StoryEditActivity1.class, SceneEditActivity.class},
                {SceneEditActivity.class, LocationEditActivity.class}};
        // Each pass checks that only panel "shown" is visible, then opens the add dialog twice to
        // reach both of its buttons, then presses switch. After three switches the cycle wraps
        // back to the first panel, which is checked after the loop.
        for (int shown = 0; shown < panels.length; shown++) {
            for (int p = 0; p < panels.length; p++) {
                assertEquals("panel " + p + " while " + shown + " is shown",
                        p == shown ? View.VISIBLE : View.GONE, activity.findViewById(panels[p]).getVisibility());
            }
            for (int b = 0; b < 2; b++) {
                clickMenu(activity, R.id.menu_item_add);
                clickLatestDialog(b == 0 ? AlertDialog.BUTTON_POSITIVE : AlertDialog.BUTTON_NEGATIVE);
                // No id is checked here, because the add dialog opens the editor of the chosen
                // kind without one.
                assertOpens(editors[shown][b], null);
            }
            clickMenu(activity, R.id.menu_item_switch);
        }
        assertEquals(View.VISIBLE, activity.findViewById(R.id.landscape_view_list).getVisibility());
        // The counts follow from the table above. Scene is picked from both panel 1 (negative) and
        // panel 2 (positive), giving 2 scenes. Character and Location are each picked once.
        assertEquals(1, CharacterLab.get(mApp).getCharacters().size());
        assertEquals(2, SceneLab.get(mApp).getScenes().size());
        assertEquals(1, LocationLab.get(mApp).getLocations().size());
    }

    @Test
    public void plusMenuCreatesARecordOfTheShownTabAndOpensItsEditor() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewPager pager = activity.findViewById(R.id.pager);
        for (int tab = 0; tab < EDITORS.length; tab++) {
            // Passing false for smoothScroll switches the page at once, so the next menu click
            // acts on the new tab.
            pager.setCurrentItem(tab, false);
            idle();
            clickMenu(activity, R.id.menu_item_add);
            // newestId requires the tab's Lab to hold exactly one record. That holds because this
            // loop adds each kind only once.
            assertOpens(EDITORS[tab], newestId(tab));
        }

        clickMenu(activity, R.id.menu_item_pref);
        assertOpens(PrefsActivity.class, null);
    }

    @Test
    public void drawerEntriesCreateRecordsAndOpenScreens() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // 0-5: a new Character, World, Story, Scene, Location, Item, each in its editor.
        for (int entry = 0; entry < EDITORS.length; entry++) {
            // Drawer positions 0-5 follow the EDITORS order, so each click adds one record of that
            // kind and opens its editor with the record's id.
            clickDrawer(activity, entry);
            assertOpens(EDITORS[entry], newestId(entry));
        }
        clickDrawer(activity, 6);
        assertOpens(ChatActivity.class, null);

        // 7 and 13: store pages; 11: the feedback e-mail in a chooser.
        clickDrawer(activity, 7);
        Intent rate = shadowOf(mApp).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        // The rate entry targets this app's own store page, built from the package name.
        assertEquals("market://details?id=" + mApp.getPackageName(), rate.getDataString());
        clickDrawer(activity, 13);
        Intent other = shadowOf(mApp).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, other.getAction());
        // For entry 13 only the scheme prefix is checked, not which package the page names.
        assertTrue(other.getDataString().startsWith("market://details?id="));
        clickDrawer(activity, 11);
        Intent chooser = shadowOf(mApp).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the real send intent in EXTRA_INTENT. That intent must carry the mail
        // MIME type and exactly one recipient address.
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals("message/rfc822", mail.getType());
        assertEquals(1, mail.getStringArrayExtra(Intent.EXTRA_EMAIL).length);
    }

    @Test
    public void backupThenRestoreBringsRecordsBack() {
        // One character, one world and a timeline tied to that world are seeded before the
        // activity is built, so the backup taken through drawer entry 8 contains all three.
        Character arin = new Character();
        arin.mBasic[0] = "Arin" + DIV;
        CharacterLab.get(mApp).addCharacter(arin);
        World world = new World();
        WorldLab.get(mApp).addWorld(world);
        Timeline flood = new Timeline();
        flood.mWorldId = world.getId();
        flood.mTitle = "The flood";
        TimelineLab.get(mApp).addTimeline(flood);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();

        clickDrawer(controller.get(), 8);
        // Entry 8 asks for confirmation, and only the positive button runs the backup.
        clickLatestDialog(AlertDialog.BUTTON_POSITIVE);

        // Change everything after the backup.
        arin.mBasic[0] = "Renamed" + DIV;
        CharacterLab.get(mApp).updateCharacter(arin);
        // After the rename, the extra character and the timeline delete, the Labs hold two
        // characters (one renamed) and no timeline. The restore must undo all three changes.
        CharacterLab.get(mApp).addCharacter(new Character());
        TimelineLab.get(mApp).deleteTimeline(flood);

        MainActivity before = controller.get();
        // Entry 9 (restore) shows two dialogs in turn, and clickLatestDialog confirms each one.
        // Afterwards the instance held in "before" must be destroyed.
        clickDrawer(before, 9);
        clickLatestDialog(AlertDialog.BUTTON_POSITIVE);
        clickLatestDialog(AlertDialog.BUTTON_POSITIVE);
        assertTrue("the screen is recreated", before.isDestroyed());

        List<Character> characters = CharacterLab.get(mApp).getCharacters();
        assertEquals(1, characters.size());
        assertEquals("Arin" + DIV, characters.get(0).mBasic[0]);
        // Looking up the timeline by its old id shows it came back with the same id and title.
        assertEquals("The flood", TimelineLab.get(mApp).getTimeline(flood.getId()).mTitle);
        assertEquals(1, WorldLab.get(mApp).getWorlds().size());
        // The recreated screen lists the restored character only.
        View page = controller.get().getSupportFragmentManager().getFragments().get(0).getView();
        // The list on the recreated screen counts one row, the restored Arin, not the two
        // characters that existed before the restore.
        assertEquals(1, ((RecyclerView) page.findViewById(R.id.character_recycler_view)).getAdapter().getItemCount());
    }

    @Test
    public void unpaidBuyProChangesNothingAndThemeColourAsksToUpgrade() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();

        // Entry 10 (buy pro) without a purchase leaves the adfree flag false and does not recreate
        // the activity, so the banner stays visible.
        clickDrawer(activity, 10);
        assertFalse(mApp.getSharedPreferences("ads", 0).getBoolean("adfree", false));
        assertFalse("not recreated", activity.isDestroyed());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.adfree).getVisibility());

        clickDrawer(activity, 12);
        // Entry 12 (theme colour) while unpaid only shows a toast: no dialog opens and no "color"
        // key is written.
        assertEquals("Upgrade to Pro", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
        assertFalse(mApp.getSharedPreferences("ads", 0).contains("color"));
    }

    @Test
    public void themeColourWithProRecoloursTheToolbar() {
        // Only a test sets "adfree": the billing stand-in never does.
        SharedPreferences ads = mApp.getSharedPreferences("ads", 0);
        // commit() writes synchronously, so the activity built next reads adfree as true and hides
        // the banner.
        ads.edit().putBoolean("adfree", true).commit();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals(View.GONE, controller.get().findViewById(R.id.adfree).getVisibility());

        clickDrawer(controller.get(), 12);
        ListView colours = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // Item 2 of the colour list is the Pink entry. Clicking it stores that exact label under
        // "color".
        assertEquals("Pink #EC407A", colours.getAdapter().getItem(2));
        colours.performItemClick(colours.getAdapter().getView(2, null, colours), 2, 2);
        idle();

        assertEquals("Pink #EC407A", ads.getString("color", null));
        ColorDrawable bar = (ColorDrawable) getToolbar(controller.get()).getBackground();
        // The toolbar background becomes the colour named in the label, fully opaque: EC407A gives
        // 0xFFEC407A.
        assertEquals(0xFFEC407A, bar.getColor());
    }

    /**
     * The records of the list behind tab/drawer entry {@code kind}, in the Lab's order.
     */
    static List<?> records(int kind) {
        // Kind numbers follow the tab order. Any value other than 0-4 falls through to the Item
        // list, so 5, and also any out-of-range value, returns artifacts.
        Application app = RuntimeEnvironment.getApplication();
        switch (kind) {
            case 0: return CharacterLab.get(app).getCharacters();
            case 1: return WorldLab.get(app).getWorlds();
            case 2: return StoryLab.get(app).getStorys();
            case 3: return SceneLab.get(app).getScenes();
            case 4: return LocationLab.get(app).getLocations();
            default: return ArtifactLab.get(app).getArtifacts();
        }
    }

    /**
     * Reads getId() by reflection so one Object parameter serves records of every kind. A missing
     * public getId, or one that throws, becomes an AssertionError that fails the test.
     */
    static UUID idOf(Object record) {
        try {
            return (UUID) record.getClass().getMethod("getId").invoke(record);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * The id of the one record of the list behind tab/drawer entry {@code kind}.
     */
    private static UUID newestId(int kind) {
        assertEquals(1, records(kind).size());
        // The size check just above guarantees that get(0) is the only record, so its id is the
        // one just created.
        return idOf(records(kind).get(0));
    }

    private static Toolbar getToolbar(MainActivity activity) {
        return activity.findViewById(R.id.tool_bar);
    }

    /**
     * Builds the row view at this position through the adapter, then passes it to performItemClick
     * with the position as both index and id. This fires the drawer's item click listener as a tap
     * would.
     */
    private static void clickDrawer(MainActivity activity, int position) {
        ListView drawer = activity.findViewById(R.id.left_drawer);
        drawer.performItemClick(drawer.getAdapter().getView(position, null, drawer), position, position);
        idle();
    }

    /**
     * Acts only on the most recent dialog. When one click opens a second dialog, the next call
     * reaches that second one, which the restore test relies on.
     */
    private static void clickLatestDialog(int button) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(button).performClick();
        idle();
    }

    private static void clickMenu(MainActivity activity, int id) {
        // Sends the toolbar menu item through onMenuItemSelected with the options-panel feature.
        // That is the path a real menu tap takes to the activity's item handling.
        activity.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, getToolbar(activity).getMenu().findItem(id));
        idle();
    }

    /**
     * The next started activity (from the activity or the application context) is {@code cls}
     * and carries {@code id} as one of its extras.
     */
    static void assertOpens(Class<?> cls, UUID id) {
        // Popping the queue consumes one start per call. A second call for the same click sees the
        // following start, or null.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("nothing started, expected " + cls.getSimpleName(), started);
        assertEquals(cls.getName(), started.getComponent().getClassName());
        if (id != null) {
            boolean found = false;
            // Any extra whose value equals the id counts as a match, so the key name isn't pinned.
            // found accumulates with |= across all keys.
            for (String key : started.getExtras().keySet()) {
                found |= id.equals(started.getExtras().get(key));
            }
            assertTrue(cls.getSimpleName() + " gets the new record's id", found);
        }
    }
}
