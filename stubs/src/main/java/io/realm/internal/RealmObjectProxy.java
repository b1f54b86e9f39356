// Stand-in for io.realm.internal.RealmObjectProxy of Realm Java 10 (implemented by generated proxies; no proxy class exists here).
package io.realm.internal;

public interface RealmObjectProxy {
    void realm$injectObjectContext();
}
