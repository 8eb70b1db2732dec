/*
 * Checks the scene profile screen: its four tabs show the scene's fields and POV rows, its
 * location picture opens LocationProfileActivity, and its toolbar menu hides the banner, opens the
 * editor at the page matching the current tab, and deletes the scene with its links.
 * sceneWithPovAndLocation stores Ann, the given location, a scene, one CharacterScene and one
 * LocationScene before open builds the activity on the scene id. Menu actions are run through
 * onMenuItemSelected with the toolbar's menu items. The last test passes if saving state after
 * create and start, before any resume, throws nothing.
 */
package com.velroren.android.outworld.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.Window;
import android.widget.ListView;

import com.velroren.android.outworld.LabTest;
import com.velroren.android.outworld.R;
import com.velroren.android.outworld.a_fragment.CharacterPOVEditFragment;
import com.velroren.android.outworld.a_fragment.SceneEditFragment2;
import com.velroren.android.outworld.a_fragment.SceneEditFragment3;
import com.velroren.android.outworld.a_fragment.SceneEditFragment5;
import com.velroren.android.outworld.base.Character;
import com.velroren.android.outworld.base.CharacterScene;
import com.velroren.android.outworld.base.Location;
import com.velroren.android.outworld.base.LocationScene;
import com.velroren.android.outworld.base.Scene;
import com.velroren.android.outworld.singleton.CharacterLab;
import com.velroren.android.outworld.singleton.CharacterSceneLab;
import com.velroren.android.outworld.singleton.LocationLab;
import com.velroren.android.outworld.singleton.LocationSceneLab;
import com.velroren.android.outworld.singleton.SceneLab;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Scene profile (SceneProfileActivity, as the scene list opens it).
 */
public class SceneProfileActivityTest extends LabTest {
    /**
     * Application context used for the labs and the profile intents.
     */
    private final Context ctx = RuntimeEnvironment.getApplication();

    /** A scene with every field typed, Ann's POV and a location. */
    private Scene sceneWithPovAndLocation(Location location) {
        // Ann is stored with the divider after her name; the POV row shows only "Ann".
        Character ann = new Character();
        ann.mBasic[0] = "Ann" + "com.velroren.android.outworld.detail_divider";
        CharacterLab.get(ctx).addCharacter(ann);
        LocationLab.get(ctx).addLocation(location);
        Scene scene = new Scene();
        // Only four fields are set; each is read back from its own tab below.
        scene.mTitle = "Dawn";
        scene.mTime = "Morning";
        scene.mConflict = "Storm";
        scene.mSummary = "They sail";
        SceneLab.get(ctx).addScene(scene);
        CharacterScene pov = new CharacterScene();
        pov.mSceneId = scene.getId();
        pov.mCharacterId = ann.getId();
        pov.mGoal = "Survive";
        CharacterSceneLab.get(ctx).addCharacterScene(pov);
        LocationScene place = new LocationScene();
        place.mSceneId = scene.getId();
        place.mLocationId = location.getId();
        LocationSceneLab.get(ctx).addLocationScene(place);
        return scene;
    }

    /**
     * Builds the profile through setup on the scene's id and lets pending work finish before views
     * are read.
     */
    private SceneProfileActivity open(Scene scene) {
        SceneProfileActivity activity = Robolectric.buildActivity(SceneProfileActivity.class,
                SceneProfileActivity.newIntent(ctx, scene.getId())).setup().get();
        idle();
        return activity;
    }

    @Test
    public void tabsShowTheSceneAndTheLocationOpensItsProfile() {
        Location harbour = new Location();
        Scene scene = sceneWithPovAndLocation(harbour);
        SceneProfileActivity activity = open(scene);
        ViewPager pager = activity.findViewById(R.id.pager);
        View screen = activity.getWindow().getDecorView();
        // Gives the window real sizes, so the tab strip and the first page can be checked for a
        // nonzero height.
        layOutAsPhone(screen);
        assertTrue(activity.findViewById(R.id.tabs).getHeight() > 0);
        assertTrue(pager.getChildAt(0).getHeight() > 0);

        // Four pages, one for each editor page the edit menu can open.
        assertEquals(4, pager.getAdapter().getCount());
        // The banner reuses character-profile view ids: the title fills the name view and the time
        // fills the nickname view.
        assertEquals("Dawn", text(screen, R.id.character_name_text_view));
        assertEquals("Morning", text(screen, R.id.character_nickname_text_view));
        assertEquals("Storm", text(screen, R.id.scene_conflict_p));
        // Page 1 shows the summary.
        pager.setCurrentItem(1);
        idle();
        assertEquals("They sail", text(screen, R.id.scene_summary_p));
        pager.setCurrentItem(2);
        idle();
        Fragment profile = activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        ListView povs = null;
        // The pager can keep more than one tab's fragment alive, so the POV list is the
        // pov_list_view that already has an adapter.
        for (Fragment tab : profile.getChildFragmentManager().getFragments()) {
            View list = tab.getView().findViewById(R.id.pov_list_view);
            if (list != null && ((ListView) list).getAdapter() != null) povs = (ListView) list;
        }
        // The row is built straight from the adapter, so no layout pass is needed.
        View row = povs.getAdapter().getView(0, null, povs);
        assertEquals("Ann", text(row, R.id.character_name));
        assertEquals("Survive", text(row, R.id.POV_goal));

        // The location picture starts LocationProfileActivity with the linked location's id as the
        // location_id extra.
        activity.findViewById(R.id.character_image_view).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(LocationProfileActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(harbour.getId(), next.getSerializableExtra("com.velroren.android.outworld.location_id"));

        Scene alone = new Scene();
        SceneLab.get(ctx).addScene(alone);
        // A scene with no location link hides the picture.
        assertEquals(View.GONE, open(alone).findViewById(R.id.character_image_view).getVisibility());
    }

    @Test
    public void menuHidesBannerEditsAtTheTabAndDeletes() {
        Scene scene = sceneWithPovAndLocation(new Location());
        SceneProfileActivity activity = open(scene);
        ViewPager pager = activity.findViewById(R.id.pager);
        Toolbar toolbar = activity.findViewById(R.id.tool_bar);

        // The first hide turns the banner GONE and retitles the item "Show Banner"; the second
        // call shows the banner again.
        activity.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, toolbar.getMenu().findItem(R.id.menu_item_hide));
        assertEquals(View.GONE, activity.findViewById(R.id.banner_profile).getVisibility());
        assertEquals("Show Banner", toolbar.getMenu().findItem(R.id.menu_item_hide).getTitle().toString());
        activity.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, toolbar.getMenu().findItem(R.id.menu_item_hide));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.banner_profile).getVisibility());

        // Each tab opens the editor at its own page.
        Class<?>[] pages = {SceneEditFragment2.class, SceneEditFragment3.class,
                CharacterPOVEditFragment.class, SceneEditFragment5.class};
        // pages[tab] is the editor fragment expected when editing from that tab; each editor is
        // destroyed before the next tab is tried.
        for (int tab = 0; tab < pages.length; tab++) {
            pager.setCurrentItem(tab);
            idle();
            activity.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, toolbar.getMenu().findItem(R.id.menu_item_edit));
            Intent edit = shadowOf(activity).getNextStartedActivity();
            // The editor is built from the started intent, so the page it opens at comes only from
            // that intent.
            ActivityController<SceneEditActivity> ec = Robolectric.buildActivity(SceneEditActivity.class, edit).setup();
            idle();
            assertEquals(pages[tab], ec.get().getSupportFragmentManager()
                    .findFragmentById(R.id.fragment_container).getClass());
            ec.pause().stop().destroy();
        }

        activity.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, toolbar.getMenu().findItem(R.id.menu_item_delete));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Confirming delete removes the scene, its location and POV links, and finishes the
        // profile.
        idle();
        assertNull(SceneLab.get(ctx).getScene(scene.getId()));
        assertTrue(LocationSceneLab.get(ctx).getLocationScenes().isEmpty());
        assertTrue(CharacterSceneLab.get(ctx).getCharacterScenes().isEmpty());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void stateSavedBeforeTheFirstResumeKeepsTheScreen() {
        Scene scene = new Scene();
        SceneLab.get(ctx).addScene(scene);
        // There is no assert: create and start run without a resume, then state is saved, and the
        // test passes if that throws nothing.
        Robolectric.buildActivity(SceneProfileActivity.class, SceneProfileActivity.newIntent(ctx, scene.getId()))
                .create().start().saveInstanceState(new Bundle());
    }
}
