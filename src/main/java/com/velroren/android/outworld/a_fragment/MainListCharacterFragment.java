/*
 * Shows the characters held by CharacterLab as a searchable list that can be sorted by name, and
 * lets the user open, create, drag, remove and share them. onCreateView builds the view and a
 * first list. onResume wires the buttons and the search watcher, then restores the saved query.
 * Every change of query or sort order runs updateUI again, which filters the lab's list into a new
 * list held by CharacterAdapter. CharacterHolder binds each row according to the switches in the
 * "setting" preferences, and drags are passed back to the lab through onItemMove so its stored
 * order follows the screen.
 */
package com.velroren.android.outworld.a_fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.velroren.android.outworld.R;
import com.velroren.android.outworld.activity.CharacterEditActivity;
import com.velroren.android.outworld.activity.CharacterProfileActivity;
import com.velroren.android.outworld.activity.CommunityActivity;
import com.velroren.android.outworld.adapter.ItemTouchHelperAdapter;
import com.velroren.android.outworld.adapter.MyRecyclerView;
import com.velroren.android.outworld.adapter.SimpleItemTouchHelperCallback;
import com.velroren.android.outworld.adapter.ViewAdapter;
import com.velroren.android.outworld.base.Character;
import com.velroren.android.outworld.singleton.CharacterLab;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class MainListCharacterFragment extends Fragment {
    /**
     * Separator inside each mBasic entry: only the text before its first occurrence is shown,
     * searched or sorted on. String.split treats it as a regular expression, so each dot in it
     * matches any character.
     */
    static final String DETAIL_DIVIDER = "com.velroren.android.outworld.detail_divider";

    private MyRecyclerView mMyRecyclerView;
    private CharacterAdapter mAdapter;
    private TextWatcher mWatcher;
    /**
     * Shown instead of the list when the lab holds no characters; tapping it creates one.
     */
    View emptyView;
    /**
     * searchPrefs keeps the last query under "characterInput" so it outlives this view. adsPrefs
     * may hold an accent colour, and settingPrefs holds the switches for which row fields appear.
     */
    SharedPreferences searchPrefs;
    SharedPreferences adsPrefs;
    SharedPreferences settingPrefs;
    /**
     * Set by saveBitmap and read by shareIt, so a share only makes sense after a successful save.
     */
    File imagePath;

    private EditText search;
    private ImageButton chat;
    private ImageButton share;
    /**
     * Whether updateUI orders the filtered list by name; reset to false for each new view and
     * flipped by sortImage.
     */
    private Boolean sort;
    private ImageButton sortImage;

    View view;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        sort = false;
        // A new view needs its own adapter, touch helper and search watcher.
        mAdapter = null;
        mWatcher = null;
        view = inflater.inflate(R.layout.fragment_list_character, container, false);
        mMyRecyclerView = view.findViewById(R.id.character_recycler_view);
        search = view.findViewById(R.id.search_view);
        chat = view.findViewById(R.id.button_chat);
        share = view.findViewById(R.id.share_button);
        sortImage = view.findViewById(R.id.sort_button);
        View linearView = view.findViewById(R.id.linearColor);
        View linearView1 = view.findViewById(R.id.linearColor1);
        searchPrefs = getActivity().getSharedPreferences("searchInput", Context.MODE_PRIVATE);
        adsPrefs = getActivity().getSharedPreferences("ads", Context.MODE_PRIVATE);
        settingPrefs = getActivity().getSharedPreferences("setting", Context.MODE_PRIVATE);
        ViewAdapter.ChangeColor(view, linearView, linearView1, getActivity());
        // Any stored colour other than "Default" tints both buttons. Only the last seven
        // characters are parsed, so a value ending in "#1A2B3C" gives that colour whatever comes
        // before it.
        if (!adsPrefs.getString("color", "Default").equals("Default")) {
            String str = adsPrefs.getString("color", "");
            sortImage.setBackgroundColor(Color.parseColor(str.substring(str.length() - 7)));
            chat.setBackgroundColor(Color.parseColor(str.substring(str.length() - 7)));
        }
        mMyRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Keeps up to 200 off-screen rows built and bound, so scrolling back to them does not bind
        // them again.
        mMyRecyclerView.setItemViewCacheSize(200);
        mMyRecyclerView.setDrawingCacheEnabled(true);
        mMyRecyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        emptyView = view.findViewById(R.id.empty_view);

        // Builds the adapter and the touch helper for this view, filtered by whatever the search
        // box holds at this point.
        updateUI();
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The blank character is stored in the lab before the editor opens, so the id
                // passed to the editor already belongs to a stored character.
                Character character = new Character();
                CharacterLab.get(getActivity()).addCharacter(character);
                Intent intent = CharacterEditActivity
                        .newIntent(getActivity(), character.getId());
                startActivity(intent);
            }
        });
        return view;
    }


    @Override
    public void onResume() {
        super.onResume();
        // Click listeners are set here rather than in onCreateView, so they are set again on every
        // resume; the search watcher is added once per view.
        chat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), CommunityActivity.class);
                startActivity(intent);
            }
        });
        if (mWatcher == null) search.addTextChangedListener(mWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each keystroke rebuilds the filtered list from the lab.
                updateUI();
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Saving after every change means the query restored in onResume is the last one
                // typed.
                searchPrefs.edit().putString("characterInput", s.toString()).apply();
            }
        });

        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Captures the whole window, so the shared image shows everything on screen, not
                // only the list.
                Bitmap bitmap = takeScreenshot();
                if (saveBitmap(bitmap)) shareIt();
            }
        });
        sortImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Turning sort off re-filters without sorting, so rows return to the lab's order.
                sort = !sort;
                updateUI();
            }
        });
        // Rebuilds from the lab, so characters added or edited while another screen was open are
        // shown.
        updateUI();
        // The watcher is already attached, so restoring the saved query fires onTextChanged and
        // filters the list. afterTextChanged then writes the same value back to searchPrefs.
        search.setText(searchPrefs.getString("characterInput", ""));
    }

    public Bitmap takeScreenshot() {
        // Turns on the drawing cache of the window's root view and returns that cached bitmap; the
        // cache is left enabled afterwards.
        View rootView = getActivity().findViewById(android.R.id.content).getRootView();
        rootView.setDrawingCacheEnabled(true);
        return rootView.getDrawingCache();
    }

    /**
     * Writes the screenshot as PNG, as its name says. Returns false when the write fails, e.g.
     * without storage permission, so nothing is shared.
     */
    public boolean saveBitmap(Bitmap bitmap) {
        // Fixed name in the root of external storage, so each share overwrites the file from the
        // previous one.
        imagePath = new File(Environment.getExternalStorageDirectory() + "/screenshot.png");
        FileOutputStream fos;
        try {
            fos = new FileOutputStream(imagePath);
            try {
                // PNG is lossless, so the quality of 100 has no effect; a false result from
                // compress counts as a failed save.
                if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos)) return false;
                fos.flush();
            } finally {
                // Closing in finally releases the file even when compress or flush throws; an
                // IOException from close also ends in false.
                fos.close();
            }
        } catch (IOException e) {
            return false;
        }
        return true;
    }

    private void shareIt() {
        // A file Uri for the saved screenshot; the subject and text go as extras next to the image
        // stream.
        Uri uri = Uri.fromFile(imagePath);
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        String shareBody = "https://play.google.com/store/apps/details?id=com.velroren.android.outworld";
        sharingIntent.setType("image/*");
        sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Character I create from Character Story Planner App!");
        sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
        sharingIntent.putExtra(Intent.EXTRA_STREAM, uri);
        startActivity(Intent.createChooser(sharingIntent, "Share via"));
    }

    private void updateUI() {
        CharacterLab characterLab = CharacterLab.get(getActivity());
        List<Character> characters = characterLab.getCharacters();
        List<Character> filteredCharacters = new ArrayList<>();
        for (int i = 0; i < characters.size(); i++) {
            // A character matches when the query, ignoring case, appears in the first part of
            // mBasic 0, 1 or 8 (the entries bound below as name, nickname and world). An empty
            // query is contained in every string, so all characters match; the query "an" matches
            // a name "Dana".
            if (characters.get(i).mBasic[0].split(DETAIL_DIVIDER, -1)[0].toLowerCase().contains(search.getText().toString().toLowerCase()) ||
                    (characters.get(i).mBasic[1].split(DETAIL_DIVIDER, -1)[0].toLowerCase().contains(search.getText().toString().toLowerCase())) ||
                    (characters.get(i).mBasic[8].split(DETAIL_DIVIDER, -1)[0].toLowerCase().contains(search.getText().toString().toLowerCase()))) {
                filteredCharacters.add(characters.get(i));
            }
        }
        // Sorting runs after filtering and only on the new list, so the order held by the lab is
        // not changed here.
        if (sort) {
            Collections.sort(filteredCharacters, new ObjectComparator());
        }
        // The first call per view creates the adapter and attaches one touch helper. Later calls
        // hand the adapter the new list and redraw every row, so the helper is never attached
        // twice.
        if (mAdapter == null) {
            mAdapter = new CharacterAdapter(filteredCharacters);
            mMyRecyclerView.setAdapter(mAdapter);
            ItemTouchHelper.Callback callback = new SimpleItemTouchHelperCallback(mAdapter);
            ItemTouchHelper itemTouchHelper = new ItemTouchHelper(callback);
            itemTouchHelper.attachToRecyclerView(mMyRecyclerView);
        } else {
            mAdapter.setCharacters(filteredCharacters);
            mAdapter.notifyDataSetChanged();
        }
        // Visibility follows the lab's full list, not the filtered one: a query that matches
        // nothing leaves the list visible but empty.
        if (characters.isEmpty()) {
            emptyView.setVisibility(View.VISIBLE);
            mMyRecyclerView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.GONE);
            mMyRecyclerView.setVisibility(View.VISIBLE);
        }
    }

    public class ObjectComparator implements Comparator<Character> {
        @Override
        public int compare(Character leftCharacter, Character rightCharacter) {
            // Compares the lowercased first parts of the names, so "alice" and "Alice" tie.
            // Collections.sort is stable, so tied characters keep their filtered order.
            return leftCharacter.mBasic[0].split(DETAIL_DIVIDER, -1)[0].toLowerCase().compareTo(rightCharacter.mBasic[0].split(DETAIL_DIVIDER, -1)[0].toLowerCase());
        }
    }

    private class CharacterHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener {
        private TextView mNameTextView;
        private TextView mNicknameTextView;
        private TextView mWorldText;
        private TextView mOccupationText;
        private TextView mGenderText;
        private TextView mAgeText;
        private ImageView mImageView;
        private Character mCharacter;

        private CharacterHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            // The typeface is loaded from assets for every new holder, but applied to the name
            // only while "p_font" is on, which is its default.
            Typeface typeFace = Typeface.createFromAsset(getActivity().getAssets(), "fonts/BLKCHCRY.TTF");
            mNameTextView = itemView.findViewById(R.id.list_item_character_name_text_view);
            if (settingPrefs.getBoolean("p_font", true)) {
                mNameTextView.setTypeface(typeFace);
            }
            mNicknameTextView = itemView.findViewById(R.id.list_item_character_nickname_text_view);
            mImageView = itemView.findViewById(R.id.list_item_character_have_photo_image_view);
            mWorldText = itemView.findViewById(R.id.list_item_character_world_text_view);
            mOccupationText = itemView.findViewById(R.id.list_item_character_occupation_text_view);
            mGenderText = itemView.findViewById(R.id.list_item_character_gender_text_view);
            mAgeText = itemView.findViewById(R.id.list_item_character_age_text_view);
        }

        private void bindCharacter(Character character) {
            String name;
            String nickname;
            String photo;
            String occupation;
            String world;
            String gender;
            String age;
            mCharacter = character;
            // Six mBasic entries feed the row, each cut to its first part. The name is always set,
            // nickname and world unless switched off, and age, gender and occupation only when
            // switched on.
            name = mCharacter.mBasic[0];
            nickname = mCharacter.mBasic[1];
            world = mCharacter.mBasic[8];
            age = mCharacter.mBasic[2];
            gender = mCharacter.mBasic[3];
            occupation = mCharacter.mBasic[7];
            mNameTextView.setText(name.split(DETAIL_DIVIDER, -1)[0]);
            if (settingPrefs.getBoolean("p_nick", true)) {
                mNicknameTextView.setText(nickname.split(DETAIL_DIVIDER, -1)[0]);
            }
            if (settingPrefs.getBoolean("p_world", true)) {
                mWorldText.setText(world.split(DETAIL_DIVIDER, -1)[0]);
            }
            if (settingPrefs.getBoolean("p_age", false)) {
                mAgeText.setText(age.split(DETAIL_DIVIDER, -1)[0]);
            }
            if (settingPrefs.getBoolean("p_gender", false)) {
                mGenderText.setText(gender.split(DETAIL_DIVIDER, -1)[0]);
            }
            if (settingPrefs.getBoolean("p_occupation", false)) {
                mOccupationText.setText(occupation.split(DETAIL_DIVIDER, -1)[0]);
            }
            photo = mCharacter.mPhoto;
            // The photo appears only for a non-empty path with "p_image" on; otherwise the view is
            // set GONE and takes no space in the row.
            if (photo != null && !photo.isEmpty() && settingPrefs.getBoolean("p_image", true)) {
                // A rebound holder may have had its image hidden by an earlier character
                mImageView.setVisibility(View.VISIBLE);
                if (!adsPrefs.getString("color", "Default").equals("Default")) {
                    String str = adsPrefs.getString("color", "");
                    mImageView.setBackgroundColor(Color.parseColor(str.substring(str.length() - 7)));
                }
                // Picasso loads the file in the background and scales it to fit inside 256 by 256
                // pixels, keeping its aspect ratio.
                Picasso.with(getActivity())
                        .load(new File(mCharacter.mPhoto))
                        .resize(256, 256)
                        .centerInside()
                        .into(mImageView);
            } else {
                mImageView.setVisibility(View.GONE);
            }
        }

        @Override
        public void onClick(View view) {
            // mCharacter is the character most recently bound to this holder, so the tap opens the
            // row shown.
            Intent intent = CharacterProfileActivity.newIntent(getActivity(), mCharacter.getId());
            startActivity(intent);
        }
    }

    private class CharacterAdapter extends RecyclerView.Adapter<CharacterHolder>
            implements ItemTouchHelperAdapter {
        private List<Character> mCharacters;

        @Override
        public void onItemDismiss(int position) {
            // mCharacters is the list built by updateUI, so this removes the row from the
            // displayed list and animates it out.
            mCharacters.remove(position);
            notifyItemRemoved(position);
        }

        /**
         * Repeated adjacent swaps shift the items in between by one. For example, 1 to 4 swaps
         * (1,2), (2,3), (3,4): the dragged item lands at 4 and the items from 2 to 4 each move up
         * one. The same move, between the two rows' places in the lab, is then passed to the lab
         * so its stored order follows the list.
         */
        @Override
        public boolean onItemMove(int fromPosition, int toPosition) {
            // The lab counts positions in its whole list, unfiltered and unsorted: find both rows there.
            List<Character> all = CharacterLab.get(getActivity()).getCharacters();
            // Both default to 0, the lab's first place, when no id matches, and with repeated ids
            // the last match wins. The lookup runs before the swaps below because the swaps change
            // which character sits at fromPosition and toPosition.
            int from = 0, to = 0;
            for (int i = 0; i < all.size(); i++) {
                if (all.get(i).getId().equals(mCharacters.get(fromPosition).getId())) from = i;
                if (all.get(i).getId().equals(mCharacters.get(toPosition).getId())) to = i;
            }
            if (fromPosition < toPosition) {
                for (int i = fromPosition; i < toPosition; i++) {
                    Collections.swap(mCharacters, i, i + 1);
                }
            } else {
                for (int i = fromPosition; i > toPosition; i--) {
                    Collections.swap(mCharacters, i, i - 1);
                }
            }
            // A single notifyItemMoved covers the whole shift done by the swaps above.
            notifyItemMoved(fromPosition, toPosition);
            // Passes lab places, not list places. With rows from lab places 0, 2 and 5 on screen,
            // dragging row 0 to row 1 asks the lab to move 0 to 2.
            CharacterLab.get(getActivity()).moveCharacter(from, to);
            return true;
        }

        private CharacterAdapter(List<Character> characters) {
            mCharacters = characters;
        }

        @Override
        public int getItemViewType(int position) {
            return super.getItemViewType(position);
        }

        @Override
        public CharacterHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater layoutInflater = LayoutInflater.from(getActivity());
            View view = layoutInflater.inflate(R.layout.list_item_character, parent, false);
            return new CharacterHolder(view);
        }

        @Override
        public void onBindViewHolder(CharacterHolder holder, int position) {
            Character character = mCharacters.get(position);
            holder.bindCharacter(character);
        }

        @Override
        public int getItemCount() {
            return mCharacters.size();
        }

        /**
         * Replaces the held list without notifying; updateUI calls notifyDataSetChanged straight
         * after.
         */
        public void setCharacters(List<Character> characters) {
            mCharacters = characters;
        }
    }
}
