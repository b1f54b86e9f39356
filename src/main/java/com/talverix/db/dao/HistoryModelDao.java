package com.talverix.db.dao;

import androidx.annotation.NonNull;

import com.talverix.model.attendance.Register.GetRegisterDetailResponse;

import io.realm.Case;
import io.realm.Realm;
import io.realm.RealmObject;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.List;

/**
 * All queries run on the Realm instance given to the constructor, so results are live and usable
 * only on that instance's thread.
 */
public class HistoryModelDao {
    public Realm realm;

    /**
     * Constructor HistoryModelDao
     *
     * @param realm Realm instance
     */
    public HistoryModelDao(@NonNull final Realm realm) {
        this.realm = realm;
    }

    /**
     * get all history data, newest first
     *
     * @return List<GetRegisterDetailResponse> all history data
     */
    public List<GetRegisterDetailResponse> getAllHistoryData() {
        return HistoryModelDao.this.realm.where(GetRegisterDetailResponse.class)    .sort("createdOn", Sort.DESCENDING)  .findAll();
    }
    /**
     * get history data whose employee code contains the given text, newest first
     *
     * @return List<GetRegisterDetailResponse> matching history data
     */
    public List<GetRegisterDetailResponse> getAllHistoryDataByEmployeCode(String userCode) {
        // Matches userEmpCode as a case-insensitive substring, so "12" also finds "A120".
        return HistoryModelDao.this.realm.where(GetRegisterDetailResponse.class)
                .contains("userEmpCode", userCode, Case.INSENSITIVE).sort("createdOn", Sort.DESCENDING)
                .findAll();
    }

    /**
     * Same substring rule as the employee-code search, applied to userEmpName, newest createdOn
     * first.
     */
    public List<GetRegisterDetailResponse> getAllHistoryDataByName(String userName) {
        return HistoryModelDao.this.realm.where(GetRegisterDetailResponse.class)
                .contains("userEmpName", userName, Case.INSENSITIVE).sort("createdOn", Sort.DESCENDING)
                .findAll();
    }

    /**
     * All three fields must match exactly; returns the first match, or null when none does.
     */
    public GetRegisterDetailResponse getALlExceptions(String employeecodeC,String clickinTimeC,String createdDateC) {
        RealmResults<GetRegisterDetailResponse> result = HistoryModelDao.this.realm.where(GetRegisterDetailResponse.class)
                .equalTo("cardNoC",employeecodeC) .equalTo("clockTimeD",clickinTimeC) .equalTo("createdDateString",createdDateC)
                .sort("createdDateString", Sort.DESCENDING) .findAll();
        return result.size() == 0 ? null : result.first();
    }

    /**
     * get history data by card number
     *
     * @param cardNumber String card number
     * @return matching history data, or null if there is none
     */
    public List<GetRegisterDetailResponse> getHistoryDataByCardNumber(final String cardNumber) {
        RealmResults<GetRegisterDetailResponse> dataList = HistoryModelDao.this.realm.where(GetRegisterDetailResponse.class)
                .equalTo("cardNumber", cardNumber).sort("createdOn", Sort.DESCENDING)  .findAll();
        // Returns null, never an empty list, when nothing matches, so callers must check for null.
        return dataList.size()==0 ? null : dataList;
    }
    /**
     * get history data by employee code
     *
     * @param employeeCode String employee code
     * @return matching history data, or null if there is none
     */
    public List<GetRegisterDetailResponse> getHistoryDataByEmployeeCode(final String employeeCode) {
        RealmResults<GetRegisterDetailResponse> dataList = HistoryModelDao.this.realm.where(GetRegisterDetailResponse.class)
                .equalTo("userEmpCode", employeeCode).sort("createdOn", Sort.DESCENDING)  .findAll();
        return dataList.size()==0 ? null : dataList;
    }
    /**
     * Counting total recording of entity
     *
     * @return long total rows of entity
     */
    public long count() {
        return HistoryModelDao.this.realm.where(GetRegisterDetailResponse.class).count();
    }

    /**
     * Replace all stored history data with the given list
     */
    public void save(final List<GetRegisterDetailResponse> historyData) {
        // Clearing runs in its own transaction before the insert, so a null list empties the
        // table, and a failed insert leaves it empty.
        removeAll();
        if (historyData != null) {
            HistoryModelDao.this.realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    // Writes the whole list in one transaction without returning managed copies.
                    realm.insertOrUpdate(historyData);
                }
            });
        }
    }
    /**
     * Removing the given object
     *
     * @param obj RealmObject
     */
    public void remove(@NonNull final RealmObject obj) {
        HistoryModelDao.this.realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                obj.deleteFromRealm();
            }
        });
    }

    /**
     * Removing all data
     *
     */
    public void removeAll() {
        HistoryModelDao.this.realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                // Deletes through the outer field, which is the same Realm this transaction runs
                // on.
                HistoryModelDao.this.realm.delete(GetRegisterDetailResponse.class);
            }
        });
    }

}
