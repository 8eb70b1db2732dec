/*
 * Shared base for chat screens: a subclass names a backend URL and a child path, and this fragment
 * lists the newest 100 messages under that path and pushes new ones. onCreate opens the
 * preferences and the database reference, and onCreateView picks a display name and wires the
 * input box and send button. onStart attaches the list adapter and a connection-status listener,
 * and onStop detaches both again. sendMessage turns colour tags and slash commands into message
 * text, prefixes any stored colour tag, and pushes a Chat record. The preferences, the inflated
 * view and the username are fields set in that lifecycle order and read by the later steps.
 */
package com.velroren.android.outworld.a_fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.DataSetObserver;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.firebase.client.DataSnapshot;
import com.firebase.client.Firebase;
import com.firebase.client.FirebaseError;
import com.firebase.client.ServerValue;
import com.firebase.client.ValueEventListener;
import com.velroren.android.outworld.R;
import com.velroren.android.outworld.adapter.ChatListAdapterPro;
import com.velroren.android.outworld.adapter.ViewAdapter;
import com.velroren.android.outworld.base.Chat;
import com.velroren.android.outworld.singleton.CharacterLab;

import java.util.Date;
import java.util.Random;
import java.util.UUID;

public abstract class ChatFragmentAbstract extends ListFragment {

    /**
     * Separator inside a character's first basic field; setupUsername keeps only the text before
     * its first occurrence.
     */
    protected static final String DETAIL_DIVIDER = "com.velroren.android.outworld.detail_divider";

    private static final String FIREBASE_URL = "https://chat-backend.example/";

    /**
     * Points at chatChild() under firebaseURL(); messages are pushed here and the adapter reads
     * its newest 100.
     */
    private Firebase mFirebaseRef;
    /**
     * Kept so onStop can remove this exact listener instance.
     */
    private ValueEventListener mConnectedListener;
    /**
     * Built anew in every onStart and released in onStop.
     */
    private ChatListAdapterPro mChatListAdapter;

    /**
     * Set in onCreateView, which runs before onStart hands it to the adapter.
     */
    private String mUsername;
    /**
     * Read from the "mId1" preference; it is null if nothing was stored and is passed to each Chat
     * as it is.
     */
    private String mIdString;

    protected abstract String chatChild();

    protected abstract String firebaseURL();

    /**
     * The "ChatPrefs" file, opened in onCreate; it holds "uuid", "mId1" and the "colorChat"
     * prefix.
     */
    SharedPreferences prefs;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setHasOptionsMenu(true);
        // The Android context must be set before any Firebase reference is built, so this step
        // comes before the constructor below.
        Firebase.setAndroidContext(getActivity());
        prefs = getActivity().getSharedPreferences("ChatPrefs", Context.MODE_PRIVATE);
        mIdString = prefs.getString("mId1", null);

        mFirebaseRef = new Firebase(firebaseURL()).child(chatChild());
    }

    /**
     * Kept as a field so sendMessage can find the input box after onCreateView returns.
     */
    View view;

    ImageButton sendButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_chat_list, container, false);

        // A stored "uuid" names the character to use; without one the first character in
        // CharacterLab is used, and with an empty lab a random name.
        if (prefs.getString("uuid", null) == null) {
            //Without a saved character, use the first character in the database as username if there is one
            if (CharacterLab.get(getActivity()).getCharacters().size() == 0) {
                // nextInt(10000) gives 0 to 9999, for example "Char42"; it is not saved, so each
                // new view gets a new name.
                mUsername = "Char" + new Random().nextInt(10000);
            } else {
                setupUsername(CharacterLab.get(getActivity()).getCharacters().get(0).getId());
            }
        } else {
            // UUID.fromString throws IllegalArgumentException if the stored text is not in UUID
            // form.
            setupUsername(UUID.fromString(prefs.getString("uuid", null)));
        }

        final EditText inputText = (EditText) view.findViewById(R.id.messageInput);
        inputText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // Only a hardware Enter, seen as IME_NULL with key-down, sends; keyEvent is read
                // only in that case because of short-circuit evaluation. Returning true consumes
                // every editor action, including those that send nothing.
                if (actionId == EditorInfo.IME_NULL && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                    sendMessage();
                }
                return true;
            }
        });

        sendButton = (ImageButton) view.findViewById(R.id.sendButton);
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button ignores taps for 2000 ms after each tap, while the message itself is
                // sent at once.
                sendButton.setClickable(false);
                sendButton.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        sendButton.setClickable(true);
                    }
                }, 2000);
                sendMessage();
            }
        });

        ViewAdapter.ChangeColor(view, getActivity());

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();

        // The adapter is made here rather than in onCreateView so that each start after an onStop
        // cleanup gets a fresh one.
        final ListView listView = getListView();
        // Tell our list adapter that we only want 100 messages at a time
        mChatListAdapter = new ChatListAdapterPro(mFirebaseRef.limit(100), getActivity(),
                R.layout.chat_message, mUsername, getActivity());
        listView.setAdapter(mChatListAdapter);
        mChatListAdapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                // After each data change the last row is selected, so the newest message shows;
                // with 100 messages that is row 99.
                listView.setSelection(mChatListAdapter.getCount() - 1);
            }
        });

        // Finally, a little indication of connection status
        mConnectedListener = mFirebaseRef.getRoot().child(".info/connected").addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // This listener toasts on every change of the connection flag, including the first
                // value it receives.
                boolean connected = (Boolean) dataSnapshot.getValue();
                if (connected) {
                    Toast.makeText(getActivity(), "Connecting", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getActivity(), "Disconnecting", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onCancelled(FirebaseError firebaseError) {
                // No-op
            }
        });
    }

    @Override
    public void onStop() {
        super.onStop();
        // Both the listener and the adapter come from onStart, so each start/stop pair is
        // balanced.
        mFirebaseRef.getRoot().child(".info/connected").removeEventListener(mConnectedListener);
        mChatListAdapter.cleanup();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * The whole command text, for example "(redAuth)", is stored and prefixed to each later
     * message.
     */
    private void changeColor(String color) {
        prefs.edit().putString("colorChat", color).apply();
    }

    protected void sendMessage() {
        EditText inputText = (EditText) view.findViewById(R.id.messageInput);
        String input = inputText.getText().toString();
        // For a colour command the input is blanked, but the prefix added below is the tag just
        // stored, so the tag is still pushed as a message on its own.
        if (input.equals("(redAuth)") || input.equals("(pinkAuth)") || input.equals("(purpleAuth)") || input.equals("(deepPurpleAuth)") || input.equals("(indigoAuth)")
                || input.equals("(blueAuth)") || input.equals("(lightBlueAuth)") || input.equals("(cyanAuth)") || input.equals("(tealAuth)") || input.equals("(greenAuth)")
                || input.equals("(lightGreenAuth)") || input.equals("(limeAuth)") || input.equals("(yellowAuth)") || input.equals("(amberAuth)") || input.equals("(orangeAuth)")
                || input.equals("(deepOrangeAuth)") || input.equals("(brownAuth)") || input.equals("(greyAuth)") || input.equals("(blueGreyAuth)") || input.equals("(blackAuth)")
                || input.equals("(navyAuth)") || input.equals("(darkBlueAuth)") || input.equals("(mediumBlueAuth)") || input.equals("(darkGreenAuth)") || input.equals("(darkCyanAuth)")
                || input.equals("(deepSkyBlueAuth)") || input.equals("(midnightBlueAuth)") || input.equals("(forestGreenAuth)") || input.equals("(darkSlateGreyAuth)")
                || input.equals("(lightSalmonAuth)") || input.equals("(coralAuth)") || input.equals("(orangeRedAuth)") || input.equals("(salmonAuth)") || input.equals("(sandyBrownAuth)")
                || input.equals("(violetAuth)") || input.equals("(burlyWoodAuth)") || input.equals("(maroonAuth)")) {
            changeColor(input);
            input = "";
        }
        // Commands match only as the whole input. Each one draws a random entry from a string
        // array; indices 0 to 4 here need at least 5 entries.
        if (input.equals("/sword")) {
            Random r = new Random();
            int index = r.nextInt(5 - 0) + 0;
            input = "pulls " + getResources().getStringArray(R.array.sword)[index] + "        ";
        }
        if (input.equals("/transform")) {
            Random r = new Random();
            int index = r.nextInt(8 - 0) + 0;
            input = "transforms into " + getResources().getStringArray(R.array.change)[index] + "        ";
        }
        if (input.equals("/draw")) {
            Random r = new Random();
            int index = r.nextInt(10 - 0) + 0;
            input = "draws a " + getResources().getStringArray(R.array.draw)[index] + "        ";
        }
        if (input.equals("/cardpull")) {
            Random r = new Random();
            int index = r.nextInt(5 - 0) + 0;
            input = "draws a " + getResources().getStringArray(R.array.card)[index] + "        ";
        }
        if (input.equals("/chug")) {
            Random r = new Random();
            int index = r.nextInt(8 - 0) + 0;
            input = "chugs " + getResources().getStringArray(R.array.chug)[index] + "        ";
        }
        if (input.equals("/write")) {
            Random r = new Random();
            // nextInt(50) + 2 gives 2 to 51 essays.
            int essays = r.nextInt(52 - 2) + 2;
            input = "writes " + essays + " essays        ";
        }
        if (input.equals("/diceroll")) {
            Random r = new Random();
            int roll = r.nextInt(6) + 1;
            input = "rolls " + roll + "        ";
        }
        if (input.equals("/coinflip")) {
            Random r = new Random();
            boolean tail = r.nextBoolean();
            if (tail) {
                input = "flips TAIL        ";
            } else {
                input = "flips HEAD        ";
            }
        }
        if (input.equals("/attack")) {
            Random r = new Random();
            // nextInt(100) + 1 gives 1 to 100 damage.
            int damage = r.nextInt(101 - 1) + 1;
            input = "attacks for " + damage + " damage        ";
        }
        if (input.equals("/fortunecookie")) {
            Random r = new Random();
            // Indices 0 to 39 need at least 40 fortunes.
            int index = r.nextInt(40 - 0) + 0;
            input = "pulls fortunes " + "\"" + getResources().getStringArray(R.array.fortune)[index] + "\"        ";
        }
        if (input.equals("/bottlespin")) {
            Random r = new Random();
            int index = r.nextInt(8 - 0) + 0;
            input = "spins bottle pointing " + getResources().getStringArray(R.array.direction)[index] + "        ";
        }
        // Input over 250 characters, generated text included, is dropped, and only the colour
        // prefix remains to be sent.
        if (input.length() > 250) {
            input = "";
        }
        String message = prefs.getString("colorChat", "") + input;

        // Nothing is pushed, and the box keeps its text, only when both the prefix and the input
        // are empty.
        if (!message.equals("")) {
            Date now = new Date();

            Chat chat = new Chat(message, mUsername, now, mIdString);
            // push() makes a new child key; the second argument sets its priority, which the
            // server fills with its own timestamp, while the Chat carries the client's Date.
            mFirebaseRef.push().setValue(chat, ServerValue.TIMESTAMP);
            inputText.setText("");
        }
    }

    /**
     * An unknown id falls back to a random "Char" name; a field with no divider gives the whole
     * field as the name.
     */
    private void setupUsername(UUID characterId) {

        if (CharacterLab.get(getActivity()).getCharacter(characterId) != null) {
            mUsername = CharacterLab.get(getActivity()).getCharacter(characterId).mBasic[0].split(DETAIL_DIVIDER, -1)[0];
        } else {
            mUsername = "Char" + new Random().nextInt(10000);
            }
    }

}
