/*
 * Runs the app's main screen: a toolbar with a navigation drawer, then either a six-tab pager of
 * record lists in portrait or three switchable list panels in landscape, plus an ad banner unless
 * the pro purchase has been recorded. onCreate reads the "ads" preferences, starts in-app billing
 * setup, and builds the toolbar, drawer and ads. onResume then rebuilds the pager and tabs,
 * restoring the tab index kept in sliderPosition across pauses and saved state. Drawer taps reach
 * selectItem through DrawerItemClickListener; selectItem creates new records through the singleton
 * labs and opens their editors, or runs backup, restore, purchase, rating, feedback and colour
 * actions. The "adfree" and "color" preference keys are shared state, and each change to them is
 * followed by recreate() so the next onCreate and onResume read them again.
 */
package com.velroren.android.outworld.activity;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.velroren.android.outworld.R;
import com.velroren.android.outworld.adapter.MainProfileViewPagerAdapter;
import com.velroren.android.outworld.base.Artifact;
import com.velroren.android.outworld.base.Character;
import com.velroren.android.outworld.base.Location;
import com.velroren.android.outworld.base.Scene;
import com.velroren.android.outworld.base.Story;
import com.velroren.android.outworld.base.World;
import com.velroren.android.outworld.billing.IabHelper;
import com.velroren.android.outworld.billing.IabResult;
import com.velroren.android.outworld.billing.Inventory;
import com.velroren.android.outworld.billing.Purchase;
import com.velroren.android.outworld.layout.SlidingTabLayout;
import com.velroren.android.outworld.layout.SlidingTabLayoutText;
import com.velroren.android.outworld.singleton.ArtifactLab;
import com.velroren.android.outworld.singleton.CharacterLab;
import com.velroren.android.outworld.singleton.LocationLab;
import com.velroren.android.outworld.singleton.SceneLab;
import com.velroren.android.outworld.singleton.StoryLab;
import com.velroren.android.outworld.singleton.WorldLab;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class MainActivity extends AppCompatActivity {
    /**
     * Product id that purchase results and inventory queries are compared against; the same
     * constant is passed when the purchase flow is launched.
     */
    static final String SKU_PRO = "com.velroren.android.outworld.proversion";
    /**
     * Bundle key under which the current pager tab index is saved and restored.
     */
    static final String STATE_SCORE = "playerScore";
    IabHelper mHelper;
    /**
     * Set by the inventory listener in startSync when the inventory holds SKU_PRO.
     */
    boolean hasbuy = false;
    IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener;
    ActionBarDrawerToggle mDrawerToggle;
    /**
     * Copied from the "adfree" preference in onCreate; it decides whether the banner loads and
     * whether the colour picker in selectItem opens.
     */
    boolean adfree;
    /**
     * Index of the visible landscape panel, cycled 0 to 1 to 2 and back to 0 by the switch menu
     * item; it also picks which pair of choices the landscape add dialog offers.
     */
    int landscapePanel;
    SharedPreferences prefs1;
    /**
     * Tab index carried from onPause or saved state into onResume, where it is applied to the
     * rebuilt pager.
     */
    int sliderPosition;
    ViewPager pager;
    private DrawerLayout mDrawerLayout;
    /**
     * Request code passed with the storage permission request.
     */
    private static final int REQUEST_EXTERNAL_STORAGE = 1;
    private static String[] PERMISSIONS_STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        // Only the portrait layout uses the pager, so the tab index is saved only when not in
        // landscape; pager stays null until onResume has run in portrait.
        if (getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE) {
            if (pager != null) {
                savedInstanceState.putInt(STATE_SCORE, pager.getCurrentItem());
            }
        }
        super.onSaveInstanceState(savedInstanceState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // The framework calls this after onStart and before onResume, so the restored index is in
        // place when onResume calls setCurrentItem.
        super.onRestoreInstanceState(savedInstanceState);

        if (savedInstanceState != null) {
            sliderPosition = savedInstanceState.getInt(STATE_SCORE);
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disposes of the billing helper and drops the reference; the null check covers an
        // activity destroyed before the helper was created.
        if (mHelper != null) {
            mHelper.disposeWhenFinished();
            mHelper = null;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The "ads" preferences file holds both the "adfree" flag and the "color" choice used
        // below and in onResume.
        prefs1 = getSharedPreferences("ads", MODE_PRIVATE);
        if (prefs1.getBoolean("adfree", false)) {
            adfree = true;
        }
        // The billing public key is assembled from several pieces
        String b64EncodedPublicKey = "MIIBIjANBg" + new StringBuilder("0w9Gikhqk").reverse().toString() + "BAQEFAAOCA" +
                new StringBuilder("A8Q").reverse().toString() + getLastString() + "6mnVPgDHCCJOmSV0aLAFzEpohOA2fgdHPqMoyYrEop9IxnIj4VnVp9EKkAahLandSCK3QyEpuOm2sTY9KZdQqgQmVO7k8UoDZe2Z0eLZpDeG1dAN11La/EDzLn7aehWoConXXQaBnSq6KUCeSXh0o29YVPn0X1z4lHI0f12c/LVY4ptR8uZBzsHuvFR6ud3vpaXsU5Jkq84QRoPqRiQ0SqNX5xCnyuzj8KGOLIqHZ9c9lDfvspLLYlZiON9Dz40yjCtgDH8K3kjY1Gvj2B73t+cDewLPIVhNh2ifri8v243AUv4JxREPHExIbC7ee2wIDAQAB";
        // The key built above is handed to the helper; setup completion calls startSync whatever
        // the result.
        mHelper = new IabHelper(this, b64EncodedPublicKey);
        mHelper.startSetup(new
                                   IabHelper.OnIabSetupFinishedListener() {
                                       public void onIabSetupFinished(IabResult result) {
                                           startSync();
                                       }
                                   });
        // Handles the flow launched from drawer case 10; a failed result is ignored, and a
        // successful SKU_PRO purchase stores "adfree" and recreates the activity so onCreate reads
        // the flag and hides the banner.
        mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
            public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
                if (result.isFailure()) {
                    return;
                }
                if (purchase.getSku().equals(SKU_PRO)) {
                    prefs1.edit().putBoolean("adfree", true).apply();
                    MainActivity.this.recreate();
                }
            }
        };
        // The layout comes from the overridable getLayoutResId hook, so a subclass can supply a
        // different layout with the same view ids.
        setContentView(getLayoutResId());

        // In landscape the pager is hidden and the first list panel is shown, which matches
        // landscapePanel starting at 0.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            ((ViewPager) findViewById(R.id.pager)).setVisibility(View.GONE);
            findViewById(R.id.landscape_view_list).setVisibility(View.VISIBLE);
        }
        Toolbar toolbar = (Toolbar) findViewById(R.id.tool_bar);
        // Any choice other than "Default" ends in a seven-character hex code; for "Pink #EC407A"
        // the substring of the last seven characters is "#EC407A", which Color.parseColor accepts.
        if (!prefs1.getString("color", "Default").equals("Default")) {
            String color = prefs1.getString("color", "");
            toolbar.setBackgroundColor(Color.parseColor(color.substring(color.length() - 7)));
            // Status bar colouring needs API 21 or higher, so older devices keep their default
            // status bar.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                getWindow().setStatusBarColor(Color.parseColor(color.substring(color.length() - 7)));
            }
        }
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.menu_icon);
        String[] drawerTitles = getResources().getStringArray(R.array.drawer_list);
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        ListView mDrawerList = (ListView) findViewById(R.id.left_drawer);

        // The toggle is registered as a drawer listener, while the navigation icon's own click
        // handler opens the drawer.
        mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout,
                R.string.propaganda, R.string.propaganda) {
        };
        mDrawerLayout.addDrawerListener(mDrawerToggle);
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
                R.layout.support_simple_spinner_dropdown_item, drawerTitles);
        mDrawerList.setAdapter(adapter);
        mDrawerList.setOnItemClickListener(new MainActivity.DrawerItemClickListener());
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDrawerLayout.openDrawer(Gravity.LEFT);
            }
        });
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        // The banner is only used in portrait; in landscape the ad view is neither loaded nor
        // hidden here.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (!adfree) {
                AdView mAdView = (AdView) findViewById(R.id.adView);
                AdRequest adRequest = new AdRequest.Builder().build();
                mAdView.loadAd(adRequest);
            } else {
                // Pro users get the ad container removed from the layout instead of an ad request.
                findViewById(R.id.adfree).setVisibility(View.GONE);
            }
        }
    }

    /**
     * position is the row index in the drawer_list string array, so the case numbers must match
     * that array's order: 0 to 5 create records, 6 opens chat, 7 and 13 open store pages, 8 backs
     * up, 9 restores, 10 buys pro, 11 sends feedback and 12 picks a colour.
     */
    private void selectItem(int position) {
        switch (position) {
            case 7:
                // Opens this app's own store listing through the market: scheme; when no installed
                // app handles that scheme, a toast is shown instead of crashing.
                Uri uri = Uri.parse("market://details?id=" + getPackageName());
                Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                try {
                    startActivity(goToMarket);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(this, "Not able to open, sorry!", Toast.LENGTH_SHORT).show();
                }
                break;

            case 8:
                // On API 23 and above the permission request is only started here; the dialog
                // below is built and shown straight away without waiting for the user's answer.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    verifyStoragePermissions(this);
                }
                AlertDialog.Builder builderBackup = new AlertDialog.Builder(this);
                builderBackup.setIcon(R.drawable.ic_launcher);
                builderBackup.setTitle("Back up data to SD Card");
                builderBackup.setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });
                builderBackup.setPositiveButton("proceed", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                        // Copies run in this fixed order, and the first IOException skips the
                        // remaining files before showing the toast; files that do not exist are
                        // skipped inside backupDatabase.
                        try {
                            backupDatabase("characterBase.db");
                            backupDatabase("characterStoryBase.db");
                            backupDatabase("locationEventBase.db");
                            backupDatabase("noteBase.db");
                            backupDatabase("relationBase.db");
                            backupDatabase("storyBase.db");
                            backupDatabase("worldBase.db");
                            backupDatabase("artifactBase.db");
                            backupDatabase("timelineBase.db");
                        } catch (IOException e) {

                            Toast.makeText(getApplicationContext(),"Error backing up database", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
                builderBackup.show();
                break;
            case 9:
                // Restore asks for confirmation twice, because every database file that has a
                // backup copy is overwritten.
                AlertDialog.Builder builderRestore = new AlertDialog.Builder(this);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    verifyStoragePermissions(this);
                }
                builderRestore.setTitle("Caution! All current data will be overwritten by backup data");
                builderRestore.setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });
                builderRestore.setPositiveButton("proceed", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                        AlertDialog.Builder builderRestoreConfirm = new AlertDialog.Builder(MainActivity.this);

                        builderRestoreConfirm.setTitle("All Current data will be deleted and replaced");
                        builderRestoreConfirm.setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();
                            }
                        });
                        builderRestoreConfirm.setPositiveButton("proceed", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {

                                // Same file list and order as the backup; an IOException stops the
                                // sequence, so earlier files may already be replaced while later
                                // ones are not.
                                try {
                                    restoreDatabase("characterBase.db");
                                    restoreDatabase("characterStoryBase.db");
                                    restoreDatabase("locationEventBase.db");
                                    restoreDatabase("noteBase.db");
                                    restoreDatabase("relationBase.db");
                                    restoreDatabase("storyBase.db");
                                    restoreDatabase("worldBase.db");
                                    restoreDatabase("artifactBase.db");
                                    restoreDatabase("timelineBase.db");
                                  // The activity is recreated only after all nine copies succeed,
                                  // so its screens are rebuilt on top of the replaced files.
                                  MainActivity.this.recreate();
                                } catch (IOException e) {
                                    Toast.makeText(getApplicationContext(),"Error restoring database", Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                        builderRestoreConfirm.show();

                    }
                });
                builderRestore.show();
                break;
            case 10:
                try {
                    // 1111 is the request code the purchase activity returns with, and
                    // onActivityResult hands it to mHelper; if another billing operation is in
                    // progress, the exception is swallowed and the tap does nothing.
                    mHelper.launchPurchaseFlow(MainActivity.this, SKU_PRO, 1111, mPurchaseFinishedListener, "bGoa+V7g/yqDXvKRqq+JTFn4uQZbPiQJo4pf9RzJ");
                } catch (IabHelper.IabAsyncInProgressException e) {
                }
                break;
            case 11:
                Intent emailIntent = new Intent(Intent.ACTION_SEND);
                // The message/rfc822 type limits the chooser to apps that handle email.
                emailIntent.setType("message/rfc822");
                emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{"feedback@mail.example"});
                emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Character Planner");
                emailIntent.putExtra(Intent.EXTRA_TEXT, "Suggestion/Bug report/Help App Translation :");
                try {
                    startActivity(Intent.createChooser(emailIntent, "Send mail..."));
                } catch (ActivityNotFoundException ex) {
                    Toast.makeText(this.getApplicationContext(), "No email clients installed",
                            Toast.LENGTH_SHORT).show();
                }
                break;
            case 0:

                // Each create case builds an empty record, registers it with its lab first, then
                // opens the editor with only the new record's id.
                Character character = new Character();
                CharacterLab.get(getApplicationContext()).addCharacter(character);
                startActivity(CharacterEditActivity.newIntent(getApplicationContext(), character.getId()));
                break;
            case 2:
                Story story = new Story();
                StoryLab.get(getApplicationContext()).addStory(story);
                startActivity(StoryEditActivity1.newIntent(getApplicationContext(), story.getId()));
                break;
            case 3:
                Scene scene = new Scene();
                SceneLab.get(getApplicationContext()).addScene(scene);
                startActivity(SceneEditActivity.newIntent(getApplicationContext(), scene.getId()));
                break;
            case 1:
                World world = new World();
                WorldLab.get(getApplicationContext()).addWorld(world);
                startActivity(WorldEditActivity.newIntent(getApplicationContext(), world.getId()));
                break;
            case 4:
                Location location = new Location();
                LocationLab.get(getApplicationContext()).addLocation(location);
                startActivity(LocationEditActivity.newIntent(getApplicationContext(), location.getId()));
                break;
            case 5:
                Artifact artifact = new Artifact();
                ArtifactLab.get(getApplicationContext()).addArtifact(artifact);
                startActivity(ArtifactEditActivity.newIntent(getApplicationContext(), artifact.getId()));
                break;
            case 6:
                startActivity(ChatActivity.newIntent(this));
                break;
            case 12:
                // Colour themes are a pro feature; free users only get a toast.
                if (adfree) {
                    android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(this);
                    builder.setTitle("Select Color");
                    // Each label after "Default" ends in a seven-character hex code, which
                    // onCreate and onResume cut off with substring; a new entry must keep that
                    // format.
                    final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(this, android.R.layout.select_dialog_singlechoice);
                    arrayAdapter.add("Default");
                    arrayAdapter.add("Grey-blue #546E7A");
                    arrayAdapter.add("Pink #EC407A");
                    arrayAdapter.add("Purple #AB47BC");
                    arrayAdapter.add("Green #43A047");
                    arrayAdapter.add("Grey #979797");
                    arrayAdapter.add("Dark #212121");
                    builder.setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                        }
                    });
                    builder.setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            String strName = arrayAdapter.getItem(which);
                            // The chosen label is stored whole, and recreate lets onCreate and
                            // onResume apply it to the toolbar, status bar and tabs.
                            prefs1.edit().putString("color", strName).apply();
                            recreate();
                        }
                    });
                    builder.show();
                } else {
                    Toast.makeText(getApplicationContext(), "Upgrade to Pro", Toast.LENGTH_SHORT).show();
                }
                break;
            case 13:
                // Opens a fixed store listing, with the same toast fallback as case 7.
                Uri uri2 = Uri.parse("market://details?id=com.velroren.DimensionPuzzle");
                Intent goToMarket2 = new Intent(Intent.ACTION_VIEW, uri2);
                try {
                    startActivity(goToMarket2);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(this, "Not able to open, sorry!", Toast.LENGTH_SHORT).show();
                }
                break;

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Billing results go to mHelper first; the superclass receives only the results the helper
        // reports it did not handle.
        if (!mHelper.handleActivityResult(requestCode,
                resultCode, data)) {

            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Records the current tab so the pager rebuilt in onResume returns to it.
        if (getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE) {
            if (pager != null) {
                sliderPosition = pager.getCurrentItem();
            }
        }
    }

    /**
     * Queries the purchase inventory and records the pro purchase in preferences, so that a
     * purchase is picked up again after reinstalling or clearing data.
     */
    public void startSync() {
        IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
            public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
                if (result.isFailure()) {
                    return;
                } else {
                    // hasbuy is set inside the asynchronous callback, whenever the query finishes.
                    hasbuy = inventory.hasPurchase(SKU_PRO);
                }
            }
        };

        try {
            // If another billing operation is already running, the query is skipped silently.
            mHelper.queryInventoryAsync(mGotInventoryListener);
        } catch (IabHelper.IabAsyncInProgressException e) {
        }
        // Stores "adfree" only when hasbuy is already true when this line runs; the stored flag is
        // read at the next onCreate.
        if (hasbuy) {
            prefs1.edit().putBoolean("adfree", true).apply();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE) {
            // Portrait only; each resume builds a new adapter with these six titles, whose order
            // matches the tab icons below and the page numbers used by the add menu item.
            CharSequence tabTitles[] = {" Character", "  World  ", "  Story  ", "  Scene  ", " Location  ", "  Item  "};
            MainProfileViewPagerAdapter profileViewPagerAdapter = new MainProfileViewPagerAdapter(

                    getSupportFragmentManager(), tabTitles, 6);
            pager = (ViewPager) findViewById(R.id.pager);
            // An offscreen limit of 1 keeps one page on each side of the current tab alive.
            pager.setOffscreenPageLimit(1);

            pager.setAdapter(profileViewPagerAdapter);
            // Applies the index kept by onPause or onRestoreInstanceState; 0 on first launch.
            pager.setCurrentItem(sliderPosition);

            SlidingTabLayoutText tabs = (SlidingTabLayoutText) findViewById(R.id.tabs);
            Integer[] tabIcons = {R.drawable.icon_char,R.drawable.icon_world,R.drawable.icon_story,R.drawable.icon_scene,R.drawable.icon_location,R.drawable.icon_item};
            tabs.setIconResourceArray(tabIcons);
            // Same colour rule as in onCreate: the last seven characters of the stored label
            // become the tab strip colour.
            if (!prefs1.getString("color", "Default").equals("Default")) {
                String color = prefs1.getString("color", "");
                tabs.setBackgroundColor(Color.parseColor(color.substring(color.length() - 7)));
            }
            tabs.setDistributeEvenly(true);
            tabs.setCustomTabColorizer(new SlidingTabLayout.TabColorizer() {
                @Override
                public int getIndicatorColor(int position) {
                    return ContextCompat.getColor(getApplicationContext(), R.color.tabsScrollColor);
                }

            });
            // The tab strip is attached after the pager has its adapter, so it can build one tab
            // for each page.
            tabs.setViewPager(pager);
            profileViewPagerAdapter.notifyDataSetChanged();
        }
    }

    public static void verifyStoragePermissions(Activity activity) {

        // Only the write permission is checked, but both storage permissions are requested
        // together; the call returns at once and the answer arrives later.
        int permission = ActivityCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (permission != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(
                    activity,
                    PERMISSIONS_STORAGE,
                    REQUEST_EXTERNAL_STORAGE
            );
        }
    }

    private class DrawerItemClickListener implements ListView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Passes the row index straight to selectItem.
            selectItem(position);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_item_add:
                final int page;
                // In landscape, three panels stand in for six tabs, so the add action offers two
                // choices per panel: 0 is character or world, 1 is story or scene, and any other
                // value is scene or location.
                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    page = landscapePanel;
                    if (page == 0) {
                        new AlertDialog.Builder(MainActivity.this).setMessage("Add new").setPositiveButton(R.string.character, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Character character = new Character();
                                CharacterLab.get(getApplicationContext()).addCharacter(character);
                                startActivity(CharacterEditActivity.newIntent(getApplicationContext(), character.getId()));
                            }
                        }).setNegativeButton("World", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                World world = new World();
                                WorldLab.get(getApplicationContext()).addWorld(world);
                                startActivity(WorldEditActivity.newIntent(getApplicationContext(), world.getId()));
                            }
                        }).show();
                    } else if (page == 1) {
                        new AlertDialog.Builder(MainActivity.this).setMessage("Add new").setPositiveButton("Story", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Story story = new Story();
                                StoryLab.get(getApplicationContext()).addStory(story);
                                startActivity(StoryEditActivity1.newIntent(getApplicationContext(), story.getId()));
                            }
                        }).setNegativeButton("Scene", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Scene scene = new Scene();
                                SceneLab.get(getApplicationContext()).addScene(scene);
                                startActivity(SceneEditActivity.newIntent(getApplicationContext(), scene.getId()));
                            }
                        }).show();
                    } else {
                        new AlertDialog.Builder(MainActivity.this).setMessage("Add new").setPositiveButton("Scene", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                Scene scene = new Scene();
                                SceneLab.get(getApplicationContext()).addScene(scene);
                                startActivity(SceneEditActivity.newIntent(getApplicationContext(), scene.getId()));

                            }
                        }).setNegativeButton("Location", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                Location location = new Location();
                                LocationLab.get(getApplicationContext()).addLocation(location);
                                startActivity(LocationEditActivity.newIntent(getApplicationContext(), location.getId()));

                            }
                        }).show();
                    }
                } else {
                    // In portrait the tab index picks the record type in tab order; any index not
                    // matched above, such as 5, creates an artifact.
                    page = pager.getCurrentItem();
                    if (page == 0) {
                        Character character = new Character();
                        CharacterLab.get(getApplicationContext()).addCharacter(character);
                        startActivity(CharacterEditActivity.newIntent(getApplicationContext(), character.getId()));
                    } else if (page == 1) {
                        World world = new World();
                        WorldLab.get(getApplicationContext()).addWorld(world);
                        startActivity(WorldEditActivity.newIntent(getApplicationContext(), world.getId()));
                    } else if (page == 2) {
                        Story story = new Story();
                        StoryLab.get(getApplicationContext()).addStory(story);
                        startActivity(StoryEditActivity1.newIntent(getApplicationContext(), story.getId()));

                    } else if (page == 3) {
                        Scene scene = new Scene();
                        SceneLab.get(getApplicationContext()).addScene(scene);
                        startActivity(SceneEditActivity.newIntent(getApplicationContext(), scene.getId()));
                    } else if (page == 4) {
                        Location location = new Location();
                        LocationLab.get(getApplicationContext()).addLocation(location);
                        startActivity(LocationEditActivity.newIntent(getApplicationContext(), location.getId()));
                    } else {
                        Artifact artifact = new Artifact();
                        ArtifactLab.get(getApplicationContext()).addArtifact(artifact);
                        startActivity(ArtifactEditActivity.newIntent(getApplicationContext(), artifact.getId()));

                    }
                }
                return true;

            case R.id.menu_item_pref:
                startActivity(PrefsActivity.newIntent(this));
                return true;
            case R.id.menu_item_switch:
                // Cycles the landscape panels by showing one and hiding the other two; starting at
                // 0, it hides the first and third views, shows the second, and sets landscapePanel
                // to 1. In portrait nothing changes, but the item still counts as handled.
                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    View view = findViewById(R.id.landscape_view_list);
                    View view2 = findViewById(R.id.landscape_view_list_2);
                    View view3 = findViewById(R.id.landscape_view_list_3);
                    switch (landscapePanel) {
                        case 0:
                            view.setVisibility(View.GONE);
                            view3.setVisibility(View.GONE);

                            view2.setVisibility(View.VISIBLE);
                            landscapePanel = landscapePanel + 1;
                            break;
                        case 1:
                            view2.setVisibility(View.GONE);
                            view.setVisibility(View.GONE);
                            view3.setVisibility(View.VISIBLE);
                            landscapePanel = landscapePanel + 1;
                            break;
                        case 2:
                            view2.setVisibility(View.GONE);
                            view3.setVisibility(View.GONE);
                            view.setVisibility(View.VISIBLE);
                            landscapePanel = 0;
                            break;
                    }
                }
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Overridden with an empty body, so setTitle calls on this activity do not change any title.
     */
    @Override
    public void setTitle(CharSequence title) {

    }

    public void backupDatabase(String filename) throws IOException {
        // "test" only serves to locate the app's database directory through getParent(); the
        // database file itself is found by filename in that directory.
        File checker = new File(getApplication().getDatabasePath("test").getParent() + "/" + filename);
        // A database file that does not exist is skipped without error, so the backup holds only
        // the files present.
        if (checker.exists()){
        String inFileName = getApplication().getDatabasePath("test").getParent() + "/" +filename;
        File dbFile = new File(inFileName);
        FileInputStream fis = new FileInputStream(dbFile);
            // mkdir creates only the last directory level, directly under the external storage
            // root.
            if (!new File(Environment.getExternalStorageDirectory()+"/backUpCharacterPlanner").exists()){
            new File(Environment.getExternalStorageDirectory()+"/backUpCharacterPlanner").mkdir();
        }
        String outFileName = Environment.getExternalStorageDirectory() + "/backUpCharacterPlanner/" + filename;
        OutputStream output = new FileOutputStream(outFileName);
        byte[] buffer = new byte[1024];
        int length;
        // Copies in 1024-byte chunks until read returns -1; a 2500-byte file is written as 1024,
        // 1024 and 452 bytes.
        while ((length = fis.read(buffer)) > 0)
        {
            output.write(buffer, 0, length);
        }
        output.flush();
        output.close();
        fis.close();
    }
    }

    /**
     * Mirrors backupDatabase in the opposite direction, writing the external copy over the file in
     * the database directory.
     */
    public void restoreDatabase(String filename) throws IOException {
        File checker = new File(Environment.getExternalStorageDirectory()+"/backUpCharacterPlanner/"+filename);
        // When no backup copy exists for this name, the current database file is left untouched.
        if (checker.exists()){
            String inFileName = Environment.getExternalStorageDirectory() + "/backUpCharacterPlanner/" + filename;
            File dbFile = new File(inFileName);
            FileInputStream fis = new FileInputStream(dbFile);

            String outFileName = getApplication().getDatabasePath("test").getParent() + "/" +filename;
            OutputStream output = new FileOutputStream(outFileName);
            byte[] buffer = new byte[1024];
            int length;
            while ((length = fis.read(buffer)) > 0)
            {
                output.write(buffer, 0, length);
            }
            output.flush();
            output.close();
            fis.close();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu){
        // Landscape uses its own menu resource; onOptionsItemSelected handles the add, preferences
        // and switch items from either one.
        if (getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE) {
            getMenuInflater().inflate(R.menu.fragment_character_list, menu);
        } else {
            getMenuInflater().inflate(R.menu.fragment_character_list_1, menu);
        }
        return true;
    }

    /**
     * Returns one of the pieces concatenated into the billing key in onCreate, where it is placed
     * between the fixed pieces.
     */
    String getLastString() {
        return "MIIBCgKCAQEAuAwJ75gcESCNR1oAybBpdSB";
    }

    /**
     * The hook onCreate uses to pick its layout; an override must supply the same view ids.
     */
    protected int getLayoutResId() {
        return R.layout.activity_list_main;
    }
}
