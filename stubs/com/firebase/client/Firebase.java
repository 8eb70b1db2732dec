// Stand-in for the legacy Firebase 2.x client (com.firebase.client): a reference to one location
// of the in-process data tree kept for each root URL (see Store). Nothing goes over the network.
package com.firebase.client;

import android.content.Context;

/**
 * A location: the root URL (scheme and host) and a "/" separated path below it.
 */
public class Firebase extends Query {

    public Firebase(String url) {
        this(url.substring(0, rootEnd(url)), url.substring(rootEnd(url)));
    }

    private Firebase(String root, String path) {
        super(root, Store.normalize(path), 0);
    }

    private static int rootEnd(String url) {
        int scheme = url.indexOf("://");
        int slash = url.indexOf('/', scheme < 0 ? 0 : scheme + 3);
        return slash < 0 ? url.length() : slash;
    }

    /**
     * Nothing to set up for the in-process tree.
     */
    public static void setAndroidContext(Context context) {
    }

    public Firebase child(String path) {
        return new Firebase(mRoot, mPath + "/" + path);
    }

    public Firebase getRoot() {
        return new Firebase(mRoot, "");
    }

    /**
     * The last path segment, null at the root.
     */
    public String getKey() {
        return mPath.isEmpty() ? null : mPath.substring(mPath.lastIndexOf('/') + 1);
    }

    /**
     * A new child whose unique key sorts after every key pushed before it.
     */
    public Firebase push() {
        return child(Store.pushKey());
    }

    public void setValue(Object value) {
        setValue(value, null);
    }

    public void setValue(Object value, Object priority) {
        Store.set(mRoot, mPath, value, priority);
    }
}
