/*
 * Lists showcase artifacts from a Firebase query and lets the user copy one into their own
 * artifact collection. Each row shows a name, type and description, and its add button opens a
 * confirmation dialog. Choosing proceed fills a new Artifact from the showcase entry, stores it
 * through ArtifactLab and opens that artifact's profile screen.
 */
package com.velroren.android.outworld.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.firebase.client.Query;
import com.velroren.android.outworld.R;
import com.velroren.android.outworld.activity.ArtifactProfileActivity;
import com.velroren.android.outworld.base.Artifact;
import com.velroren.android.outworld.base.ArtifactShowcase;
import com.velroren.android.outworld.singleton.ArtifactLab;

public class ShowcaseArtifactAdapter extends FirebaseListAdapter<ArtifactShowcase> {

    /**
     * Used both to build the dialog and to start the profile activity, so it is expected to be an
     * Activity.
     */
    private Context mContext;

    public ShowcaseArtifactAdapter(Query ref, Activity activity, int layout, Context context) {
        super(ref, ArtifactShowcase.class, layout, activity);
        this.mContext = context;
    }

    @Override
    protected void populateView(View view, final ArtifactShowcase artifact) {

        TextView nameTextView;
        TextView typeTextView;
        TextView descriptionTextView;
        ImageButton addButton;

        nameTextView = (TextView) view.findViewById(R.id.name);
        typeTextView = (TextView) view.findViewById(R.id.type);
        descriptionTextView  = (TextView) view.findViewById(R.id.description);
        addButton = (ImageButton) view.findViewById(R.id.add_button);

        // Reset on each bind so the type line always shows in the normal typeface.
        typeTextView.setTypeface(null, Typeface.NORMAL);

        nameTextView.setText(artifact.mName);
        typeTextView.setText(artifact.mType);
        descriptionTextView.setText(artifact.mDescription);
        
        // A new listener is set on every bind and captures this row's artifact, so the button acts
        // on the entry currently shown in the row.
        addButton.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                AlertDialog.Builder adb = new AlertDialog.Builder(mContext);
                adb.setTitle("Item will be added to database");
                adb.setNegativeButton("cancel", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Cancel only closes the dialog; nothing is added.
                        dialog.dismiss();
                    }
                });
                adb.setPositiveButton("proceed", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The new Artifact is filled from the showcase entry and added to
                        // ArtifactLab before its id is passed to the profile activity.
                        Artifact newArtifact = new Artifact();
                        artifact.readyShowprofile(newArtifact);
                        ArtifactLab.get(mContext).addArtifact(newArtifact);
                        Intent intent = ArtifactProfileActivity.newIntent(mContext, newArtifact.getId());
                        mContext.startActivity(intent);
                    }
                });
                adb.show();
            }
        });
    }
}
