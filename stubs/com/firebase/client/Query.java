// Stand-in for the legacy Firebase 2.x client (com.firebase.client): a location of the in-process
// data tree, optionally limited to its last n children, that listeners attach to (see Store).
package com.firebase.client;

/**
 * Listeners are matched by root URL, path and listener object, so a listener can be removed
 * through another reference to the same location.
 */
public class Query {
    final String mRoot;
    final String mPath;
    final int mLimit;

    Query(String root, String path, int limit) {
        mRoot = root;
        mPath = path;
        mLimit = limit;
    }

    /**
     * The last n children in (priority, key) order.
     */
    public Query limit(int n) {
        return new Query(mRoot, mPath, n);
    }

    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        Store.listen(this, listener);
        return listener;
    }

    public ChildEventListener addChildEventListener(ChildEventListener listener) {
        Store.listen(this, listener);
        return listener;
    }

    public void removeEventListener(ValueEventListener listener) {
        Store.unlisten(this, listener);
    }

    public void removeEventListener(ChildEventListener listener) {
        Store.unlisten(this, listener);
    }
}
