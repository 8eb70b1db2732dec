// Stand-in for the legacy Firebase 2.x client (com.firebase.client): listener for the whole value
// at a location of the in-process data tree (see Store).
package com.firebase.client;

/**
 * Called on the main thread once at registration and after each change of the value.
 */
public interface ValueEventListener {
    void onDataChange(DataSnapshot snapshot);

    void onCancelled(FirebaseError error);
}
