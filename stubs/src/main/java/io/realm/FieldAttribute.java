// Stand-in for io.realm.FieldAttribute of Realm Java 10 (used by migrations).
package io.realm;

public enum FieldAttribute {
    INDEXED, PRIMARY_KEY, REQUIRED
}
