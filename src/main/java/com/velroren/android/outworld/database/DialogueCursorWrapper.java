/*
 * Maps the current row of a dialogues cursor to a Dialogue: title and text as strings, a parsed
 * scene UUID and an int position.
 */
package com.velroren.android.outworld.database;

import android.database.Cursor;
import android.database.CursorWrapper;

import com.velroren.android.outworld.base.Dialogue;

import java.util.UUID;

public class DialogueCursorWrapper extends CursorWrapper {
    public DialogueCursorWrapper(Cursor cursor) {
        super(cursor);
    }

    /**
     * Both the dialogue's own uuid and its scene_id must be valid UUID text. A row with a null
     * scene_id makes UUID.fromString throw, so every readable dialogue needs a scene.
     */
    public Dialogue getDialogue() {
        String uuidString = getString(getColumnIndex(
                DialogueDbSchema.DialogueTable.Cols.UUID));
        String title = getString(getColumnIndex(
                DialogueDbSchema.DialogueTable.Cols.C_TITLE));
        String text = getString(getColumnIndex(
                DialogueDbSchema.DialogueTable.Cols.C_TEXT));
        String sceneId = getString(getColumnIndex(
                DialogueDbSchema.DialogueTable.Cols.C_SCENE_ID));
        int position = getInt(getColumnIndex(
                DialogueDbSchema.DialogueTable.Cols.C_POSITION));

        Dialogue dialogue = new Dialogue(UUID.fromString(uuidString));

        dialogue.mTitle = title;
        dialogue.mText = text;
        dialogue.mSceneId = UUID.fromString(sceneId);
        dialogue.mPosition = position;

        return dialogue;
    }
}
