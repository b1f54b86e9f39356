/*
 * Stores FaceRegisterModel records in one Realm instance and looks them up by employee code.
 * remove, save and update do nothing when the Realm is closed, while count, the list query and
 * removeAll do not check.
 */
package com.talverix.db.dao;

import androidx.annotation.NonNull;

import com.talverix.db.model.FaceRegisterModel;

import io.realm.Realm;
import io.realm.RealmObject;
import io.realm.RealmResults;

import java.util.List;

public class FaceRegisterDao {
    public Realm realm;

    public FaceRegisterDao(@NonNull Realm realm) {
        this.realm = realm;
    }

    public long count() {
        return realm.where(FaceRegisterModel.class).count();
    }

    public List<FaceRegisterModel> getAllFaceRegisterData() {
        return realm.where(FaceRegisterModel.class).findAll();
    }

    /**
     * Exact, case-sensitive match on employeeCode; returns the first match in no set order, or
     * null when there is none.
     */
    public FaceRegisterModel getRegisterData(String employeeCode) {
        RealmResults<FaceRegisterModel> faceRegisterModels = realm.where(FaceRegisterModel.class).equalTo("employeeCode", employeeCode).findAll();

        if (faceRegisterModels.size() == 0) {
            return null;
        }
        return faceRegisterModels.first();
    }

    public void remove(@NonNull final RealmObject object) {
        if (!realm.isClosed()) {
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    object.deleteFromRealm();
                }
            });
        }
    }

    public void removeAll() {
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                getRealm().delete(FaceRegisterModel.class);
            }
        });
    }

    /**
     * copyToRealmOrUpdate overwrites the stored record with the same primary key and makes a
     * managed copy, which is not passed back to the caller.
     */
    public void save(final FaceRegisterModel data) {
        if (!realm.isClosed()) {
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    realm.copyToRealmOrUpdate(data);
                }
            });
        }
    }

    /**
     * Same upsert as save, but through insertOrUpdate, which creates no managed copy.
     */
    public void update(final FaceRegisterModel data) {
        if (!realm.isClosed()) {
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    realm.insertOrUpdate(data);
                }
            });
        }
    }

    private Realm getRealm() {
        return realm;
    }
}
