// Stand-in for the legacy Firebase 2.x client (com.firebase.client): listener for the children of
// a location (or of a limit window) of the in-process data tree (see Store).
package com.firebase.client;

/**
 * Called on the main thread. previousChildKey is the key of the child before this one in
 * (priority, key) order, or null for the first.
 */
public interface ChildEventListener {
    void onChildAdded(DataSnapshot snapshot, String previousChildKey);

    void onChildChanged(DataSnapshot snapshot, String previousChildKey);

    void onChildRemoved(DataSnapshot snapshot);

    void onChildMoved(DataSnapshot snapshot, String previousChildKey);

    void onCancelled(FirebaseError error);
}
