/*
 * Callback interface whose single method receives a result typed only as Object.
 */
package com.talverix.db.dao;

public interface RealmResult {
    void onSuccess(Object value);
}
