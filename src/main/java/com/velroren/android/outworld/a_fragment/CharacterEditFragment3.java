/*
 * Provides CharacterEditFragmentAbstract with the life section: the title and detail string array
 * ids life_1 and life_2, and the character's mLife array.
 */
package com.velroren.android.outworld.a_fragment;

import android.os.Bundle;

import com.velroren.android.outworld.R;

import java.util.UUID;

public class CharacterEditFragment3 extends CharacterEditFragmentAbstract {

    private static final String ARG_CHARACTER_ID = "character_id";

    /**
     * Stores the character UUID under "character_id" in the arguments, so the value survives
     * fragment recreation.
     */
    public static CharacterEditFragment3 newInstance(UUID characterId) {

        Bundle args = new Bundle();
        args.putSerializable(ARG_CHARACTER_ID, characterId);

        CharacterEditFragment3 fragment = new CharacterEditFragment3();
        fragment.setArguments(args);

        return fragment;

    }

    @Override
    protected int titleArrayId() {
        return R.array.life_1;
    }

    @Override
    protected int detailArrayId() {
        return R.array.life_2;
    }

    @Override
    protected String[] getCharacterString() {
        return mCharacter.mLife;
    }

}
