/* Stand-in for Firebase Realtime Database's DataSnapshot (not served): the value stored at a path when read. */
package com.google.firebase.database;

import java.util.Map;

public class DataSnapshot {

    private final Object value;

    DataSnapshot(Object value) {
        this.value = value;
    }

    public boolean exists() {
        return value != null;
    }

    public DataSnapshot child(String path) {
        Object node = value;
        for (String key : DatabaseReference.keys(DatabaseReference.clean(path))) {
            node = node instanceof Map ? ((Map<?, ?>) node).get(key) : null;
        }
        return new DataSnapshot(node);
    }

    /** String, Boolean, Long, Double, or a HashMap of the children; null when nothing is stored. */
    public Object getValue() {
        return value;
    }
}
