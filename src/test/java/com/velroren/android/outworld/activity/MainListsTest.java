/*
 * Robolectric tests of the six list pages behind MainActivity's tabs. add seeds records straight
 * into the Labs. page moves the pager to a tab and returns that fragment's view. rows reads back
 * the shown names by binding each adapter position into a fresh view holder. search types into
 * whichever search field the page has. The tests check filtering, sorting, row and empty-view
 * taps, drag and swipe, and rebinding. Tabs are numbered 0-5 in the same order as
 * MainActivityTest's records and EDITORS.
 */
package com.velroren.android.outworld.activity;

import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.velroren.android.outworld.LabTest;
import com.velroren.android.outworld.R;
import com.velroren.android.outworld.adapter.ItemTouchHelperAdapter;
import com.velroren.android.outworld.base.Artifact;
import com.velroren.android.outworld.base.Character;
import com.velroren.android.outworld.base.Location;
import com.velroren.android.outworld.base.Scene;
import com.velroren.android.outworld.base.Story;
import com.velroren.android.outworld.base.World;
import com.velroren.android.outworld.singleton.ArtifactLab;
import com.velroren.android.outworld.singleton.CharacterLab;
import com.velroren.android.outworld.singleton.LocationLab;
import com.velroren.android.outworld.singleton.SceneLab;
import com.velroren.android.outworld.singleton.StoryLab;
import com.velroren.android.outworld.singleton.WorldLab;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import static com.velroren.android.outworld.activity.MainActivityTest.EDITORS;
import static com.velroren.android.outworld.activity.MainActivityTest.assertOpens;
import static com.velroren.android.outworld.activity.MainActivityTest.idOf;
import static com.velroren.android.outworld.activity.MainActivityTest.records;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The six lists of the main screen, reached through its tabs.
 */
public class MainListsTest extends LabTest {
    /**
     * Same suffix the app appends to character names. add writes it, and labNames splits on it.
     */
    private static final String DIV = "com.velroren.android.outworld.detail_divider";
    /** What a row tap opens, per tab: the profile, or the editor for a story. */
    private static final Class<?>[] OPENS = {CharacterProfileActivity.class,
            WorldProfileActivity.class, StoryEditActivity1.class, SceneProfileActivity.class,
            LocationProfileActivity.class, ArtifactProfileActivity.class};
    private final Application mApp = RuntimeEnvironment.getApplication();

    @Test
    public void characterListSearchesSortsOpensSharesAndGoesToCommunity() {
        add(0, "Zed");
        UUID mira = add(0, "Mira");
        Character c = CharacterLab.get(mApp).getCharacter(mira);
        c.mBasic[8] = "Aster" + DIV;
        CharacterLab.get(mApp).updateCharacter(c);
        add(0, "Arin");
        View page = page(Robolectric.buildActivity(MainActivity.class).setup().get(), 0);

        // Unsorted, the rows follow insertion order. The search for ASTER matches only Mira,
        // through mBasic[8] rather than her name, and it ignores case.
        assertEquals(Arrays.asList("Zed", "Mira", "Arin"), rows(page));
        search(page, "ASTER");
        assertEquals(Arrays.asList("Mira"), rows(page));
        // Clearing the search restores all three rows before sorting. Sorting orders them by name:
        // Arin, Mira, Zed.
        search(page, "");
        page.findViewById(R.id.sort_button).performClick();
        assertEquals(Arrays.asList("Arin", "Mira", "Zed"), rows(page));

        // Row 1 of the sorted list is Mira, so the tap must open her profile carrying her id.
        holder(page, 1).itemView.performClick();
        assertOpens(CharacterProfileActivity.class, mira);
        page.findViewById(R.id.button_chat).performClick();
        // The chat button opens CommunityActivity with no id to check. The share button starts a
        // chooser around an image send.
        assertOpens(CommunityActivity.class, null);
        page.findViewById(R.id.share_button).performClick();
        Intent chooser = shadowOf(mApp).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("image/*", share.getType());

        // Storage that can't be written (no permission, no card): nothing is shared.
        File shot = new File(Environment.getExternalStorageDirectory(), "screenshot.png");
        // Deleting the screenshot file and then its now-empty parent directory leaves nowhere to
        // write. If either delete fails, the test stops here.
        assertTrue(shot.delete() && shot.getParentFile().delete());
        page.findViewById(R.id.share_button).performClick();
        // No chooser starts this time, so the queue yields null.
        assertNull(shadowOf(mApp).getNextStartedActivity());
    }

    @Test
    public void aRebuiltViewShowsItsListAndSearchesIt() {
        // The names differ in case (Beta, alpha), so the later search BET matches only when case
        // is ignored.
        for (int tab = 0; tab < 6; tab++) {
            add(tab, "Beta");
            add(tab, "alpha");
        }
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        FragmentManager fm = activity.getSupportFragmentManager();
        for (int tab = 0; tab < 6; tab++) {
            // Called for its effect of showing the tab so the fragment has a view. instantiateItem
            // then hands back the fragment already placed at that position.
            page(activity, tab);
            ViewPager pager = activity.findViewById(R.id.pager);
            Fragment list = (Fragment) pager.getAdapter().instantiateItem(pager, tab);
            // The fragment outlives its view, as on a detach and attach.
            fm.beginTransaction().detach(list).commitNow();
            fm.beginTransaction().attach(list).commitNow();
            // Detaching and attaching rebuilds the view, so list.getView() is read again instead
            // of reusing an earlier page view.
            search(list.getView(), "BET");
            assertEquals("tab " + tab, Arrays.asList("Beta"), rows(list.getView()));
        }
    }

    @Test
    @Config(qualifiers = "land")
    public void resumingTheLandscapePanelsAgainAddsNoSecondSearchWatcher() {
        ActivityController<MainActivity> ac = Robolectric.buildActivity(MainActivity.class).setup();
        // Sums the text watchers over all panel search fields once, after setup. Two pause/resume
        // cycles must leave the total unchanged.
        int watchers = watchers(ac.get());
        ac.pause().resume();
        ac.pause().resume();
        assertEquals(watchers, watchers(ac.get()));
    }

    @Test
    public void aLocationRowReboundFromNoPhotoToAPhotoShowsIt() {
        // Bay has no photo and Cave has a photo path under the files directory. Row 0 binds Bay,
        // so the photo view starts GONE.
        add(4, "Bay");
        Location cave = LocationLab.get(mApp).getLocation(add(4, "Cave"));
        cave.mPhoto = new File(mApp.getFilesDir(), "cave.png").getPath();
        LocationLab.get(mApp).updateLocation(cave);
        View page = page(Robolectric.buildActivity(MainActivity.class).setup().get(), 4);
        RecyclerView.Adapter adapter = ((RecyclerView) page.findViewById(R.id.character_recycler_view)).getAdapter();
        RecyclerView.ViewHolder row = holder(page, 0);
        ImageView photo = row.itemView.findViewById(R.id.list_item_character_have_photo_image_view1);
        assertEquals(View.GONE, photo.getVisibility());
        // Rebinding the same holder to position 1 (Cave) must turn the photo view VISIBLE. The
        // binding therefore has to set visibility in both directions, not only hide it.
        adapter.bindViewHolder(row, 1);
        assertEquals(View.VISIBLE, photo.getVisibility());
    }

    @Test
    public void everyListShowsItsRecordsSortsUnnamedOnesAndOpensThem() {
        // Indexed by tab. Slot 0 stays null because this test leaves out the character list.
        UUID[] beta = new UUID[6];
        for (int tab = 1; tab < 6; tab++) {
            beta[tab] = add(tab, "Beta");
            add(tab, "alpha");
            // An unnamed record, as "+" then back/Save leaves it. The world list never shows it.
            add(tab, null);
        }
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        for (int tab = 1; tab < 6; tab++) {
            View page = page(activity, tab);
            // Expected rows: the World list hides the unnamed record, while the other lists show
            // it as an empty string.
            List<String> shown = tab == 1 ? Arrays.asList("Beta", "alpha") : Arrays.asList("Beta", "alpha", "");
            assertEquals("tab " + tab, shown, rows(page));

            page.findViewById(R.id.sort_button).performClick();
            // Sorting ignores case and puts the empty name first: "" < alpha < Beta. A plain
            // String compare would place Beta before alpha.
            shown = tab == 1 ? Arrays.asList("alpha", "Beta") : Arrays.asList("", "alpha", "Beta");
            assertEquals("sorted tab " + tab, shown, rows(page));
            search(page, "BET");
            assertEquals("searched tab " + tab, Arrays.asList("Beta"), rows(page));

            // After the search only Beta is left at row 0. Its tap opens OPENS[tab] with
            // beta[tab], which for tab 2 is the story editor.
            holder(page, 0).itemView.performClick();
            assertOpens(OPENS[tab], beta[tab]);
        }
    }

    @Test
    public void emptyListTapCreatesARecordAndOpensItsEditor() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        for (int tab = 0; tab < 6; tab++) {
            // Every tab starts empty, so its empty view shows. Tapping it adds exactly one record
            // and opens that kind's editor with the record's id.
            View empty = page(activity, tab).findViewById(R.id.empty_view);
            assertEquals("tab " + tab, View.VISIBLE, empty.getVisibility());
            empty.performClick();
            assertEquals(1, records(tab).size());
            assertOpens(EDITORS[tab], idOf(records(tab).get(0)));
        }
    }

    @Test
    public void dragWhileSearchingMovesTheDraggedRowAndSwipeHidesUntilRefresh() {
        for (int tab = 0; tab < 6; tab++) {
            // Four names per kind, inserted as Zed, Ann, Bob, Amy. The search "a" keeps Ann and
            // Amy (case ignored) and drops Zed and Bob.
            for (String name : new String[]{"Zed", "Ann", "Bob", "Amy"}) {
                add(tab, name);
            }
        }
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        for (int tab = 0; tab < 6; tab++) {
            View page = page(activity, tab);
            search(page, "a");
            assertEquals(Arrays.asList("Ann", "Amy"), rows(page));
            // A long-press drag of Amy above Ann, as the touch helper reports it.
            RecyclerView list = page.findViewById(R.id.character_recycler_view);
            ((ItemTouchHelperAdapter) list.getAdapter()).onItemMove(1, 0);
            assertEquals("tab " + tab, Arrays.asList("Amy", "Ann"), rows(page));
            // The move also reorders the Lab. Amy takes Ann's slot in the full list, giving Zed,
            // Amy, Ann, Bob, rather than a swap of the filtered rows only.
            assertEquals("tab " + tab, Arrays.asList("Zed", "Amy", "Ann", "Bob"), labNames(tab));

            ((ItemTouchHelperAdapter) list.getAdapter()).onItemDismiss(0);
            assertEquals(Arrays.asList("Ann"), rows(page));
            assertEquals(4, records(tab).size());
            search(page, "");
            assertEquals(Arrays.asList("Zed", "Amy", "Ann", "Bob"), rows(page));
        }
    }

    /** The search watchers of every list of the activity. */
    private static int watchers(MainActivity activity) {
        // Each fragment's view has either search_view or search_view1. Summing over all of them
        // means a duplicate registration on any panel raises the total.
        int n = 0;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            View search = f.getView().findViewById(R.id.search_view);
            search = search != null ? search : f.getView().findViewById(R.id.search_view1);
            n += shadowOf((EditText) search).getWatchers().size();
        }
        return n;
    }

    /**
     * Adds a record named {@code name} (null: unnamed) to the list behind tab {@code tab}.
     */
    static UUID add(int tab, String name) {
        Application app = RuntimeEnvironment.getApplication();
        switch (tab) {
            case 0:
                Character c = new Character();
                c.mBasic[0] = name + DIV;
                CharacterLab.get(app).addCharacter(c);
                return c.getId();
            case 1:
                World w = new World();
                w.mBasic[0] = name;
                WorldLab.get(app).addWorld(w);
                return w.getId();
            case 2:
                Story st = new Story();
                st.mTitle = name;
                StoryLab.get(app).addStory(st);
                return st.getId();
            case 3:
                Scene sc = new Scene();
                sc.mTitle = name;
                SceneLab.get(app).addScene(sc);
                return sc.getId();
            case 4:
                Location l = new Location();
                l.mName = name;
                LocationLab.get(app).addLocation(l);
                return l.getId();
            default:
                Artifact a = new Artifact();
                a.mName = name;
                ArtifactLab.get(app).addArtifact(a);
                return a.getId();
        }
    }

    /**
     * The names in the Lab's order.
     */
    private static List<String> labNames(int tab) {
        List<String> names = new ArrayList<>();
        for (Object r : records(tab)) {
            if (r instanceof Character) names.add(((Character) r).mBasic[0].split(DIV)[0]);
            else if (r instanceof World) names.add(((World) r).mBasic[0]);
            else if (r instanceof Story) names.add(((Story) r).mTitle);
            else if (r instanceof Scene) names.add(((Scene) r).mTitle);
            else if (r instanceof Location) names.add(((Location) r).mName);
            else names.add(((Artifact) r).mName);
        }
        return names;
    }

    /**
     * Shows tab {@code tab} and gives its list page.
     */
    static View page(MainActivity activity, int tab) {
        ViewPager pager = activity.findViewById(R.id.pager);
        // Passing false switches the page at once, so the fragment at that position has its view
        // when it is fetched below.
        pager.setCurrentItem(tab, false);
        idle();
        PagerAdapter adapter = pager.getAdapter();
        return ((Fragment) adapter.instantiateItem(pager, tab)).getView();
    }

    static void search(View page, String text) {
        // Pages use one of two search field ids. setText fires the field's watchers, which filter
        // the list.
        EditText search = page.findViewById(R.id.search_view);
        if (search == null) {
            search = page.findViewById(R.id.search_view1);
        }
        search.setText(text);
        idle();
    }

    /**
     * Row {@code position} bound through the list's own adapter.
     */
    static RecyclerView.ViewHolder holder(View page, int position) {
        RecyclerView list = page.findViewById(R.id.character_recycler_view);
        RecyclerView.Adapter adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder;
    }

    /**
     * The name shown in each row.
     */
    static List<String> rows(View page) {
        List<String> names = new ArrayList<>();
        // The adapter's item count reflects the current filter, so rows returns the visible
        // results, not the whole Lab.
        int count = ((RecyclerView) page.findViewById(R.id.character_recycler_view)).getAdapter().getItemCount();
        for (int p = 0; p < count; p++) {
            names.add(name(holder(page, p).itemView).getText().toString());
        }
        return names;
    }

    /**
     * Row layouts use one of two name ids. The first one found in the row is returned.
     */
    static TextView name(View row) {
        TextView name = row.findViewById(R.id.list_item_character_name_text_view);
        return name != null ? name : (TextView) row.findViewById(R.id.list_item_character_name_text_view1);
    }
}
