// Stand-in for io.realm.exceptions.RealmMigrationNeededException of Realm Java 10.
package io.realm.exceptions;

public class RealmMigrationNeededException extends RuntimeException {
    public RealmMigrationNeededException(String message) {
        super(message);
    }
}
