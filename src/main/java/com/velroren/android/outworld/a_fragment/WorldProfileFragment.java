package com.velroren.android.outworld.a_fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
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
import com.velroren.android.outworld.activity.WorldEditActivity;
import com.velroren.android.outworld.adapter.ViewAdapter;
import com.velroren.android.outworld.adapter.WorldProfileViewPagerAdapter;
import com.velroren.android.outworld.base.World;
import com.velroren.android.outworld.layout.SlidingTabLayout;
import com.velroren.android.outworld.singleton.TimelineLab;
import com.velroren.android.outworld.singleton.WorldLab;

import java.util.UUID;

/**
 * Profile screen for one world: a toolbar, a banner with the world's title, and six tabs in a
 * ViewPager. The world ID comes from the host activity's intent, not from fragment arguments.
 */
public class WorldProfileFragment extends Fragment {

    private static final String EXTRA_WORLD_ID =
            "com.velroren.android.outworld.world_id";
    private static final String EXTRA_WORLD_SPINNER =
            "com.velroren.android.outworld.edit_world_spinner";
    static final String SLIDER_POSITION = "playerScore";
    WorldProfileViewPagerAdapter adapter;
    ImageButton mImageButton;
    SlidingTabLayout tabs;
    /**
     * Titles must have numbOfTabs entries, because the adapter is given both.
     */
    CharSequence Titles[] = {"  Basic  ", "  Biology  ", "  Culture  ", "  System  ", "  Politic  ", "  Magic  "};
    int numbOfTabs = 6;
    View rootView;
    MenuItem hideMenu;
    public int hidecount = 0;
    Toolbar toolbar;
    ImageView mImageView;
    // View during scroll
    ViewPager pager;
    // Because this triggers pause and kills the variable, we have to save the position in another variable
    int sliderPosition;
    private World mWorld;
    TextView mTitle;

    /**
     * The open tab is stored under SLIDER_POSITION. onActivityCreated reads it back into
     * sliderPosition, and onResume then applies it.
     */
    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {

        // Save the current tab position; before the first onResume there is no pager yet, and the
        // restored one is saved again.
        savedInstanceState.putInt(SLIDER_POSITION, pager != null ? pager.getCurrentItem() : sliderPosition);

        // Always call the superclass so it can save the view hierarchy state
        super.onSaveInstanceState(savedInstanceState);

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Check whether we're recreating a previously destroyed instance
        if (savedInstanceState != null) {
            // Restore value of members from saved state
            sliderPosition = savedInstanceState.getInt(SLIDER_POSITION);
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        rootView = inflater.inflate(R.layout.fragment_profile_world, container, false);

        // Set up the toolbar
        toolbar = (Toolbar) rootView.findViewById(R.id.tool_bar);

        // The "ads" preferences hold the chosen "color"; "Default" means the theme colours are
        // kept.
        SharedPreferences themePref = getActivity().getSharedPreferences("ads", Context.MODE_PRIVATE);

        // Change colors as per ads
        ViewAdapter.ChangeColor(rootView.findViewById(R.id.background_view), toolbar, getActivity());

        if (!themePref.getString("color", "Default").equals("Default")) {

            String currentTheme = themePref.getString("color", "");
            // Pulls just the color and trims the desc

            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                Window window = getActivity().getWindow();
                // parseColor needs "#RRGGBB", so the last 7 characters of the stored value are
                // taken as the colour. Example: a value ending in "#3F51B5" yields "#3F51B5".
                // setStatusBarColor exists only from Lollipop on, hence the version check.
                window.setStatusBarColor(Color.parseColor(currentTheme.substring(currentTheme.length() - 7)));
            }
        }


        // Activity loads the toolbar into the activity
        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayShowTitleEnabled(false);

        // Menu for delete world
        setHasOptionsMenu(true);
        return rootView;

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.fragment_character_profile, menu);
        super.onCreateOptionsMenu(menu, inflater);
        // Kept so the hide item's title can switch between "Hide Banner" and "Show Banner".
        hideMenu = menu.findItem(R.id.menu_item_hide);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        final UUID worldId = (UUID) getActivity().getIntent()
                .getSerializableExtra(EXTRA_WORLD_ID);
        // The world is reloaded from WorldLab on every menu click, using the ID from the host
        // intent.
        mWorld = WorldLab.get(getActivity()).getWorld(worldId);
        switch (item.getItemId()) {
            case R.id.menu_item_delete:
                final AlertDialog.Builder discardBuilder = new AlertDialog.Builder(getActivity()).setMessage(R.string.discard_world)
                        .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {

                            public void onClick(DialogInterface dialog, int which) {
                                // The world and its timeline are deleted first, and then this screen
                                // closes because its world no longer exists.
                                WorldLab.get(getActivity()).deleteWorld(worldId);
                                TimelineLab.get(getActivity()).deleteTimeline_w(mWorld);
                                getActivity().finish();
                            }
                        })
                        .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {

                            public void onClick(DialogInterface dialog, int which) {
                            }
                        });
                discardBuilder.show();

                return true;

            case R.id.menu_item_edit:
                // The current tab is passed to the edit screen as EXTRA_WORLD_SPINNER, so editing
                // starts on the same section.
                Intent intent = WorldEditActivity.newIntent(getActivity(), mWorld.getId());
                intent.putExtra(EXTRA_WORLD_SPINNER, pager.getCurrentItem());
                startActivityForResult(intent, 123);
                return true;


            case R.id.menu_item_hide:

                View banner = rootView.findViewById(R.id.banner_profile);

                // hidecount is 0 while the banner shows and 1 while it is hidden.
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

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Following because pause kills the variable
        sliderPosition = pager.getCurrentItem();
    }

    @Override
    public void onResume() {

        super.onResume();

        UUID worldId = (UUID) getActivity().getIntent()
                .getSerializableExtra(EXTRA_WORLD_ID);
        mWorld = WorldLab.get(getActivity()).getWorld(worldId);

        // Assigning ViewPagerAdapter and passing Fragment Manager and titles fot the tabs
        adapter = new WorldProfileViewPagerAdapter(getChildFragmentManager(), Titles, numbOfTabs);

        // Assigning ViewPager View and setting the adapter
        pager = (ViewPager) rootView.findViewById(R.id.pager);

        // Allows tabs to load in the background
        pager.setOffscreenPageLimit(1);
        pager.setAdapter(adapter);

        // onResume sets a fresh adapter on every call, so this restores the tab saved in onPause
        // or onSaveInstanceState.
        pager.setCurrentItem(sliderPosition);

        // Assigning the Sliding Tab Layout View
        tabs = (SlidingTabLayout) rootView.findViewById(R.id.tabs);

        SharedPreferences themePref = getActivity().getSharedPreferences("ads", Context.MODE_PRIVATE);

        // Same colour rule as in onCreateView; the tab strip is recoloured only when a colour was
        // chosen.
        if (!themePref.getString("color", "Default").equals("Default")) {

            // Change colors as per ads
            String currentTheme = themePref.getString("color", "");
            // Pulls just the color and trims the desc
            tabs.setBackgroundColor(Color.parseColor(currentTheme.substring(currentTheme.length() - 7)));
        }

        // To make the Tabs Fixed set this true, This makes the tabs Space Evenly in Available width
        tabs.setDistributeEvenly(true);

        // Setting Custom Color for the Scroll bar indicator of the Tab View
        tabs.setCustomTabColorizer(new SlidingTabLayout.TabColorizer() {
            @Override
            public int getIndicatorColor(int position) {
                return ContextCompat.getColor(getActivity(), R.color.tabsScrollColor);
            }
        });

        // Setting the ViewPager For the SlidingTabsLayout
        tabs.setViewPager(pager);

        adapter.notifyDataSetChanged();

        // Found in the banner
        mTitle = (TextView) rootView.findViewById(R.id.character_name_text_view);
        // The banner title is mBasic[0], the same field the first tab shows as the world title.
        mTitle.setText(mWorld.mBasic[0]);

        // Hide the send button
        mImageButton = (ImageButton) rootView.findViewById(R.id.send_button);
        mImageButton.setVisibility(View.GONE);
    }
}
