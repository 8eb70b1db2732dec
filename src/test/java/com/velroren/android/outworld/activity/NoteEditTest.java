/*
 * Robolectric tests of per-character notes. Notes are created through the character editor's
 * Custom page, which starts DialogNoteActivity. They are then edited and deleted both from the
 * editor's cards and from the profile's Tab8 list, through DialogNoteAddActivity. Notes of a
 * second character are interleaved in NoteLab, so the tests check that each screen filters by
 * character id while NoteLab keeps insertion order across characters. Started activities are built
 * by hand from the intents the shadows record.
 */
package com.velroren.android.outworld.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.velroren.android.outworld.LabTest;
import com.velroren.android.outworld.R;
import com.velroren.android.outworld.a_fragment.Tab8;
import com.velroren.android.outworld.base.Character;
import com.velroren.android.outworld.base.Note;
import com.velroren.android.outworld.singleton.CharacterLab;
import com.velroren.android.outworld.singleton.NoteLab;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import static com.velroren.android.outworld.activity.CharacterEditActivityTest.findSpinner;
import static com.velroren.android.outworld.activity.CharacterEditActivityTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 8: notes added on the editor's Custom page, and opened from the profile's Custom tab to edit
 * or delete, with notes of another character in between.
 */
public class NoteEditTest extends LabTest {
    private final Context ctx = RuntimeEnvironment.getApplication();

    /**
     * Adds a note for c straight to NoteLab with only its property set, bypassing every screen.
     */
    private void otherCharactersNote(Character c, String property) {
        Note note = new Note();
        note.mCharacterId = c.getId();
        note.mProperties = property;
        NoteLab.get(ctx).addNote(note);
    }

    /** Taps "new" on the Custom page and types the property and its detail in the dialog. */
    private void addNote(CharacterEditActivity editor, String property, String detail) {
        // The click records an intent on the editor's shadow rather than launching anything.
        // Building DialogNoteActivity from that intent reproduces the launch.
        editor.findViewById(R.id.button_new_note).performClick();
        Intent intent = shadowOf(editor).getNextStartedActivity();
        ActivityController<DialogNoteActivity> dialog =
                Robolectric.buildActivity(DialogNoteActivity.class, intent).setup();
        ((EditText) dialog.get().findViewById(R.id.properties)).setText(property);
        ((EditText) dialog.get().findViewById(R.id.detail_properties)).setText(detail);
        // No save button is pressed. The second test shows that typing alone already updates the
        // stored note.
        dialog.pause().stop().destroy();
    }

    /**
     * Walks the child fragments of the profile's first fragment and returns Tab8's listView1, or
     * null when no Tab8 is among them.
     */
    private ListView tab8Rows(CharacterProfileActivity profile) {
        for (Fragment f : profile.getSupportFragmentManager().getFragments().get(0)
                .getChildFragmentManager().getFragments()) {
            if (f instanceof Tab8) return f.getView().findViewById(R.id.listView1);
        }
        return null;
    }

    @Test
    public void notesAreAddedEditedAndDeletedFromEditorAndProfile() {
        Character arin = new Character();
        Character bryn = new Character();
        CharacterLab.get(ctx).addCharacter(arin);
        CharacterLab.get(ctx).addCharacter(bryn);
        // Bryn gets a note before and between Arin's. NoteLab order is therefore Bryn's first,
        // Arin's Goal, Bryn's second, Arin's Fear, and the index checks below rely on this.
        otherCharactersNote(bryn, "Bryn's first");
        ActivityController<CharacterEditActivity> editCtrl = Robolectric.buildActivity(
                CharacterEditActivity.class, CharacterEditActivity.newIntent(ctx, arin.getId())).setup();
        idle();
        CharacterEditActivity editor = editCtrl.get();
        // Spinner position 7 selects the Custom page, which holds the new-note button and the note
        // cards.
        findSpinner(editor).setSelection(7);
        idle();

        addNote(editor, "Goal", "Why");
        otherCharactersNote(bryn, "Bryn's second");
        addNote(editor, "Fear", "Since when");
        // pause/resume makes the Custom page pick up the two notes added through the dialog.
        editCtrl.pause().resume();
        idle();

        // The Custom page lists Arin's two notes; type the first one's text and detail
        RecyclerView list = editor.findViewById(R.id.character_recycler_view);
        assertEquals(2, list.getAdapter().getItemCount());
        View card = row(list, 0);
        assertEquals("Goal", ((TextView) card.findViewById(R.id.text_card)).getText().toString());
        assertEquals("Why", ((TextView) card.findViewById(R.id.text_detail_card)).getText().toString());
        ((EditText) card.findViewById(R.id.edit_text_card)).setText("Find the key");
        ((EditText) card.findViewById(R.id.edit_detail_text_card)).setText("Lost in the war");
        // Four notes in all, and index 1 is Arin's Goal. The card edits already show there, so
        // typing in a card writes through to NoteLab.
        List<Note> notes = NoteLab.get(ctx).getNotes();
        assertEquals(4, notes.size());
        assertEquals(arin.getId(), notes.get(1).mCharacterId);
        assertEquals("Goal", notes.get(1).mProperties);
        assertEquals("Why", notes.get(1).mDetailProperties);
        assertEquals("Find the key", notes.get(1).mNote);
        assertEquals("Lost in the war", notes.get(1).mDetailNote);

        // Profile, Custom tab: Arin's rows open Arin's notes
        ActivityController<CharacterProfileActivity> profileCtrl = Robolectric.buildActivity(
                CharacterProfileActivity.class, CharacterProfileActivity.newIntent(ctx, arin.getId())).setup();
        idle();
        CharacterProfileActivity profile = profileCtrl.get();
        ListView rows = tab8Rows(profile);
        // Row 0 has no text1 view, so it isn't a note row. With Arin's two notes present, Fear
        // sits at row 3.
        assertNull(rows.getAdapter().getView(0, null, rows).findViewById(R.id.text1));
        View fearRow = rows.getAdapter().getView(3, null, rows);
        assertEquals("Fear", ((TextView) fearRow.findViewById(R.id.text1)).getText().toString());
        rows.performItemClick(fearRow, 3, 3);
        ActivityController<DialogNoteAddActivity> note = Robolectric.buildActivity(
                DialogNoteAddActivity.class, shadowOf(profile).getNextStartedActivity()).setup();
        assertEquals("Fear", ((TextView) note.get().findViewById(R.id.text_card)).getText().toString());
        ((EditText) note.get().findViewById(R.id.edit_text_card)).setText("Deep water");
        // Typing in the add dialog updates note index 3, Arin's Fear, at once.
        assertEquals("Deep water", NoteLab.get(ctx).getNotes().get(3).mNote);

        // ... and delete it from there
        Button delete = note.get().findViewById(R.id.delete_button);
        assertEquals(ctx.getString(R.string.delete), delete.getText().toString());
        delete.performClick();
        // Delete finishes the dialog. The lifecycle is then ended before NoteLab is read.
        assertTrue(note.get().isFinishing());
        note.pause().stop().destroy();
        notes = NoteLab.get(ctx).getNotes();
        assertEquals(3, notes.size());
        // With Fear gone, index 2 is Bryn's second note, showing that only Arin's Fear was
        // removed.
        assertEquals("Bryn's second", notes.get(2).mProperties);
        // Back on the profile the tab lists what is left
        profileCtrl.pause().resume();
        idle();
        rows = tab8Rows(profile);
        // After the resume, Tab8 has three rows and Goal is at row 1.
        assertEquals(3, rows.getAdapter().getCount());
        assertEquals("Goal", ((TextView) rows.getAdapter().getView(1, null, rows)
                .findViewById(R.id.text1)).getText().toString());

        // Delete the other one from the editor's card
        card.findViewById(R.id.delete_button).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // card is the view captured earlier. Its delete needs the confirm dialog's positive
        // button, after which the editor list is empty and only Bryn's two notes remain.
        idle();
        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals(2, NoteLab.get(ctx).getNotes().size());
    }

    @Test
    public void noteDialogShowsAndKeepsTheStoredText() {
        Character arin = new Character();
        CharacterLab.get(ctx).addCharacter(arin);
        Note note = new Note();
        note.mCharacterId = arin.getId();
        note.mProperties = "Goal";
        note.mDetailProperties = "Why";
        NoteLab.get(ctx).addNote(note);
        DialogNoteActivity dialog = Robolectric.buildActivity(DialogNoteActivity.class,
                DialogNoteActivity.newIntent(ctx, arin.getId(), note.getId())).setup().get();
        // newIntent with both ids opens the dialog on an existing note, and detail_properties
        // shows its stored detail.
        assertEquals("Why", text(dialog, R.id.detail_properties));
        ((EditText) dialog.findViewById(R.id.properties)).append("s");
        // Appending one letter already updates NoteLab, turning Goal into Goals without any save.
        assertEquals("Goals", NoteLab.get(ctx).getNote(note.getId()).mProperties);
    }
}
