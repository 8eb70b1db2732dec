/*
 * Supplies a two-page pager: position 0 gets CommunityFragment1 and every other position gets
 * CommunityFragment2, with the tab count and labels taken from the constructor arguments.
 */
package com.velroren.android.outworld.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.velroren.android.outworld.a_fragment.CommunityFragment1;
import com.velroren.android.outworld.a_fragment.CommunityFragment2;

public class CommunityPagerAdapter extends FragmentStatePagerAdapter {

    CharSequence Titles[];
    int NumbOfTabs;

    public CommunityPagerAdapter(FragmentManager fm, CharSequence titles[],
                                int numbOfTabs) {
        super(fm);

        this.Titles = titles;
        this.NumbOfTabs = numbOfTabs;

    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
        case 0:
            return new CommunityFragment1();
        default:
            return new CommunityFragment2();
        }
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // The titles array needs an entry for each of the NumbOfTabs positions, or this lookup
        // throws.
        return Titles[position];
    }

    @Override
    public int getCount() {
        return NumbOfTabs;
    }
    
}
