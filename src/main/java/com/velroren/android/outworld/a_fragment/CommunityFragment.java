/*
 * Hosts a one-tab pager, "Showcase", under a themed toolbar and keeps the selected page across
 * pauses and recreation. onCreateView makes the toolbar the action bar and applies any stored
 * theme colour to it and the status bar. onResume builds a new pager adapter each time, moves to
 * sliderPosition and links the sliding tabs. sliderPosition is the shared state: onPause and
 * onSaveInstanceState write it from the pager, and onActivityCreated reads it back from the saved
 * bundle.
 */
package com.velroren.android.outworld.a_fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velroren.android.outworld.R;
import com.velroren.android.outworld.adapter.CommunityPagerAdapter;
import com.velroren.android.outworld.adapter.ViewAdapter;
import com.velroren.android.outworld.layout.SlidingTabLayout;

public class CommunityFragment extends Fragment {

    /**
     * Bundle key under which the current page index is saved.
     */
    static final String STATE_SCORE = "playerScore";
    CommunityPagerAdapter adapter;
    Toolbar toolbar;
    TextView mTitle;
    ViewPager pager;
    SlidingTabLayout tabs;
    /**
     * Page that the next onResume shows; it starts at 0.
     */
    int sliderPosition;
    CharSequence Titles[] = {"Showcase"};
    /**
     * Must equal the length of Titles, since both go to the pager adapter together.
     */
    int numbOfTabs = 1;
    View rootView;

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        // The page saved here is read back in onActivityCreated. Before the first onResume there
        // is no pager yet, and the restored page is saved again.
        savedInstanceState.putInt(STATE_SCORE, pager != null ? pager.getCurrentItem() : sliderPosition);
        super.onSaveInstanceState(savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (savedInstanceState != null)
            sliderPosition = savedInstanceState.getInt(STATE_SCORE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        rootView = inflater.inflate(R.layout.fragment_community, container, false);
        toolbar = (Toolbar) rootView.findViewById(R.id.tool_bar);

        SharedPreferences adsPrefs = getActivity().getSharedPreferences("ads", Context.MODE_PRIVATE);
            ViewAdapter.ChangeColor(toolbar, getActivity());
            // With "Default" or no value the colour from ChangeColor stays; otherwise the last 7
            // characters are parsed, so a value ending in "#3F51B5" gives that colour.
            if (!adsPrefs.getString("color", "Default").equals("Default")) {
                String color = adsPrefs.getString("color", "");
                // setStatusBarColor exists only from API 21. The toolbar colour needs no API check.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    getActivity().getWindow().setStatusBarColor(Color.parseColor(color.substring(color.length() - 7)));
                }
                toolbar.setBackgroundColor(Color.parseColor(color.substring(color.length() - 7)));
            }

        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayShowTitleEnabled(true);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle("Community");
        setHasOptionsMenu(true);

        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        // onResume has built the pager by now; the page saved here is the one the next onResume
        // restores.
        sliderPosition = pager.getCurrentItem();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Assigning ViewPager View and setting the adapter
        adapter = new CommunityPagerAdapter(getChildFragmentManager(), Titles, numbOfTabs);
        pager = (ViewPager) rootView.findViewById(R.id.pager);
        pager.setOffscreenPageLimit(1);
        pager.setAdapter(adapter);
        // This is set only after the adapter, so the restored index has pages to choose from.
        pager.setCurrentItem(sliderPosition);

        // Assiging the Sliding Tab Layout View
        tabs = (SlidingTabLayout) rootView.findViewById(R.id.tabs);
        SharedPreferences adsPrefs = getActivity().getSharedPreferences("ads", Context.MODE_PRIVATE);
        if (!adsPrefs.getString("color", "Default").equals("Default")) {
            String color = adsPrefs.getString("color", "");
            // Uses the same last-7-characters rule as the toolbar.
            tabs.setBackgroundColor(Color.parseColor(color.substring(color.length() - 7)));
        }
        tabs.setDistributeEvenly(true); // To make the Tabs Fixed set this true, This makes the tabs Space
        // Evenly in Available width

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
    }
}
