/*
 * Supplies the character profile pager with its pages and tab titles. The caller passes the titles
 * and the tab count. getCount reports that count, getPageTitle reads the title at the page's
 * position, and getItem builds a new fragment each time the pager asks for a page.
 */
package com.velroren.android.outworld.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.velroren.android.outworld.a_fragment.CharacterSectionFragment;
import com.velroren.android.outworld.a_fragment.Tab7;
import com.velroren.android.outworld.a_fragment.Tab8;

/**
 * Pager for the character profile tabs: pages 0 to 5 show the sections Basic to Story, 6 the
 * relations and 7 the notes.
 */
public class CharacterProfileViewPagerAdapter extends FragmentStatePagerAdapter {

    /**
     * Read by page position, so the array must hold at least NumbOfTabs titles.
     */
    CharSequence Titles[];
    int NumbOfTabs;

    public CharacterProfileViewPagerAdapter(FragmentManager fm, CharSequence titles[],
                                            int numbOfTabs) {
        super(fm);

        this.Titles = titles;
        this.NumbOfTabs = numbOfTabs;
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
        case 6:
            return new Tab7();
        case 7:
            return new Tab8();
        default:
            // Any position other than 6 or 7 becomes the section index, so position 2 gives
            // CharacterSectionFragment.newInstance(2).
            return CharacterSectionFragment.newInstance(position);
        }
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return Titles[position];
    }

    @Override
    public int getCount() {
        return NumbOfTabs;
    }
}
