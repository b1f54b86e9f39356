package com.talverix.db.dao;

import androidx.annotation.NonNull;

import com.talverix.model.Register.RegisterModel;

import io.realm.Case;
import io.realm.Realm;
import io.realm.RealmObject;
import io.realm.RealmResults;

import java.util.List;

public class RegisterDao {
    public Realm realm;

    /**
     * Constructor RegisterDao
     *
     * @param realm Realm instance
     */
    public RegisterDao(@NonNull final Realm realm) {
        this.realm = realm;
    }

    /**
     * get all registrations
     *
     * @return List<RegisterModel> all registrations
     */
    public List<RegisterModel> getAllRegisterData() {
        return RegisterDao.this.realm.where(RegisterModel.class).findAll();
    }

    /**
     * get a registration by employee code
     *
     * @param employeeCode String employee code
     * @return RegisterModel the first match, or null if there is none
     */
    public RegisterModel getRegisterData(final String employeeCode) {
        // Exact, case-sensitive match; with several rows for one code the first in storage order
        // wins.
        RealmResults<RegisterModel> result = RegisterDao.this.realm.where(RegisterModel.class)
                .equalTo("employeeCode", employeeCode).findAll();

        return result.size() == 0 ? null : result.first();
    }

    /**
     * Exact name match ignoring case, unlike the substring searches in the other DAOs; null when
     * absent.
     */
    public RegisterModel getCategoryData(String name) {
        RealmResults<RegisterModel> result = RegisterDao.this.realm.where(RegisterModel.class).equalTo("name", name, Case.INSENSITIVE).findAll();

        return result.size() == 0 ? null : result.first();
    }

    /**
     * Counting total recording of entity
     *
     * @return long total rows of entity
     */
    public long count() {
        return RegisterDao.this.realm.where(RegisterModel.class).count();
    }

    /**
     * Save it to database
     */
    public void save(final RegisterModel data) {

        // copyToRealmOrUpdate needs a primary key on RegisterModel and replaces the row that has
        // the same key.
        RegisterDao.this.realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                realm.copyToRealmOrUpdate(data);
            }
        });
    }


    /**
     * Update it to database
     */
    public void update(final RegisterModel data) {

        // Same upsert as save, without building a managed copy of the stored object.
        RegisterDao.this.realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                realm.insertOrUpdate(data);
            }
        });


    }

    /**
     * Removing the given object
     *
     * @param obj RealmObject
     */
    public void remove(@NonNull final RealmObject obj) {
        RegisterDao.this.realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                obj.deleteFromRealm();
            }
        });
    }

    /**
     * Removing all data
     */
    public void removeAll() {
        RegisterDao.this.realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                // Clears every RegisterModel row in one transaction through the outer field, the
                // same Realm the transaction runs on.
                RegisterDao.this.realm.delete(RegisterModel.class);
            }
        });
    }

}
