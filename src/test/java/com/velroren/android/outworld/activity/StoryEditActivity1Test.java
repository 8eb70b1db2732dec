/*
 * Drives the story editor through Robolectric as a user would: a story is stored in StoryLab, its
 * editor is started, fields are typed, the photo and list pickers are run, and the stored story
 * and its link labs are read back. The picker helper pauses and stops the editor, runs the picker,
 * then restarts the editor, so each return passes through the editor's resume path. Every lab is
 * reached through the one application context, and it holds the state each test checks.
 */
package com.velroren.android.outworld.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.velroren.android.outworld.LabTest;
import com.velroren.android.outworld.R;
import com.velroren.android.outworld.base.Character;
import com.velroren.android.outworld.base.Scene;
import com.velroren.android.outworld.base.SceneStory;
import com.velroren.android.outworld.base.Story;
import com.velroren.android.outworld.singleton.CharacterLab;
import com.velroren.android.outworld.singleton.CharacterStoryLab;
import com.velroren.android.outworld.singleton.SceneLab;
import com.velroren.android.outworld.singleton.SceneStoryLab;
import com.velroren.android.outworld.singleton.StoryLab;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Story edit (StoryEditActivity1 with StoryEditFragment / StoryEditFragment2) and its two pickers.
 */
public class StoryEditActivity1Test extends LabTest {
    /**
     * Application context from Robolectric; each lab lookup in this class passes it, the same
     * context the activities under test run in.
     */
    private final Context ctx = RuntimeEnvironment.getApplication();

    /** A new story as MainActivity makes it, open in its editor. */
    private ActivityController<StoryEditActivity1> openNewStory(Story story) {
        // Only the id goes into the intent, so the story has to be in StoryLab before setup runs.
        StoryLab.get(ctx).addStory(story);
        ActivityController<StoryEditActivity1> ac = Robolectric.buildActivity(StoryEditActivity1.class,
                StoryEditActivity1.newIntent(ctx, story.getId())).setup();
        idle();
        return ac;
    }

    /** Clicks the page's "add" button, runs the picker it starts, ticks row 0, comes back. */
    private void pickFirstRow(ActivityController<StoryEditActivity1> ac, Class<? extends Activity> picker) {
        // The same button id starts the character picker on the story page and the scene picker on
        // the scenes page; the started intent's class name shows which one opened.
        ac.get().findViewById(R.id.add_cs_button).performClick();
        Intent next = shadowOf(ac.get()).getNextStartedActivity();
        assertEquals(picker.getName(), next.getComponent().getClassName());
        // Pausing and stopping the editor before the picker is built puts it in the background the
        // way Android does, so the later restart, start and resume run the callbacks of a real
        // return.
        ac.pause().stop();
        ActivityController<? extends Activity> pc = Robolectric.buildActivity(picker, next).setup();
        // Both pickers use this list id; clicking row 0's character view ticks the first item, and
        // the checkExist asserts after this helper show that the link is stored at once.
        row((ListView) pc.get().findViewById(R.id.character_selection_list), 0)
                .findViewById(R.id.list_character_view).performClick();
        pc.pause().stop().destroy();
        ac.restart().start().resume();
        idle();
    }

    /**
     * A ListView creates row views only during layout, so the list is measured and laid out in a
     * 1000 by 2000 box before getChildAt, which would otherwise give null. Positions count from
     * the first laid-out row, which for these short lists is row 0.
     */
    private static View row(ListView list, int position) {
        list.measure(1000, 2000);
        list.layout(0, 0, 1000, 2000);
        return list.getChildAt(position);
    }

    @Test
    public void storyPageSavesFieldsPhotoAndCharacters() throws Exception {
        Character ann = new Character();
        // The name field holds two parts joined by the divider string; the list row later shows
        // only "Ann", the part before it.
        ann.mBasic[0] = "Ann" + "com.velroren.android.outworld.detail_divider" + "tall";
        CharacterLab.get(ctx).addCharacter(ann);
        Story story = new Story();
        ActivityController<StoryEditActivity1> ac = openNewStory(story);
        StoryEditActivity1 activity = ac.get();

        ((EditText) activity.findViewById(R.id.story_title)).setText("Saga");
        ((EditText) activity.findViewById(R.id.story_series)).setText("Cycle");
        ((EditText) activity.findViewById(R.id.story_summary)).setText("A long road");

        // The photo picker, with the storage permission granted.
        File photo = new File(ctx.getFilesDir(), "story.png");
        // An 8 by 8 PNG in app storage gives the picker result a real file, whose path the story
        // stores and whose bitmap the image view decodes.
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        activity.findViewById(R.id.add_image_story_button).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // The result is delivered between pause and resume, the order Android uses when an
        // activity returns a result.
        ac.pause();
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        ac.resume();
        idle();

        // Characters involved: the picker ticks, unticks and ticks again.
        pickFirstRow(ac, CharacterStoryAddActivity.class);
        Story saved = StoryLab.get(ctx).getStory(story.getId());
        assertTrue(CharacterStoryLab.get(ctx).checkExist(saved, ann));
        // A picker opened straight on the story's id sees Ann already ticked, so clicking row 0
        // unticks her and removes the link before the third pick ticks her again.
        ActivityController<CharacterStoryAddActivity> pc = Robolectric.buildActivity(CharacterStoryAddActivity.class,
                CharacterStoryAddActivity.newIntent(ctx, story.getId())).setup();
        row((ListView) pc.get().findViewById(R.id.character_selection_list), 0)
                .findViewById(R.id.list_character_view).performClick();
        assertFalse(CharacterStoryLab.get(ctx).checkExist(saved, ann));
        pc.pause().stop().destroy();
        pickFirstRow(ac, CharacterStoryAddActivity.class);

        assertEquals("Saga", saved.mTitle);
        assertEquals("Cycle", saved.mSeries);
        assertEquals("A long road", saved.mSummary);
        assertEquals(photo.getPath(), saved.mPhoto);
        ImageView image = activity.findViewById(R.id.imageView2);
        assertNotNull(((BitmapDrawable) image.getDrawable()).getBitmap());

        ListView characters = activity.findViewById(R.id.list_view_character_story);
        View row = row(characters, 0);
        assertEquals("Ann", ((TextView) row.findViewById(R.id.character_name)).getText().toString());
        // Deleting the row removes it from the adapter and from CharacterStoryLab; the lab ends
        // empty because Ann's was the only link.
        row.findViewById(R.id.image_button_delete).performClick();
        assertEquals(0, characters.getAdapter().getCount());
        assertTrue(CharacterStoryLab.get(ctx).getCharacterStorys().isEmpty());

        // A named story leaves without asking.
        activity.onBackPressed();
        // A null latest dialog means no dialog was shown in this test, so back finished the titled
        // story without asking.
        assertNull(ShadowDialog.getLatestDialog());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void scenesPageLinksAndRemovesScenes() {
        Scene scene = new Scene();
        scene.mTitle = "Opening";
        SceneLab.get(ctx).addScene(scene);
        Story story = new Story();
        story.mTitle = "Saga";
        ActivityController<StoryEditActivity1> ac = openNewStory(story);
        StoryEditActivity1 activity = ac.get();

        // The page chooser is a Spinner among the toolbar's children, so it is found by type;
        // position 1 is the scenes page.
        Toolbar toolbar = activity.findViewById(R.id.tool_bar);
        Spinner pages = null;
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof Spinner) pages = (Spinner) toolbar.getChildAt(i);
        }
        pages.setSelection(1);
        idle();
        pickFirstRow(ac, SceneStoryAddActivity.class);
        assertTrue(SceneStoryLab.get(ctx).checkExist(story, scene));

        // The scenes page reuses the character list's id and row layout, so the scene's title
        // appears in the character_name view.
        ListView scenes = activity.findViewById(R.id.list_view_character_story);
        View row = row(scenes, 0);
        assertEquals("Opening", ((TextView) row.findViewById(R.id.character_name)).getText().toString());
        row.findViewById(R.id.image_button_delete).performClick();
        assertEquals(0, scenes.getAdapter().getCount());
        assertFalse(SceneStoryLab.get(ctx).checkExist(story, scene));
    }

    /**
     * Coming back from the picker resumes the story page again; an unnamed story must still be
     * unnamed then, so back asks, and delete removes the story with its character and scene links.
     */
    @Test
    public void unnamedStoryStillAsksAfterPickerAndDeleteRemovesLinks() {
        Character ann = new Character();
        CharacterLab.get(ctx).addCharacter(ann);
        Scene scene = new Scene();
        SceneLab.get(ctx).addScene(scene);
        Story story = new Story();
        ActivityController<StoryEditActivity1> ac = openNewStory(story);
        // This scene link is stored straight into SceneStoryLab rather than through the UI, so the
        // delete at the end is checked on links made both ways.
        SceneStory link = new SceneStory();
        link.mSceneId = scene.getId();
        link.mStoryId = story.getId();
        SceneStoryLab.get(ctx).addSceneStory(link);
        pickFirstRow(ac, CharacterStoryAddActivity.class);
        assertNull(StoryLab.get(ctx).getStory(story.getId()).mTitle);

        ac.get().onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        // The negative button deletes the story; the checks after idle show that the picker's
        // character link and the hand-made scene link are gone as well.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();

        assertNull(StoryLab.get(ctx).getStory(story.getId()));
        assertTrue(CharacterStoryLab.get(ctx).getCharacterStorys().isEmpty());
        assertTrue(SceneStoryLab.get(ctx).getSceneStorys().isEmpty());
        Intent main = shadowOf(ac.get()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertTrue((main.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
    }
}
