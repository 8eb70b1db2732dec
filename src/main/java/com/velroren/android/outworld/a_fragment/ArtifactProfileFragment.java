/*
 * Shows one artifact's profile: a themed toolbar, a header with its name, type and optional photo,
 * and five swipeable tabs driven by a ViewPager and a SlidingTabLayout. The artifact id comes from
 * the host activity's intent and is looked up in ArtifactLab again in onResume and in each menu
 * action. onCreateView inflates the layout and installs the toolbar, onActivityCreated restores
 * the saved tab index, and onResume rebuilds the pager and header from fresh data. onPause records
 * the open tab so the next onResume returns to it, and the options menu deletes, edits or hides
 * the banner.
 */
package com.velroren.android.outworld.a_fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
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
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.velroren.android.outworld.R;
import com.velroren.android.outworld.activity.ArtifactEditActivity;
import com.velroren.android.outworld.adapter.ArtifactProfileViewPagerAdapter;
import com.velroren.android.outworld.adapter.ViewAdapter;
import com.velroren.android.outworld.base.Artifact;
import com.velroren.android.outworld.layout.SlidingTabLayout;
import com.velroren.android.outworld.singleton.ArtifactLab;

import java.util.UUID;

public class ArtifactProfileFragment extends Fragment {

    /**
     * Extra key under which the host activity's intent carries the artifact UUID; the page
     * fragments read the same key from the same intent.
     */
    private final static String EXTRA_ARTIFACT_ID =
            "com.velroren.android.outworld.artifact_id";
    /**
     * Extra key for the open tab index handed to the edit screen.
     */
    private final static String EXTRA_ARTIFACT_SPINNER =
            "com.velroren.android.outworld.edit_artifact_spinner";
    /**
     * Bundle key for the open tab index across fragment recreation.
     */
    private final static String SLIDER_POSITION = "sliderPosition";

    SlidingTabLayout tabs;
    /**
     * Tab labels in pager order; numbOfTabs has to stay equal to their count, five here, because
     * both are handed to the adapter together.
     */
    CharSequence Titles[]={"   General   ","Appearance","    Owner    "
            ,"    Story    ", "   Ability  "};
    int numbOfTabs =5;
    /**
     * Index of the tab to show on the next onResume, set from the saved bundle in
     * onActivityCreated and from the pager in onPause; it starts at 0, the first tab.
     */
    int sliderPosition;

    /**
     * Banner toggle state: 0 while the banner is shown, 1 while it is hidden. It is not saved, so
     * a recreated fragment starts at 0.
     */
    public int hidecount = 0;
    private View rootView;

    ViewPager pager;
    ArtifactProfileViewPagerAdapter adapter;

    Toolbar toolbar;
    MenuItem hideMenu;

    TextView mTitle;
    TextView mType;
    ImageView mImage;
    ImageButton mImageButton;

    private Artifact mArtifact;

    @Override
    public void onSaveInstanceState(Bundle outState) {

        // Saving the current tab lets a recreated fragment reopen on the same one. Before the first
        // onResume there is no pager yet, and the restored tab is saved again.
        outState.putInt(SLIDER_POSITION, pager != null ? pager.getCurrentItem() : sliderPosition);
        super.onSaveInstanceState(outState);

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);
        // This runs after onCreateView and before onResume, so the restored index is in place when
        // onResume calls setCurrentItem.
        if (savedInstanceState != null)
            sliderPosition = savedInstanceState.getInt(SLIDER_POSITION);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        rootView = inflater.inflate(R.layout.fragment_profile_artifact, container, false);

        toolbar = (Toolbar) rootView.findViewById(R.id.tool_bar);

        SharedPreferences themePref = getActivity().getSharedPreferences("ads", Context.MODE_PRIVATE);
        ViewAdapter.ChangeColor(rootView.findViewById(R.id.background_view), toolbar, getActivity());
        // A "color" preference equal to "Default" means no custom colour. Any other value has its
        // last seven characters parsed as the colour, so a value ending in "#3F51B5" gives that
        // colour.
        if(!themePref.getString("color", "Default").equals("Default")) {
            String currentTheme = themePref.getString("color", "");
            // setStatusBarColor exists only from Lollipop (API 21), so older devices keep their
            // default status bar.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = getActivity().getWindow();
                window.setStatusBarColor(Color.parseColor(currentTheme.substring(currentTheme.length()-7)));
            }
        }

        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayShowTitleEnabled(false);

        // Without this, the fragment's onCreateOptionsMenu and onOptionsItemSelected are never
        // called.
        setHasOptionsMenu(true);

        return rootView;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

        inflater.inflate(R.menu.fragment_character_profile, menu);
        super.onCreateOptionsMenu(menu, inflater);
        // The item is kept so the hide action can change its title; the field is set only once the
        // menu has been created.
        hideMenu = menu.findItem(R.id.menu_item_hide);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The artifact is read again so that each action works on the current entry in the store.
        final UUID artifactId = (UUID) getActivity().getIntent()
                .getSerializableExtra(EXTRA_ARTIFACT_ID);
        mArtifact = ArtifactLab.get(getActivity()).getArtifact(artifactId);

        switch(item.getItemId()) {

            case R.id.menu_item_delete:
                // Delete asks for confirmation first. On yes, the artifact is removed from
                // ArtifactLab by id and the host activity finishes, since this screen has nothing
                // left to show.
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity())
                        .setMessage(R.string.discard_artifact)
                        .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener(){

                            public void onClick(DialogInterface dialog, int which) {
                                ArtifactLab artifactLab = ArtifactLab.get(getActivity());
                                artifactLab.deleteArtifact(artifactId);
                                getActivity().finish();
                            }
                        })

                        .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener(){

                            // This listener does nothing, so choosing no just dismisses the
                            // dialog.
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        });

                // show the alert dialog. If it's cancelled, it goes away harmlessly of its own accord
                alertDialog.show();
                return true;

            case R.id.menu_item_edit:
                // The intent carries the open tab index, for example 2 while "Owner" is showing,
                // and the activity is started for a result with request code 123. When the user
                // comes back, onResume reloads the artifact and redraws the screen.
                Intent i = ArtifactEditActivity.newIntent(getActivity(), mArtifact.getId());
                i.putExtra(EXTRA_ARTIFACT_SPINNER, pager.getCurrentItem());
                startActivityForResult(i, 123);

                return true;

            case R.id.menu_item_hide:

                View banner = rootView.findViewById(R.id.banner_profile);

                // The first tap hides the banner with GONE, so its space collapses, and renames
                // the item "Show Banner". The next tap reverses both.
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

        }

        return super.onOptionsItemSelected(item);

    }

    @Override
    public void onPause() {
        super.onPause();

        // Records the open tab. pager is first assigned in onResume, which always runs before
        // onPause.
        sliderPosition = pager.getCurrentItem();

    }

    @Override
    public void onResume() {
        super.onResume();

        UUID artifactId = (UUID) getActivity().getIntent()
                .getSerializableExtra(EXTRA_ARTIFACT_ID);
        mArtifact = ArtifactLab.get(getActivity()).getArtifact(artifactId);

        // A new adapter is created and attached on every resume, so the tab pages are rebuilt
        // after returning from editing. setCurrentItem(sliderPosition) then reopens the remembered
        // tab.
        adapter =  new ArtifactProfileViewPagerAdapter(getChildFragmentManager(),Titles,numbOfTabs);
        pager = (ViewPager)rootView.findViewById(R.id.pager);
        // Keeps one page on each side of the current one alive.
        pager.setOffscreenPageLimit(1);
        pager.setAdapter(adapter);
        pager.setCurrentItem(sliderPosition);

        tabs = (SlidingTabLayout) rootView.findViewById(R.id.tabs);

        SharedPreferences themePref = getActivity().getSharedPreferences("ads", Context.MODE_PRIVATE);
        // The same colour rule as the status bar: the last seven characters of a non-default
        // "color" preference become the tab strip's background.
        if(!themePref.getString("color", "Default").equals("Default")) {
            String currentTheme = themePref.getString("color", "");
            tabs.setBackgroundColor(Color.parseColor(currentTheme.substring(currentTheme.length()-7)));
        }

        // The tabs share the width equally, and the indicator has the same colour at every
        // position.
        tabs.setDistributeEvenly(true);
        tabs.setCustomTabColorizer(new SlidingTabLayout.TabColorizer() {
            @Override
            public int getIndicatorColor(int position) {
                return ContextCompat.getColor(getActivity(),R.color.tabsScrollColor);
            }
        });

        // This is done after setAdapter, so the strip is linked to a pager that already has its
        // pages and titles.
        tabs.setViewPager(pager);
        adapter.notifyDataSetChanged();

        mTitle = (TextView) rootView.findViewById(R.id.character_name_text_view);
        mTitle.setText(mArtifact.mName);

        mType = (TextView) rootView.findViewById(R.id.character_nickname_text_view);
        mType.setText(mArtifact.mType);

        mImageButton = (ImageButton) rootView.findViewById(R.id.send_button);
        // The layout's send button has no role on this screen and is hidden.
        mImageButton.setVisibility(View.GONE);

        mImage = (ImageView) rootView.findViewById(R.id.character_image_view);

        // When the photo path is null or empty, the image view is hidden entirely. Otherwise the
        // file at mPhoto is decoded through ViewAdapter at a requested size of 100 by 100.
        if ((mArtifact.mPhoto == null) || mArtifact.mPhoto.isEmpty()) {
            mImage.setVisibility(View.GONE);
        }

        else {
            mImage.setVisibility(View.VISIBLE);
            final BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(mArtifact.mPhoto, options);
            options.inSampleSize = 1;
            mImage.setImageBitmap(ViewAdapter.decodeSampledBitmapFromResource(mArtifact.mPhoto, 100, 100));
        }

    }
}
