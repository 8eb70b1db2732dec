/*
 * Configures ChatFragmentAbstract with a base URL, shared with ChatFragment2, and the child node
 * "chat03".
 */
package com.velroren.android.outworld.a_fragment;

public class ChatFragment3 extends ChatFragmentAbstract
{
    @Override
    protected String firebaseURL()
    {
        return "https://chat-b.example/";
    }

    @Override
    protected String chatChild()
    {
        return "chat03";
    }
}
