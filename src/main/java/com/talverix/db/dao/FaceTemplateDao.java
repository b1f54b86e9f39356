/*
 * Stores face templates (FaceTemplate) in one Realm instance and finds them by card number,
 * employee code or name. Lookups mix exact and substring matches and differ in case handling;
 * single-row lookups return the first match or null. The delete helpers first run a lookup and
 * then remove each hit in its own transaction. Extra template bytes go into the second and third
 * slots through the save and update methods, which decide which slot new data fills.
 */
package com.talverix.db.dao;

import androidx.annotation.NonNull;

import com.talverix.db.model.FaceTemplate;
import com.talverix.model.syncTemplate.CardSyncRequest;

import io.realm.Case;
import io.realm.Realm;
import io.realm.RealmObject;
import io.realm.RealmQuery;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.ArrayList;
import java.util.List;

/**
 * Will keep working with database entity: {@link FaceTemplate}
 *
 * @see FaceTemplate
 */
public class FaceTemplateDao {

    /**
     * getAllTemplateData may replace this with the default Realm instance when it is null or
     * closed; the other methods use it as it is.
     */
    public Realm realm;

    public FaceTemplateDao(@NonNull Realm realm) {
        this.realm = realm;
    }

    public long count() {
        return realm.where(FaceTemplate.class).count();
    }

    /**
     * Delete all {@link FaceTemplate}s with the given employee code
     */
    public void deleteFaceTemplate(String employeeCode) {
        // Each template found is removed in its own transaction, so a failure partway leaves the
        // earlier deletions in place.
        List<FaceTemplate> templates = getTemplateData(employeeCode);
        if (templates != null) {
            for (FaceTemplate template : templates) {
                remove(template);
            }
        }
    }

    /**
     * Removes only the first template whose card number matches, ignoring case.
     */
    public void deleteFaceTemplateByCardNumber(String cardNo) {
        FaceTemplate template = getAllTemplateDataByCardNo(cardNo);
        if (template != null) {
            remove(template);
        }
    }
    public void deleteFaceTemplateByEmployeeCode(String employeeCode) {
        FaceTemplate template = getTemplateDataByEmployeeCode(employeeCode);
        if (template != null) {
            remove(template);
        }
    }
    /**
     * Removes the first template of this employee, matched ignoring case, whose card number
     * differs from cardNo; a template holding cardNo is kept.
     */
    public void deleteFaceTemplateByEmployeeCodeAndCardNumber(String employeeCode,String cardNo) {
        FaceTemplate template = getTemplateDataByEmployeeCodeAndCardNumber(employeeCode,cardNo);
        if (template != null) {
            remove(template);
        }
    }

    public List<FaceTemplate> getAllTemplateData() {
        if (realm == null || realm.isClosed()) {
            // Reopening lets this method work after the held Realm was closed, and the new
            // instance stays in the field for later calls.
            realm = Realm.getDefaultInstance();
        }
        // refresh brings this instance up to the latest committed data before the query runs.
        realm.refresh();
        // Descending order on a boolean puts failed templates ahead of the others.
        return realm.where(FaceTemplate.class)
                .sort("isfailed", Sort.DESCENDING)
                .findAll();
    }


    public FaceTemplate getAllTemplateDataByCardNo(String cardNo) {
        RealmResults<FaceTemplate> clockDatas = realm.where(FaceTemplate.class)
                .equalTo("cardNo", cardNo, Case.INSENSITIVE)
                .sort("cardNo", Sort.DESCENDING)
                .findAll();
        if (clockDatas.size() == 0) {
            return null;
        }
        return clockDatas.first();
    }
    /**
     * Substring match, so a code of 12 also finds E120 and 312; the result is sorted by name,
     * descending.
     */
    public List<FaceTemplate> getAllTemplateDataByEmployeCode(String employeeCode) {
        RealmResults<FaceTemplate> clockDatas = realm.where(FaceTemplate.class)
                .contains("employeeCode", employeeCode, Case.INSENSITIVE)
                .sort("name", Sort.DESCENDING)
                .findAll();
       return clockDatas;
    }

    public List<FaceTemplate> getAllTemplateDataByName(String name) {
        RealmResults<FaceTemplate> clockDatas = realm.where(FaceTemplate.class)
                .contains("name",  name, Case.INSENSITIVE)
                .sort("name", Sort.DESCENDING)
                .findAll();
        return clockDatas;
    }

    /**
     * Returns templates whose name or employee code contains value, ignoring case, copied into a
     * new ArrayList; when nothing matches, the list is empty, not null.
     */
    public List<FaceTemplate> getAllTemplateDataByNameorEmpCode(String value) {

        List<FaceTemplate> result = new ArrayList<>();
         RealmResults<FaceTemplate>clockDatas = null;

        clockDatas = realm.where(FaceTemplate.class)
                .contains("name",  value, Case.INSENSITIVE)
                .or()
                .contains("employeeCode",  value, Case.INSENSITIVE)
                .findAll();
        if (!clockDatas.isEmpty()) {
            // The same query runs again here, and its rows, still Realm objects of this instance,
            // are added to the result.
            result.addAll(realm.where(FaceTemplate.class)
                    .contains("name",  value, Case.INSENSITIVE)
                    .or()
                    .contains("employeeCode",  value, Case.INSENSITIVE)
                    .findAll());
        }
        return result;
    }

    /**
     * Each card adds (cardNo != card AND not failed), and these clauses are joined by AND. For
     * example, cards A and B give (cardNo != A AND not failed) AND (cardNo != B AND not failed). An
     * empty list adds no filter, so every template is returned with failed ones first.
     */
    public List<FaceTemplate> getAllUnSyncedTemplateData(List<CardSyncRequest> cardNumberList) {

       // The card list must not be null, since the loop reads it directly.
       RealmQuery<FaceTemplate> realmQuery = realm.where(FaceTemplate.class);
        boolean isFirst = true;
        for (CardSyncRequest syncRequest:
             cardNumberList) {
            // and() goes between the clauses of different cards; Realm also joins consecutive
            // conditions with AND when none is given.
            if (!isFirst){
                realmQuery =  realmQuery.and();
            }
           realmQuery = realmQuery.notEqualTo("cardNo", syncRequest.getCardNoC()).and()
                   .notEqualTo("isfailed",true);
            isFirst = false;
        }

        return realmQuery
                .sort("isfailed", Sort.DESCENDING)
                .findAll();
    }

    public List<FaceTemplate> getTemplateData(String employeeCode) {
        // Exact, case-sensitive match; several templates may share one code, and an empty result
        // is returned as null.
        RealmResults<FaceTemplate> clockDatas = realm.where(FaceTemplate.class).equalTo("employeeCode", employeeCode).sort("employeeCode", Sort.DESCENDING).findAll();
        if (clockDatas.size() == 0) {
            return null;
        }
        return clockDatas;
    }

    public FaceTemplate getTemplateDataByEmployeeCode(String employeeCode) {
        // Case-insensitive exact match; returns the first result or null.
        RealmResults<FaceTemplate> clockDatas = realm.where(FaceTemplate.class)
                .equalTo("employeeCode", employeeCode,Case.INSENSITIVE)
                .sort("employeeCode", Sort.DESCENDING).findAll();
        if (clockDatas.size() == 0) {
            return null;
        }
        return clockDatas.first();
    }

    public FaceTemplate getTemplateDataByEmployeeCodeAndCardNumber(String employeeCode,String cardNo) {
        RealmResults<FaceTemplate> clockDatas = realm.where(FaceTemplate.class)
                .equalTo("employeeCode", employeeCode,Case.INSENSITIVE)
                .notEqualTo("cardNo", cardNo,Case.INSENSITIVE)
                .sort("employeeCode", Sort.DESCENDING).findAll();
        if (clockDatas.size() == 0) {
            return null;
        }
        return clockDatas.first();
    }

    /**
     * The object must be a managed row of this Realm.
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
                getRealm().delete(FaceTemplate.class);
            }
        });
    }

    /**
     * insertOrUpdate replaces the stored row that has the same primary key.
     */
    public void save(final FaceTemplate data) {
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                realm.insertOrUpdate(data);
            }
        });
    }

    /**
     * Sets the second slot inside the transaction, so a managed template is changed in place and
     * an unmanaged one is written by the upsert.
     */
    public void saveSecondTemplate(final FaceTemplate data, final byte[] template ) {
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                data.setSecondTemplate(template);
                realm.insertOrUpdate(data);
            }
        });
    }
    public void saveThirdTemplate(final FaceTemplate data, final byte[] template ) {
        // A null template or a closed Realm makes this a no-op with no error.
        if(data != null) {
            if (!realm.isClosed()) {
                realm.executeTransaction(new Realm.Transaction() {
                    @Override
                    public void execute(Realm realm) {
                        data.setThirdTemplate(template);
                        realm.insertOrUpdate(data);
                    }
                });
            }
        }
    }

    private Realm getRealm() {
        return realm;
    }

    public void updateFaceTemplate(@NonNull final FaceTemplate faceTemplate, final byte[] template) {
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                // An empty second slot is filled first; once it is set, every later call
                // overwrites the third slot. For example, the first call fills slot two, the
                // second fills slot three, and a third call replaces slot three.
                if (faceTemplate.getSecondTemplate()==null) {
                    faceTemplate.setSecondTemplate(template);
                } else {
                    faceTemplate.setThirdTemplate(template);
                }
                realm.insertOrUpdate(faceTemplate);
            }
        });
    }

    /**
     * Always writes the third slot and leaves the second as it is.
     */
    public void updateThirdFaceTemplate(@NonNull final FaceTemplate faceTemplate, final byte[] template) {
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                    faceTemplate.setThirdTemplate(template);
                realm.insertOrUpdate(faceTemplate);
            }
        });
    }
}
