/*
 * Shows the server's character entries in a list while the screen is visible. onCreate prepares
 * the client and points mFirebaseRef at the "characters" child. onStart builds a
 * ShowcaseCharacterAdapter over that reference and attaches it to the list, and onStop calls the
 * adapter's cleanup. Because the adapter is rebuilt at each start, the list is loaded again
 * whenever the screen returns to view.
 */
package com.velroren.android.outworld.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.widget.ListView;

import com.firebase.client.Firebase;
import com.velroren.android.outworld.R;
import com.velroren.android.outworld.adapter.ShowcaseCharacterAdapter;

/**
 * Lists the characters of the showcase server's "characters" node. Each row's add button copies
 * its entry into my characters.
 */
public class ShowcaseCharacterActivity extends AppCompatActivity {

    /**
     * The same server address ShowcaseItemActivity reads its "items" node from.
     */
    private static final String FIREBASE_URL = "https://showcase.example/";

    private Firebase mFirebaseRef;
    private ShowcaseCharacterAdapter mAdapter;

    public static Intent newIntent(Context packageContext) {
        return new Intent(packageContext, ShowcaseCharacterActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_showcase);
        // The client needs its Android context set before the first Firebase reference is made, so
        // this call must come before the next line.
        Firebase.setAndroidContext(this);
        mFirebaseRef = new Firebase(FIREBASE_URL).child("characters");

        Toolbar toolbar = (Toolbar) findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Character Showcase");
    }

    @Override
    protected void onStart() {
        super.onStart();
        mAdapter = new ShowcaseCharacterAdapter(mFirebaseRef, this, R.layout.list_showcase, this);
        ((ListView) findViewById(R.id.showcase_list)).setAdapter(mAdapter);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Each adapter built in onStart is cleaned up here.
        mAdapter.cleanup();
    }
}
