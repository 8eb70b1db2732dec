/*
 * Supplies the main profile pager, with one list fragment per kind of entry: characters, worlds,
 * stories, scenes, locations and artifacts, in that tab order. The pager takes its page count from
 * getCount and its tab labels from getPageTitle, and both are fixed at construction.
 */
package com.velroren.android.outworld.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.velroren.android.outworld.a_fragment.MainListArtifactFragment;
import com.velroren.android.outworld.a_fragment.MainListCharacterFragment;
import com.velroren.android.outworld.a_fragment.MainListLocationFragment;
import com.velroren.android.outworld.a_fragment.MainListSceneFragment;
import com.velroren.android.outworld.a_fragment.MainListStoryFragment;
import com.velroren.android.outworld.a_fragment.MainListWorldFragment;

public class MainProfileViewPagerAdapter extends FragmentStatePagerAdapter {

    CharSequence Titles[];
    int NumbOfTabs;

    public MainProfileViewPagerAdapter(FragmentManager fm, CharSequence titles[],
                                   int numbOfTabs) {
        super(fm);

        this.Titles = titles;
        this.NumbOfTabs = numbOfTabs;

    }

    @Override
    public Fragment getItem(int position) {
        // Positions 0 to 4 are matched explicitly. Position 5 and anything beyond fall to the
        // artifact list, so the sixth title labels the artifact tab.
        switch (position) {
            case 0:
                return new MainListCharacterFragment();
            case 1:
                return new MainListWorldFragment();
            case 2:
                return new MainListStoryFragment();
            case 3:
                return new MainListSceneFragment();
            case 4:
                return new MainListLocationFragment();
            default:
                return new MainListArtifactFragment();
        }
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return Titles[position];
    }

    @Override
    public int getCount() {
        // Must not exceed the length of the titles array, since getPageTitle indexes it without a
        // check.
        return NumbOfTabs;
    }

}
