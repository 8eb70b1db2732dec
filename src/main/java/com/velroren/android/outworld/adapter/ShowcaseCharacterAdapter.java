/*
 * Fills each row of the shared showcase layout from a CharacterShowcase that the base adapter
 * mapped from Firebase. The row's add button opens a confirmation dialog. "cancel" only dismisses
 * it. "proceed" creates a new Character with a fresh random id, applies the showcase entry to it,
 * stores it through CharacterLab and opens the character profile for that id.
 */
package com.velroren.android.outworld.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.firebase.client.Query;
import com.velroren.android.outworld.R;
import com.velroren.android.outworld.activity.CharacterProfileActivity;
import com.velroren.android.outworld.base.Character;
import com.velroren.android.outworld.base.CharacterShowcase;
import com.velroren.android.outworld.singleton.CharacterLab;

/**
 * Lists showcased characters from a Firebase query. Each row's add button copies its entry into
 * CharacterLab and opens the profile of the new character.
 */
public class ShowcaseCharacterAdapter extends FirebaseListAdapter<CharacterShowcase> {

    /**
     * Used both to build the dialog and to start the profile activity. ShowcaseCharacterActivity
     * passes itself here.
     */
    private Context mContext;

    public ShowcaseCharacterAdapter(Query ref, Activity activity, int layout, Context context) {
        super(ref, CharacterShowcase.class, layout, activity);
        this.mContext = context;
    }

    /**
     * A new click listener is set on each bind, so a recycled row's button always acts on the
     * character the row now shows.
     */
    @Override
    protected void populateView(View view, final CharacterShowcase character) {
        // The row layout is shared with ShowcaseArtifactAdapter: "type" shows the nickname.
        ((TextView) view.findViewById(R.id.name)).setText(character.mName);
        ((TextView) view.findViewById(R.id.type)).setText(character.mNickname);
        ((TextView) view.findViewById(R.id.description)).setText(character.mDescription);

        ((ImageButton) view.findViewById(R.id.add_button)).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The dialog is built on mContext, so this adapter needs an Activity context.
                AlertDialog.Builder adb = new AlertDialog.Builder(mContext);
                adb.setTitle("Character will be added to database");
                adb.setNegativeButton("cancel", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                adb.setPositiveButton("proceed", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The no-arg constructor gives a random id and fills every section slot
                        // with the divider before the showcase entry is applied.
                        Character newCharacter = new Character();
                        character.readyShowprofile(newCharacter);
                        // The character is stored first, then the profile is opened with its new
                        // id.
                        CharacterLab.get(mContext).addCharacter(newCharacter);
                        Intent intent = CharacterProfileActivity.newIntent(mContext, newCharacter.getId());
                        mContext.startActivity(intent);
                    }
                });
                adb.show();
            }
        });
    }
}
