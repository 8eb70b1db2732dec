/*
 * Exercises the character editor under Robolectric: typing into its card lists, picking a photo,
 * switching its eight pages through the toolbar spinner, and leaving it with back. Stored entries
 * are strings of a value and a detail joined by DIV, so assertions read the character back from
 * CharacterLab and compare such joined strings. row lays a RecyclerView out at a fixed size before
 * fetching a holder, while page and findSpinner locate the current page and the page spinner;
 * CharacterProfileActivityTest reuses DIV and page. The second test seeds links in several labs
 * and in the chat preferences, then checks which of them a delete removes.
 */
package com.velroren.android.outworld.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import com.velroren.android.outworld.LabTest;
import com.velroren.android.outworld.R;
import com.velroren.android.outworld.a_fragment.CharacterEditFragment1;
import com.velroren.android.outworld.a_fragment.NoteEditFragment;
import com.velroren.android.outworld.a_fragment.RelationEditFragment;
import com.velroren.android.outworld.base.Character;
import com.velroren.android.outworld.base.CharacterScene;
import com.velroren.android.outworld.base.CharacterStory;
import com.velroren.android.outworld.base.Note;
import com.velroren.android.outworld.base.Relation;
import com.velroren.android.outworld.singleton.CharacterLab;
import com.velroren.android.outworld.singleton.CharacterSceneLab;
import com.velroren.android.outworld.singleton.CharacterStoryLab;
import com.velroren.android.outworld.singleton.NoteLab;
import com.velroren.android.outworld.singleton.RelationLab;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.UUID;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 6: the character editor's eight pages, and back on an unnamed character (save / delete with
 * its links).
 */
public class CharacterEditActivityTest extends LabTest {
    /**
     * Separator between an entry's value and its detail. "Arin" with detail "the smith" is stored
     * as "Arin" + DIV + "the smith", a value alone as "Bryn" + DIV, and a cleared entry as DIV.
     */
    static final String DIV = "com.velroren.android.outworld.detail_divider";
    private final Context ctx = RuntimeEnvironment.getApplication();

    /** Lays a list out and returns the row at this position. */
    static View row(RecyclerView list, int position) {
        // EXACTLY specs of 1080 x 6000 give the list room to bind the requested row. If that row
        // is not laid out, findViewHolderForAdapterPosition returns null and reading itemView
        // throws.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 6000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Static so that CharacterProfileActivityTest can use it on the editor it opens.
     */
    static Fragment page(CharacterEditActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    private CharacterEditActivity open(Character c) {
        CharacterEditActivity activity = Robolectric.buildActivity(CharacterEditActivity.class,
                CharacterEditActivity.newIntent(ctx, c.getId())).setup().get();
        // idle runs before returning so the first page is ready when the test inspects it.
        idle();
        return activity;
    }

    @Test
    public void eightPagesSaveValuesDetailsAndPhoto() {
        Character c = new Character();
        CharacterLab.get(ctx).addCharacter(c);
        CharacterEditActivity activity = open(c);

        // Basic: name and its detail
        Fragment basic = page(activity);
        // Page 0 is the Basic page; its first card maps to mBasic[0].
        assertTrue(basic instanceof CharacterEditFragment1);
        View card = row((RecyclerView) basic.getView().findViewById(R.id.character_recycler_view), 0);
        ((EditText) card.findViewById(R.id.edit_text_card)).setText("Arin");
        ((EditText) card.findViewById(R.id.edit_detail_text_card)).setText("the smith");
        // The lab already holds the typed text, so each edit is stored as it is made.
        assertEquals("Arin" + DIV + "the smith", CharacterLab.get(ctx).getCharacter(c.getId()).mBasic[0]);

        // Basic: the photo picker stores the picked file's path
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        // With read access granted, the click starts the ACTION_PICK intent checked below.
        basic.getView().findViewById(R.id.add_image_character_button).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("file:///sdcard/arin.png")));
        assertEquals("/sdcard/arin.png", CharacterLab.get(ctx).getCharacter(c.getId()).mPhoto);

        // Appearance .. Story: the last card of each page
        Spinner spinner = findSpinner(activity);
        View last = null;
        // Spinner positions 1 to 5 are the Appearance, Life, Attitude, Past and Story pages, and
        // each page's last card is at itemCount - 1.
        for (int tab = 1; tab <= 5; tab++) {
            spinner.setSelection(tab);
            idle();
            RecyclerView list = page(activity).getView().findViewById(R.id.character_recycler_view);
            last = row(list, list.getAdapter().getItemCount() - 1);
            ((EditText) last.findViewById(R.id.edit_text_card)).setText("v" + tab);
            ((EditText) last.findViewById(R.id.edit_detail_text_card)).setText("d" + tab);
        }
        Character saved = CharacterLab.get(ctx).getCharacter(c.getId());
        // The indices give each page's size. Index 13 means 14 cards for Appearance and for Life,
        // 8 means 9 for Attitude and for Past, and 7 means 8 for Story.
        assertEquals("v1" + DIV + "d1", saved.mAppearance[13]);
        assertEquals("v2" + DIV + "d2", saved.mLife[13]);
        assertEquals("v3" + DIV + "d3", saved.mAttitude[8]);
        assertEquals("v4" + DIV + "d4", saved.mPast[8]);
        assertEquals("v5" + DIV + "d5", saved.mStory[7]);
        // Typing on the later pages must leave the Basic entry from page 0 intact.
        assertEquals("Arin" + DIV + "the smith", saved.mBasic[0]);
        // Clear empties both halves of the entry
        last.findViewById(R.id.generate_button).performClick();
        // After the clear button on the last Story card, both halves are empty and only the
        // separator remains.
        assertEquals(DIV, CharacterLab.get(ctx).getCharacter(c.getId()).mStory[7]);

        // Positions 6 and 7 hold the relation and note editors instead of card lists, making eight
        // pages in all.
        spinner.setSelection(6);
        idle();
        assertTrue(page(activity) instanceof RelationEditFragment);
        spinner.setSelection(7);
        idle();
        assertTrue(page(activity) instanceof NoteEditFragment);
    }

    /**
     * Returns the first Spinner among the toolbar's direct children, or null if there is none.
     */
    static Spinner findSpinner(CharacterEditActivity activity) {
        android.view.ViewGroup toolbar = activity.findViewById(R.id.tool_bar);
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof Spinner) {
                return (Spinner) toolbar.getChildAt(i);
            }
        }
        return null;
    }

    @Test
    public void backOnUnnamedCharacterSavesOrDeletesItAndItsLinks() {
        // c is the character edited; other is a control whose links must survive the delete.
        Character c = new Character();
        Character other = new Character();
        CharacterLab.get(ctx).addCharacter(c);
        CharacterLab.get(ctx).addCharacter(other);
        // c gets one story link, one scene link, one note and one relation; other gets a note and
        // a relation.
        CharacterStory cs = new CharacterStory();
        cs.mCharacterId = c.getId();
        cs.mStoryId = UUID.randomUUID();
        CharacterStoryLab.get(ctx).addCharacterStory(cs);
        CharacterScene pov = new CharacterScene();
        pov.mCharacterId = c.getId();
        pov.mSceneId = UUID.randomUUID();
        CharacterSceneLab.get(ctx).addCharacterScene(pov);
        Note note = new Note();
        note.mCharacterId = c.getId();
        NoteLab.get(ctx).addNote(note);
        Note otherNote = new Note();
        otherNote.mCharacterId = other.getId();
        NoteLab.get(ctx).addNote(otherNote);
        Relation relation = new Relation();
        // Relations hold the character id as a string, not a UUID.
        relation.mCharacterId1 = c.getId().toString();
        RelationLab.get(ctx).addRelation(relation);
        Relation otherRelation = new Relation();
        otherRelation.mCharacterId1 = other.getId().toString();
        RelationLab.get(ctx).addRelation(otherRelation);
        // The chat preference names c, so deleting c must remove that key.
        ctx.getSharedPreferences("ChatPrefs", 0).edit().putString("uuid", c.getId().toString()).commit();

        // Save keeps the unnamed character
        CharacterEditActivity activity = open(c);
        // A fresh Character has no name, so back shows the save-or-delete dialog; the positive
        // button keeps the character.
        activity.onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(activity.isFinishing());
        assertNotNull(CharacterLab.get(ctx).getCharacter(c.getId()));

        // Delete removes it and its links, and restarts the main screen
        activity = open(c);
        // Reopened, the same unnamed character is now deleted with the negative button.
        activity.onBackPressed();
        dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertNull(CharacterLab.get(ctx).getCharacter(c.getId()));
        // c's story and scene links were the only ones in those labs, so both must end empty.
        assertTrue(CharacterStoryLab.get(ctx).getCharacterStorys().isEmpty());
        assertTrue(CharacterSceneLab.get(ctx).getCharacterScenes().isEmpty());
        // Only other's note and relation remain.
        assertEquals(1, NoteLab.get(ctx).getNotes().size());
        assertEquals(otherNote.getId(), NoteLab.get(ctx).getNotes().get(0).getId());
        assertEquals(1, RelationLab.get(ctx).getRelations().size());
        assertEquals(otherRelation.getId(), RelationLab.get(ctx).getRelations().get(0).getId());
        assertFalse(ctx.getSharedPreferences("ChatPrefs", 0).contains("uuid"));
        Intent main = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertTrue((main.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);

        // A named character leaves without asking
        activity = open(other);
        // Clearing the dialog record means any dialog found afterwards was shown by this back
        // press.
        ShadowDialog.reset();
        // A value with an empty detail still counts as a name.
        other.mBasic[0] = "Bryn" + DIV;
        CharacterLab.get(ctx).updateCharacter(other);
        activity.onBackPressed();
        assertNull(ShadowDialog.getLatestDialog());
        assertTrue(activity.isFinishing());
    }
}
