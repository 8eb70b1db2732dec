/*
 * Shows one section of a character as a list. The section number comes from the fragment's
 * arguments and the character id from the host activity's intent, and the character is loaded from
 * CharacterLab each time the view is built. Each row splits a stored entry into value and detail,
 * then labels them from the section's string arrays at the same index. Tapping a row opens the
 * profile dialog for that character, entry index and section.
 */
package com.velroren.android.outworld.a_fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.velroren.android.outworld.R;
import com.velroren.android.outworld.activity.DialogCharacterProfileActivity;
import com.velroren.android.outworld.base.Character;
import com.velroren.android.outworld.singleton.CharacterLab;

import java.util.Arrays;
import java.util.UUID;

/**
 * One section page of the character profile (0 Basic, 1 Appearance, 2 Life, 3 Attitude, 4 Past,
 * 5 Story). Each row shows an entry with its labels; a tap opens the entry in
 * DialogCharacterProfileActivity. The character id comes from the host intent, like Tab7 and Tab8.
 */
public class CharacterSectionFragment extends Fragment {
    /**
     * Key of the character id in the host activity's intent, not in the fragment's arguments.
     */
    private static final String EXTRA_CHARACTER_ID =
            "com.velroren.android.outworld.character_id";
    private static final String ARG_SECTION = "section";
    /**
     * Separator joining an entry's value and its detail; package-visible, so other classes in the
     * package can join and split with it.
     */
    static final String DETAIL_DIVIDER = "com.velroren.android.outworld.detail_divider";

    UUID characterId;
    int section;
    Character mCharacter;

    public static CharacterSectionFragment newInstance(int section) {
        Bundle args = new Bundle();
        args.putInt(ARG_SECTION, section);

        CharacterSectionFragment fragment = new CharacterSectionFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.tab_1, container, false);
        section = getArguments().getInt(ARG_SECTION);
        characterId = (UUID) getActivity().getIntent().getSerializableExtra(EXTRA_CHARACTER_ID);
        // Loaded afresh each time the view is built.
        mCharacter = CharacterLab.get(getActivity()).getCharacter(characterId);

        ListView listView = (ListView) view.findViewById(R.id.listView1);
        // Arrays.asList wraps the entry array itself, so the adapter reads the character's own
        // array.
        listView.setAdapter(new EntryAdapter(getActivity(), getCharacterString()));

        // The row position is the entry's index in its section, as the dialog expects.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Passes the row position as the entry index, plus the section, so the dialog
                // finds the same entry.
                Intent intent = DialogCharacterProfileActivity
                        .newIntent(getActivity(), characterId, i, section);
                startActivity(intent);
            }
        });
        return view;
    }

    /* Entries of this section, each a value and its detail joined by DETAIL_DIVIDER */
    private String[] getCharacterString() {
        // 0 and any number outside 1 to 5 fall to default, Basic; the three switches must keep the
        // same mapping so labels match entries.
        switch (section) {
            case 1: return mCharacter.mAppearance;
            case 2: return mCharacter.mLife;
            case 3: return mCharacter.mAttitude;
            case 4: return mCharacter.mPast;
            case 5: return mCharacter.mStory;
            default: return mCharacter.mBasic;
        }
    }

    /* Labels of the values */
    private int titleArrayId() {
        switch (section) {
            case 1: return R.array.appearance_1;
            case 2: return R.array.life_1;
            case 3: return R.array.attitude_1;
            case 4: return R.array.past_1;
            case 5: return R.array.story_1;
            default: return R.array.basic_1;
        }
    }

    /* Labels of the details */
    private int detailArrayId() {
        switch (section) {
            case 1: return R.array.appearance_2;
            case 2: return R.array.life_2;
            case 3: return R.array.attitude_2;
            case 4: return R.array.past_2;
            case 5: return R.array.story_2;
            default: return R.array.basic_2;
        }
    }

    private class EntryAdapter extends ArrayAdapter<String> {

        private EntryAdapter(Context context, String[] entries) {
            // Layout resource 0 is never inflated, since getView builds each row itself.
            super(context, 0, Arrays.asList(entries));
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LayoutInflater inflater = LayoutInflater.from(getActivity());
            View rowView = inflater.inflate(R.layout.list_character_section, parent, false);

            TextView labelView = (TextView) rowView.findViewById(R.id.text1);
            TextView valueView = (TextView) rowView.findViewById(R.id.tv1);
            TextView detailView = (TextView) rowView.findViewById(R.id.tv2);

            // Limit -1 keeps trailing empty strings: an entry "Tall" + DETAIL_DIVIDER + "" splits
            // into ["Tall", ""], so entry[1] exists and is empty. With the default limit, the
            // empty detail would be dropped and entry[1] would be out of range.
            String[] entry = getItem(position).split(DETAIL_DIVIDER, -1);
            // The label array is indexed by row position, so its order and length must match the
            // section's entries.
            labelView.setText(getResources().getStringArray(titleArrayId())[position]);
            valueView.setText(entry[0]);
            // The detail line shows only when a detail was typed.
            if (entry[1].equals("")) {
                detailView.setVisibility(View.GONE);
            } else {
                // For a detail label "Eyes" and detail "green", this line reads "Eyes : green".
                detailView.setText(getResources().getStringArray(detailArrayId())[position] + " : " + entry[1]);
            }
            return rowView;
        }
    }
}
