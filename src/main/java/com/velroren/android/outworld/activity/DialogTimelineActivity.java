package com.velroren.android.outworld.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.velroren.android.outworld.R;
import com.velroren.android.outworld.base.Timeline;
import com.velroren.android.outworld.singleton.TimelineLab;

import java.util.UUID;

/**
 * Edits a timeline entry's title and description and saves the entry after every change.
 */
public class DialogTimelineActivity extends AppCompatActivity {

    UUID mId;
    UUID mTimelineId;
    Timeline mTimeline;
    boolean mWatched;
    /**
     * The first UUID is the world and the second is the timeline entry whose fields are edited.
     */
    public static Intent newIntent(Context context,UUID worldId,UUID timelineId)
    {
        Intent intent = new Intent(context,DialogTimelineActivity.class);
        intent.putExtra("num1",worldId);
        intent.putExtra("num2",timelineId);
        return intent;

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_note_dialog);
        mId = (UUID) getIntent().getSerializableExtra("num1");
        mTimelineId = (UUID) getIntent().getSerializableExtra("num2");
        mTimeline = TimelineLab.get(getApplicationContext()).getTimeline(mTimelineId);


    }

    @Override
    public void onResume (){
        super.onResume();
        final EditText titleEdit = (EditText) findViewById(R.id.properties);
        final EditText descriptionEdit = (EditText) findViewById(R.id.detail_properties);
        // The fields are filled and watched on the first resume only, so the stored text shows and
        // loading it saves nothing; the watchers stay attached for later resumes.
        if (mWatched) return;
        mWatched = true;
        titleEdit.setText(mTimeline.mTitle);
        descriptionEdit.setText(mTimeline.mDescription);

        // Each edit copies the full field text into the entry, and afterTextChanged persists it, so
        // the stored entry follows the field keystroke by keystroke.
        titleEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                mTimeline.mTitle = s.toString();
            }

            @Override
            public void afterTextChanged(Editable s) {
                TimelineLab.get(getApplicationContext()).updateTimeline(mTimeline);
            }
        });
        // Same pattern for the description field; both watchers save the whole entry, not only
        // their own field.
        descriptionEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                mTimeline.mDescription =s.toString();
            }

            @Override
            public void afterTextChanged(Editable s) {
                TimelineLab.get(getApplicationContext()).updateTimeline(mTimeline);
            }
        });
    }

    @Override
    public void onPause(){
        super.onPause();
        // Final save on pause, in case the last change did not go through a watcher.
        TimelineLab.get(this).updateTimeline(mTimeline);
    }
}
