// Stand-in for io.realm.RealmResults of Realm Java 10: a live result, evaluated again after each commit or
// rollback of its Realm file; its iterator walks a snapshot, so objects can be deleted while iterating.
package io.realm;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class RealmResults<E extends RealmObject> extends AbstractList<E> {
    private final RealmQuery<E> query;
    private List<E> rows;
    private long evaluatedAt = -1;

    RealmResults(RealmQuery<E> query) {
        this.query = query;
    }

    private List<E> rows() {
        query.realm.check();
        if (rows == null || evaluatedAt != query.realm.store.changes) {
            evaluatedAt = query.realm.store.changes;
            rows = query.evaluate();
        }
        return rows;
    }

    @Override
    public E get(int index) {
        return rows().get(index);
    }

    @Override
    public int size() {
        return rows().size();
    }

    @Override
    public Iterator<E> iterator() {
        return Collections.unmodifiableList(new ArrayList<>(rows())).iterator();
    }

    public E first() {
        List<E> r = rows();
        if (r.isEmpty()) {
            throw new IndexOutOfBoundsException("No results were found.");
        }
        return r.get(0);
    }

    public boolean deleteAllFromRealm() {
        List<E> r = new ArrayList<>(rows());
        query.realm.store.checkWrite();
        for (E row : r) {
            row.deleteFromRealm();
        }
        return !r.isEmpty();
    }
}
