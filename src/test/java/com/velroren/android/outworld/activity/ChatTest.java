/*
 * Drives the chat screen under Robolectric. Each test starts ChatActivity either from
 * MainActivity's drawer or from its own intent, then moves through the ViewPager's room fragments.
 * It types into each room's input box and checks the rows that the room's ListView adapter builds.
 * Messages from other users are written straight through the Firebase client to the root and node
 * that ROOMS gives for each page. Both before and after every test, CommunityTest.clearServer
 * empties the client's static data trees and registrations, so each test starts with empty rooms.
 */
package com.velroren.android.outworld.activity;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.firebase.client.Firebase;
import com.firebase.client.ServerValue;
import com.velroren.android.outworld.LabTest;
import com.velroren.android.outworld.R;
import com.velroren.android.outworld.a_fragment.ChatFragment4;
import com.velroren.android.outworld.a_fragment.ProFragment;
import com.velroren.android.outworld.base.Character;
import com.velroren.android.outworld.base.Chat;
import com.velroren.android.outworld.singleton.CharacterLab;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Date;

import static com.velroren.android.outworld.activity.CommunityTest.DIVIDER;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 21: the chat rooms on the server stand-in.
 */
public class ChatTest extends LabTest {

    /**
     * Root URL and node of the room on each page of the chat pager.
     */
    private static final String[][] ROOMS = {{"https://chat-a.example/", "chat01"},
            {"https://chat-b.example/", "chat02"}, {"https://chat-b.example/", "chat03"},
            {"https://chat-c.example/", "chat05"}, {"https://chat-c.example/", "chat06"},
            {"https://chat-c.example/", "chat04"}};

    /**
     * Application context through which the helpers add characters and set the paid flag.
     */
    private final Context mContext = RuntimeEnvironment.getApplication();

    /**
     * Runs both before and after each test, so a test neither inherits room data from an earlier
     * test nor leaves any behind.
     */
    @Before
    @After
    public void emptyServer() throws Exception {
        CommunityTest.clearServer();
    }

    private void addCharacter(String name) {
        Character character = new Character();
        // The name goes into the first basic field followed by DIVIDER, the same form that
        // CommunityTest expects for a copied showcase character.
        character.mBasic[0] = name + DIVIDER;
        CharacterLab.get(mContext).addCharacter(character);
    }

    private void setPaid() {
        // Sets "adfree" in the "ads" preferences; commit() writes synchronously, so the flag is
        // stored before the next activity is built.
        mContext.getSharedPreferences("ads", 0).edit().putBoolean("adfree", true).commit();
    }

    /**
     * Switches the pager to the page first, then asks the pager's adapter for the fragment at that
     * position; callers use its view at once.
     */
    private static Fragment room(ChatActivity chat, int page) {
        ViewPager pager = chat.findViewById(R.id.pager);
        pager.setCurrentItem(page);
        return (Fragment) pager.getAdapter().instantiateItem(pager, page);
    }

    /**
     * Types the text and sends it with Enter or with the send button.
     */
    private static void send(Fragment room, String text, boolean enter) {
        // The two paths differ only in what triggers the send: an Enter key-down event on the
        // EditText, or a click on the send button; idle() follows before any assertion reads the
        // list.
        EditText input = room.getView().findViewById(R.id.messageInput);
        input.setText(text);
        if (enter) {
            input.onKeyDown(KeyEvent.KEYCODE_ENTER, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        } else {
            room.getView().findViewById(R.id.sendButton).performClick();
        }
        idle();
    }

    /**
     * android.R.id.list is the id of the room's message ListView.
     */
    private static ListView list(Fragment room) {
        return room.getView().findViewById(android.R.id.list);
    }

    /**
     * Takes the adapter's last item, which the tests treat as the newest message, so the list must
     * not be empty when this is called.
     */
    private static Chat last(Fragment room) {
        ListView list = list(room);
        return (Chat) list.getAdapter().getItem(list.getAdapter().getCount() - 1);
    }

    /**
     * The newest row whose shown message contains the text.
     */
    private static View row(Fragment room, String text) {
        // Walks from the last position back to the first, so when several rows contain the text
        // the newest one wins; each row is built fresh by getView with no recycled view, and
        // matching is by substring, so "Bo rolls " finds a dice row.
        ListView list = list(room);
        for (int i = list.getAdapter().getCount() - 1; i >= 0; i--) {
            View row = list.getAdapter().getView(i, null, list);
            if (message(row).getText().toString().contains(text)) {
                return row;
            }
        }
        // fail throws, so the return below only satisfies Java's rule that the method return a
        // value.
        fail("no row shows " + text);
        return null;
    }

    private static TextView message(View row) {
        return row.findViewById(R.id.message);
    }

    private static TextView author(View row) {
        return row.findViewById(R.id.author);
    }

    /**
     * Sends each command {text, pattern of the message it must become} with the button.
     */
    private static void assertCommands(Fragment room, String[][] commands) {
        // String.matches must match the whole stored message: "/diceroll" must become something
        // like "rolls 4" followed by exactly eight spaces to satisfy "rolls [1-6] {8}", and the
        // stored text carries no author name.
        for (String[] command : commands) {
            send(room, command[0], false);
            assertTrue(command[0] + " gave " + last(room).getMessage(), last(room).getMessage().matches(command[1]));
        }
    }

    @Test
    public void drawerChatSendsAndReceivesInEveryRoomAsThePickedCharacter() {
        setPaid();
        addCharacter("Ann");
        addCharacter("Bo");
        // Drawer position 6 must start an activity; Robolectric only records that start, so the
        // recorded intent is passed to a new controller to actually run ChatActivity.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView drawer = main.findViewById(R.id.left_drawer);
        drawer.performItemClick(null, 6, 6);
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        // Spinner position 1 is the second character added, so Bo rather than Ann is the author
        // that every row below must show.
        idle();
        ((Spinner) chat.findViewById(R.id.username_ET)).setSelection(1);
        idle();

        // A colour tag, sent once, colours my name in every room from then on.
        send(room(chat, 0), "(redAuth)", false);
        // ROOMS has one entry per page, so its length sets how many pages are checked.
        for (int page = 0; page < ROOMS.length; page++) {
            Fragment room = room(chat, page);
            send(room, "hello " + page, false);
            send(room, "/diceroll", true);
            // A message from another user, written to the room's node with a server timestamp; it
            // must appear in the list without any action on the screen.
            new Firebase(ROOMS[page][0]).child(ROOMS[page][1]).push()
                    .setValue(new Chat("hi " + page, "Cy", new Date(), "c0ffee"), ServerValue.TIMESTAMP);
            idle();

            // row() returns the newest match, so the plain message is still found even though the
            // dice row was added after it.
            View mine = row(room, "hello " + page);
            assertEquals("hello " + page, message(mine).getText().toString());
            assertEquals("Bo", author(mine).getText().toString());
            // The expected colour here is that hex value, while the next test expects Color.RED
            // for an author who set no tag.
            assertEquals(Color.parseColor("#F44336"), author(mine).getCurrentTextColor());
            // Only the presence of date text is checked, because the exact time depends on when
            // the test runs.
            assertTrue(((TextView) mine.findViewById(R.id.date123)).getText().length() > 0);
            // The shown row puts the author before the stored "rolls" text, so the pattern starts
            // with "Bo rolls" and still ends in eight spaces.
            assertTrue(message(row(room, "Bo rolls ")).getText().toString().matches("Bo rolls [1-6] {8}"));
            View other = row(room, "hi " + page);
            assertEquals("Cy", author(other).getText().toString());
            // Another user's name is expected in Color.BLUE, regardless of the colour tag the
            // picked character set.
            assertEquals(Color.BLUE, author(other).getCurrentTextColor());
        }
    }

    @Test
    public void commandsColourTagsAsidesAndLengthLimitInARoom() {
        addCharacter("Ann");
        // Built straight from ChatActivity.newIntent with only Ann added and no paid flag; page 1
        // is the room tested.
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, ChatActivity.newIntent(mContext)).setup().get();
        idle();
        Fragment room = room(chat, 1);

        send(room, "plain", true);
        assertEquals("Ann", last(room).getAuthor());
        // With no colour tag sent, the author's own name is expected in Color.RED.
        assertEquals(Color.RED, author(row(room, "plain")).getCurrentTextColor());

        // Over 250 characters: nothing is sent and the text stays in the box.
        int count = list(room).getAdapter().getCount();
        // new String(new char[251]) gives 251 NUL characters, and replacing each with 'x' yields
        // text one character past the limit; the row count taken just before must not change.
        send(room, new String(new char[251]).replace('\0', 'x'), true);
        assertEquals(count, list(room).getAdapter().getCount());

        // Every pattern ends in exactly eight spaces, and .+ or \\d+ accept whatever a random
        // command produces, so only the shape of each result is checked; /draw and /cardpull share
        // a pattern.
        String[][] commands = {{"/sword", "pulls .+ {8}"}, {"/transform", "transforms into .+ {8}"},
                {"/draw", "draws a .+ {8}"}, {"/cardpull", "draws a .+ {8}"}, {"/chug", "chugs .+ {8}"},
                {"/write", "writes \\d+ essays {8}"}, {"/diceroll", "rolls [1-6] {8}"},
                {"/coinflip", "flips (HEAD|TAIL) {8}"}, {"/attack", "attacks for \\d+ damage {8}"},
                {"/fortunecookie", "pulls fortunes \".+\" {8}"}, {"/bottlespin", "spins bottle pointing .+ {8}"}};
        assertCommands(room, commands);
        // The row for the last command, the bottle spin, must be shown in italics.
        TextView action = message(row(room, "Ann spins bottle"));
        assertEquals(Typeface.ITALIC, action.getTypeface().getStyle());

        // Text wholly in parentheses is shown without them, in the grey Color.rgb(158, 158, 158).
        send(room, "(waves)", true);
        assertEquals(Color.rgb(158, 158, 158), message(row(room, "waves")).getCurrentTextColor());
        assertEquals("waves", message(row(room, "waves")).getText().toString());

        // The tag alone is kept and sent as an empty message; later ones carry it once.
        send(room, "(maroonAuth)", true);
        assertEquals("(maroonAuth)", last(room).getMessage());
        send(room, "(nods)", true);
        // The pending tag is put in front of the next message once; the row strips both the tag
        // and the parentheses, and the author takes the tag's colour.
        assertEquals("(maroonAuth)(nods)", last(room).getMessage());
        View tagged = row(room, "nods");
        assertEquals("nods", message(tagged).getText().toString());
        assertEquals(Color.parseColor("#800000"), author(tagged).getCurrentTextColor());
    }

    @Test
    public void sigmaRoomShowsProNoticeUntilPaidThenItsOwnCommands() {
        addCharacter("Ann");
        // The controller is kept so that the same activity instance can be paused and resumed
        // after paying.
        ActivityController<ChatActivity> controller = Robolectric.buildActivity(ChatActivity.class,
                ChatActivity.newIntent(mContext)).setup();
        idle();
        // Unpaid, page 5 holds a ProFragment whose whole view is a TextView with the pro notice.
        Fragment sigma = room(controller.get(), 5);
        assertTrue(sigma instanceof ProFragment);
        assertEquals(mContext.getString(R.string.pro_notice), ((TextView) sigma.getView()).getText().toString());

        setPaid();
        // A pause and resume, with no recreation of the activity, must be enough to turn page 5
        // into a ChatFragment4 once the flag is set.
        controller.pause().resume();
        idle();
        sigma = room(controller.get(), 5);
        assertTrue(sigma instanceof ChatFragment4);
        // Only these four commands are tried in this room.
        String[][] commands = {{"/coinflip", "flips (HEAD|TAIL) {8}"}, {"/attack", "attacks for \\d+ damage {8}"},
                {"/fortunecookie", "pulls fortunes \".+\" {8}"}, {"/bottlespin", "spins bottle pointing .+ {8}"}};
        assertCommands(sigma, commands);
    }

    @Test
    public void stateSavedBeforeTheFirstResumeKeepsTheScreen() {
        // There is no assertion, so the test passes when saving state after create and start,
        // before any resume, throws nothing.
        Robolectric.buildActivity(ChatActivity.class, ChatActivity.newIntent(mContext)).create().start()
                .saveInstanceState(new Bundle());
    }
}
