/*
 * Checks the community screen and its character and item showcases. Each test starts MainActivity
 * or CommunityActivity, then follows each intent Robolectric recorded into a newly built activity
 * and reads the showcase ListView rows. Entries are written as objects under "characters" or
 * "items" beneath SHOWCASE through the Firebase client. Tapping a row's add button and answering
 * the dialog with proceed copies the entry into CharacterLab or ArtifactLab and starts its
 * profile. clearServer also serves ChatTest, and runs here before and after each test.
 */
package com.velroren.android.outworld.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.firebase.client.Firebase;
import com.velroren.android.outworld.LabTest;
import com.velroren.android.outworld.R;
import com.velroren.android.outworld.base.Artifact;
import com.velroren.android.outworld.base.ArtifactShowcase;
import com.velroren.android.outworld.base.Character;
import com.velroren.android.outworld.base.CharacterShowcase;
import com.velroren.android.outworld.singleton.ArtifactLab;
import com.velroren.android.outworld.singleton.CharacterLab;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 20: the community screen and its two showcases on the server stand-in.
 */
public class CommunityTest extends LabTest {

    /**
     * Root of the showcase data; characters and items sit in child nodes below it.
     */
    private static final String SHOWCASE = "https://showcase.example/";
    /**
     * Suffix that ends a character's stored name; it is package-private, so ChatTest builds names
     * in the same form.
     */
    static final String DIVIDER = "com.velroren.android.outworld.detail_divider";

    /**
     * Empties the server stand-in (its data trees and listeners), which outlives each test.
     */
    static void clearServer() throws Exception {
        // Reads two static fields of the client library's Store class by reflection; setAccessible
        // allows reading fields that are not public, and get(null) works because they are static.
        Class<?> store = Class.forName("com.firebase.client.Store");
        for (String name : new String[]{"sTrees", "sRegistrations"}) {
            Field field = store.getDeclaredField(name);
            field.setAccessible(true);
            Object value = field.get(null);
            // Each field is cleared in place, as a Map or else as a Collection; a value of any
            // other type fails the cast, and a missing field throws NoSuchFieldException, so
            // either way the test fails.
            if (value instanceof Map) ((Map<?, ?>) value).clear();
            else ((Collection<?>) value).clear();
        }
    }

    @Before
    @After
    public void emptyServer() throws Exception {
        clearServer();
    }

    /**
     * Builds the activity from the intent, runs it through setup, and calls idle() before
     * returning it; intents usually come from getNextStartedActivity of the screen before.
     */
    private static <T extends Activity> T start(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    /**
     * Builds a fresh row view for the position straight from the adapter, so no layout pass of the
     * ListView is needed.
     */
    private static View row(Activity showcase, int position) {
        ListView list = showcase.findViewById(R.id.showcase_list);
        return list.getAdapter().getView(position, null, list);
    }

    /**
     * Taps the row's add button and answers the dialog.
     */
    private static void add(Activity showcase, int position, int button) {
        // The dialog the add button opens is taken as the latest dialog, and button is one of
        // DialogInterface's BUTTON_ constants.
        row(showcase, position).findViewById(R.id.add_button).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        idle();
    }

    @Test
    public void communityButtonLeadsToCharacterShowcaseWhoseEntryIsCopiedAndOpened() {
        Context ctx = RuntimeEnvironment.getApplication();
        CharacterShowcase shared = new CharacterShowcase();
        shared.mName = "Zed";
        shared.mNickname = "Wanderer";
        // Written before MainActivity starts, so the character showcase already holds exactly one
        // entry when it opens.
        new Firebase(SHOWCASE).child("characters").push().setValue(shared);

        MainActivity main = start(MainActivity.class, new Intent(ctx, MainActivity.class));
        main.findViewById(R.id.button_chat).performClick();
        Activity community = start(CommunityActivity.class, shadowOf(main).getNextStartedActivity());
        // The tab strip is the first child of the tabs view; it must hold exactly one tab,
        // labelled Showcase.
        ViewGroup strip = (ViewGroup) ((ViewGroup) community.findViewById(R.id.tabs)).getChildAt(0);
        assertEquals(1, strip.getChildCount());
        assertEquals("Showcase", ((TextView) strip.getChildAt(0)).getText().toString());

        community.findViewById(R.id.character_showcase).performClick();
        Activity showcase = start(ShowcaseCharacterActivity.class, shadowOf(community).getNextStartedActivity());
        assertEquals(1, ((ListView) showcase.findViewById(R.id.showcase_list)).getAdapter().getCount());
        assertEquals("Zed", text(row(showcase, 0), R.id.name));
        assertEquals("Wanderer", text(row(showcase, 0), R.id.type));

        // Proceed stores Zed with DIVIDER appended and starts the profile, which shows the bare
        // name.
        add(showcase, 0, DialogInterface.BUTTON_POSITIVE);
        List<Character> mine = CharacterLab.get(ctx).getCharacters();
        assertEquals(1, mine.size());
        assertEquals("Zed" + DIVIDER, mine.get(0).mBasic[0]);
        Activity profile = start(CharacterProfileActivity.class, shadowOf(showcase).getNextStartedActivity());
        assertEquals("Zed", text(profile, R.id.character_name_text_view));
    }

    @Test
    public void itemShowcaseListsLiveEntriesCancelCopiesNothingProceedCopiesAndOpens() {
        Context ctx = RuntimeEnvironment.getApplication();
        // Started directly from newIntent; the item list opens empty because the server data was
        // cleared before the test.
        Activity community = start(CommunityActivity.class, CommunityActivity.newIntent(ctx));
        community.findViewById(R.id.item_showcase).performClick();
        Activity showcase = start(ShowcaseItemActivity.class, shadowOf(community).getNextStartedActivity());
        ListView list = showcase.findViewById(R.id.showcase_list);
        assertEquals(0, list.getAdapter().getCount());

        // Another user shares an item while the list is open.
        ArtifactShowcase shared = new ArtifactShowcase();
        shared.mName = "Lantern";
        shared.mType = "Tool";
        shared.mDescription = "Never goes out";
        // Pushed while the showcase is already open, so the count going from 0 to 1 shows the list
        // follows live changes.
        new Firebase(SHOWCASE).child("items").push().setValue(shared);
        idle();
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("Lantern", text(row(showcase, 0), R.id.name));
        assertEquals("Never goes out", text(row(showcase, 0), R.id.description));

        // Cancel adds nothing and starts no activity; the same row is then added again with
        // proceed.
        add(showcase, 0, DialogInterface.BUTTON_NEGATIVE);
        assertTrue(ArtifactLab.get(ctx).getArtifacts().isEmpty());
        assertEquals(null, shadowOf(showcase).getNextStartedActivity());

        add(showcase, 0, DialogInterface.BUTTON_POSITIVE);
        List<Artifact> mine = ArtifactLab.get(ctx).getArtifacts();
        assertEquals(1, mine.size());
        // The copied Artifact keeps the showcase type, and its profile shows the name in the same
        // view id that the character profile uses.
        assertEquals("Tool", mine.get(0).mType);
        Activity profile = start(ArtifactProfileActivity.class, shadowOf(showcase).getNextStartedActivity());
        assertEquals("Lantern", text(profile, R.id.character_name_text_view));
    }

    /**
     * No assertion: the test passes if saving state after create and start, with no resume, throws
     * nothing.
     */
    @Test
    public void stateSavedBeforeTheFirstResumeKeepsTheScreen() {
        // e.g. the screen is recreated while another one covers it, and saved again
        Robolectric.buildActivity(CommunityActivity.class).create().start().saveInstanceState(new Bundle());
    }
}
