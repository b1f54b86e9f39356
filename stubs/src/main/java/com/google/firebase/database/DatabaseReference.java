/* Stand-in for Firebase Realtime Database's DatabaseReference (not served): a path into FirebaseDatabase's tree. */
package com.google.firebase.database;

import com.google.android.gms.tasks.Task;

public class DatabaseReference {

    private final FirebaseDatabase database;
    private final String path;

    DatabaseReference(FirebaseDatabase database, String path) {
        this.database = database;
        this.path = path;
    }

    public DatabaseReference child(String pathString) {
        String sub = clean(pathString);
        return new DatabaseReference(database, path.isEmpty() ? sub : sub.isEmpty() ? path : path + "/" + sub);
    }

    /** Replaces what is stored at this path (null removes it); value listeners on the path hear of it. */
    public Task<Void> setValue(Object value) {
        // The task is already complete when returned, unlike Firebase, which completes it after
        // the server confirms; a value convert rejects fails the task here, where Firebase throws
        // from setValue.
        Task<Void> task = new Task<>();
        try {
            database.write(path, value);
            task.setResult(null);
        } catch (DatabaseException e) {
            task.setException(e);
        }
        return task;
    }

    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        database.deliver(path, listener);
    }

    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        database.watch(path, listener);
        database.deliver(path, listener);
        return listener;
    }

    static String clean(String path) {
        if (path == null) {
            throw new NullPointerException("Can't pass null for argument 'pathString' in child()");
        }
        StringBuilder out = new StringBuilder();
        for (String key : path.split("/")) {
            if (key.isEmpty()) {
                continue;
            }
            if (key.matches(".*[.#$\\[\\]].*")) {
                throw new DatabaseException("Invalid Firebase Database path: " + path);
            }
            out.append(out.length() == 0 ? "" : "/").append(key);
        }
        return out.toString();
    }

    static String[] keys(String path) {
        return path.isEmpty() ? new String[0] : path.split("/");
    }
}
