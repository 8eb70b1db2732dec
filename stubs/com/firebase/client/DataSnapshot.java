// Stand-in for the legacy Firebase 2.x client (com.firebase.client): an immutable copy of the data
// at one location of the in-process tree (see Store).
package com.firebase.client;

/**
 * The key and the plain value (Map, String, Number or Boolean; null when empty) of a location.
 */
public class DataSnapshot {
    private final String mKey;
    private final Object mValue;

    DataSnapshot(String key, Object value) {
        mKey = key;
        mValue = value;
    }

    public String getKey() {
        return mKey;
    }

    public Object getValue() {
        return mValue;
    }

    /**
     * Maps the value onto valueType through Jackson, as the real client does.
     */
    public <T> T getValue(Class<T> valueType) {
        return Store.MAPPER.convertValue(mValue, valueType);
    }
}
