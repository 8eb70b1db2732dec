package com.velroren.android.outworld.a_fragment;

/**
 * The community screen's chat page: the chat rooms of ChatFragment. CommunityFragment shows only
 * its first tab, so this page is not reached today.
 */
public class CommunityFragment2 extends ChatFragment {
}
