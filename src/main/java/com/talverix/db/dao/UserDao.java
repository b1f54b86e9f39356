package com.talverix.db.dao;

import androidx.annotation.NonNull;

import io.realm.Realm;

/**
 * Only holds the Realm passed in; it defines no queries.
 */
public class UserDao {
    public Realm realm;

    /**
     * Constructor UserDao
     *
     * @param realm Realm instance
     */
    public UserDao(@NonNull final Realm realm) {
        this.realm = realm;
    }

}
