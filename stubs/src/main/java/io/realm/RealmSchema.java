// Stand-in for io.realm.RealmSchema of Realm Java 10: the classes stored in a Realm file.
package io.realm;

import java.util.LinkedHashMap;

/**
 * Both methods act directly on the store's class map, and a class made by create starts with no
 * fields.
 */
public class RealmSchema {
    private final RealmStore store;

    RealmSchema(RealmStore store) {
        this.store = store;
    }

    public RealmObjectSchema create(String className) {
        if (store.schema.containsKey(className)) {
            throw new IllegalArgumentException("Class already exists: " + className);
        }
        store.schema.put(className, new LinkedHashMap<>());
        return new RealmObjectSchema(store, className);
    }

    public RealmObjectSchema get(String className) {
        return store.schema.containsKey(className) ? new RealmObjectSchema(store, className) : null;
    }
}
