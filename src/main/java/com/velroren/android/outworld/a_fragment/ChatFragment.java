/*
 * Hosts six chat tabs in a ViewPager under a SlidingTabLayout, with a spinner for picking which
 * saved character the user chats as. onCreateView builds the toolbar, applies an optional colour
 * from the "ads" preferences, fills the spinner with character names and works out the username.
 * It also creates a sender id once and stores it in "ChatPrefs" as "mId1", where ChatFragment4
 * reads it. onResume rebuilds the pager adapter and tabs every time, returning to the tab held in
 * sliderPosition, which onPause, onActivityCreated and onSaveInstanceState keep up to date.
 * Picking a spinner entry switches the username, saves that character's uuid and reattaches the
 * adapter without leaving the current tab.
 */
package com.velroren.android.outworld.a_fragment;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;

import com.velroren.android.outworld.R;
import com.velroren.android.outworld.adapter.ChatViewPagerAdapter;
import com.velroren.android.outworld.layout.SlidingTabLayout;
import com.velroren.android.outworld.singleton.CharacterLab;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.UUID;

public class ChatFragment extends Fragment
{
    ViewPager pager;
    Toolbar toolbar;
    ChatViewPagerAdapter adapter;
    SlidingTabLayout tabs;
    /**
     * Tab labels handed to ChatViewPagerAdapter together with numbOfTabs, which must stay equal to
     * this array's length (6).
     */
    CharSequence[] Titles =  {" Aldrey ", " Belda ", " Canis ","Duram" ,"Elyse" ,"Sigma"};
    int numbOfTabs = 6;

    Spinner mSpinner;
    EditText usernameEdit;
    private String mUsername;
    /**
     * Separator inside a character's mBasic[0]; the text before its first occurrence is used as
     * the character's display name.
     */
    protected static final String DETAIL_DIVIDER = "com.velroren.android.outworld.detail_divider";
    ImageView mImageView;
    View rootView;
    SharedPreferences prefs, adsPrefs;

    /**
     * Tab index carried across pause/resume and recreation; 0, the first tab, until something sets
     * it.
     */
    int sliderPosition;
    static final String STATE_SCORE = "playerScore";


    public ChatFragment() {}

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState)
    {
        // The current tab is saved under STATE_SCORE. onActivityCreated restores it into
        // sliderPosition, and onResume then applies it. Before the first onResume there is no pager
        // yet, and the restored tab is saved again.
        savedInstanceState.putInt(STATE_SCORE, pager != null ? pager.getCurrentItem() : sliderPosition);

        super.onSaveInstanceState(savedInstanceState);
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);

        if (savedInstanceState != null)
        {
            sliderPosition = savedInstanceState.getInt(STATE_SCORE);
        }
    }


    @Override
    public View onCreateView (LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        rootView = inflater.inflate(R.layout.fragment_chat, container, false);

        toolbar = (Toolbar) rootView.findViewById(R.id.tool_bar);

        // The stored colour's last 7 characters must form a "#RRGGBB" code: a stored value ending
        // in "#3F51B5" gives that colour. A value shorter than 7 characters makes substring throw.
        adsPrefs = getActivity().getSharedPreferences("ads", getActivity().MODE_PRIVATE);
        if (!adsPrefs.getString("color", "Default").equals("Default"))
        {
            String color = adsPrefs.getString("color", "");
            color = color.substring(color.length() - 7);
            toolbar.setBackgroundColor(Color.parseColor(color));
            // Status bar colouring needs API 21 (Lollipop) or newer, so older devices only get the
            // toolbar colour.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                getActivity().getWindow().setStatusBarColor(Color.parseColor(color));
        }

        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayShowTitleEnabled(false);

        setHasOptionsMenu(true);

        mSpinner = (Spinner) rootView.findViewById(R.id.username_ET);
        // Names are added in getCharacters() order, so spinner position i is character i;
        // onItemSelected relies on this to map a position back to an id.
        List<String> characterNames = new ArrayList<>();
        List<com.velroren.android.outworld.base.Character> characters = CharacterLab.get(getActivity()).getCharacters();
        for (int i = 0; i < characters.size(); i++)
            characterNames.add(characters.get(i).mBasic[0].split(DETAIL_DIVIDER, -1)[0]);
        ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<>(getActivity(), R.layout.spinner_item, characterNames);
        spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mSpinner.setAdapter(spinnerAdapter);

        usernameEdit = (EditText) rootView.findViewById(R.id.edit_text_username);

        prefs = getActivity().getSharedPreferences("ChatPrefs", getActivity().MODE_PRIVATE);
        // Reselects the saved character only if it still exists. getPosition searches by name, so
        // when two characters share a name the first one is selected.
        if (prefs.getString("uuid", null) != null)// ini kalo di chat misalnya udah ngeset uuid char nya kan
        {
            if (CharacterLab.get(getActivity()).getCharacter(UUID.fromString(prefs.getString("uuid", null))) != null)// kalo char yg di uuid-in ternyata ada yg udah dihapus
            {
                int i = spinnerAdapter.getPosition(CharacterLab.get(getActivity()).getCharacter(UUID.fromString(prefs.getString("uuid", null))).mBasic[0].split(DETAIL_DIVIDER, -1)[0]);
                mSpinner.setSelection(i);
            }
        }
        // The sender id is made once, from the first 6 characters of a random UUID (for example
        // "3f2a9c" from "3f2a9c1e-..."), and then reused on every later run.
        String senderId = prefs.getString("mId1", null);
        if (senderId != null)
            senderId = prefs.getString("mId1", null);
        else
        {
            senderId = UUID.randomUUID().toString();
            senderId = senderId.substring(0, 6);
            prefs.edit().putString("mId1", senderId).apply();
        }

        // With no saved uuid the first character is used, or a random name "Char0" to "Char9999"
        // when no characters exist.
        if (prefs.getString("uuid", null) == null)// kalau di chat dan bukan pertama kali masuk, kalau pertama kali ya username nya default yaitu Char
        {
            if (CharacterLab.get(getActivity()).getCharacters().size() == 0)
            {
                Random rand = new Random();
                mUsername = "Char" + rand.nextInt(10000);
            }
            else
            {
                setupUsername(CharacterLab.get(getActivity()).getCharacters().get(0).getId());
            }
        }
        else
        {
            setupUsername(UUID.fromString(prefs.getString("uuid", null)));
        }
        usernameEdit.setText(mUsername);

        return rootView;
    }

    @Override
    public void onPause()
    {
        super.onPause();
        // Remembers the visible tab so the pager rebuilt in onResume can return to it.
        sliderPosition = pager.getCurrentItem();
    }


    @Override
    public void onResume()
    {
        super.onResume();

        // A new adapter and pager setup is made on every resume, restoring sliderPosition. The
        // final offscreen limit of 12 exceeds the five neighbours any tab has, so all six pages
        // are kept alive.
        adapter = new ChatViewPagerAdapter(getChildFragmentManager(),Titles,numbOfTabs, getActivity());
        pager = (ViewPager) rootView.findViewById(R.id.pager);
        pager.setOffscreenPageLimit(1);
        pager.setAdapter(adapter);
        pager.setCurrentItem(sliderPosition);
        pager.setOffscreenPageLimit(12);

        tabs = (SlidingTabLayout) rootView.findViewById(R.id.tabs);

        // Same colour rule as the toolbar: the last 7 characters are parsed as "#RRGGBB".
        if (!adsPrefs.getString("color", "Default").equals("Default"))
        {
            String color = adsPrefs.getString("color", "");
            color = color.substring(color.length() - 7);
            tabs.setBackgroundColor(Color.parseColor(color));
        }

        tabs.setDistributeEvenly(true);
        // Every tab position gets the same indicator colour from resources.
        tabs.setCustomTabColorizer(new SlidingTabLayout.TabColorizer()
        {
            @Override
            public int getIndicatorColor(int position)
            {
                return ContextCompat.getColor(getActivity(), R.color.tabsScrollColor);

            }
        });
        tabs.setViewPager(pager);
        adapter.notifyDataSetChanged();

        // The listener is replaced on each resume. The position indexes getCharacters() in the
        // same order the spinner names were built.
        mSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
            @Override
            public void onItemSelected (AdapterView<?> parent, View view, int position, long id)
            {
                setupUsername(CharacterLab.get(getActivity()).getCharacters().get(position).getId());
                usernameEdit.setText(mUsername);
                int sliderPos = pager.getCurrentItem();

                // setAdapter moves the pager back to the first tab, so the tab read just before is
                // set again afterwards.
                pager.setAdapter(adapter);
                adapter.notifyDataSetChanged();
                pager.setCurrentItem(sliderPos);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent){}
        });
    }

    /**
     * Sets mUsername to the character's name before DETAIL_DIVIDER and saves its uuid as "uuid".
     * An unknown id instead gives a random "Char" name from 0 to 9999 and leaves the saved uuid
     * unchanged.
     */
    private void setupUsername(UUID characterId)
    {
        if (CharacterLab.get(getActivity()).getCharacter(characterId) != null)
        {
            mUsername = CharacterLab.get(getActivity()).getCharacter(characterId).mBasic[0].split(DETAIL_DIVIDER, -1)[0];
            prefs.edit().putString("uuid", characterId.toString()).apply();
        }
        else
        {
            Random rand = new Random();
            mUsername = "Char" + rand.nextInt(10000);
        }
    }
}
