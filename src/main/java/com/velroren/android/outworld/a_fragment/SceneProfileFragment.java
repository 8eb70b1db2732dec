/*
 * Shows one scene as a profile screen with a toolbar, a four-tab pager of scene pages, the scene's
 * title and time, and a thumbnail of its linked location that opens that location's profile. The
 * scene id comes from the hosting activity's intent extra. The Scene is looked up again in
 * onResume and in each menu action. onResume rebuilds the pager and the header each time, and
 * sliderPosition carries the selected tab across pause, resume and saved state. The options menu
 * deletes the scene with its links, toggles the banner, or opens the editor on the current tab.
 */
package com.velroren.android.outworld.a_fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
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
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.velroren.android.outworld.R;
import com.velroren.android.outworld.activity.LocationProfileActivity;
import com.velroren.android.outworld.activity.SceneEditActivity;
import com.velroren.android.outworld.adapter.SceneProfileViewPagerAdapter;
import com.velroren.android.outworld.adapter.ViewAdapter;
import com.velroren.android.outworld.base.Location;
import com.velroren.android.outworld.base.Scene;
import com.velroren.android.outworld.layout.SlidingTabLayout;
import com.velroren.android.outworld.singleton.CharacterSceneLab;
import com.velroren.android.outworld.singleton.LocationLab;
import com.velroren.android.outworld.singleton.LocationSceneLab;
import com.velroren.android.outworld.singleton.SceneLab;
import com.velroren.android.outworld.singleton.SceneStoryLab;

import java.util.UUID;

public class SceneProfileFragment extends Fragment {

    /**
     * Holds 0 while the banner is shown and 1 while it is hidden; only the hide menu item flips
     * it.
     */
    public int hidecount = 0;
    private static final String EXTRA_SCENE_ID =
            "com.velroren.android.outworld.scene_id";
    private static final String EXTRA_SCENE_SPINNER =
            "com.velroren.android.outworld.edit_scene_spinner";

    private Scene mScene;
    MenuItem hideMenu;
    SceneProfileViewPagerAdapter adapter;
    View rootView;
    Toolbar toolbar;
    /**
     * Tab to select when the pager is rebuilt. It is set in onPause and from saved state, and
     * applied in onResume.
     */
    int sliderPosition = 0;

    /**
     * Tab titles passed to the pager adapter, along with numbOfTabs, which gives the same count of
     * four.
     */
    CharSequence Titles[] = {"Background", "Summary", "Character POV", "Dialogue"};

    int numbOfTabs = 4;

    ViewPager pager;
    SlidingTabLayout tabs;

    /**
     * Bundle key under which the selected tab index is saved and restored.
     */
    static final String STATE_SCORE = "playerScore";
    TextView mTitle;
    TextView mTime;

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        // Save the selected page number so we can select it upon orientation changes; before the
        // first onResume there is no pager yet, and the restored page is saved again.
        savedInstanceState.putInt(STATE_SCORE, pager != null ? pager.getCurrentItem() : sliderPosition);
        super.onSaveInstanceState(savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (savedInstanceState != null) {
            // Restore the selected page number
            sliderPosition = savedInstanceState.getInt(STATE_SCORE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        rootView = inflater.inflate(R.layout.activity_profile_scene,
                container, false);
        toolbar = (Toolbar) rootView.findViewById(R.id.tool_bar);
        ViewAdapter.ChangeColor(rootView.findViewById(R.id.background_view), toolbar, getActivity());

        SharedPreferences prefs = getActivity().getSharedPreferences("ads", Context.MODE_PRIVATE);
        // A stored color other than "Default" tints the status bar. The version check is needed
        // because Window.setStatusBarColor exists only from Lollipop (API 21).
        if (!prefs.getString("color", "Default").equals("Default") && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            String color = prefs.getString("color", "");
            // Only the last seven characters are parsed, so the stored value has to end in a
            // #RRGGBB code.
            getActivity().getWindow().setStatusBarColor(Color.parseColor(color.substring(color.length() - 7)));
        }
        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayShowTitleEnabled(false);

        // Without this flag, onCreateOptionsMenu and onOptionsItemSelected are not called for this
        // fragment.
        setHasOptionsMenu(true);

        return rootView;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater){
        inflater.inflate(R.menu.fragment_character_profile, menu);
        super.onCreateOptionsMenu(menu, inflater);
        // Kept so the hide action can switch this item's title between "Hide Banner" and "Show
        // Banner".
        hideMenu = menu.findItem(R.id.menu_item_hide);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Reloads the Scene on every menu action, so the delete dialog and the edit intent use the
        // current record.
        final UUID sceneId = (UUID) getActivity().getIntent().getSerializableExtra(EXTRA_SCENE_ID);
        mScene = SceneLab.get(getActivity()).getScene(sceneId);
        switch (item.getItemId()) {
            case R.id.menu_item_delete:
                new AlertDialog.Builder(getActivity())
                        .setMessage(R.string.discard_scene)
                        .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The scene is removed by id first, then its location, story and
                                // character links through the Scene loaded above, and only then
                                // does the activity close.
                                SceneLab.get(getActivity()).deleteScene(sceneId);
                                LocationSceneLab.get(getActivity()).deleteLocationScene_s(mScene);
                                SceneStoryLab.get(getActivity()).deleteSceneStory_sc(mScene);
                                CharacterSceneLab.get(getActivity()).deleteCharacterScene_s(mScene);
                                getActivity().finish();
                            }
                        })
                        .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        })
                        .show();
                return true;
            case R.id.menu_item_hide:
                View banner = rootView.findViewById(R.id.banner_profile);
                if (hidecount == 0) {
                    banner.setVisibility(View.GONE);
                    hideMenu.setTitle("Show Banner");
                    hidecount = 1;
                } else {
                    banner.setVisibility(View.VISIBLE);
                    hideMenu.setTitle("Hide Banner");
                    hidecount = 0;
                }
                return true;
            case R.id.menu_item_edit:
                int pagePosition;
                // The editor gets the tab as a one-based number: the Background tab (index 0)
                // sends 1, and Dialogue (index 3) sends 4.
                pagePosition = pager.getCurrentItem() + 1 ;
                Intent i = SceneEditActivity.newIntent(getActivity(), mScene.getId());
                i.putExtra(EXTRA_SCENE_SPINNER, pagePosition);
                // Started with request code 123. When this screen comes back, onResume runs again
                // and re-reads the scene before redrawing it.
                startActivityForResult(i, 123);
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Remembering the tab here lets onResume, which replaces the adapter, reopen the same tab.
        sliderPosition = pager.getCurrentItem();
    }

    @Override
    public void onResume() {
        super.onResume();

        final UUID sceneId = (UUID) getActivity().getIntent().getSerializableExtra(EXTRA_SCENE_ID);
        mScene = SceneLab.get(getActivity()).getScene(sceneId);

        // The adapter is replaced on each resume, using the same titles and tab count.
        adapter = new SceneProfileViewPagerAdapter(getChildFragmentManager(), Titles, numbOfTabs);
        pager = (ViewPager) rootView.findViewById(R.id.pager);
        // Keeps one page on each side of the current one alive.
        pager.setOffscreenPageLimit(1);
        pager.setAdapter(adapter);
        pager.setCurrentItem(sliderPosition);


        tabs = (SlidingTabLayout) rootView.findViewById(R.id.tabs);
        SharedPreferences prefs = getActivity().getSharedPreferences("ads", Context.MODE_PRIVATE);
        // Same color preference as the status bar. No version check is needed here because
        // setBackgroundColor is available on all versions.
        if (!prefs.getString("color", "Default").equals("Default")) {
            String color = prefs.getString("color", "");
            tabs.setBackgroundColor(Color.parseColor(color.substring(color.length() - 7)));
        }
        tabs.setDistributeEvenly(true);
        tabs.setCustomTabColorizer(new SlidingTabLayout.TabColorizer() {
            @Override
            public int getIndicatorColor(int position) {
                // Every tab uses the same indicator color, whatever its position.
                return ContextCompat.getColor(getActivity(), R.color.tabsScrollColor);
            }
        });
        // The tabs are bound after the pager has its adapter, so they can build one tab per page.
        tabs.setViewPager(pager);
        adapter.notifyDataSetChanged();

        mTitle = (TextView) rootView.findViewById(R.id.character_name_text_view);
        mTime = (TextView) rootView.findViewById(R.id.character_nickname_text_view);
        mTitle.setText(mScene.mTitle);
        mTime.setText(mScene.mTime);

        mImageView = (ImageView) rootView.findViewById(R.id.character_image_view);
        mImageButton =  (ImageButton) rootView.findViewById(R.id.send_button);
        mImageButton.setVisibility(View.GONE);

        // With a linked location the image is shown and opens that location's profile when tapped;
        // without one, the image is hidden.
        if (LocationSceneLab.get(getActivity()).checkExist_s(mScene)) {
            final Location location = LocationLab.get(getActivity()).getLocation(LocationSceneLab.get(getActivity()).getLocationScene_s(mScene).mLocationId);
            mImageView.setVisibility(View.VISIBLE);
            // A null or empty photo path leaves the image view's current content, but the view
            // stays clickable.
            if (location.mPhoto != null && !location.mPhoto.isEmpty()) {
                BitmapFactory.Options options2 = new BitmapFactory.Options();
                options2.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(location.mPhoto, options2);
                options2.inSampleSize = 1;

                // Decoded at a reduced size aimed at 100×100 rather than at full resolution.
                mImageView.setImageBitmap(decodeSampledBitmapFromResource(location.mPhoto, 100, 100));
            }
            mImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent i = LocationProfileActivity
                            .newIntent(getActivity(), location.getId());
                    startActivity(i);
                }
            });
        } else mImageView.setVisibility(View.GONE);

    }

    ImageView  mImageView;
    ImageButton mImageButton;

    /**
     * Decodes in two passes. The first, with inJustDecodeBounds, only reads the image's width and
     * height into options. The second decodes the pixels at the sample size computed from those
     * values.
     */
    public  Bitmap decodeSampledBitmapFromResource(String path, int reqWidth, int reqHeight) {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * Returns the largest power of two that keeps both halved dimensions, divided by it, above the
     * requested size. For an image 800 wide and 1000 high with 100×100 requested, halfWidth is 400
     * and halfHeight is 500. The factor goes from 1 to 2 and from 2 to 4, then stops because 400/4
     * = 100 is not above 100. It returns 4, giving a bitmap of about 200×250.
     */
    public int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        // An image that exceeds the requested size in neither dimension keeps factor 1 and is
        // decoded at full size.
        if (height > reqHeight || width > reqWidth) {

            final int halfHeight = height / 2;
            final int halfWidth = width / 2;


            while ((halfHeight / inSampleSize) > reqHeight
                    && (halfWidth / inSampleSize) > reqWidth) {
                inSampleSize *= 2;
            }
        }

        return inSampleSize;
    }
}
