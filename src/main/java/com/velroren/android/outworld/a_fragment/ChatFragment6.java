/*
 * Configures ChatFragmentAbstract with a base URL, shared with ChatFragment4 and ChatFragment5,
 * and the child node "chat06".
 */
package com.velroren.android.outworld.a_fragment;

public class ChatFragment6 extends ChatFragmentAbstract
{
    @Override
    protected String firebaseURL()
    {
        return "https://chat-c.example/";
    }

    @Override
    protected String chatChild()
    {
        return "chat06";
    }
}
