/*
 * Tests the character profile screen under Robolectric. It covers the header and tabs, editing one
 * entry through the entry dialog, and the edit, hide and delete menu items. It also covers the
 * share screenshot, the PDF export and its follow-up offer, the storage-permission gate and saved
 * state. arin builds one character with a photo file written into external storage and adds it to
 * CharacterLab, and open shows that character in a profile. Results are read from the labs, from
 * files under external storage and from the intents and dialogs Robolectric records.
 */
package com.velroren.android.outworld.activity;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.parser.PdfTextExtractor;
import com.velroren.android.outworld.LabTest;
import com.velroren.android.outworld.R;
import com.velroren.android.outworld.a_fragment.CharacterEditFragment2;
import com.velroren.android.outworld.a_fragment.CharacterSectionFragment;
import com.velroren.android.outworld.base.Character;
import com.velroren.android.outworld.base.Note;
import com.velroren.android.outworld.singleton.CharacterLab;
import com.velroren.android.outworld.singleton.NoteLab;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Base64;

import static com.velroren.android.outworld.activity.CharacterEditActivityTest.DIV;
import static com.velroren.android.outworld.activity.CharacterEditActivityTest.page;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 9: the character profile: header, tabs, entry dialog, menu, share and PDF export.
 */
public class CharacterProfileActivityTest extends LabTest {
    private final Context ctx = RuntimeEnvironment.getApplication();
    /**
     * Base64 text whose decoded bytes arin writes as the character's photo file.
     */
    private static final String PNG = "iVBORw0KGgoAAAANSUhEUgAAAAIAAAACCAIAAAD91JpzAAAAFklEQVR4nGP8z8DAwMDAxMDAwMDAAAANHQEDasKb6QAAAABJRU5ErkJggg==";

    /**
     * Fills a name with a detail, a nickname and an age without details, an eye colour with a
     * detail, and a Story entry with only a detail, so the header, rows and PDF each meet these
     * shapes.
     */
    private Character arin() throws Exception {
        Character c = new Character();
        c.mBasic[0] = "Arin" + DIV + "the smith";
        c.mBasic[1] = "Ari" + DIV;
        c.mBasic[2] = "32" + DIV;
        c.mAppearance[4] = "green" + DIV + "flecked";
        c.mStory[7] = DIV + "the flood";
        File photo = new File(Environment.getExternalStorageDirectory(), "arin.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            out.write(Base64.getDecoder().decode(PNG));
        }
        c.mPhoto = photo.getPath();
        CharacterLab.get(ctx).addCharacter(c);
        return c;
    }

    private CharacterProfileActivity open(Character c) {
        CharacterProfileActivity profile = Robolectric.buildActivity(CharacterProfileActivity.class,
                CharacterProfileActivity.newIntent(ctx, c.getId())).setup().get();
        idle();
        return profile;
    }

    @Test
    public void profileShowsHeaderAndTabsEditsEntriesAndHasItsMenu() throws Exception {
        Character c = arin();
        CharacterProfileActivity profile = open(c);

        // The header shows only value halves: "Arin" + DIV + "the smith" appears as Arin.
        assertEquals("Arin", text(profile, R.id.character_name_text_view));
        assertEquals("Ari", text(profile, R.id.character_nickname_text_view));
        assertEquals("32", text(profile, R.id.character_gender_age_view));
        assertEquals(View.VISIBLE, profile.findViewById(R.id.character_image_view).getVisibility());
        assertNotNull(((ImageView) profile.findViewById(R.id.character_image_view)).getDrawable());
        ViewGroup strip = (ViewGroup) ((ViewGroup) profile.findViewById(R.id.tabs)).getChildAt(0);
        // Eight tabs, the last one titled Custom.
        assertEquals(8, strip.getChildCount());
        assertEquals("Custom", ((TextView) strip.getChildAt(7)).getText().toString().trim());

        // Appearance tab: the eye colour row shows labels, value and detail; a tap edits it
        ListView rows = null;
        // The section lists live in child fragments of the profile's first fragment, and section 1
        // is Appearance.
        for (Fragment f : profile.getSupportFragmentManager().getFragments().get(0)
                .getChildFragmentManager().getFragments()) {
            if (f instanceof CharacterSectionFragment && f.getArguments().getInt("section") == 1) {
                rows = f.getView().findViewById(R.id.listView1);
            }
        }
        // 14 rows, one per Appearance entry, the same count as the editor's Appearance page.
        assertEquals(14, rows.getAdapter().getCount());
        // Row 4 is mAppearance[4]: the label, the value, and a detail line built as label + "
        // detail : " + detail.
        View eyes = rows.getAdapter().getView(4, null, rows);
        assertEquals("Eye colour", text(eyes, R.id.text1));
        assertEquals("green", text(eyes, R.id.tv1));
        assertEquals("Eye colour detail : flecked", text(eyes, R.id.tv2));
        // The click starts DialogCharacterProfileActivity, which is built here from the recorded
        // intent.
        rows.performItemClick(eyes, 4, 4);
        DialogCharacterProfileActivity entry = Robolectric.buildActivity(
                DialogCharacterProfileActivity.class, shadowOf(profile).getNextStartedActivity()).setup().get();
        assertEquals("Eye colour", text(entry, R.id.text_card));
        ((EditText) entry.findViewById(R.id.edit_text_card)).setText("grey");
        ((EditText) entry.findViewById(R.id.edit_detail_text_card)).setText("");
        // An edit in the entry dialog is stored at once; an empty detail leaves the value followed
        // only by DIV.
        assertEquals("grey" + DIV, CharacterLab.get(ctx).getCharacter(c.getId()).mAppearance[4]);

        // Edit opens the editor at the tab shown
        ((ViewPager) profile.findViewById(R.id.pager)).setCurrentItem(1);
        // With the pager on tab 1, the editor opens on its second page, CharacterEditFragment2.
        menu(profile, R.id.menu_item_edit);
        CharacterEditActivity editor = Robolectric.buildActivity(CharacterEditActivity.class,
                shadowOf(profile).getNextStartedActivity()).setup().get();
        idle();
        assertTrue(page(editor) instanceof CharacterEditFragment2);

        // Hide and show the banner
        Toolbar toolbar = profile.findViewById(R.id.tool_bar);
        menu(profile, R.id.menu_item_hide);
        assertEquals(View.GONE, profile.findViewById(R.id.banner_profile).getVisibility());
        assertEquals("Show Banner", toolbar.getMenu().findItem(R.id.menu_item_hide).getTitle().toString());
        menu(profile, R.id.menu_item_hide);
        assertEquals(View.VISIBLE, profile.findViewById(R.id.banner_profile).getVisibility());

        // Delete removes the character and its notes; another chat character stays chosen
        Note note = new Note();
        // A note for c and a chat choice naming another id check what the delete removes and what
        // it keeps.
        note.mCharacterId = c.getId();
        NoteLab.get(ctx).addNote(note);
        String chosen = java.util.UUID.randomUUID().toString();
        ctx.getSharedPreferences("ChatPrefs", 0).edit().putString("uuid", chosen).commit();
        menu(profile, R.id.menu_item_delete);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertNull(CharacterLab.get(ctx).getCharacter(c.getId()));
        assertTrue(NoteLab.get(ctx).getNotes().isEmpty());
        assertEquals(chosen, ctx.getSharedPreferences("ChatPrefs", 0).getString("uuid", null));
        assertTrue(profile.isFinishing());
    }

    @Test
    public void shareWritesScreenshotAndPdfExportWritesEntriesThenOffersMailAndPreview() throws Exception {
        Character c = arin();
        CharacterProfileActivity profile = open(c);
        File root = Environment.getExternalStorageDirectory();
        // Write access is granted before the clicks so that share and export can write their
        // files.
        shadowOf(profile.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);

        profile.findViewById(R.id.share_button).performClick();
        // Share first writes screenshot.png at the storage root, then offers it through a chooser
        // wrapping ACTION_SEND.
        assertTrue(new File(root, "screenshot.png").length() > 0);
        Intent chooser = shadowOf(profile).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(Uri.fromFile(new File(root, "screenshot.png")), share.getParcelableExtra(Intent.EXTRA_STREAM));

        profile.findViewById(R.id.send_button).performClick();
        // Exactly one PDF whose name starts with the character's name must exist.
        File[] pdfs = root.listFiles((dir, name) -> name.startsWith("Arin") && name.endsWith(".pdf"));
        assertEquals(1, pdfs.length);
        PdfReader reader = new PdfReader(pdfs[0].getPath());
        String pdf = PdfTextExtractor.getTextFromPage(reader, 1);
        reader.close();
        // Entries appear as label : value. The " : the flood" check matches the Story entry that
        // has only a detail, and Height, which arin never fills, must be absent.
        assertTrue(pdf, pdf.contains("Name : Arin"));
        assertTrue(pdf, pdf.contains("Eye colour : green"));
        assertTrue(pdf, pdf.contains("Eye colour detail : flecked"));
        assertTrue(pdf, pdf.contains(" : the flood"));
        assertTrue(pdf, !pdf.contains("Height"));

        // After export, a list dialog offers item 0, mail with the PDF attached, and item 1, a PDF
        // preview.
        AlertDialog offer = (AlertDialog) ShadowDialog.getLatestDialog();
        offer.getListView().performItemClick(null, 0, 0);
        Intent mail = shadowOf(profile).getNextStartedActivity();
        assertEquals("message/rfc822", mail.getType());
        assertEquals(Uri.fromFile(pdfs[0]), mail.getParcelableExtra(Intent.EXTRA_STREAM));
        offer.getListView().performItemClick(null, 1, 1);
        Intent preview = shadowOf(profile).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, preview.getAction());
        assertEquals(Uri.fromFile(pdfs[0]), preview.getData());
        assertEquals("application/pdf", preview.getType());
    }

    @Test
    public void shareAndExportWaitForStoragePermissionAndShareNothingUnwritten() throws Exception {
        // Without write access, both clicks must do nothing but request the permission.
        CharacterProfileActivity profile = open(arin());
        File root = Environment.getExternalStorageDirectory();
        profile.findViewById(R.id.send_button).performClick();
        profile.findViewById(R.id.share_button).performClick();
        // Index 1 is checked, so the request is expected to list at least two permissions, with
        // write access second.
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                shadowOf(profile).getLastRequestedPermission().requestedPermissions[1]);
        // The storage root still holds only arin.png, so nothing was written.
        assertEquals(1, root.list().length);
        assertNull(ShadowDialog.getLatestDialog());
        // Robolectric records the permission request as a started activity, and it must be the
        // only one.
        assertTrue(shadowOf(profile).getNextStartedActivity().getAction().endsWith("REQUEST_PERMISSIONS"));
        assertNull(shadowOf(profile).getNextStartedActivity());

        // Granted, but the storage is gone: no screenshot, so nothing is shared
        shadowOf(profile.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Deleting the photo and then the emptied root leaves nowhere to write the screenshot, so
        // share must start nothing.
        new File(root, "arin.png").delete();
        root.delete();
        profile.findViewById(R.id.share_button).performClick();
        assertNull(shadowOf(profile).getNextStartedActivity());
    }

    @Test
    public void stateSavedBeforeTheFirstResumeKeepsTheTab() throws Exception {
        // The pager is moved to tab 3, and the state is saved as the screen stops.
        Intent intent = CharacterProfileActivity.newIntent(ctx, arin().getId());
        ActivityController<CharacterProfileActivity> first = Robolectric.buildActivity(CharacterProfileActivity.class, intent).setup();
        ((ViewPager) first.get().findViewById(R.id.pager)).setCurrentItem(3);
        Bundle saved = new Bundle();
        first.pause().stop().saveInstanceState(saved).destroy();
        // Recreated while another screen covers it, then saved again
        Bundle again = new Bundle();
        // Restored from that state but only created and started, then saved again; this second
        // save must still carry tab 3.
        Robolectric.buildActivity(CharacterProfileActivity.class, intent).create(saved).start().saveInstanceState(again);
        CharacterProfileActivity back = Robolectric.buildActivity(CharacterProfileActivity.class, intent).setup(again).get();
        assertEquals(3, ((ViewPager) back.findViewById(R.id.pager)).getCurrentItem());
    }
}
