/*
 * Hosts the location editor fragment inside a layout with a toolbar and an ad area. onCreate tints
 * the toolbar, and from Lollipop on the status bar, with a color from the "ads" preferences, loads
 * the location, adds the fragment once, and either requests a banner ad or, for ad-free users in
 * portrait, hides the adfree view. Back navigation reloads the location and, when it still has no
 * name, asks whether to keep it or delete it together with its location-scene links.
 */
package com.velroren.android.outworld.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.velroren.android.outworld.R;
import com.velroren.android.outworld.a_fragment.LocationEditFragment;
import com.velroren.android.outworld.base.Location;
import com.velroren.android.outworld.singleton.LocationLab;
import com.velroren.android.outworld.singleton.LocationSceneLab;

import java.util.UUID;

public class LocationEditActivity extends AppCompatActivity {
    private static final String EXTRA_LOCATION_ID = "com.velroren.android.outworld.location_id";
    private Location mLocation;
    private UUID locationId;
    boolean adfree=false;

    public static Intent newIntent(Context packageContext, UUID locationId){
        Intent intent = new Intent(packageContext, LocationEditActivity.class);
        intent.putExtra(EXTRA_LOCATION_ID,locationId);
        return intent;
    }
    @Override
    protected void onPause(){
        super.onPause();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.plain_base_with_ads);

        Toolbar toolbar = (Toolbar) findViewById(R.id.tool_bar);
        SharedPreferences ads = getSharedPreferences("ads", MODE_PRIVATE);
        // "Default" is also the fallback, so only a stored non-default value changes the colors.
        if(!ads.getString("color","Default").equals("Default")) {
            String color = ads.getString("color", "");
            // Only the last seven characters are parsed, so a value ending in "#3F51B5" gives that
            // color; a shorter string makes substring throw and an unparseable one makes
            // parseColor throw.
            toolbar.setBackgroundColor(Color.parseColor(color.substring(color.length() - 7)));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                getWindow().setStatusBarColor(Color.parseColor(color.substring(color.length() - 7)));
        }
        setSupportActionBar(toolbar);

        if(ads.getBoolean("adfree",false))
            adfree=true;
        locationId =(UUID) getIntent().getSerializableExtra(EXTRA_LOCATION_ID);
        // The id must resolve to a stored location, because mLocation.getId() is called below.
        mLocation = LocationLab.get(this).getLocation(locationId);
        FragmentManager manager = getSupportFragmentManager();
        Fragment fragment = manager.findFragmentById(R.id.fragment_container);
        // After recreation the fragment manager restores the earlier fragment, so a new one is
        // added only on a fresh start and the container never holds two editors.
        if(fragment == null){
            fragment= LocationEditFragment.newInstance(mLocation.getId());
            manager.beginTransaction().add(R.id.fragment_container,fragment).commit();
        }
        if(!adfree) {
            AdView mAdView = (AdView) findViewById(R.id.adView);
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);
        }
        else
        {
            // In ad-free landscape the view is left as the layout defines it; only portrait hides
            // it.
            if(this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
            {
                View adfreeView = findViewById(R.id.adfree);
                adfreeView.setVisibility(View.GONE);
            }
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item){
        // No item is handled here; every selection goes to the superclass.
        switch(item.getItemId())
        {
            default:
                return super.onOptionsItemSelected(item);
        }
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu){
        // No menu is inflated, but returning true still lets the empty menu be shown.
        return true;
    }

    @Override
    public void onBackPressed(){
        // Reloaded so the check below sees the stored state rather than the copy fetched in
        // onCreate.
        mLocation = LocationLab.get(this).getLocation(locationId);
        // A null name leads to the keep-or-delete dialog; any non-null name, even an empty one,
        // just finishes.
        if(mLocation.mName==null){
            new AlertDialog.Builder(this)
                    .setMessage(R.string.notification_delete_location)
                    .setPositiveButton(R.string.save, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Keeps the unnamed location and closes the editor.
                            finish();
                        }
                    })
                    .setNegativeButton(R.string.delete, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            LocationLab.get(getApplicationContext()).deleteLocation(locationId);
                            // Removes the scene links using the location object reloaded above,
                            // after its row is deleted.
                            LocationSceneLab.get(getApplicationContext()).deleteLocationScene_l(mLocation);
                            Intent intent= new Intent(LocationEditActivity.this,MainActivity.class);
                            // NEW_TASK with CLEAR_TASK empties the back stack, so back from
                            // MainActivity cannot return to screens of the deleted location.
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(intent);
                        }

                    }).show();

        }
        else {
            finish();
        }
    }
}
