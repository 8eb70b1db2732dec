/*
 * Drives relation editing under Robolectric: relations are added through DialogRelationActivity
 * started from the character editor's relation page, rated and described on that page's cards,
 * listed on the character profile's Tab7, and deleted from a card. addRelation taps the page's add
 * button, takes the intent it started and runs the dialog through setup; once the test pauses,
 * stops and destroys the dialog, the chosen relation is found in RelationLab. Relations are read
 * back from RelationLab by position, so the asserts rely on the order the steps add them. A second
 * test checks that resuming the editor rebinds a card without changing how many text watchers its
 * EditText has.
 */
package com.velroren.android.outworld.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.velroren.android.outworld.LabTest;
import com.velroren.android.outworld.R;
import com.velroren.android.outworld.a_fragment.Tab7;
import com.velroren.android.outworld.base.Character;
import com.velroren.android.outworld.base.Relation;
import com.velroren.android.outworld.singleton.CharacterLab;
import com.velroren.android.outworld.singleton.RelationLab;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import static com.velroren.android.outworld.activity.CharacterEditActivityTest.DIV;
import static com.velroren.android.outworld.activity.CharacterEditActivityTest.findSpinner;
import static com.velroren.android.outworld.activity.CharacterEditActivityTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 7: relations added on the editor's Relation page, rated, described, shown on the profile and
 * deleted.
 */
public class RelationEditTest extends LabTest {
    /**
     * Application context shared by every lab singleton and intent in these tests.
     */
    private final Context ctx = RuntimeEnvironment.getApplication();

    /** Taps "Add relation" on the relation page and runs the dialog it starts up to onResume. */
    private ActivityController<DialogRelationActivity> addRelation(CharacterEditActivity editor) {
        // The relation page's add button carries the id button_new_note; its click starts the
        // dialog activity and does not show it inline.
        editor.findViewById(R.id.button_new_note).performClick();
        // Robolectric records activities started by the editor; this takes the dialog's intent so
        // it can be built for real.
        Intent intent = shadowOf(editor).getNextStartedActivity();
        ActivityController<DialogRelationActivity> dialog =
                Robolectric.buildActivity(DialogRelationActivity.class, intent).setup();
        idle();
        return dialog;
    }

    @Test
    public void relationIsAddedRatedDescribedShownOnProfileAndDeleted() {
        // Both characters are stored with the divider after the name; Bryn's text after the
        // divider still leaves the spinner showing just "Bryn".
        Character arin = new Character();
        arin.mBasic[0] = "Arin" + DIV;
        Character bryn = new Character();
        bryn.mBasic[0] = "Bryn" + DIV + "a rival";
        CharacterLab.get(ctx).addCharacter(arin);
        CharacterLab.get(ctx).addCharacter(bryn);
        // The editor is opened on Arin, so Arin is the first character of every relation added
        // here.
        ActivityController<CharacterEditActivity> editCtrl = Robolectric.buildActivity(
                CharacterEditActivity.class, CharacterEditActivity.newIntent(ctx, arin.getId())).setup();
        idle();
        CharacterEditActivity editor = editCtrl.get();
        // Spinner position 6 brings up the Relation page with its add button and card list.
        findSpinner(editor).setSelection(6);
        idle();

        // Pick another character
        ActivityController<DialogRelationActivity> dialog = addRelation(editor);
        Spinner spinner = dialog.get().findViewById(R.id.relation_spinner);
        // Three entries with Bryn at position 1; the later steps use position 2 as the "other"
        // choice.
        assertEquals(3, spinner.getCount());
        assertEquals("Bryn", spinner.getItemAtPosition(1));
        spinner.setSelection(1);
        idle();
        // Closing the dialog leaves the Bryn relation as the first one in RelationLab, as asserted
        // below.
        dialog.pause().stop().destroy();
        // Type a name under "other"
        dialog = addRelation(editor);
        ((EditText) dialog.get().findViewById(R.id.properties)).setText("Cato");
        // Typing a name without touching the spinner records a relation whose other character is
        // "Cato".
        dialog.pause().stop().destroy();

        // Pick Bryn, then switch to "other" and type a name: the relation is to the typed name
        dialog = addRelation(editor);
        // Third dialog: Bryn is picked first, then position 2 replaces the pick before a name is
        // typed.
        spinner = dialog.get().findViewById(R.id.relation_spinner);
        spinner.setSelection(1);
        idle();
        spinner.setSelection(2);
        idle();
        ((EditText) dialog.get().findViewById(R.id.properties)).setText("Dara");
        dialog.pause().stop().destroy();
        // The third relation has no second character id, so the earlier Bryn pick was dropped in
        // favour of the typed name.
        assertNull(RelationLab.get(ctx).getRelations().get(2).mCharacterId2);
        // It is deleted so the following asserts see only the Bryn and Cato relations.
        RelationLab.get(ctx).deleteRelation(RelationLab.get(ctx).getRelations().get(2).getId());

        List<Relation> relations = RelationLab.get(ctx).getRelations();
        assertEquals(2, relations.size());
        // Character ids are stored as strings; a picked character gives both an id and a name, a
        // typed one only a name.
        assertEquals(arin.getId().toString(), relations.get(0).mCharacterId1);
        assertEquals(bryn.getId().toString(), relations.get(0).mCharacterId2);
        assertEquals("Bryn", relations.get(0).mOtherCharacter);
        assertEquals("Cato", relations.get(1).mOtherCharacter);

        // Back on the page: both cards; rate and describe the first
        editCtrl.pause().resume();
        // Pausing and resuming the editor rebinds the page as it would after returning from the
        // dialog, so both new relations appear as cards.
        idle();
        RecyclerView list = editor.findViewById(R.id.character_recycler_view);
        assertEquals(2, list.getAdapter().getItemCount());
        View card = row(list, 0);
        assertEquals("Bryn", ((TextView) card.findViewById(R.id.name_relation_card)).getText().toString());
        // The six rating bars of a card, in the order their values land in mStats.
        int[] bars = {R.id.seekbar_1, R.id.seekbar_2, R.id.seekbar_3, R.id.seekbar_4, R.id.seekbar_5, R.id.seekbar_6};
        for (int i = 0; i < 6; i++) {
            SeekBar bar = card.findViewById(bars[i]);
            // Progress values run 4 to 9 across the six bars.
            bar.setProgress(i + 4);
            // setProgress alone does not end a touch, so the listener's stop-tracking callback is
            // called as a finished drag would.
            shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
        }
        assertEquals("4", ((TextView) card.findViewById(R.id.number_6)).getText().toString());
        ((EditText) card.findViewById(R.id.edit_text_card)).setText("old friend");
        ((EditText) card.findViewById(R.id.edit_detail_text_card)).setText("met at sea");
        // The two texts were set with no save step, so they reach RelationLab as soon as they are
        // typed.
        Relation saved = RelationLab.get(ctx).getRelations().get(0);
        for (int i = 0; i < 6; i++) {
            // mStats[i] holds the progress given to bar i, so the six values read 4, 5, 6, 7, 8,
            // 9.
            assertEquals(i + 4, saved.mStats[i]);
        }
        assertEquals("old friend", saved.mRelation);
        assertEquals("met at sea", saved.mDescription);

        // The profile's Relation tab shows Arin's relations only
        Relation brynsOwn = new Relation();
        // A relation owned by Bryn, to show that Arin's profile lists only relations whose first
        // character is Arin.
        brynsOwn.mCharacterId1 = bryn.getId().toString();
        brynsOwn.mOtherCharacter = "Dara";
        RelationLab.get(ctx).addRelation(brynsOwn);
        CharacterProfileActivity profile = Robolectric.buildActivity(CharacterProfileActivity.class,
                CharacterProfileActivity.newIntent(ctx, arin.getId())).setup().get();
        idle();
        // Tab7 sits among the child fragments of the profile's first fragment; if none is found,
        // tab7 stays null and the next line throws.
        Tab7 tab7 = null;
        for (Fragment f : profile.getSupportFragmentManager().getFragments().get(0)
                .getChildFragmentManager().getFragments()) {
            if (f instanceof Tab7) tab7 = (Tab7) f;
        }
        ListView rows = tab7.getView().findViewById(R.id.listView1);
        // Rows are built straight from the adapter, so no layout pass is needed.
        View first = rows.getAdapter().getView(0, null, rows);
        assertEquals("Bryn", ((TextView) first.findViewById(R.id.text1)).getText().toString());
        assertEquals("old friend", ((TextView) first.findViewById(R.id.tv1)).getText().toString());
        assertEquals("1/5 hate", ((TextView) first.findViewById(R.id.tv3)).getText().toString());
        assertEquals("4/5 like", ((TextView) first.findViewById(R.id.tv8)).getText().toString());
        // Position 2 yields no name view, so Bryn's relation to Dara does not appear as a third
        // relation row.
        assertNull(rows.getAdapter().getView(2, null, rows).findViewById(R.id.text1));

        // Delete the first card
        card.findViewById(R.id.delete_button).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // After the delete is confirmed, the page shows one card, while RelationLab still holds
        // Cato and Bryn's relation to Dara, with Cato first.
        assertEquals(1, list.getAdapter().getItemCount());
        relations = RelationLab.get(ctx).getRelations();
        assertEquals(2, relations.size());
        assertTrue(relations.get(0).mOtherCharacter.equals("Cato"));
    }

    @Test
    public void cardsKeepOnePairOfWatchersWhenRebound() {
        Character arin = new Character();
        arin.mBasic[0] = "Arin" + DIV;
        CharacterLab.get(ctx).addCharacter(arin);
        Relation relation = new Relation();
        relation.mCharacterId1 = arin.getId().toString();
        RelationLab.get(ctx).addRelation(relation);
        ActivityController<CharacterEditActivity> editCtrl = Robolectric.buildActivity(
                CharacterEditActivity.class, CharacterEditActivity.newIntent(ctx, arin.getId())).setup();
        findSpinner(editCtrl.get()).setSelection(6);
        idle();
        RecyclerView list = editCtrl.get().findViewById(R.id.character_recycler_view);
        EditText text = row(list, 0).findViewById(R.id.edit_text_card);
        // Watcher count after the first bind, compared after the rebind.
        int watchers = shadowOf(text).getWatchers().size();
        // Back from the relation dialog: the card is bound again
        editCtrl.pause().resume();
        idle();
        // The same EditText object comes back, so a rebind that added watchers without removing
        // old ones would raise the count.
        assertEquals(text, row(list, 0).findViewById(R.id.edit_text_card));
        assertEquals(watchers, shadowOf(text).getWatchers().size());
    }
}
