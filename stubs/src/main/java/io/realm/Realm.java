// Stand-in for io.realm.Realm of Realm Java 10 (its native library cannot load on a JVM). Instances are
// per thread and per file, reference counted like Realm's; data live in a RealmStore (one per open file).
package io.realm;

import android.content.Context;
import android.os.Looper;

import io.realm.exceptions.RealmException;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public class Realm {
    static Context context;
    private static RealmConfiguration defaultConfiguration;
    private static final Map<String, Map<Thread, Realm>> CACHE = new HashMap<>();

    final RealmConfiguration configuration;
    final RealmStore store;
    private final Thread thread = Thread.currentThread();
    private int references;
    private boolean inTransaction;

    public interface Transaction {
        void execute(Realm realm);
    }

    private Realm(RealmConfiguration configuration, RealmStore store) {
        this.configuration = configuration;
        this.store = store;
    }

    /**
     * A null context throws NullPointerException here, where Realm throws
     * IllegalArgumentException. Each call also replaces the default configuration, dropping one
     * set earlier with setDefaultConfiguration, while Realm only sets it up on the first call.
     */
    public static synchronized void init(Context context) {
        Realm.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        defaultConfiguration = new RealmConfiguration.Builder().build();
    }

    public static synchronized void setDefaultConfiguration(RealmConfiguration configuration) {
        if (configuration == null) {
            throw new IllegalArgumentException("A non-null RealmConfiguration must be provided");
        }
        defaultConfiguration = configuration;
    }

    public static Realm getDefaultInstance() {
        RealmConfiguration c;
        synchronized (Realm.class) {
            c = defaultConfiguration;
        }
        if (c == null) {
            throw new IllegalStateException("Call `Realm.init(Context)` before calling this method.");
        }
        return getInstance(c);
    }

    public static Realm getInstance(RealmConfiguration configuration) {
        synchronized (CACHE) {
            Map<Thread, Realm> perThread = CACHE.computeIfAbsent(configuration.getPath(), k -> new HashMap<>());
            Realm realm = perThread.get(Thread.currentThread());
            // A second configuration for an already open path is not compared with the first, so
            // it is silently served the first one's store. Realm throws IllegalArgumentException
            // when the two differ.
            if (realm == null) {
                realm = new Realm(configuration, RealmStore.open(configuration));
                perThread.put(Thread.currentThread(), realm);
            }
            realm.references++;
            return realm;
        }
    }

    void check() {
        if (references == 0) {
            throw new IllegalStateException("This Realm instance has already been closed, making it unusable.");
        }
        if (thread != Thread.currentThread()) {
            throw new IllegalStateException("Realm access from incorrect thread. Realm objects can only be accessed on the thread they were created.");
        }
    }

    private void checkWrite() {
        check();
        if (!inTransaction) {
            throw new IllegalStateException("Cannot modify managed objects outside of a write transaction.");
        }
    }

    public boolean isClosed() {
        if (thread != Thread.currentThread()) {
            throw new IllegalStateException("Realm access from incorrect thread. Realm objects can only be accessed on the thread they were created.");
        }
        return references == 0;
    }

    public void close() {
        synchronized (CACHE) {
            if (isClosed()) {
                return;
            }
            if (references == 1 && inTransaction) {
                cancelTransaction();
            }
            if (--references > 0) {
                return;
            }
            CACHE.get(configuration.getPath()).remove(thread);
            store.release();
        }
    }

    /**
     * Only the closed and thread checks run. Realm's refresh also moves the instance to the newest
     * version of the data.
     */
    public void refresh() {
        check();
    }

    public boolean isInTransaction() {
        check();
        return inTransaction;
    }

    public void beginTransaction() {
        check();
        if (inTransaction) {
            throw new IllegalStateException("The Realm is already in a write transaction in " + configuration.getPath());
        }
        store.begin(Thread.currentThread());
        inTransaction = true;
    }

    public void commitTransaction() {
        checkWrite();
        inTransaction = false;
        store.end(true);
    }

    public void cancelTransaction() {
        checkWrite();
        inTransaction = false;
        store.end(false);
    }

    public void executeTransaction(Transaction transaction) {
        check();
        if (transaction == null) {
            throw new IllegalArgumentException("Transaction should not be null");
        }
        if (!configuration.allowWritesOnUiThread && Looper.getMainLooper() != null
                && Looper.getMainLooper().getThread() == Thread.currentThread()) {
            throw new RealmException("Running transactions on the UI thread has been disabled. It can be enabled by setting 'RealmConfiguration.Builder.allowWritesOnUiThread(true)'.");
        }
        beginTransaction();
        try {
            transaction.execute(this);
            commitTransaction();
        } catch (Throwable e) {
            if (inTransaction) {
                cancelTransaction();
            }
            throw e;
        }
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        check();
        return new RealmQuery<>(this, store.table(clazz));
    }

    public <E extends RealmObject> E copyToRealm(E object) {
        checkWrite();
        return store.put(object, RealmStore.COPY);
    }

    public <E extends RealmObject> E copyToRealmOrUpdate(E object) {
        checkWrite();
        return store.put(object, RealmStore.UPDATE);
    }

    public void insertOrUpdate(RealmObject object) {
        checkWrite();
        store.put(object, RealmStore.UPSERT);
    }

    public void insertOrUpdate(Collection<? extends RealmObject> objects) {
        checkWrite();
        for (RealmObject object : objects) {
            store.put(object, RealmStore.UPSERT);
        }
    }

    public void delete(Class<? extends RealmObject> clazz) {
        checkWrite();
        store.clear(store.table(clazz));
    }
}
