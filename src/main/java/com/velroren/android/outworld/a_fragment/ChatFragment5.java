/*
 * Configures ChatFragmentAbstract with a base URL, shared with ChatFragment4 and ChatFragment6,
 * and the child node "chat05".
 */
package com.velroren.android.outworld.a_fragment;

public class ChatFragment5 extends ChatFragmentAbstract
{
    @Override
    protected String firebaseURL()
    {
        return "https://chat-c.example/";
    }

    @Override
    protected String chatChild()
    {
        return "chat05";
    }
}
