/*
 * Shows the Showcase page, whose two entries each start a screen by a plain Intent with no extras:
 * one opens the character showcase, the other the item showcase.
 */
package com.velroren.android.outworld.a_fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velroren.android.outworld.R;
import com.velroren.android.outworld.activity.ShowcaseCharacterActivity;
import com.velroren.android.outworld.activity.ShowcaseItemActivity;

public class CommunityFragment1 extends Fragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Asks for the options menu callbacks.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_community_1, container, false);

        // Each tap starts a new activity; this fragment keeps no state about it.
        rootView.findViewById(R.id.character_showcase).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), ShowcaseCharacterActivity.class);
                startActivity(intent);
            }
        });
        rootView.findViewById(R.id.item_showcase).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), ShowcaseItemActivity.class);
                startActivity(intent);
            }
        });
        return rootView;
    }
}
