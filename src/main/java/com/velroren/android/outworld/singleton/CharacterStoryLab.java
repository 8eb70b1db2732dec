/*
 * Stores links between characters and stories in a table named "characters", reached through the
 * database opened by CharacterStoryBaseHelper. getContentValues writes each link's own uuid, the
 * character id into uuid1, the story id into uuid2, and its position. checkExist and the delete
 * methods match on uuid1 and uuid2 to find one link, all links of a story, or all links of a
 * character. Single-link reads and updates go by the link's own uuid.
 */
package com.velroren.android.outworld.singleton;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.velroren.android.outworld.base.CharacterStory;
import com.velroren.android.outworld.base.Story;
import com.velroren.android.outworld.database.CharacterStoryBaseHelper;
import com.velroren.android.outworld.database.CharacterStoryCursorWrapper;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class CharacterStoryLab {
    private static CharacterStoryLab sCharacterStoryLab;

    private SQLiteDatabase mDatabase;

    public static CharacterStoryLab get(Context context) {
        if (sCharacterStoryLab == null) {
            sCharacterStoryLab = new CharacterStoryLab(context);
        }
        return sCharacterStoryLab;
    }

    private CharacterStoryLab(Context context) {
        Context appContext = context.getApplicationContext();
        mDatabase = new CharacterStoryBaseHelper(appContext).getWritableDatabase();
    }

    public void addCharacterStory(CharacterStory cs) {
        ContentValues values = getContentValues(cs);
        mDatabase.insert("characters", null, values);
    }

    /**
     * The parameters come story first, but the query binds the character id to uuid1 and the story
     * id to uuid2, matching how getContentValues stores them. The cursor is closed on both
     * branches.
     */
    public boolean checkExist(Story s, com.velroren.android.outworld.base.Character c) {
        String storyId = s.getId().toString();
        String characterId = c.getId().toString();
        Cursor cur = mDatabase.rawQuery("Select * from characters where uuid1 = ? AND uuid2 = ?", new String[]{characterId, storyId});
        if (cur.getCount() > 0) {
            cur.close();
            return true;
        } else {
            cur.close();
            return false;
        }
    }

    public void deleteCharacterStory(CharacterStory cs) {
        String uuidString = cs.getId().toString();
        mDatabase.delete("characters",
                "uuid = ?",
                new String[]{uuidString});
    }

    public void deleteCharacterStory_cs(com.velroren.android.outworld.base.Character c, Story s) {
        String characterId = c.getId().toString();
        String storyId = s.getId().toString();

        // Deletes every row joining this character to this story, duplicates included.
        mDatabase.delete("characters",
                "uuid1 = ? AND uuid2 = ?",
                new String[]{characterId, storyId});
    }

    public void deleteCharacterStory_s(Story s) {
        String sId = s.getId().toString();
        // uuid2 holds the story id, so this clears all of the story's character links.
        mDatabase.delete("characters", "uuid2 = ?", new String[]{sId});
    }

    public void deleteCharacterStory_c(com.velroren.android.outworld.base.Character c) {
        String cId = c.getId().toString();
        // uuid1 holds the character id, so this clears all of that character's story links.
        mDatabase.delete("characters", "uuid1 = ?", new String[]{cId});
    }

    public List<CharacterStory> getCharacterStorys() {
        List<CharacterStory> characterStorys = new ArrayList<>();
        CharacterStoryCursorWrapper cursor = queryCharacterStorys(null, null);
        try {
            // An empty table gives an empty list, since moveToFirst on no rows leaves isAfterLast
            // true.
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                characterStorys.add(cursor.getCharacterStory());
                cursor.moveToNext();
            }
        } finally {
            cursor.close();
        }
        return characterStorys;
    }

    public CharacterStory getCharacterStory(UUID id) {
        CharacterStoryCursorWrapper cursor = queryCharacterStorys(
                "uuid = ?",
                new String[]{id.toString()}
        );
        try {
            // Returns null when no link has this uuid.
            if (cursor.getCount() == 0) {
                return null;
            }
            cursor.moveToFirst();
            return cursor.getCharacterStory();
        } finally {
            cursor.close();
        }
    }

    private static ContentValues getContentValues(CharacterStory cs) {
        ContentValues values = new ContentValues();
        values.put("uuid", cs.getId().toString());
        values.put("uuid1", cs.mCharacterId.toString());
        values.put("uuid2", cs.mStoryId.toString());
        // position is stored as given; nothing here keeps positions unique or contiguous.
        values.put("position", cs.position);

        return values;
    }

    public void updateCharacterStory(CharacterStory cs) {
        String uuidString = cs.getId().toString();
        ContentValues values = getContentValues(cs);

        // The link's own uuid picks the row, so uuid1, uuid2 and position can all be rewritten by
        // one update.
        mDatabase.update("characters", values,
                "uuid = ?",
                new String[]{uuidString});
    }

    private CharacterStoryCursorWrapper queryCharacterStorys(String whereClause, String[] whereArgs) {
        Cursor cursor = mDatabase.query(
                "characters",
                null,
                whereClause,
                whereArgs,
                null,
                null,
                null
        );

        return new CharacterStoryCursorWrapper(cursor);
    }
}
