package com.velroren.android.outworld.base;

/**
 * One character of the community showcase, as stored on the showcase server. The server client
 * maps it through its no-arg constructor and public fields.
 */
public class CharacterShowcase {
    public String mName;
    public String mNickname;
    public String mDescription;

    /**
     * Needed by the server client's mapping.
     */
    public CharacterShowcase() {
    }

    /**
     * Copies this entry's fields into the character's name, nickname and one-line description
     * slots, each with an empty detail. The character keeps its own id; a field the entry lacks
     * leaves its slot empty.
     */
    public void readyShowprofile(Character character) {
        if (mName != null)
            character.mBasic[0] = mName + Character.DETAIL_DIVIDER;
        if (mNickname != null)
            character.mBasic[1] = mNickname + Character.DETAIL_DIVIDER;
        if (mDescription != null)
            character.mBasic[9] = mDescription + Character.DETAIL_DIVIDER;
    }
}
