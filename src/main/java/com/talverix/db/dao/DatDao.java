/*
 * Stores DatModel device records in one Realm instance given at construction, with count, full
 * listing, single and bulk removal, replacement and upsert.
 */
package com.talverix.db.dao;

import androidx.annotation.NonNull;

import com.talverix.model.device.DatModel;

import io.realm.Realm;
import io.realm.RealmObject;

import java.util.List;

public class DatDao {
    public Realm realm;

    public DatDao(@NonNull Realm realm) {
        this.realm = realm;
    }

    public long count() {
        return realm.where(DatModel.class).count();
    }

    public List<DatModel> getAllDatData() {
        return realm.where(DatModel.class).findAll();
    }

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
                getRealm().delete(DatModel.class);
            }
        });
    }

    /**
     * Replaces the table: removeAll runs first, then each item is upserted in its own transaction.
     * An empty list leaves the table empty, and a failure partway keeps the items already written.
     */
    public void save(List<DatModel> datView) {
        this.removeAll();
        for (final DatModel data : datView) {
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    realm.copyToRealmOrUpdate(data);
                }
            });
        }
    }

    /**
     * Upserts one record in its own transaction without returning a managed copy.
     */
    public void update(DatModel data) {
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                realm.insertOrUpdate(data);
            }
        });
    }

    private Realm getRealm() {
        return realm;
    }
}
