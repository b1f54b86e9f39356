/*
 * Reads and writes attendance clock records (ClockData) and sync-date records (ClockSyncDate)
 * through one Realm instance passed in at construction. Queries return live Realm results, several
 * of them null instead of an empty result, and most sort by the createdDateString text in
 * descending order. Each write runs in its own transaction on the same instance. The sync updaters
 * take rows already fetched from this Realm, such as those from the unsynced queries, and mark
 * them synced. deleteLast60DaySyncedClockData closes the Realm, so it has to be the last call on
 * an instance.
 */
package com.talverix.db.dao;

import androidx.annotation.NonNull;

import com.talverix.model.attendance.clock.ClockData;
import com.talverix.model.attendance.clock.ClockDataRequest;
import com.talverix.model.attendance.clock.ClockSyncDate;

import io.realm.Case;
import io.realm.Realm;
import io.realm.RealmObject;
import io.realm.RealmQuery;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class ClockInDao {
    /**
     * Held for the life of the object; results returned by the queries are bound to it and stop
     * being usable once it is closed.
     */
    public Realm realm;

    public ClockInDao(@NonNull Realm realm) {
        this.realm = realm;
    }

    public long count() {
        return realm.where(ClockData.class).count();
    }

    /**
     * Deletes synced rows whose createdDate is on or before a cutoff 20 days back, in one
     * transaction. Any exception is caught and dropped, and the Realm is then closed whether or
     * not the delete worked, so later calls on this object use a closed Realm.
     */
    public void deleteLast60DaySyncedClockData() {
        try {


            Date yesterdayDate = new Date();
            Calendar cal = Calendar.getInstance();
            cal.setTime(yesterdayDate);
            // The cutoff keeps the current time of day: a row created 21 days ago is deleted, and
            // one created 19 days ago is kept.
            cal.add(Calendar.DATE,-20);
            Date twoMonthPrevious = cal.getTime();

            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    // notEqualTo false matches every isSynced value other than false, so unsynced
                    // rows are never touched.
                    RealmResults<ClockData> syncedClockDatas = getRealm().where(ClockData.class)
                            .notEqualTo("isSynced", false)
                            .lessThanOrEqualTo("createdDate", twoMonthPrevious)
                            .findAll();
                    syncedClockDatas.deleteAllFromRealm();
                }
            });
        } catch (Exception e) {
        } finally {
            if (realm != null) {
                realm.close();
            }
        }
    }

    /**
     * Looks up rows with this exact card number, clock time and created-date text, with no filter
     * on isException. Returns the first match, or null when none match.
     */
    public ClockData getALlExceptions(String cardNo, String clockTime , String createdDateString) {
        RealmResults<ClockData> syncData = realm.where(ClockData.class)
                .equalTo("cardNoC",  cardNo)
                .equalTo("clockTimeD",  clockTime)
                .equalTo("createdDateString",  createdDateString)
                .sort("createdDateString", Sort.DESCENDING)
                .findAll();
        if (syncData.size() == 0) {
            return null;
        }
        else{
            return syncData.first();
        }
    }


    /**
     * Returns every row that is neither synced nor an exception, newest createdDateString first by
     * text order, or null instead of an empty result.
     */
    public RealmResults<ClockData> getALlUnSyncedClockData() {
        RealmResults<ClockData> syncData = realm.where(ClockData.class)
                .equalTo("isSynced",  false)
                .equalTo("isException",  false)
                .sort("createdDateString", Sort.DESCENDING)
                .findAll();
        if (syncData.size() == 0) {
            return null;
        }

        return syncData;
    }

    /**
     * Same filter and order as getALlUnSyncedClockData, but capped at the 300 newest rows. With
     * 450 pending rows, one call returns 300, and the other 150 come back once those are marked
     * synced.
     */
    public RealmResults<ClockData> getALlUnSyncedClockDataWithLimit() {
        RealmResults<ClockData> syncData = realm.where(ClockData.class)
                .equalTo("isSynced",  false)
                .equalTo("isException",  false)
                .sort("createdDateString", Sort.DESCENDING)
                .limit(300)
                .findAll();
        if (syncData.size() == 0) {
            return null;
        }

        return syncData;
    }


    /**
     * Counterpart of the unsynced query for rows flagged as exceptions; null when there are none.
     */
    public RealmResults<ClockData> getALlUnSyncedExceptions() {
        RealmResults<ClockData> syncData = realm.where(ClockData.class)
                .equalTo("isSynced",  false)
                .equalTo("isException",  true)
                .sort("createdDateString", Sort.DESCENDING)
                .findAll();
        if (syncData.size() == 0) {
            return null;
        }

        return syncData;
    }

    public RealmResults<ClockData> getAllClockData() {
        return realm.where(ClockData.class).sort("createdDateString", Sort.DESCENDING).findAll();
    }

    /**
     * All ClockData rows in no set order, or null when the table is empty, unlike getAllClockData,
     * which returns an empty sorted result.
     */
    public RealmResults<ClockData> getAllOldRecords() {
        RealmResults<ClockData> clockDatas = realm.where(ClockData  .class).findAll();
        if(clockDatas.size() == 0){
            return  null;
        }
        return  clockDatas;
    }

    public List<ClockData> getClockData(String employeeCode) {
        RealmResults<ClockData> clockDatas = realm.where(ClockData.class).equalTo("employeeCode", employeeCode).sort("createdDateString", Sort.DESCENDING).findAll();
        if (clockDatas.size() == 0) {
            return null;
        }
        return clockDatas;
    }

    /**
     * Matches rows whose employee code or name contains the needle, ignoring case, and whose
     * clockTimeD also contains clocktime, with case counted. An empty result is returned as is,
     * not as null.
     */
    public RealmResults<ClockData> getParticularSearchItems(String neddle, String clocktime) {
        return realm.where(ClockData.class).beginGroup()
                .contains("employeeCode", neddle, Case.INSENSITIVE)
                .or()
                .contains("name", neddle, Case.INSENSITIVE)
                .endGroup().and().contains("clockTimeD", clocktime)
                .findAll();
    }

    /**
     * Matches by substring, so the date text may be any part of clockTimeD; no match gives an
     * empty result, not null.
     */
    public RealmResults<ClockData> getSelectedDateItems(String date) {
        return realm.where(ClockData.class)
                .contains("clockTimeD", date)
                .sort("createdDateString", Sort.DESCENDING)
                .findAll();
    }

    public RealmResults<ClockSyncDate> getSelectedSyncItems(String date) {
        return realm.where(ClockSyncDate.class)
                .contains("clockTimeD", date)
                .sort("createdDate", Sort.DESCENDING)
                .findAll();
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
                getRealm().delete(ClockData.class);
            }
        });
    }

    public void save(final ClockData data) {
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                realm.copyToRealm(data);
            }
        });
    }

    public void saveSyncData(final ClockSyncDate data) {
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                realm.copyToRealm(data);
            }
        });
    }

    /**
     * Sets the synced flag and time on each row inside one transaction; the rows must be managed
     * objects of this Realm for the change to be stored. A null list does nothing, and a failure
     * rolls back every row and is ignored.
     */
    public void updateSyncStatusFromList(List<ClockData> clockDataList, Date syncedDate) {
        if (clockDataList == null)
            return;
        try {


            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    for (final ClockData clockData : clockDataList) {
                        clockData.setSynced(true);
                        clockData.setSyncedDate(syncedDate);
                    }
                }
            });
        } catch (Exception e) {

        }
    }

    /**
     * Like updateSyncStatusFromList, and also records syncStartDate as each row's sync start time.
     */
    public void updateSyncStatusAttendance(List<ClockData> clockDataList, Date syncedDate, String syncStartDate) {
        if (clockDataList == null)
            return;
        try {


            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    for (final ClockData clockData : clockDataList) {
                        clockData.setSynced(true);
                        clockData.setSyncedDate(syncedDate);
                        clockData.setSyncStartTime(syncStartDate);
                    }
                }
            });
        } catch (Exception e) {

        }
    }

    public void updateSyncStatusSelection(ArrayList<ClockData> clockDataList, Date syncedDate) {
        if (clockDataList == null)
            return;
        try {


            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    for (final ClockData clockData : clockDataList) {
                        clockData.setSynced(true);
                        clockData.setSyncedDate(syncedDate);
                    }
                }
            });
        } catch (Exception e) {

        }
    }
    /**
     * Marks each row of a query result synced, with the given time and start-time text, in one
     * transaction. Null results, which the unsynced queries return when empty, make it a no-op.
     */
    public void updateSyncStatus(RealmResults<ClockData> clockDataList, Date syncedDate, String syncStartTime) {
        if (clockDataList == null)
            return;
        try {
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    for (final ClockData clockData : clockDataList) {
                        clockData.setSynced(true);
                        clockData.setSyncedDate(syncedDate);
                        clockData.setSyncStartTime(syncStartTime);
                    }
                }
            });
        } catch (Exception e) {

        }
    }

    /**
     * Finds the stored row that matches the request's card number, clock time and created date and
     * marks it synced; if none matches, nothing is written.
     */
    public void updateExceptionSyncStatus(ClockDataRequest dataRequest, Date syncedDate) {
        // The request's createdDate is compared with the stored createdDateString text, so both
        // must use the same format.
        final ClockData clockData = getALlExceptions(dataRequest.cardNoC,dataRequest.clockTimeD,dataRequest.createdDate);
        if (clockData != null) {

            try {
                realm.executeTransaction(new Realm.Transaction() {
                    @Override
                    public void execute(Realm realm) {
                        clockData.setSynced(true);
                        clockData.setSyncedDate(syncedDate);
                    }
                });
            } catch (Exception e) {

            }
        }
    }

    private Realm getRealm() {
        return realm;
    }
}
