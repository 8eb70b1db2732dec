/*
 * Configures ChatFragmentAbstract with a base URL, shared with ChatFragment3, and the child node
 * "chat02".
 */
package com.velroren.android.outworld.a_fragment;

public class ChatFragment2 extends ChatFragmentAbstract
{
    @Override
    protected String firebaseURL()
    {
        return "https://chat-b.example/";
    }

    @Override
    protected String chatChild()
    {
        return "chat02";
    }
}
