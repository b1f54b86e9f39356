// Stand-in for io.realm.RealmObject of Realm Java 10: a model object, managed once a Realm stores or returns it.
package io.realm;

public abstract class RealmObject {
    transient RealmStore realm$store;
    transient boolean realm$deleted;

    public final void deleteFromRealm() {
        if (realm$store == null) {
            throw new IllegalArgumentException("Object not managed by Realm, so it cannot be removed.");
        }
        if (realm$deleted) {
            throw new IllegalStateException("Object malformed: missing object in Realm. It was deleted already.");
        }
        realm$store.checkWrite();
        realm$store.remove(this);
    }

    public final boolean isValid() {
        return realm$store == null || (!realm$deleted && realm$store.refs > 0);
    }

    public final boolean isManaged() {
        return realm$store != null;
    }
}
