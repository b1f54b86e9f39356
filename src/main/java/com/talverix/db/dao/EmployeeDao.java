/*
 * Keeps FaceTemplateEmployee records in one Realm instance: save upserts one record, clear deletes
 * all of them, and the list query returns every record.
 */
package com.talverix.db.dao;

import androidx.annotation.NonNull;

import com.talverix.db.model.FaceTemplateEmployee;

import io.realm.Realm;

import java.util.List;

public class EmployeeDao {
    public Realm realm;

    public EmployeeDao(@NonNull Realm realm) {
        this.realm = realm;
    }

    /**
     * Deletes all records in one transaction, drops any exception, then closes the Realm. After
     * that, save skips its write because of its isClosed check.
     */
    public void clear() {
        try {
            realm.executeTransaction(r -> deleteAllTemplates(r));
        }catch (Exception e){

        }
      finally {
            if (realm != null) {
                realm.close();
            }
        }
    }

    private void deleteAllTemplates(Realm realm){
        realm.where(FaceTemplateEmployee.class).findAll().deleteAllFromRealm();
    }

    public List<FaceTemplateEmployee> getAllClickInData() {
        return realm.where(FaceTemplateEmployee.class).findAll();
    }

    public void save(final FaceTemplateEmployee data) {
        if (!realm.isClosed()) {
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    realm.copyToRealmOrUpdate(data);
                }
            });
        }
    }
}
