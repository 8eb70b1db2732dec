/*
 * Supplies the pages of a tabbed pager. The pager asks getCount for how many pages there are,
 * getItem for a fresh fragment at each position, and getPageTitle for each tab label. The count
 * and the titles both come from the constructor, so the titles array must hold at least numbOfTabs
 * entries.
 */
package com.velroren.android.outworld.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.velroren.android.outworld.a_fragment.ArtifactProfileFragment1;
import com.velroren.android.outworld.a_fragment.ArtifactProfileFragment2;
import com.velroren.android.outworld.a_fragment.ArtifactProfileFragment3;
import com.velroren.android.outworld.a_fragment.ArtifactProfileFragment4;
import com.velroren.android.outworld.a_fragment.ArtifactProfileFragment5;

public class ArtifactProfileViewPagerAdapter extends FragmentStatePagerAdapter {

    CharSequence Titles[];
    int NumbOfTabs;

    public ArtifactProfileViewPagerAdapter(FragmentManager fm, CharSequence titles[],
                            int numbOfTabs) {
        super(fm);

        this.Titles = titles;
        this.NumbOfTabs = numbOfTabs;

    }

    @Override
    public Fragment getItem(int position) {
        // Positions 0 to 3 map to the first four fragments; every other position, such as 4 or 7,
        // gets ArtifactProfileFragment5.
        switch (position) {
        case 0:
            return new ArtifactProfileFragment1();
        case 1:
            return new ArtifactProfileFragment2();
        case 2:
            return new ArtifactProfileFragment3();
        case 3:
            return new ArtifactProfileFragment4();
        default:
            return new ArtifactProfileFragment5();
        }
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Indexes the array directly, so a position past its end throws.
        return Titles[position];
    }

    @Override
    public int getCount() {
        return NumbOfTabs;
    }
    
}
