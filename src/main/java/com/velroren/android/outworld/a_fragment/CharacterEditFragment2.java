/*
 * Provides CharacterEditFragmentAbstract with the appearance section: the resource ids of its
 * title and detail string arrays, and the character's mAppearance array.
 */
package com.velroren.android.outworld.a_fragment;

import android.os.Bundle;

import com.velroren.android.outworld.R;

import java.util.UUID;

public class CharacterEditFragment2 extends CharacterEditFragmentAbstract {

    private static final String ARG_CHARACTER_ID = "character_id";

    /**
     * Creates the fragment with the character UUID stored under "character_id" in its arguments
     * bundle, which Android keeps when it recreates the fragment.
     */
    public static CharacterEditFragment2 newInstance(UUID characterId) {

        Bundle args = new Bundle();
        args.putSerializable(ARG_CHARACTER_ID, characterId);

        CharacterEditFragment2 fragment = new CharacterEditFragment2();
        fragment.setArguments(args);

        return fragment;

    }

    @Override
    protected int titleArrayId() {
        return R.array.appearance_1;
    }

    @Override
    protected int detailArrayId() {
        return R.array.appearance_2;
    }

    @Override
    protected String[] getCharacterString() {
        return mCharacter.mAppearance;
    }

}
