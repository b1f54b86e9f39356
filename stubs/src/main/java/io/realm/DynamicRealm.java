// Stand-in for io.realm.DynamicRealm of Realm Java 10: the schema view a RealmMigration works on.
package io.realm;

public class DynamicRealm {
    private final RealmSchema schema;

    DynamicRealm(RealmStore store) {
        schema = new RealmSchema(store);
    }

    public RealmSchema getSchema() {
        return schema;
    }
}
