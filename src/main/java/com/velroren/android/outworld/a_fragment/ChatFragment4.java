/*
 * Shows a live message list from the "chat04" child of a Firebase database and posts new messages
 * to it. onCreate reads the sender id "mId1" that ChatFragment stores and builds the database
 * reference. onCreateView works out the username and wires both the Enter key and the send button
 * to sendMessage. onStart attaches the list adapter and a connection-status listener, and onStop
 * removes both, so the two callbacks must stay paired. sendMessage saves colour codes as a prefix
 * for later messages and turns slash commands into generated text before pushing a Chat entry.
 */
package com.velroren.android.outworld.a_fragment;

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
import com.velroren.android.outworld.base.Chat;
import com.velroren.android.outworld.singleton.CharacterLab;

import java.util.Date;
import java.util.Random;
import java.util.UUID;

public class ChatFragment4 extends ListFragment
{
    /**
     * Base address; chatChild() picks the node under it.
     */
    private static final String FIREBASE_URL = "https://chat-c.example/";
    private Firebase mFirebaseRef;
    /**
     * Kept so onStop can remove the same listener that onStart added.
     */
    private ValueEventListener mConnectedListener;
    private ChatListAdapterPro mChatListAdapter;
    ImageButton sendButton;
    protected static final String DETAIL_DIVIDER = "com.velroren.android.outworld.detail_divider";

    private String mUsername;
    /**
     * The six-character sender id created by ChatFragment; it stays null if that id was never
     * stored.
     */
    private String mIdString;
    View view;

    SharedPreferences prefs;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setHasOptionsMenu(true);

        Firebase.setAndroidContext(getActivity());

        prefs = getActivity().getSharedPreferences("ChatPrefs", getActivity().MODE_PRIVATE);
        String senderId = prefs.getString("mId1", null);
        if (senderId != null)
            mIdString = prefs.getString("mId1", null);

        mFirebaseRef = new Firebase(FIREBASE_URL).child(chatChild());


    }


    @Override
    public View onCreateView (LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        view = inflater.inflate(R.layout.fragment_chat_list, container, false);

        // Same username rule as ChatFragment, but this setupUsername never writes the "uuid"
        // preference.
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


        final EditText inputText = (EditText)view.findViewById(R.id.messageInput);
        inputText.setOnEditorActionListener(new TextView.OnEditorActionListener()
        {
            @Override
            public boolean onEditorAction (TextView textView, int actionId, KeyEvent keyEvent)
            {
                // Only IME_NULL on key down sends, so one Enter press sends once. Every editor
                // action is consumed.
                if (actionId == EditorInfo.IME_NULL && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                    sendMessage();
                }
                return true;
            }
        });

        sendButton = (ImageButton) view.findViewById(R.id.sendButton);
        sendButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Disables the button for 2000 ms after each click to limit repeated sends. The
                // message itself is sent at once.
                sendButton.setClickable(false);
                sendButton.postDelayed(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        sendButton.setClickable(true);
                    }
                }, 2000);

                sendMessage();
            }
        });

        return view;
    }


    @Override
    public void onStart()
    {
        super.onStart();

        final ListView listView = getListView();
        // Setup our view and list adapter. Ensure it scrolls to the bottom as data changes
        mChatListAdapter = new ChatListAdapterPro(mFirebaseRef.limit(150), getActivity(), R.layout.chat_message, mUsername, getActivity());
        listView.setAdapter(mChatListAdapter);
        mChatListAdapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged()
            {
                super.onChanged();
                listView.setSelection(mChatListAdapter.getCount() - 1);
            }
        });

        // Finally, a little indication of connection status
        mConnectedListener = mFirebaseRef.getRoot().child(".info/connected").addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot)
            {
                // The connection flag is unboxed from the snapshot value, and each change shows a
                // short toast.
                boolean connected = (Boolean) dataSnapshot.getValue();
                if (connected)
                {
                    Toast.makeText(getActivity(), "Connected", Toast.LENGTH_SHORT).show();
                }
                else
                {
                    Toast.makeText(getActivity(), "Disconnected", Toast.LENGTH_SHORT).show();
                }
            }
            @Override
            public void onCancelled(FirebaseError firebaseError)
            {
                // No-op
            }
        });
    }

    @Override
    public void onStop()
    {
        super.onStop();
        // Detaches the connection listener and cleans up this start's adapter, matching what
        // onStart set up.
        mFirebaseRef.getRoot().child(".info/connected").removeEventListener(mConnectedListener);
        mChatListAdapter.cleanup();
    }

    @Override
    public void onResume()
    {
        super.onResume();
    }



    protected String chatChild()
    {
        return "chat04";
    }



    /**
     * Stores the whole code, for example "(redAuth)", which sendMessage then puts in front of
     * every later message.
     */
    private void changeColor(String color)
    {
        prefs.edit().putString("colorChat", color).apply();
    }

    protected void sendMessage()
    {
        EditText inputText = (EditText)view.findViewById(R.id.messageInput);
        String input = inputText.getText().toString();
        // Color codes are stored as the chat color prefix
        if (input.equals("(redAuth)") || input.equals("(pinkAuth)") || input.equals("(purpleAuth)") ||
                input.equals("(deepPurpleAuth)") || input.equals("(indigoAuth)") || input.equals("(blueAuth)") ||
                input.equals("(lightBlueAuth)") || input.equals("(cyanAuth)") || input.equals("(tealAuth)") ||
                input.equals("(greenAuth)") || input.equals("(lightGreenAuth)") || input.equals("(limeAuth)") ||
                input.equals("(yellowAuth)") || input.equals("(amberAuth)") || input.equals("(orangeAuth)") ||
                input.equals("(deepOrangeAuth)") || input.equals("(brownAuth)") || input.equals("(greyAuth)") ||
                input.equals("(blueGreyAuth)") || input.equals("(blackAuth)") || input.equals("(navyAuth)") ||
                input.equals("(darkBlueAuth)") || input.equals("(mediumBlueAuth)") || input.equals("(darkGreenAuth)") ||
                input.equals("(darkCyanAuth)") || input.equals("(deepSkyBlueAuth)") ||
                input.equals("(midnightBlueAuth)") || input.equals("(forestGreenAuth)") ||
                input.equals("(darkSlateGreyAuth)") || input.equals("(lightSalmonAuth)") ||
                input.equals("(coralAuth)") || input.equals("(orangeRedAuth)") ||
                input.equals("(salmonAuth)") || input.equals("(sandyBrownAuth)") ||
                input.equals("(violetAuth)") || input.equals("(burlyWoodAuth)") ||
                input.equals("(maroonAuth)"))
        {
            changeColor(input);
            input = "";
        }

        // Each command is replaced by generated text ending in eight spaces. The dice gives
        // nextInt(6)+1, which is 1 to 6, and /attack gives 1 to 100 the same way.
        if (input.equals("/diceroll"))
        {
            Random rand = new Random();
            int n = rand.nextInt(6);
            n++;
            input = "rolls " + n + "        ";
        }

        if (input.equals("/coinflip"))
        {
            Random rand = new Random();
            boolean coin = rand.nextBoolean();
            if (coin)
                input = "flips TAIL        ";
            else
                input = "flips HEAD        ";
        }
        if (input.equals("/attack"))
        {
            Random rand = new Random();
            int n = rand.nextInt(100);
            n++;
            input = "attacks for " + n + " damage        ";
        }

        if (input.equals("/fortunecookie"))
        {
            Random rand = new Random();
            int n = rand.nextInt(40);
            // The index runs from 0 to 39, so the fortune array needs at least 40 entries. The
            // direction array below needs at least 8.
            input = "pulls fortunes \"" +getResources().getStringArray(R.array.fortune)[n] + "\"        ";
        }
        if (input.equals("/bottlespin"))
        {
            Random rand = new Random();
            int n = rand.nextInt(8);
            input = "spins bottle pointing " +getResources().getStringArray(R.array.direction)[n] + "        ";
        }

        // With no colour saved the prefix is empty, so empty input stays empty and nothing is
        // sent. With a colour saved, even empty input posts the bare code.
        input = prefs.getString("colorChat", "") + input;

        // Create our 'model', a Chat object
        if (!input.equals(""))
        {
            Date now = new Date();
            // The Chat holds the text, username, local time and sender id. push() makes a new
            // uniquely keyed child, and the server timestamp is given as its priority.
            Chat chat = new Chat(input, mUsername, now, mIdString);
            // Create a new, auto-generated child of that chat location, and save our chat data there
            mFirebaseRef.push().setValue(chat, ServerValue.TIMESTAMP);
            // The input box is cleared only when a message was actually sent.
            inputText.setText("");
        }

    }

    /**
     * Unlike ChatFragment.setupUsername, this only sets mUsername. An unknown id gives a random
     * "Char" name from 0 to 9999.
     */
    private void setupUsername(UUID characterId)
    {
        if (CharacterLab.get(getActivity()).getCharacter(characterId) != null)
        {
            mUsername = CharacterLab.get(getActivity()).getCharacter(characterId).mBasic[0].split(DETAIL_DIVIDER, -1)[0];
        }
        else
        {
            Random rand = new Random();
            mUsername = "Char" + rand.nextInt(10000);
        }
    }
}
