/*
 * Reads one row of character-story links into a CharacterStory. It parses the generic uuid1 and
 * uuid2 columns as the character id and story id.
 */
package com.velroren.android.outworld.database;

import android.database.Cursor;
import android.database.CursorWrapper;

import com.velroren.android.outworld.base.CharacterStory;

import java.util.UUID;

public class CharacterStoryCursorWrapper extends CursorWrapper {
    public CharacterStoryCursorWrapper(Cursor cursor) {
        super(cursor);
    }

    /**
     * The cursor must sit on a row, and all three UUID columns must hold valid UUID text, or
     * UUID.fromString throws before anything is returned.
     */
    public CharacterStory getCharacterStory() {
        String uuidString = getString(getColumnIndex(CharacterStoryDbSchema.CharacterStoryTable.Cols.UUID));
        String characterId = getString(getColumnIndex(CharacterStoryDbSchema.CharacterStoryTable.Cols.CHARACTER_ID));
        String storyId = getString(getColumnIndex(CharacterStoryDbSchema.CharacterStoryTable.Cols.STORY_ID));
        int position = getInt(getColumnIndex(CharacterStoryDbSchema.CharacterStoryTable.Cols.C_POSITION));

        CharacterStory characterStory = new CharacterStory(UUID.fromString(uuidString));
        characterStory.mCharacterId = UUID.fromString(characterId);
        characterStory.mStoryId = UUID.fromString(storyId);
        // This field is named position, without the m prefix the other fields use.
        characterStory.position = position;

        return characterStory;
    }
}
