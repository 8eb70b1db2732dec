/*
 * Supplies the chat pager's pages, mapping each tab position to a new fragment and labelling tabs
 * from the titles array given at construction. The sixth tab depends on an "ads" preference that
 * is read each time that page is created: with "adfree" set it shows ChatFragment4, otherwise
 * ProFragment.
 */
package com.velroren.android.outworld.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.velroren.android.outworld.a_fragment.ChatFragment1;
import com.velroren.android.outworld.a_fragment.ChatFragment2;
import com.velroren.android.outworld.a_fragment.ChatFragment3;
import com.velroren.android.outworld.a_fragment.ChatFragment4;
import com.velroren.android.outworld.a_fragment.ChatFragment5;
import com.velroren.android.outworld.a_fragment.ChatFragment6;
import com.velroren.android.outworld.a_fragment.ProFragment;

public class ChatViewPagerAdapter extends FragmentStatePagerAdapter {

    CharSequence Titles[];
    int NumbOfTabs;
    Context mContext;
    /**
     * Once set to true it is never reset, so a later lookup that finds the preference false still
     * yields ChatFragment4 from this adapter.
     */
    boolean adfree = false;

    public ChatViewPagerAdapter(FragmentManager fm, CharSequence titles[],
                            int numbOfTabs, Context context) {
        super(fm);
        mContext = context;
        this.Titles = titles;
        this.NumbOfTabs = numbOfTabs;

    }

    @Override
    public Fragment getItem(int position) {
        // Positions 0 to 4 run over fragments 1, 2, 3, 5 and 6, so ChatFragment4 can appear only
        // at position 5. Any position past 5 falls back to ChatFragment1.
        switch (position) {
        case 0:
            return new ChatFragment1();
        case 1:
            return new ChatFragment2();
        case 2:
            return new ChatFragment3();
        case 3:
            return new ChatFragment5();
        case 4:
            return new ChatFragment6();
        case 5:
            // Mode 0 is Context.MODE_PRIVATE; a missing "adfree" key reads as false.
            SharedPreferences sharedPreferences = mContext.getSharedPreferences("ads", 0);

            if (sharedPreferences.getBoolean("adfree", false)) {
                adfree = true;
            }
            if(adfree) {
                return new ChatFragment4();
            } else {
                return new ProFragment();
            }
        default:
            return new ChatFragment1();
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
