/*
 * Exercises the scene editor: text typed on its pages is written to SceneLab, the location spinner
 * keeps at most one LocationScene link per scene, the POV page adds and deletes CharacterScene
 * rows, and Back on an unnamed scene offers save or delete. openNewScene adds a scene to SceneLab
 * and then opens the editor on its id. Pages are switched through the Spinner found among the
 * toolbar's children, and fields are filled with setText, so stored values are checked without any
 * explicit save action. Choosing delete on Back removes the scene together with its location,
 * story and POV links and then starts MainActivity.
 */
package com.velroren.android.outworld.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.velroren.android.outworld.LabTest;
import com.velroren.android.outworld.R;
import com.velroren.android.outworld.a_fragment.SceneEditFragment5;
import com.velroren.android.outworld.base.Character;
import com.velroren.android.outworld.base.CharacterScene;
import com.velroren.android.outworld.base.Location;
import com.velroren.android.outworld.base.LocationScene;
import com.velroren.android.outworld.base.Scene;
import com.velroren.android.outworld.base.SceneStory;
import com.velroren.android.outworld.base.Story;
import com.velroren.android.outworld.singleton.CharacterLab;
import com.velroren.android.outworld.singleton.CharacterSceneLab;
import com.velroren.android.outworld.singleton.LocationLab;
import com.velroren.android.outworld.singleton.LocationSceneLab;
import com.velroren.android.outworld.singleton.SceneLab;
import com.velroren.android.outworld.singleton.SceneStoryLab;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Scene edit (SceneEditActivity and its five pages).
 */
public class SceneEditActivityTest extends LabTest {
    private final Context ctx = RuntimeEnvironment.getApplication();

    /** A new scene as MainActivity makes it, open in its editor. */
    private ActivityController<SceneEditActivity> openNewScene(Scene scene) {
        // The scene is stored before the editor opens, so the editor loads it by id from SceneLab.
        SceneLab.get(ctx).addScene(scene);
        ActivityController<SceneEditActivity> ac = Robolectric.buildActivity(SceneEditActivity.class,
                SceneEditActivity.newIntent(ctx, scene.getId())).setup();
        idle();
        return ac;
    }

    /**
     * Sets text on an EditText found under root; setText alone is expected to save the field.
     */
    private static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    @Test
    public void fivePagesSaveWhatIsTyped() {
        Character ann = new Character();
        // Ann's name is stored with the divider after it; the POV row later shows only "Ann".
        ann.mBasic[0] = "Ann" + "com.velroren.android.outworld.detail_divider";
        CharacterLab.get(ctx).addCharacter(ann);
        Location harbour = new Location();
        harbour.mName = "Harbour";
        LocationLab.get(ctx).addLocation(harbour);
        Scene scene = new Scene();
        SceneEditActivity activity = openNewScene(scene).get();
        Toolbar toolbar = activity.findViewById(R.id.tool_bar);
        Spinner pages = null;
        // The page spinner is found by type among the toolbar's children; if there is none, pages
        // stays null and the first page switch throws.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof Spinner) pages = (Spinner) toolbar.getChildAt(i);
        }

        // General
        View page = activity.findViewById(R.id.fragment_container);
        // The General page holds title, time and role.
        type(page, R.id.scene_title, "Dawn");
        type(page, R.id.scene_date, "Morning");
        type(page, R.id.scene_role, "Opening");
        ((Spinner) activity.findViewById(R.id.scene_location_spinner)).setSelection(0);
        // Position 0 is Harbour, the only stored location; idle lets the selection listener run
        // before the shown name is read.
        idle();
        assertEquals("Harbour", ((TextView) activity.findViewById(R.id.scene_location)).getText().toString());
        // Background
        pages.setSelection(1);
        // Position 1 of the page spinner is the Background page.
        idle();
        type(page, R.id.scene_conflict, "Storm");
        type(page, R.id.scene_objective, "Leave");
        type(page, R.id.scene_stake, "Ship");
        type(page, R.id.scene_mood, "Grim");
        type(page, R.id.scene_memorable, "Mast breaks");
        // Summary
        pages.setSelection(2);
        // Position 2 is the Summary page; the container is looked up again before typing.
        idle();
        type(activity.findViewById(R.id.fragment_container), R.id.scene_summary, "They sail");

        Scene saved = SceneLab.get(ctx).getScene(scene.getId());
        // The nine fields are joined with "|" so one assert shows which field failed to save.
        assertEquals("Dawn|Morning|Opening|Storm|Leave|Ship|Grim|Mast breaks|They sail",
                saved.mTitle + "|" + saved.mTime + "|" + saved.mRole + "|" + saved.mConflict + "|"
                        + saved.mObjective + "|" + saved.mStake + "|" + saved.mMood + "|"
                        + saved.mMemorable + "|" + saved.mSummary);
        // getLocationScene_s gives the scene's location link, which must point at Harbour after
        // the pick at position 0.
        assertEquals(harbour.getId(), LocationSceneLab.get(ctx).getLocationScene_s(saved).mLocationId);

        // Character POV: add Ann's, type its six fields, delete it.
        pages.setSelection(3);
        // Position 3 is the Character POV page.
        idle();
        ((Spinner) activity.findViewById(R.id.spinner_list_character)).setSelection(0);
        // With Ann at spinner position 0, the click adds her POV row.
        activity.findViewById(R.id.button_new_POV).performClick();
        ListView povs = activity.findViewById(R.id.list_view_POV);
        // measure and layout make the ListView create its child views; without them getChildAt(0)
        // would be null.
        povs.measure(1000, 2000);
        povs.layout(0, 0, 1000, 2000);
        View row = povs.getChildAt(0);
        assertEquals("Ann", ((TextView) row.findViewById(R.id.character_name)).getText().toString());
        // Checking checkbox_add makes the POV_hide section visible, which holds the six fields
        // typed next.
        row.findViewById(R.id.checkbox_add).performClick();
        assertEquals(View.VISIBLE, row.findViewById(R.id.POV_hide).getVisibility());
        int[] fields = {R.id.POV_role, R.id.POV_goal, R.id.POV_obstacle, R.id.POV_turning,
                R.id.POV_strategy, R.id.POV_memorable};
        for (int i = 0; i < fields.length; i++) {
            // Values "f0" to "f5" go to role, goal, obstacle, turning, strategy and memorable, so
            // the stored link reads "f0f1f2f3f4f5" in that order.
            type(row, fields[i], "f" + i);
        }
        List<CharacterScene> links = CharacterSceneLab.get(ctx).getCharacterScenes();
        // Exactly one CharacterScene exists, linking Ann to this scene.
        assertEquals(1, links.size());
        CharacterScene pov = links.get(0);
        assertEquals(ann.getId(), pov.mCharacterId);
        assertEquals(scene.getId(), pov.mSceneId);
        assertEquals("f0f1f2f3f4f5", pov.mRole + pov.mGoal + pov.mObstacle + pov.mTurning
                + pov.mStrategy + pov.mMemorableMoment);
        row.findViewById(R.id.checkbox_delete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // After the delete is confirmed, both RelationLab-style store and list are empty: no link
        // remains and the adapter has no rows.
        idle();
        assertTrue(CharacterSceneLab.get(ctx).getCharacterScenes().isEmpty());
        assertEquals(0, povs.getAdapter().getCount());

        // Dialogue, as the code has it.
        pages.setSelection(4);
        // Position 4 is the Dialogue page; only the fragment shown is checked.
        idle();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container)
                instanceof SceneEditFragment5);
    }

    /** A scene keeps at most one location: a second pick repoints the link, "<None>" drops it. */
    @Test
    public void locationPickRepointsAndNoneUnlinks() {
        // Two locations plus "<None>" give three spinner entries: Harbour at 0, Tower at 1,
        // "<None>" at 2.
        Location harbour = new Location();
        harbour.mName = "Harbour";
        LocationLab.get(ctx).addLocation(harbour);
        Location tower = new Location();
        tower.mName = "Tower";
        LocationLab.get(ctx).addLocation(tower);
        Scene scene = new Scene();
        SceneEditActivity activity = openNewScene(scene).get();
        Spinner locations = activity.findViewById(R.id.scene_location_spinner);
        TextView shown = activity.findViewById(R.id.scene_location);

        locations.setSelection(0);
        idle();
        locations.setSelection(1);
        idle();
        assertEquals("Tower", shown.getText().toString());
        // Two picks leave one link, repointed to Tower, not a second link.
        assertEquals(1, LocationSceneLab.get(ctx).getLocationScenes().size());
        assertEquals(tower.getId(), LocationSceneLab.get(ctx).getLocationScene_s(scene).mLocationId);

        // Position 2 is "<None>": the shown name empties and the scene keeps no location link.
        locations.setSelection(2);
        idle();
        assertEquals("", shown.getText().toString());
        assertFalse(LocationSceneLab.get(ctx).checkExist_s(scene));
    }

    /**
     * Back on an unnamed scene asks, also after the editor resumed again: delete removes the scene
     * and its location, story and POV links; save keeps it and leaves.
     */
    @Test
    public void backOnUnnamedSceneAsksSaveOrDelete() {
        // The harbour and the three links are added after the editor opened, then the full
        // pause-to-resume cycle runs before Back.
        Location harbour = new Location();
        LocationLab.get(ctx).addLocation(harbour);
        Scene scene = new Scene();
        ActivityController<SceneEditActivity> ac = openNewScene(scene);
        LocationScene place = new LocationScene();
        place.mSceneId = scene.getId();
        place.mLocationId = harbour.getId();
        LocationSceneLab.get(ctx).addLocationScene(place);
        SceneStory inStory = new SceneStory();
        inStory.mSceneId = scene.getId();
        // The story is never stored; only the SceneStory link needs to exist for the delete to
        // remove it.
        inStory.mStoryId = new Story().getId();
        SceneStoryLab.get(ctx).addSceneStory(inStory);
        CharacterScene pov = new CharacterScene();
        pov.mSceneId = scene.getId();
        pov.mCharacterId = new Character().getId();
        CharacterSceneLab.get(ctx).addCharacterScene(pov);
        // Runs the editor through stop, restart and resume, so the Back prompt is checked after a
        // second resume.
        ac.pause().stop().restart().start().resume();
        idle();

        ac.get().onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // In this dialog the negative button deletes and the positive button saves.
        idle();
        assertNull(SceneLab.get(ctx).getScene(scene.getId()));
        assertTrue(LocationSceneLab.get(ctx).getLocationScenes().isEmpty());
        assertTrue(SceneStoryLab.get(ctx).getSceneStorys().isEmpty());
        assertTrue(CharacterSceneLab.get(ctx).getCharacterScenes().isEmpty());
        // After the delete, the editor starts MainActivity.
        Intent main = shadowOf(ac.get()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());

        Scene kept = new Scene();
        // A fresh unnamed scene for the save branch.
        SceneEditActivity activity = openNewScene(kept).get();
        activity.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Choosing save keeps the scene in SceneLab and finishes the editor.
        idle();
        assertNotNull(SceneLab.get(ctx).getScene(kept.getId()));
        assertTrue(activity.isFinishing());
    }
}
