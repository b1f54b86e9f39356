// Stand-in for io.realm.exceptions.RealmPrimaryKeyConstraintException of Realm Java 10.
package io.realm.exceptions;

public class RealmPrimaryKeyConstraintException extends RealmException {
    public RealmPrimaryKeyConstraintException(String message) {
        super(message);
    }
}
