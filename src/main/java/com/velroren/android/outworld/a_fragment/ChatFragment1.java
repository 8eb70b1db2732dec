/*
 * Configures ChatFragmentAbstract through two overrides: a base URL and the child node name
 * "chat01".
 */
package com.velroren.android.outworld.a_fragment;

public class ChatFragment1 extends ChatFragmentAbstract
{
    @Override
    protected String firebaseURL()
    {
        return "https://chat-a.example/";
    }

    @Override
    protected String chatChild()
    {
        return "chat01";
    }
}
