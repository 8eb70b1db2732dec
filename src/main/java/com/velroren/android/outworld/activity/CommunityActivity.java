/*
 * Hosts CommunityFragment in activity_fragment_2 with the same ad handling as ChatActivity. The
 * "ads" preference decides between loading a banner and hiding the adfree view, then the fragment
 * is attached unless the manager already restored one.
 */
package com.velroren.android.outworld.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.velroren.android.outworld.R;
import com.velroren.android.outworld.a_fragment.CommunityFragment;

/**
 * Shows the community screen through CommunityFragment, with a banner ad unless "adfree" is set
 * in the "ads" preferences.
 */
public class CommunityActivity extends AppCompatActivity {

    /**
     * A missing "adfree" key also reads as false, so ads show unless the flag was stored as true.
     */
    boolean adfree=false;

    /**
     * Takes no extras; this screen needs no id.
     */
    public static Intent newIntent(Context packageContext) {
        return new Intent(packageContext, CommunityActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment_2);
        SharedPreferences prefs = getSharedPreferences("ads", MODE_PRIVATE);
        adfree=prefs.getBoolean("adfree", false);
        if(!adfree) {
            AdView mAdView = (AdView) findViewById(R.id.adView);
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);
        } else {
            // Only portrait hides the adfree view; landscape leaves it as laid out.
            if(getResources().getConfiguration().orientation== Configuration.ORIENTATION_PORTRAIT) {
                findViewById(R.id.adfree).setVisibility(View.GONE);
            }
        }

        FragmentManager fm = getSupportFragmentManager();
        Fragment fragment = fm.findFragmentById(R.id.fragment_container);

        // Creating the fragment only when the container is empty keeps a single CommunityFragment
        // across recreation.
        if (fragment == null) {
            fragment = new CommunityFragment();
            fm.beginTransaction()
                    .add(R.id.fragment_container, fragment)
                    .commit();
        }
    }
}
