// Stand-in for the legacy Firebase 2.x client (com.firebase.client): the in-process server. It
// keeps one data tree per root URL, shared by every reference in the process, and tells the
// registered listeners about each change on the Android main thread.
package com.firebase.client;

import android.os.Handler;
import android.os.Looper;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.PropertyAccessor;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;

/**
 * Values are stored as plain data: nested maps of String, Number and Boolean leaves. Objects are
 * turned into maps, and maps back into objects, by Jackson: public fields and bean getters map.
 */
final class Store {

    static final ObjectMapper MAPPER = new ObjectMapper()
            .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false)
            .setVisibility(PropertyAccessor.FIELD, JsonAutoDetect.Visibility.PUBLIC_ONLY)
            .setVisibility(PropertyAccessor.GETTER, JsonAutoDetect.Visibility.PUBLIC_ONLY);

    /**
     * One location: a leaf value, or children sorted by key. The priority orders it among its
     * siblings.
     */
    private static final class Node {
        Object value;
        Object priority;
        final TreeMap<String, Node> children = new TreeMap<>();
    }

    /**
     * One listener on one query, with what it was last told.
     */
    private static final class Registration {
        final Query query;
        final Object listener;
        Object lastValue = new Object();
        LinkedHashMap<String, Object> lastChildren = new LinkedHashMap<>();

        Registration(Query query, Object listener) {
            this.query = query;
            this.listener = listener;
        }
    }

    private static final Map<String, Node> sTrees = new HashMap<>();
    private static final List<Registration> sRegistrations = new ArrayList<>();
    private static long sLastPush;

    private Store() {
    }

    /**
     * "a//b/" becomes "a/b"; the root is "".
     */
    static String normalize(String path) {
        StringBuilder out = new StringBuilder();
        for (String segment : path.split("/")) {
            if (!segment.isEmpty()) {
                out.append(out.length() == 0 ? "" : "/").append(segment);
            }
        }
        return out.toString();
    }

    /**
     * Strictly increasing within the process (microsecond clock, bumped on a tie), fixed width,
     * so the keys sort in creation order.
     */
    static synchronized String pushKey() {
        // Real Firebase push keys are 20 characters made from a timestamp and random characters;
        // here a key is "-" plus 16 hex digits of a microsecond counter, which still sort in
        // creation order.
        sLastPush = Math.max(System.currentTimeMillis() * 1000, sLastPush + 1);
        return String.format(Locale.US, "-%016x", sLastPush);
    }

    static synchronized void set(String root, String path, Object value, Object priority) {
        long now = System.currentTimeMillis();
        Node parent = null;
        Node node = sTrees.computeIfAbsent(root, r -> new Node());
        String key = null;
        for (String segment : path.split("/")) {
            if (!segment.isEmpty()) {
                parent = node;
                key = segment;
                node = node.children.computeIfAbsent(segment, s -> new Node());
            }
        }
        fill(node, plain(value, now));
        node.priority = plain(priority, now);
        if (parent != null && node.value == null && node.children.isEmpty()) {
            parent.children.remove(key);
        }
        for (Registration registration : sRegistrations) {
            if (registration.query.mRoot.equals(root)) {
                update(registration);
            }
        }
    }

    static synchronized void listen(Query query, Object listener) {
        Registration registration = new Registration(query, listener);
        sRegistrations.add(registration);
        update(registration);
    }

    static synchronized void unlisten(Query query, Object listener) {
        sRegistrations.removeIf(r -> r.listener == listener && r.query.mRoot.equals(query.mRoot)
                && r.query.mPath.equals(query.mPath));
    }

    private static synchronized boolean isRegistered(Registration registration) {
        return sRegistrations.contains(registration);
    }

    /**
     * Objects become maps; ServerValue.TIMESTAMP becomes now.
     */
    private static Object plain(Object value, long now) {
        if (value == null || value instanceof String || value instanceof Number || value instanceof Boolean) {
            return value;
        }
        // The real client has the server fill in its own clock; here the local time read once per
        // set is used, so every timestamp written in one call is the same.
        if (ServerValue.TIMESTAMP.equals(value)) {
            return now;
        }
        Map<?, ?> map = value instanceof Map ? (Map<?, ?>) value : MAPPER.convertValue(value, Map.class);
        Map<String, Object> out = new LinkedHashMap<>();
        for (Map.Entry<?, ?> entry : map.entrySet()) {
            out.put(String.valueOf(entry.getKey()), plain(entry.getValue(), now));
        }
        return out;
    }

    private static void fill(Node node, Object value) {
        node.children.clear();
        node.value = null;
        if (value instanceof Map) {
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                Node child = new Node();
                fill(child, entry.getValue());
                if (child.value != null || !child.children.isEmpty()) {
                    node.children.put((String) entry.getKey(), child);
                }
            }
        } else {
            node.value = value;
        }
    }

    private static Node find(Query query) {
        Node node = sTrees.get(query.mRoot);
        for (String segment : query.mPath.split("/")) {
            if (node != null && !segment.isEmpty()) {
                node = node.children.get(segment);
            }
        }
        return node;
    }

    private static Object valueOf(Node node) {
        if (node.children.isEmpty()) {
            return node.value;
        }
        Map<String, Object> out = new LinkedHashMap<>();
        for (Map.Entry<String, Node> entry : node.children.entrySet()) {
            out.put(entry.getKey(), valueOf(entry.getValue()));
        }
        return out;
    }

    /**
     * Nulls first, then numbers, then strings.
     */
    private static int comparePriority(Object a, Object b) {
        if (a == null || b == null) {
            return a == b ? 0 : a == null ? -1 : 1;
        }
        if (a instanceof Number && b instanceof Number) {
            return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        }
        if (a instanceof Number || b instanceof Number) {
            return a instanceof Number ? -1 : 1;
        }
        return a.toString().compareTo(b.toString());
    }

    /**
     * The query's children in (priority, key) order, the last n only when it has a limit.
     */
    private static LinkedHashMap<String, Object> children(Query query) {
        LinkedHashMap<String, Object> out = new LinkedHashMap<>();
        Node node = find(query);
        if (node == null) {
            return out;
        }
        List<Map.Entry<String, Node>> entries = new ArrayList<>(node.children.entrySet());
        entries.sort((a, b) -> {
            int order = comparePriority(a.getValue().priority, b.getValue().priority);
            // Real Firebase sorts keys that parse as integers numerically, ahead of other keys;
            // here ties fall back to plain string order, so "10" sorts before "9".
            return order != 0 ? order : a.getKey().compareTo(b.getKey());
        });
        int from = query.mLimit > 0 ? Math.max(0, entries.size() - query.mLimit) : 0;
        for (Map.Entry<String, Node> entry : entries.subList(from, entries.size())) {
            out.put(entry.getKey(), valueOf(entry.getValue()));
        }
        return out;
    }

    /**
     * The client is always connected to the in-process tree.
     */
    private static Object read(Query query) {
        // The real client reports its actual connection state here and can report false; here it
        // is never false.
        if (query.mPath.equals(".info/connected")) {
            return Boolean.TRUE;
        }
        Node node = find(query);
        if (node == null) {
            return null;
        }
        return node.children.isEmpty() ? node.value : children(query);
    }

    /**
     * Compares the query's data with what its listener was last told and posts the differences.
     */
    private static void update(final Registration registration) {
        final Query query = registration.query;
        if (registration.listener instanceof ValueEventListener) {
            final ValueEventListener listener = (ValueEventListener) registration.listener;
            final Object value = read(query);
            if (!Objects.equals(value, registration.lastValue)) {
                registration.lastValue = value;
                String key = query.mPath.isEmpty() ? null : query.mPath.substring(query.mPath.lastIndexOf('/') + 1);
                final DataSnapshot snapshot = new DataSnapshot(key, value);
                post(registration, () -> listener.onDataChange(snapshot));
            }
            return;
        }
        final ChildEventListener listener = (ChildEventListener) registration.listener;
        LinkedHashMap<String, Object> now = children(query);
        LinkedHashMap<String, Object> before = registration.lastChildren;
        for (Map.Entry<String, Object> entry : before.entrySet()) {
            if (!now.containsKey(entry.getKey())) {
                final DataSnapshot snapshot = new DataSnapshot(entry.getKey(), entry.getValue());
                post(registration, () -> listener.onChildRemoved(snapshot));
            }
        }
        // Real clients fire onChildMoved when a child's place changes; this loop never does, and
        // since priorities are left out of the compared values, a change of priority alone reports
        // nothing.
        String previous = null;
        for (Map.Entry<String, Object> entry : now.entrySet()) {
            final DataSnapshot snapshot = new DataSnapshot(entry.getKey(), entry.getValue());
            final String previousKey = previous;
            if (!before.containsKey(entry.getKey())) {
                post(registration, () -> listener.onChildAdded(snapshot, previousKey));
            } else if (!Objects.equals(before.get(entry.getKey()), entry.getValue())) {
                post(registration, () -> listener.onChildChanged(snapshot, previousKey));
            }
            previous = entry.getKey();
        }
        registration.lastChildren = now;
    }

    /**
     * Runs on the main thread, unless the listener has been removed by then.
     */
    private static void post(final Registration registration, final Runnable event) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (isRegistered(registration)) {
                event.run();
            }
        });
    }
}
