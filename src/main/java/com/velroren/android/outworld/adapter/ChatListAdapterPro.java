/*
 * Renders one chat message per row of a Firebase-backed list, styling the author and message text
 * from the message's content. populateView first resets the row to default styling and colours the
 * author by who sent it. It then strips an optional colour prefix such as "(redAuth)", which
 * recolours the author name. The remaining text is classified: action messages get the author's
 * name prepended in orange italics, fully parenthesised text is shown grey without its brackets,
 * and anything else is shown as is. Every branch fills in the relative date when the chat has one.
 */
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

public class ChatListAdapterPro extends FirebaseListAdapter<Chat> {

    // The mUsername for this client. We use this to indicate which messages
    // originated from this user
    private String mUsername;
    /**
     * Passed to DateUtils, which needs a context to format the date line.
     */
    private Context mContext;

    /**
     * The query, model class and row layout go to the superclass; the username decides which
     * author name is coloured red.
     */
    public ChatListAdapterPro(Query ref, Activity activity, int layout, String username, Context context) {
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
        // Every bind starts from the normal typeface and brown text. Only the action and
        // parenthesised branches below change them, so all other messages keep these defaults.
        messageText.setTypeface(null, Typeface.NORMAL);
        messageText.setTextColor(Color.rgb(109, 76, 65));
        TextView dateText = (TextView) view.findViewById(R.id.date123);
        TextView stampText = (TextView) view.findViewById(R.id.stamp123);
        // The stamp is shown unchanged whichever branch the message takes below.
        stampText.setText(chat.getStamp());
        // Cleared first so that a chat without a date leaves the date field empty in every branch.
        dateText.setText(null);
        authorText.setText(author);
        // If the message was sent by this user, color it differently
        if (author != null && author.equals(mUsername)) {
            // Author colour is chosen in order: this client's own name is red, then the exact name
            // checked next is green, and everyone else is blue. A null author is always blue here.
            // A colour prefix in the message can still override this further down.
            authorText.setTextColor(Color.RED);
        } else if (author != null && author.equals("worldsmith ")) {
            authorText.setTextColor(Color.GREEN);
        } else {
            authorText.setTextColor(Color.BLUE);
        }

        // Holds the text to classify and display; it stays the full message unless a colour prefix
        // is found and stripped below.
        String message = chat.getMessage();

        /**Colored Names**/
        if(chat.getMessage().startsWith("(redAuth)")
                || chat.getMessage().startsWith("(pinkAuth)")
                || chat.getMessage().startsWith("(purpleAuth)")
                || chat.getMessage().startsWith("(deepPurpleAuth)")
                || chat.getMessage().startsWith("(indigoAuth)")

                || chat.getMessage().startsWith("(blueAuth)")
                || chat.getMessage().startsWith("(lightBlueAuth)")
                || chat.getMessage().startsWith("(cyanAuth)")
                || chat.getMessage().startsWith("(tealAuth)")

                || chat.getMessage().startsWith("(greenAuth)")
                || chat.getMessage().startsWith("(lightGreenAuth)")
                || chat.getMessage().startsWith("(limeAuth)")

                || chat.getMessage().startsWith("(yellowAuth)")
                || chat.getMessage().startsWith("(amberAuth)")
                || chat.getMessage().startsWith("(orangeAuth)")
                || chat.getMessage().startsWith("(deepOrangeAuth)")

                || chat.getMessage().startsWith("(brownAuth)")
                || chat.getMessage().startsWith("(greyAuth)")
                || chat.getMessage().startsWith("(blueGreyAuth)")
                || chat.getMessage().startsWith("(blackAuth)")
                || chat.getMessage().startsWith("(navyAuth)")
                || chat.getMessage().startsWith("(darkBlueAuth)")
                || chat.getMessage().startsWith("(mediumBlueAuth)")
                || chat.getMessage().startsWith("(darkGreenAuth)")
                || chat.getMessage().startsWith("(darkCyanAuth)")
                || chat.getMessage().startsWith("(deepSkyBlueAuth)")
                || chat.getMessage().startsWith("(midnightBlueAuth)")
                || chat.getMessage().startsWith("(forestGreenAuth)")
                || chat.getMessage().startsWith("(darkSlateGreyAuth)")
                || chat.getMessage().startsWith("(lightSalmonAuth)")
                || chat.getMessage().startsWith("(coralAuth)")
                || chat.getMessage().startsWith("(orangeRedAuth)")
                || chat.getMessage().startsWith("(salmonAuth)")
                || chat.getMessage().startsWith("(sandyBrownAuth)")
                || chat.getMessage().startsWith("(violetAuth)")
                || chat.getMessage().startsWith("(burlyWoodAuth)")
                || chat.getMessage().startsWith("(maroonAuth)")
                ) {

            // Takes the text between the opening bracket and the first capital A, which for each
            // listed prefix is the A of "Auth". For "(redAuth)hi" that A sits at index 4, giving
            // "red".
            String name = chat.getMessage().substring(1, chat.getMessage().indexOf("A"));

            // Everything after "Auth)" becomes the message. For "(redAuth)hi" the marker starts at
            // 4, so the text starts at 9; the length 11 exceeds 9 and the message is "hi". A bare
            // "(redAuth)" has length 9, not greater, so the message becomes empty.
            if(chat.getMessage().length() > chat.getMessage().indexOf("Auth)") + 5) {
                message = chat.getMessage().substring(chat.getMessage().indexOf("Auth)") + 5);
            } else {
                message = "";
            }

            // Each prefix name maps to one fixed author colour, replacing the red, green or blue
            // set above; a name with no case keeps that earlier colour.
            switch(name) {
                case "red": authorText.setTextColor(Color.parseColor("#F44336")); break;
                case "pink": authorText.setTextColor(Color.parseColor("#E91E63")); break;
                case "purple": authorText.setTextColor(Color.parseColor("#9C27B0")); break;
                case "deepPurple": authorText.setTextColor(Color.parseColor("#673AB7")); break;
                case "indigo": authorText.setTextColor(Color.parseColor("#3F51B5")); break;

                case "blue": authorText.setTextColor(Color.parseColor("#2196F3")); break;
                case "lightBlue": authorText.setTextColor(Color.parseColor("#03A9F4")); break;
                case "cyan": authorText.setTextColor(Color.parseColor("#00BCD4")); break;
                case "teal": authorText.setTextColor(Color.parseColor("#009688")); break;

                case "green": authorText.setTextColor(Color.parseColor("#4CAF50")); break;
                case "lightGreen": authorText.setTextColor(Color.parseColor("#8BC34A")); break;
                case "lime": authorText.setTextColor(Color.parseColor("#CDDC39")); break;

                case "yellow": authorText.setTextColor(Color.parseColor("#FFEB3B")); break;
                case "amber": authorText.setTextColor(Color.parseColor("#FFC107")); break;
                case "orange": authorText.setTextColor(Color.parseColor("#FF9800")); break;
                case "deepOrange": authorText.setTextColor(Color.parseColor("#FF5722")); break;

                case "brown": authorText.setTextColor(Color.parseColor("#795548")); break;
                case "grey": authorText.setTextColor(Color.parseColor("#9E9E9E")); break;
                case "blueGrey": authorText.setTextColor(Color.parseColor("#607D8B")); break;
                case "black": authorText.setTextColor(Color.parseColor("#000000")); break;

                case "navy": authorText.setTextColor(Color.parseColor("#000080")); break;
                case "darkBlue": authorText.setTextColor(Color.parseColor("#00008B")); break;
                case "mediumBlue": authorText.setTextColor(Color.parseColor("#0000CD")); break;

                case "darkGreen": authorText.setTextColor(Color.parseColor("#006400")); break;
                case "darkCyan": authorText.setTextColor(Color.parseColor("#008B8B")); break;
                case "deepSkyBlue": authorText.setTextColor(Color.parseColor("#00BFFF")); break;

                case "midnightBlue": authorText.setTextColor(Color.parseColor("#191970")); break;
                case "forestGreen": authorText.setTextColor(Color.parseColor("#228B22")); break;
                case "darkSlateGrey": authorText.setTextColor(Color.parseColor("#2F4F4F")); break;

                case "lightSalmon": authorText.setTextColor(Color.parseColor("#FFA07A")); break;
                case "coral": authorText.setTextColor(Color.parseColor("#FF7F50")); break;
                case "orangeRed": authorText.setTextColor(Color.parseColor("#FF4500")); break;
                case "salmon": authorText.setTextColor(Color.parseColor("#FA8072")); break;
                case "sandyBrown": authorText.setTextColor(Color.parseColor("#F4A460")); break;
                case "violet": authorText.setTextColor(Color.parseColor("#EE82EE")); break;
                case "burlyWood": authorText.setTextColor(Color.parseColor("#DEB887")); break;
                case "maroon": authorText.setTextColor(Color.parseColor("#800000")); break;

                default: break;
            }


        }

        // Action messages end with eight spaces and are shown after the author's name
        if ((message.startsWith("rolls")
                || message.startsWith("flips")
                || message.startsWith("pulls fortunes")
                || message.startsWith("spins bottle")
                || message.startsWith("attacks for")
                || message.startsWith("draws")
                || message.startsWith("transforms")
                || message.startsWith("draws")
                || message.startsWith("chugs")
                || message.startsWith("writes"))
                && message.endsWith("        ")) {

            // Action words are matched on the stripped text, so "(redAuth)rolls 6" followed by the
            // eight spaces still counts. The row then reads as the author's name, a space and the
            // action text. Java concatenation turns a null author into the word "null".
            String newMessage = author + " " + message;

            messageText.setTextColor(Color.rgb(255, 165, 0));
            messageText.setTypeface(null, Typeface.ITALIC);
            messageText.setText(newMessage);
            if (chat.getDate() != null) {
                // Relative time at minute resolution, becoming a date after a week. With no date,
                // the field stays empty.
                dateText.setText(DateUtils.getRelativeDateTimeString(mContext, chat.getDate().getTime(), DateUtils.MINUTE_IN_MILLIS, DateUtils.WEEK_IN_MILLIS, 0));
            }
        } else if (message.startsWith("(") && message.endsWith(")")) {
            // Also works on the stripped text, so "(redAuth)(aside)" shows "aside" in grey with a
            // red author.
            String newMessage = message;
            // The text is at least two characters long here, since one character cannot both open
            // with "(" and close with ")". "(waves)" becomes "waves", and "()" becomes empty.
            newMessage = newMessage.substring(1, newMessage.length()-1);

            // Only the colour changes; the normal typeface from the reset above stays.
            messageText.setTextColor(Color.rgb(158, 158, 158));
            messageText.setText(newMessage);
            if (chat.getDate() != null) {
                dateText.setText(DateUtils.getRelativeDateTimeString(mContext, chat.getDate().getTime(), DateUtils.MINUTE_IN_MILLIS, DateUtils.WEEK_IN_MILLIS, 0));
            }
        }
        else {
            // Plain messages keep the default brown, normal styling set at the top. An empty
            // message left by a bare colour prefix also lands here and shows nothing.
            messageText.setText(message);
            if (chat.getDate() != null)
                dateText.setText(DateUtils.getRelativeDateTimeString(mContext, chat.getDate().getTime(), DateUtils.MINUTE_IN_MILLIS, DateUtils.WEEK_IN_MILLIS, 0));
        }
    }
}
