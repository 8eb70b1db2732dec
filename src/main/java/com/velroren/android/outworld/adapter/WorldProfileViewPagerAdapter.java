/*
 * Supplies the world profile pager with its pages and tab titles. The caller passes the titles and
 * the tab count. getCount returns that count, getPageTitle reads the title at the page's position,
 * and getItem creates a new fragment for a page each time the pager asks.
 */
package com.velroren.android.outworld.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.velroren.android.outworld.a_fragment.WorldProfileFragment1;
import com.velroren.android.outworld.a_fragment.WorldProfileFragment2;
import com.velroren.android.outworld.a_fragment.WorldProfileFragment3;
import com.velroren.android.outworld.a_fragment.WorldProfileFragment4;
import com.velroren.android.outworld.a_fragment.WorldProfileFragment5;
import com.velroren.android.outworld.a_fragment.WorldProfileFragment6;

/**
 * Pager for the world profile tabs: Basic, Biology, Culture, System, Politic and Magic.
 */
public class WorldProfileViewPagerAdapter extends FragmentStatePagerAdapter {

    /**
     * Read by position, so the array must hold at least NumbOfTabs titles, for example six for the
     * six world tabs.
     */
    CharSequence Titles[];
    int NumbOfTabs;

    public WorldProfileViewPagerAdapter(FragmentManager fm, CharSequence titles[],
                                        int numbOfTabs) {
        super(fm);

        this.Titles = titles;
        this.NumbOfTabs = numbOfTabs;
    }

    /**
     * Positions 0 to 4 give fragments 1 to 5. Every other position gives WorldProfileFragment6.
     */
    @Override
    public Fragment getItem(int position) {
        // Each call returns a new instance. A FragmentStatePagerAdapter may drop pages far from
        // the current one and call this again later, giving the new fragment the state it saved.
        switch (position) {
        case 0:
            return new WorldProfileFragment1();
        case 1:
            return new WorldProfileFragment2();
        case 2:
            return new WorldProfileFragment3();
        case 3:
            return new WorldProfileFragment4();
        case 4:
            return new WorldProfileFragment5();
        default:
            return new WorldProfileFragment6();
        }
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return Titles[position];
    }

    @Override
    public int getCount() {
        // With a count above six, each extra page shows WorldProfileFragment6 but still reads its
        // own title from Titles.
        return NumbOfTabs;
    }
}
