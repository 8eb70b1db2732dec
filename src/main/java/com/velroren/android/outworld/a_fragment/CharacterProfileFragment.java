/*
 * Shows one character's profile: a header with name, nickname, gender/age and photo above a tabbed
 * pager of detail pages, with a toolbar menu to delete, edit or hide the banner, and buttons to
 * share a screenshot or export a PDF. The character id travels in the fragment arguments set by
 * newInstance. Each onResume reloads the character from CharacterLab and rebuilds the pager, so
 * edits made elsewhere appear on return. The selected tab survives pause, state saving and
 * recreation through sliderPosition. Share and export both write to external storage and first
 * check the storage permission; export builds the PDF with iText, then offers to email or preview
 * it.
 */
package com.velroren.android.outworld.a_fragment;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.itextpdf.text.Chunk;
import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Font;
import com.itextpdf.text.Image;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.pdf.PdfWriter;
import com.velroren.android.outworld.R;
import com.velroren.android.outworld.activity.CharacterEditActivity;
import com.velroren.android.outworld.adapter.CharacterProfileViewPagerAdapter;
import com.velroren.android.outworld.adapter.ViewAdapter;
import com.velroren.android.outworld.layout.SlidingTabLayout;
import com.velroren.android.outworld.singleton.CharacterLab;
import com.velroren.android.outworld.singleton.CharacterSceneLab;
import com.velroren.android.outworld.singleton.CharacterStoryLab;
import com.velroren.android.outworld.singleton.NoteLab;
import com.velroren.android.outworld.singleton.RelationLab;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.UUID;

/**
 * Needs arguments from newInstance; every lifecycle and menu method that loads the character reads
 * the id from them, and a fragment built without them has no id to read.
 */
public class CharacterProfileFragment extends Fragment {

    /**
     * Arguments key for the character UUID, read again in onResume and onOptionsItemSelected
     * rather than cached.
     */
    private static final String EXTRA_CHARACTER_ID =
            "com.velroren.android.outworld.character_id";
    /**
     * Extra key under which the current tab index is handed to the edit activity.
     */
    private static final String  EXTRA_CHARACTER_SPINNER =
            "com.velroren.android.outworld.edit_spinner";
    /**
     * Bundle key for the saved tab index, written in onSaveInstanceState and read in
     * onActivityCreated.
     */
    static final String STATE_SCORE = "playerScore";

    /**
     * Passed with numbOfTabs to the pager adapter; the array holds eight titles to match the count
     * of eight, so changing one means changing the other.
     */
    CharSequence Titles[]={"  Basic  ","Appearance","   Life   "," Attitude ","   Past   ","  Story  ","Relation", "  Custom  "};
    int numbOfTabs =8;

    /**
     * Opened on the "ChatPrefs" file; its "uuid" entry is cleared on delete when it names the
     * deleted character. The "ads" file, holding the theme color and ad-free flag, is read through
     * local variables that shadow this field.
     */
    SharedPreferences prefs;
    private com.velroren.android.outworld.base.Character mCharacter;
    ViewPager pager;
    CharacterProfileViewPagerAdapter adapter;
    SlidingTabLayout tabs;
    /**
     * Tab index restored from saved state or stored in onPause, and applied each time onResume
     * rebuilds the pager.
     */
    int sliderPosition;
    View view;
    Toolbar toolbar;
    MenuItem hideMenu;
    ImageView mImageView;
    ImageButton mExportButton, mShareButton;
    File imagePath;
    boolean adfree = false;
    /**
     * Banner toggle state: 0 means the banner is shown and the menu offers to hide it, 1 means
     * hidden.
     */
    public int hidecount = 0;
    /**
     * Separator inside each detail string: text before it is the first value and text after it the
     * second, as split in onResume and createPdf.
     */
    static final String DETAIL_DIVIDER = "com.velroren.android.outworld.detail_divider";


    /**
     * Stores the id in the arguments bundle, which the framework keeps across recreation, unlike a
     * constructor field.
     */
    public static CharacterProfileFragment newInstance(UUID characterID) {
        Bundle args = new Bundle();
        args.putSerializable(EXTRA_CHARACTER_ID, characterID);
        CharacterProfileFragment fragment = new CharacterProfileFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The current tab index is saved so a recreated fragment reopens on the same tab. Before
        // the first onResume there is no pager yet, and the restored index is saved again.
        outState.putInt(STATE_SCORE, pager != null ? pager.getCurrentItem() : sliderPosition);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Only a recreated fragment has saved state; a fresh one keeps sliderPosition at 0, the
        // first tab.
        if (savedInstanceState != null) {
            sliderPosition = savedInstanceState.getInt(STATE_SCORE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // attachToRoot is false because the framework attaches the returned view itself.
        view = inflater.inflate(R.layout.fragment_profile_character, container, false);
        toolbar = (Toolbar)view.findViewById(R.id.tool_bar);
        prefs = getActivity().getSharedPreferences("ChatPrefs", 0);
        ViewAdapter.ChangeColor(view.findViewById(R.id.background_view), toolbar, getActivity());
        // Local variable shadows the field; from here on in this method prefs means the "ads"
        // file.
        SharedPreferences prefs = getActivity().getSharedPreferences("ads", 0);
        // A stored color is used only when not "Default"; its last seven characters are parsed, so
        // a value ending in "#3F51B5" colors the status bar with #3F51B5. The status bar color API
        // exists only from Lollipop.
        if (!prefs.getString("color", "Default").equals("Default")) {
            String colorstring = prefs.getString("color", "");
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                getActivity().getWindow().setStatusBarColor(Color.parseColor(colorstring.substring
                        (colorstring.length() - 7)));
            }
        }

        // The ad-free flag comes from the "ads" file, not "ChatPrefs".
        if (prefs.getBoolean("adfree", false)){
            adfree = true;
        }
        // Ads load only without the ad-free flag; with it, the adfree view is removed in portrait
        // only and stays in landscape.
        if (!adfree) {
            AdView mAdView = (AdView) view.findViewById(R.id.adView);
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);
        }
        else {
            final int orientation = getResources().getConfiguration().orientation;
            if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                view.findViewById(R.id.adfree).setVisibility(View.GONE);
            }
        }


        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayShowTitleEnabled(false);
        // Without this the framework does not call onCreateOptionsMenu or onOptionsItemSelected
        // for this fragment.
        setHasOptionsMenu(true);
        return view;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.fragment_character_profile, menu);
        super.onCreateOptionsMenu(menu, inflater);
        // Kept so the hide entry can switch its title between hide and show.
        hideMenu = menu.findItem(R.id.menu_item_hide);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // The character is looked up afresh on every selection, so the delete and edit branches
        // act on current data.
        final UUID characterId = (UUID) getArguments().getSerializable(EXTRA_CHARACTER_ID);
        mCharacter = CharacterLab.get(getActivity()).getCharacter(characterId);
        switch (item.getItemId()) {
            case R.id.menu_item_delete:
                new AlertDialog.Builder(getActivity()).setMessage(R.string.discard_character).setPositiveButton(android.R.string.yes,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // Deletes the character, then its stories, notes, relations and
                                // scenes, clearing the stored uuid if it names this character;
                                // finish closes the activity because there is nothing left to
                                // show.
                                CharacterLab.get(getActivity()).deleteCharacter(characterId);
                                CharacterStoryLab.get(getActivity()).deleteCharacterStory_c(mCharacter);
                                if (mCharacter.getId().toString().equals(prefs.getString("uuid", null))){
                                    prefs.edit().putString("uuid", null).apply();
                                }
                                NoteLab.get(getActivity()).deleteCharacterNotes(characterId);
                                RelationLab.get(getActivity()).deleteCharacterRelations(characterId);
                                CharacterSceneLab.get(getActivity()).deleteCharacterScene_c(mCharacter);
                                getActivity().finish();
                            }
                        }
                ).setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    // Do nothing.
                    }
                }).show();
                return true;
            case R.id.menu_item_hide:
                View banner = view.findViewById(R.id.banner_profile);
                // Toggles between hidden and shown, updating both the banner view and the menu
                // title so they stay in step with hidecount.
                if (hidecount == 0) {
                    banner.setVisibility(View.GONE);
                    hideMenu.setTitle("Show Banner");
                    hidecount = 1;
                }
                else {
                    banner.setVisibility(View.VISIBLE);
                    hideMenu.setTitle("Hide Banner");
                    hidecount = 0;
                }
                return true;
            case R.id.menu_item_edit:
                // The current tab is sent along so the edit screen can open on the matching
                // section; on return, onResume reloads the character and shows the edits.
                int pagerPos = pager.getCurrentItem();
                Intent intent = CharacterEditActivity
                        .newIntent(getActivity(), mCharacter.getId());
                intent.putExtra(EXTRA_CHARACTER_SPINNER, pagerPos);
                startActivityForResult(intent, 123);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Remembered here because onResume builds a new adapter and would otherwise open on the
        // first tab.
        sliderPosition = pager.getCurrentItem();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Everything below is rebuilt on each resume, including coming back from the edit screen,
        // so the header and tabs reflect the saved character.
        UUID characterId = (UUID) getArguments().getSerializable(EXTRA_CHARACTER_ID);
        mCharacter = CharacterLab.get(getActivity()).getCharacter(characterId);

        // A new adapter on the child fragment manager each time, with the eight titles and tab
        // count.
        adapter =  new CharacterProfileViewPagerAdapter(getChildFragmentManager(),Titles,numbOfTabs);

        pager = (ViewPager) view.findViewById(R.id.pager);
        // A limit of 16 is above the seven neighbours eight tabs can have, so every page stays
        // alive once created.
        pager.setOffscreenPageLimit(16);
        pager.setAdapter(adapter);
        // Restores the tab from sliderPosition, set by onPause or from saved state.
        pager.setCurrentItem(sliderPosition);

        mImageView = (ImageView)view.findViewById(R.id.character_image_view);

        tabs = (SlidingTabLayout) view.findViewById(R.id.tabs);
        // Same shadowing and color rule as onCreateView: the last seven characters of a
        // non-default color tint the tabs and the photo background.
        SharedPreferences prefs = getActivity().getSharedPreferences("ads", 0);
        if (!prefs.getString("color", "Default").equals("Default")) {
            String colorstring = prefs.getString("color", "");
            tabs.setBackgroundColor(Color.parseColor(colorstring.substring
                    (colorstring.length() - 7)));
            mImageView.setBackgroundColor(Color.parseColor(colorstring.substring
                    (colorstring.length() - 7)));
        }
        tabs.setDistributeEvenly(true); // To make the Tabs Fixed set this true, This makes the tabs Space Evenly in Available width

        // Setting the Custom Colors for the Tabs indicator
        tabs.setCustomTabColorizer(new SlidingTabLayout.TabColorizer() {
            @Override
            public int getIndicatorColor(int position) {
                return ContextCompat.getColor(getActivity(), R.color.tabsScrollColor);
            }
        });

        // Setting the ViewPager For the SlidingTabsLayout
        tabs.setViewPager(pager);
        adapter.notifyDataSetChanged();

        TextView nameView = (TextView) view.findViewById(R.id.character_name_text_view);
        TextView nicknameView = (TextView) view.findViewById(R.id.character_nickname_text_view);
        TextView genderAgeView = (TextView) view.findViewById(R.id.character_gender_age_view);

        // Only the text before the divider is shown; the -1 limit keeps empty trailing parts, so
        // "Ada" with nothing after the divider still yields "Ada".
        String characterName = mCharacter.mBasic[0].split(DETAIL_DIVIDER, -1)[0];
        String nickname = mCharacter.mBasic[1].split(DETAIL_DIVIDER, -1)[0];
        String genderAge = mCharacter.mBasic[2].split(DETAIL_DIVIDER, -1)[0];

        nameView.setText(characterName);
        nicknameView.setText(nickname);
        genderAgeView.setText(genderAge);

        mShareButton = (ImageButton) view.findViewById(R.id.share_button);
        mShareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Like the export below: without the storage permission the write would fail, so
                // the share waits for a tap after the user grants it.
                if (!verifyStoragePermissions(getActivity())) return;
                // Captures the whole window, header, visible tab and banner included.
                Bitmap bitmap = takeScreenshot();
                // A failed write leaves no screenshot, or an old one, so nothing is shared.
                if (saveBitmap(bitmap)) {
                    shareIt();
                }

            }
        });
        mExportButton = (ImageButton) view.findViewById(R.id.send_button);
        mExportButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // From Android M on, storage access is a runtime permission. requestPermissions
                // returns at once and does not wait for the user's answer, so without the
                // permission the export stops here and runs on a tap after the user grants it.
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                    if (!verifyStoragePermissions(getActivity())) return;
                }

                try {
                    createPdf();
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (DocumentException e) {
                    e.printStackTrace();
                }
            }
        });

        // A photo is shown only with a non-null, non-empty path; otherwise the view is removed
        // from the layout.
        if (mCharacter.mPhoto != null && !mCharacter.mPhoto.isEmpty()){
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(mCharacter.mPhoto, options);
            options.inSampleSize = 1;
            // Decodes the file at about 100 by 100 through ViewAdapter, keeping a large photo from
            // being loaded at full size.
            Bitmap mediumImage = ViewAdapter.decodeSampledBitmapFromResource(mCharacter.mPhoto, 100, 100);
            mImageView.setImageBitmap(mediumImage);
            mImageView.setVisibility(View.VISIBLE);
        }
        else {
            mImageView.setVisibility(View.GONE);
        }

    }

    /**
     * Turns on the drawing cache of the window's root view and returns that cached bitmap, which
     * belongs to the view rather than to the caller.
     */
    public Bitmap takeScreenshot() {
        View rootView = getActivity().findViewById(android.R.id.content).getRootView();
        rootView.setDrawingCacheEnabled(true);
        return rootView.getDrawingCache();
    }

    /**
     * Returns false when the screenshot could not be written.
     */
    public boolean saveBitmap(Bitmap bitmap) {
        // Always the same file at the storage root, so each share overwrites the previous
        // screenshot; shareIt reads this field afterwards.
        imagePath = new File(Environment.getExternalStorageDirectory() + "/screenshot.png");
        FileOutputStream fos;
        try {
            fos = new FileOutputStream(imagePath);
            // PNG is lossless, so the quality value 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
            fos.close();
        } catch (IOException e) {
            return false;
        }
        return true;
    }

    private void shareIt() {
        // Shares the file written by saveBitmap through a file URI, so it must run after a
        // successful save.
        Uri uri = Uri.fromFile(imagePath);

        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("image/*");
        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "Character I create from Character Story Planner App!");
        sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.velroren.android.outworld");
        sharingIntent.putExtra(Intent.EXTRA_STREAM, uri);
        startActivity(Intent.createChooser(sharingIntent, "Share via"));
    }
    // Storage Permissions variables
    private static final int REQUEST_EXTERNAL_STORAGE = 1;
    /**
     * Read and write are requested together under request code 1, though only write is checked.
     */
    private static String[] PERMISSIONS_STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    //permission method. Returns true when the write permission is already granted.
    public static boolean verifyStoragePermissions(Activity activity) {
        // Check if we have write permission
        int writePermission = ActivityCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        // Prompts only when write access is missing; the result arrives later in the activity's
        // permission callback.
        if (writePermission != PackageManager.PERMISSION_GRANTED) {
            // We don't have permission so prompt the user
            ActivityCompat.requestPermissions(activity, PERMISSIONS_STORAGE, REQUEST_EXTERNAL_STORAGE);
        }
        // Reports the state before any prompt, so a freshly requested permission still returns
        // false here.
        return writePermission == PackageManager.PERMISSION_GRANTED;
    }

    private void createPdf() throws FileNotFoundException, DocumentException {
        // The base path is the storage root plus the character name; appending the stamp gives a
        // file such as the name followed by the yyyyMMdd_HHmmss stamp and ".pdf", so exports
        // seconds apart do not overwrite each other.
        File dest = new File(Environment.getExternalStorageDirectory().getAbsolutePath(),
                mCharacter.mBasic[0].split(DETAIL_DIVIDER, -1)[0]);
        Date date = new Date();
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss");
        String dateStamp = dateFormat.format(date);
        File myFile = new File(dest + dateStamp + ".pdf");
        OutputStream output = new FileOutputStream(myFile);

        // The writer must be bound and the document opened before any add; close finishes writing
        // the file.
        Document document = new Document();
        PdfWriter.getInstance(document, output);
        document.open();
        Font bfBold22 = new Font(Font.FontFamily.HELVETICA, 22, Font.BOLD);

        Paragraph p = new Paragraph();
        p.add(new Chunk("CHARACTER PLANNER", bfBold22));
        document.add(p);
        Paragraph inst = new Paragraph("https://play.google.com/store/apps/details?id=com.velroren.android.outworld\n\n\n");
        document.add(inst);

        // The photo is scaled to 250 points wide, keeping its aspect: a 1000 by 800 image gives
        // percent 0.25 and a height of 200.
        if (mCharacter.mPhoto != null && !mCharacter.mPhoto.equals("")) {
            Image image = null;
            try {
                image = Image.getInstance(mCharacter.mPhoto);
                float height = image.getPlainHeight();
                float width = image.getPlainWidth();
                float percent = 250 / width;
                float newHeight = percent * height;
                image.scaleAbsoluteHeight(newHeight);
                image.scaleAbsoluteWidth(250);
                document.add(image);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // Collects all text into one string. For each entry, the value before the divider is
        // labeled from the section's first label array and the value after it from the second, at
        // the same index; empty values are skipped. Each entry must contain the divider, and each
        // label array must be at least as long as its section. For example, an entry "Ada",
        // divider, "hero" gives the basic_1 label with "Ada", then the basic_2 label with "hero".
        String notes = "" + "\n";
        for (int i = 0; i < mCharacter.mBasic.length; i++) {
            if (!(mCharacter.mBasic[i].split(DETAIL_DIVIDER, -1)[0]).equals("")) {
                notes += "\n";
                notes += getResources().getStringArray(R.array.basic_1)[i] + " : ";
                notes += mCharacter.mBasic[i].split(DETAIL_DIVIDER, -1)[0];
                notes += "\n";
            }
            if (!(mCharacter.mBasic[i].split(DETAIL_DIVIDER, -1)[1]).equals("")) {
                notes += getResources().getStringArray(R.array.basic_2)[i] + " : ";
                notes += mCharacter.mBasic[i].split(DETAIL_DIVIDER, -1)[1];
                notes += "\n";
            }

        }
        // Same two-label pattern for the appearance section, with the appearance_1 and
        // appearance_2 arrays.
        for (int i = 0; i < mCharacter.mAppearance.length; i++) {
            if (!(mCharacter.mAppearance[i].split(DETAIL_DIVIDER, -1)[0]).equals("")) {
                notes += "\n";
                notes += getResources().getStringArray(R.array.appearance_1)[i] + " : ";
                notes += mCharacter.mAppearance[i].split(DETAIL_DIVIDER, -1)[0];
                notes += "\n";
            }
            if (!(mCharacter.mAppearance[i].split(DETAIL_DIVIDER, -1)[1]).equals("")) {
                notes += getResources().getStringArray(R.array.appearance_2)[i] + " : ";
                notes += mCharacter.mAppearance[i].split(DETAIL_DIVIDER, -1)[1];
                notes += "\n";
            }
        }
        // Same pattern for the life section.
        for (int i = 0; i < mCharacter.mLife.length; i++) {
            if (!(mCharacter.mLife[i].split(DETAIL_DIVIDER, -1)[0]).equals("")) {
                notes += "\n";
                notes += getResources().getStringArray(R.array.life_1)[i] + " : ";
                notes += mCharacter.mLife[i].split(DETAIL_DIVIDER, -1)[0];
                notes += "\n";
            }
            if (!(mCharacter.mLife[i].split(DETAIL_DIVIDER, -1)[1]).equals("")) {
                notes += getResources().getStringArray(R.array.life_2)[i] + " : ";
                notes += mCharacter.mLife[i].split(DETAIL_DIVIDER, -1)[1];
                notes += "\n";
            }
        }
        // Same pattern for the attitude section.
        for (int i = 0; i < mCharacter.mAttitude.length; i++) {
            if (!(mCharacter.mAttitude[i].split(DETAIL_DIVIDER, -1)[0]).equals("")) {
                notes += "\n";
                notes += getResources().getStringArray(R.array.attitude_1)[i] + " : ";
                notes += mCharacter.mAttitude[i].split(DETAIL_DIVIDER, -1)[0];
                notes += "\n";
            }
            if (!(mCharacter.mAttitude[i].split(DETAIL_DIVIDER, -1)[1]).equals("")) {
                notes += getResources().getStringArray(R.array.attitude_2)[i] + " : ";
                notes += mCharacter.mAttitude[i].split(DETAIL_DIVIDER, -1)[1];
                notes += "\n";
            }
        }
        // Same pattern for the past section.
        for (int i = 0; i < mCharacter.mPast.length; i++) {
            if (!(mCharacter.mPast[i].split(DETAIL_DIVIDER, -1)[0]).equals("")) {
                notes += "\n";
                notes += getResources().getStringArray(R.array.past_1)[i] + " : ";
                notes += mCharacter.mPast[i].split(DETAIL_DIVIDER, -1)[0];
                notes += "\n";
            }
            if (!(mCharacter.mPast[i].split(DETAIL_DIVIDER, -1)[1]).equals("")) {
                notes += getResources().getStringArray(R.array.past_2)[i] + " : ";
                notes += mCharacter.mPast[i].split(DETAIL_DIVIDER, -1)[1];
                notes += "\n";
            }
        }
        // Same pattern for the story section, the last of the six sections written to the PDF.
        for (int i = 0; i < mCharacter.mStory.length; i++) {
            if (!(mCharacter.mStory[i].split(DETAIL_DIVIDER, -1)[0]).equals("")) {
                notes += "\n";
                notes += getResources().getStringArray(R.array.story_1)[i] + " : ";
                notes += mCharacter.mStory[i].split(DETAIL_DIVIDER, -1)[0];
                notes += "\n";
            }
            if (!(mCharacter.mStory[i].split(DETAIL_DIVIDER, -1)[1]).equals("")) {
                notes += getResources().getStringArray(R.array.story_2)[i] + " : ";
                notes += mCharacter.mStory[i].split(DETAIL_DIVIDER, -1)[1];
                notes += "\n";
            }
        }

        // The whole text becomes one paragraph after the title, link line and optional photo.
        Paragraph p1 = new Paragraph(notes);
        document.add(p1);
        document.close();

        // Offered only after close has finished the file, so email and preview get a complete PDF.
        promptForNextAction(myFile);
    }

    /**
     * Each choice is matched by comparing its text with the string resources, so the three labels
     * must differ from one another.
     */
    private void promptForNextAction(final File myFile) {

        final String options[] = new String[]{getString(R.string.label_email), getString(R.string.label_preview), getString(R.string.label_cancel)};
        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("PDF Created");

        builder.setItems(options, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int item) {
                if (options[item].equals(getString(R.string.label_email))) {
                    emailNote(myFile);
                }
                else if (options[item].equals(getString(R.string.label_preview))) {
                    viewPdf(myFile);
                }
                else if (options[item].equals(getString(R.string.label_cancel))) {
                    dialog.dismiss();
                }
            }
        });
        builder.show();
    }

    /**
     * Opens the PDF in any viewer for its MIME type; NO_HISTORY keeps the viewer off the back
     * stack once the user leaves it.
     */
    private void viewPdf(File myFile) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri uri = Uri.fromFile(myFile);
        intent.setDataAndType(uri, "application/pdf");
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        startActivity(intent);
    }

    /**
     * Attaches the PDF as a stream; the message/rfc822 type steers the chooser toward mail apps.
     */
    private void emailNote(File myFile) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        Uri uri = Uri.fromFile(myFile);
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.setType("message/rfc822");
        startActivity(intent);
    }

}
