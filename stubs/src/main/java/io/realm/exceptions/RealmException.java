// Stand-in for io.realm.exceptions.RealmException of Realm Java 10.
package io.realm.exceptions;

public class RealmException extends RuntimeException {
    public RealmException(String message) {
        super(message);
    }
}
