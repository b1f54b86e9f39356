/*
 * Stores HistoryFailureModel records in one Realm instance. Reads are sorted by clockInDate,
 * newest first, and each write runs in its own transaction.
 */
package com.talverix.db.dao;

import androidx.annotation.NonNull;

import com.talverix.model.attendance.history.HistoryFailureModel;

import io.realm.Realm;
import io.realm.RealmObject;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.List;

public class HistoryFailureDao {
    public Realm realm;

    public HistoryFailureDao(@NonNull Realm realm) {
        this.realm = realm;
    }

    public long count() {
        return realm.where(HistoryFailureModel.class).count();
    }

    public List<HistoryFailureModel> getAllHistoryData() {
        return realm.where(HistoryFailureModel.class)
                .sort("clockInDate", Sort.DESCENDING)
                .findAll();
    }

    /**
     * Returns only this employee's rows that have a non-null template, newest clockInDate first.
     * An empty result becomes null, unlike getAllHistoryData, which returns an empty list.
     */
    public List<HistoryFailureModel> getHistoryData(String employeeCode) {
        RealmResults<HistoryFailureModel> clockDatas = realm.where(HistoryFailureModel.class)
                .equalTo("employeeCode", employeeCode)
                .isNotNull("template")
                .sort("clockInDate", Sort.DESCENDING)
                .findAll();
        if (clockDatas.size() == 0) {
            return null;
        }
        return clockDatas;
    }

    /**
     * The object must be a managed row of this Realm; it is deleted in its own transaction.
     */
    public void remove(@NonNull final RealmObject object) {
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                object.deleteFromRealm();
            }
        });
    }

    public void removeAll() {
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                getRealm().delete(HistoryFailureModel.class);
            }
        });
    }

    /**
     * copyToRealm inserts a new managed copy; the passed object itself does not become managed.
     */
    public void save(final HistoryFailureModel data) {
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                realm.copyToRealm(data);
            }
        });
    }

    private Realm getRealm() {
        return realm;
    }
}
