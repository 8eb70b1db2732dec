package com.velroren.android.outworld.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.TextView;

import com.firebase.client.Query;
import com.velroren.android.outworld.R;
import com.velroren.android.outworld.base.Chat;

/**
 * Binds Chat entries from a Firebase query into list rows. Each row is styled by who wrote it and
 * by the form of the message.
 */
public class ChatListAdapter extends FirebaseListAdapter<Chat> {

    // The mUsername for this client. We use this to indicate which messages
    // originated from this user
    private String mUsername;
    private Context mContext;

    public ChatListAdapter(Query ref, Activity activity, int layout, String username, Context context) {
        super(ref, Chat.class, layout, activity);
        this.mUsername = username;
        this.mContext = context;
    }

    /**
     * Bind an instance of the <code>Chat</code> class to our view. This method is
     * called by <code>FirebaseListAdapter</code> when there is a data change,
     * and we are given an instance of a View that corresponds to the layout that
     * we passed to the constructor, as well as a single <code>Chat</code>
     * instance that represents the current data to bind.
     *
     * @param view A view instance corresponding to the layout we passed to the
     *             constructor.
     * @param chat An instance representing the current state of a chat message
     */
    @Override
    protected void populateView(View view, Chat chat) {
        // Map a Chat object to an entry in our listview
        String author = chat.getAuthor();
        TextView authorText = (TextView) view.findViewById(R.id.author);
        TextView messageText = (TextView) view.findViewById(R.id.message);
        // Typeface and color are reset on every bind because a row view can be reused for another
        // message. Without this, the italic orange style of an earlier action message would carry
        // over.
        messageText.setTypeface(null, Typeface.NORMAL);
        messageText.setTextColor(Color.rgb(109, 76, 65));
        TextView dateText = (TextView) view.findViewById(R.id.date123);
        TextView stampText = (TextView) view.findViewById(R.id.stamp123);
        stampText.setText(chat.getStamp());
        dateText.setText(null);
        authorText.setText(author);
        // If the message was sent by this user, color it differently
        if (author != null && author.equals(mUsername)) {
            authorText.setTextColor(Color.RED);
        } else if (author != null && author.equals("worldsmith        ")) {
            authorText.setTextColor(Color.GREEN);
        } else {
            authorText.setTextColor(Color.BLUE);
        }
        // Action messages end with eight spaces and are shown after the author's name
        if ((chat.getMessage().startsWith("rolls")
                || chat.getMessage().startsWith("flips")
                || chat.getMessage().startsWith("pulls")
                || chat.getMessage().startsWith("spins bottle")
                || chat.getMessage().startsWith("attacks for")
                || chat.getMessage().startsWith("draws")
                || chat.getMessage().startsWith("transforms")
                || chat.getMessage().startsWith("draws")
                || chat.getMessage().startsWith("chugs")
                || chat.getMessage().startsWith("writes"))
                    && chat.getMessage().endsWith("        ")) {

            // The message text keeps its trailing spaces. A null author is printed by string
            // concatenation as "null".
            String newMessage = author + " " + chat.getMessage();

            messageText.setTextColor(Color.rgb(255, 165, 0));
            messageText.setTypeface(null, Typeface.ITALIC);
            messageText.setText(newMessage);
            if (chat.getDate() != null) {
                // Shows relative time at minute resolution and switches to a date once the message
                // is older than a week. With no date, dateText stays empty.
                dateText.setText(DateUtils.getRelativeDateTimeString(mContext, chat.getDate().getTime(), DateUtils.MINUTE_IN_MILLIS, DateUtils.WEEK_IN_MILLIS, 0));
            }
        } else if (chat.getMessage().startsWith("(") && chat.getMessage().endsWith(")")) {
            String newMessage = chat.getMessage();
            // Only the outer parentheses are removed, so "(brb)" becomes "brb" and "()" becomes
            // empty. Action messages never get here because the first branch is tested first.
            newMessage = newMessage.substring(1, newMessage.length()-1);

            messageText.setTextColor(Color.rgb(158, 158, 158));
            messageText.setText(newMessage);
            if (chat.getDate() != null) {
                dateText.setText(DateUtils.getRelativeDateTimeString(mContext, chat.getDate().getTime(), DateUtils.MINUTE_IN_MILLIS, DateUtils.WEEK_IN_MILLIS, 0));
            }
        }
        else {
            messageText.setText(chat.getMessage());
            if (chat.getDate() != null)
                dateText.setText(DateUtils.getRelativeDateTimeString(mContext, chat.getDate().getTime(), DateUtils.MINUTE_IN_MILLIS, DateUtils.WEEK_IN_MILLIS, 0));
        }
    }
}
