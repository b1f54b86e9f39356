// Stand-in for io.realm.Case of Realm Java 10 (the native library cannot load on a JVM).
package io.realm;

public enum Case {
    SENSITIVE, INSENSITIVE
}
