/*
 * Supplies the scene profile pager, creating a new fragment for each position the pager asks for
 * and labelling tabs from the constructor's titles.
 */
package com.velroren.android.outworld.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.velroren.android.outworld.a_fragment.SceneProfileFragment1;
import com.velroren.android.outworld.a_fragment.SceneProfileFragment2;
import com.velroren.android.outworld.a_fragment.SceneProfileFragment3;
import com.velroren.android.outworld.a_fragment.SceneProfileFragmentPOV;

public class SceneProfileViewPagerAdapter extends FragmentStatePagerAdapter {

    CharSequence Titles[];
    int NumbOfTabs;

    public SceneProfileViewPagerAdapter(FragmentManager fm, CharSequence titles[],
                            int numbOfTabs) {
        super(fm);

        this.Titles = titles;
        this.NumbOfTabs = numbOfTabs;

    }

    @Override
    public Fragment getItem(int position) {
        // The order differs from the class numbering: position 2 is the POV fragment, and
        // SceneProfileFragment3 takes position 3 and any later position.
        switch (position) {
        case 0:
            return new SceneProfileFragment1();
        case 1:
            return new SceneProfileFragment2();
        case 2:
            return new SceneProfileFragmentPOV();
        default:
            return new SceneProfileFragment3();
        }
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Titles needs at least NumbOfTabs entries, because this index is not checked.
        return Titles[position];
    }

    @Override
    public int getCount() {
        return NumbOfTabs;
    }
    
}
