/*
 * Loads attendance clock records from the local Realm store for the history screen and uploads
 * punches to the server in bulk. Each fetch method opens the realm through realmManager, gets live
 * RealmResults from a new ClockInDao and returns them without closing, so the results stay
 * readable until closeRealm is called. doClockIn turns ClockData rows into ClockDataRequest
 * objects and sends them with service.clockBulkData. When the server answers with blnResult true,
 * it stores ClockSyncDate records through saveClockSyncDataToFile and then tells the attached
 * view. Network and server failures are reported to the view with the same id the caller passed
 * in.
 */
package com.talverix.screen.activity.ServerHistory;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.talverix.db.RealmManager;
import com.talverix.db.dao.ClockInDao;
import com.talverix.firebase.FBAnalytics;
import com.talverix.model.Register.RegisterResponse;
import com.talverix.model.attendance.clock.ClockData;
import com.talverix.model.attendance.clock.ClockDataRequest;
import com.talverix.model.attendance.clock.ClockRequest;
import com.talverix.model.attendance.clock.ClockSyncDate;
import com.talverix.network.NetworkError;
import com.talverix.network.Service;
import com.talverix.screen.activity.base.Presenter;
import com.talverix.util.LoginUtil;
import com.talverix.util.Util;

import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.inject.Inject;

public class AttendanceHistoryPresenter extends Presenter<AttendanceHistoryContract.View> {
    /**
     * Set only by the injected constructor: loginUtil and context supply customer, device and name
     * data, realmManager the local store, and service the upload call.
     */
    public LoginUtil loginUtil;
    public RealmManager realmManager;
    public Context context;
    public Service service;

    /**
     * Dagger builds the presenter through this constructor;
     * AttendanceHistoryPresenter_Factory.newInstance calls it with the four provided values.
     */
    @Inject
    public AttendanceHistoryPresenter(Context context, LoginUtil loginUtil, RealmManager realmManager, Service service) {
        this.context = context;
        this.loginUtil = loginUtil;
        this.realmManager = realmManager;
        this.service = service;
    }

    public void openRealm() {
        realmManager.open();
    }

    public void closeRealm() {
        realmManager.close();
    }

    /**
     * Opens the realm, saves each sync record in list order through one ClockInDao, then closes
     * it; an empty list only opens and closes. The upload callbacks call this while they already
     * hold their own openRealm/closeRealm pair.
     */
    public void saveClockSyncDataToFile(List<ClockSyncDate> clockSyncDates) {
        openRealm();
        ClockInDao clockInDao = realmManager.createClockInDao();
        for (ClockSyncDate clockSyncDate : clockSyncDates) {
            clockInDao.saveSyncData(clockSyncDate);
        }
        closeRealm();
    }

    /**
     * The first upload passes this flag to service.clockBulkData; the catch-up upload reads the
     * same value from loginUtil directly.
     */
    public boolean getNewTalveRixStatus() {
        return loginUtil.isNewTalveRix(context);
    }

    /**
     * Customer id as text, used in the analytics tag in the form customerId-customerName.
     */
    public String getCustomerId() {
        return String.valueOf(loginUtil.getCustomerId(context));
    }

    public String getCustomerName() {
        return LoginUtil.getCustomerName(context);
    }

    /**
     * Returns every stored ClockData row; the realm is left open because the live results are read
     * after this returns.
     */
    public RealmResults<ClockData> fetchAttendanceHistoryClockInDetails() {
        openRealm();
        ClockInDao clockInDao = realmManager.createClockInDao();
        RealmResults<ClockData> clockData = clockInDao.getAllClockData();
        return clockData;
    }

    /**
     * Sync records the DAO selects for the given date string, returned live with the realm still
     * open.
     */
    public RealmResults<ClockSyncDate> fetchSyncData(String date) {
        openRealm();
        ClockInDao clockInDao = realmManager.createClockInDao();
        return clockInDao.getSelectedSyncItems(date);
    }

    /**
     * ClockData rows the DAO selects for one created-date string, returned live with the realm
     * still open.
     */
    public RealmResults<ClockData> fetchAttendanceHistoryPaticularDetails(String selectedICreatedDate) {
        openRealm();
        ClockInDao clockInDao = realmManager.createClockInDao();
        RealmResults<ClockData> clockData = clockInDao.getSelectedDateItems(selectedICreatedDate);
        return clockData;
    }
 /**
  * Like the date lookup but also filtered by the search text; both arguments go to the DAO
  * unchanged.
  */
 public RealmResults<ClockData> fetchAttendanceHistoryParticularTextDetails(String selectedText, String selectedICreatedDate) {
        openRealm();
        ClockInDao clockInDao = realmManager.createClockInDao();
        RealmResults<ClockData> clockData = clockInDao.getParticularSearchItems(selectedText,selectedICreatedDate);
        return clockData;
    }

    /**
     * Can start up to two bulk uploads that report with the same id. The first sends clockDataList
     * as given. The second sends today's rows that have no matching sync record, but only when the
     * unsynced query returns null and both of today's queries return results. The clockInDao
     * created here is also used later inside the first callback.
     */
    public void doClockIn(int id, ArrayList< ClockData > clockDataList) {
        openRealm();
        ClockInDao clockInDao = realmManager.createClockInDao();

        ClockRequest requestData = new ClockRequest();
        // The customer id is set once on this request object; both uploads reuse requestData and
        // only swap its clock list.
        requestData.setCustomerID(String.valueOf(loginUtil.getCustomerId(context)));
        //get all unsynced items from DB
        RealmResults< ClockData > clockDatas = clockInDao.getALlUnSyncedClockDataWithLimit();
        // Today's date formatted by Util; the same string is the key for both lookups below.
        String todayDate = Util.getStringFormattedDate(new Date()).toString();


        //get all filtered items from DB
        RealmResults< ClockData > clockDatasFiltered = clockInDao.getSelectedDateItems(todayDate);
        //get all synced filtered items from DB
        RealmResults<ClockSyncDate> clockSyncDateList = clockInDao.getSelectedSyncItems(todayDate);
        // A null list skips this upload and reports success with a null response. An empty list is
        // still sent, with no clock entries.
        if (clockDataList != null) {
            List< ClockDataRequest > clockDataRequests = new ArrayList<>();
            for (ClockData clockData: clockDataList) {
                // Each request copies job code, punch action, created date, clock time and card
                // number from the row. It adds the device identifier from loginUtil, marks the
                // entry unprocessed and sets the source to Tablet. Location fields are not copied
                // on this path.
                ClockDataRequest clockDataRequest = new ClockDataRequest();
                clockDataRequest.setDeviceIDC(loginUtil.getIMEINumber(context));
                clockDataRequest.setIsProcessed(false);
                clockDataRequest.setJobCode(clockData.getJobCode());
                clockDataRequest.setPunchAction(clockData.getPunchAction());
                clockDataRequest.setSource("Tablet");
                clockDataRequest.setCreatedDate(clockData.getCreatedDateString());
                clockDataRequest.setClockTimeD(clockData.getClockTimeD());
                clockDataRequest.setCardNoC(clockData.getCardNoC());
                clockDataRequests.add(clockDataRequest);
            }
            requestData.setClockInData(clockDataRequests);
            service.clockBulkData(context, requestData, getNewTalveRixStatus(), new Service.ResponseCallback() {
                @Override
                public void onSuccess(Object response) {
                    RegisterResponse registerResponse = (RegisterResponse) response;
                    // Only a true blnResult counts as accepted. The sent rows are then marked
                    // synced with the current time, and a ClockSyncDate is stored for each, so the
                    // catch-up comparison below treats them as already sent.
                    if (registerResponse.isBlnResult() == true) {
                        openRealm();
                        clockInDao.updateSyncStatusSelection(clockDataList, new Date());
                        List<ClockSyncDate> clockSyncDates = toSyncList(clockDataRequests);
                        saveClockSyncDataToFile(clockSyncDates);
                        closeRealm();
                        if (getView()!=null){
                            getView().onSuccess(response, id);
                        }
                    } else {

                        // A missing server message is replaced by a fixed fallback text before
                        // logging; the view then gets the response status, not the message.
                        FBAnalytics.setFireBaseLog(context, "InsertClockIn Api Failed : " + (registerResponse.getMessage() !=null ? registerResponse.getMessage() : "Error Occurred 97"), "doClockIn", "AdminActivityPresenter", "Attendance_ClockInApiFail", "InsertClockIn", getCustomerId() + "-" + getCustomerName());

                        if (getView()!=null){
                            getView().onError(registerResponse.getStatus(), id);
                        }
                    }
                }

                // Keeps card number, clock time, created date and customer id from each sent
                // request, the fields stored as a sync record. For example, two requests give two
                // ClockSyncDate entries in the same order.
                private List < ClockSyncDate > toSyncList(List < ClockDataRequest > clockDataRequests) {
                    List < ClockSyncDate > clockSyncDates = new ArrayList <>();
                    for (ClockDataRequest clockDataRequest: clockDataRequests) {
                        ClockSyncDate clockSyncDate = new ClockSyncDate();
                        clockSyncDate.setCardNoC(clockDataRequest.getCardNoC());
                        clockSyncDate.setClockTimeD(clockDataRequest.getClockTimeD());
                        clockSyncDate.setCreatedDate(clockDataRequest.getCreatedDate());
                        clockSyncDate.setCustomerID(clockDataRequest.getCustomerID());
                        clockSyncDates.add(clockSyncDate);
                    }
                    return clockSyncDates;
                }

                @Override
                public void onError(NetworkError error) {
                    // Wraps the network error to get its message for both the analytics log and
                    // the view.
                    FBAnalytics.setFireBaseLog(context, "InsertClockIn Api Failed : " + new NetworkError(error).getMessage(), "doClockIn", "AttendanceHistoryPresenter", "Attendance_ClockInApiFail", "InsertClockIn", getCustomerId() + "-" + getCustomerName());
                    if (getView()!=null){
                        getView().onError(new NetworkError(error).getMessage(), id);
                    }
                }
            });
        } else {
            getView().onSuccess(null, id);
        }


        //compare for filtered unsynced data
        //create a sync list and add those items which don't match
        if (clockDatas == null && clockDatasFiltered!=null && clockSyncDateList!=null) {
            List<ClockData> filteredUnsyncedData = new ArrayList<>();
            for (ClockData clockData : clockDatasFiltered) {
                // Check if clockData is not present in clockSyncDateList
                boolean isPresentInSyncList = false;
                for (ClockSyncDate clockSyncDate : clockSyncDateList) {
                    // A row counts as already synced when its card number and clock time both
                    // equal those of some sync record. For example, today's rows (card 7, 09:00)
                    // and (card 8, 09:05) checked against one sync record (card 7, 09:00) leave
                    // only the card 8 row to send.
                    if (clockData.getCardNoC().equals(clockSyncDate.getCardNoC()) && clockData.getClockTimeD().equals(clockSyncDate.getClockTimeD())) {
                        isPresentInSyncList = true;
                        break;
                    }
                }

                // If clockData is not present in clockSyncDateList, add it to the filtered list
                if (!isPresentInSyncList) {
                    filteredUnsyncedData.add(clockData);
                }
            }
         // Nothing is sent when every row from today already has a sync record.
         if (!filteredUnsyncedData.isEmpty()){
            List<ClockDataRequest> clockDataRequests = new ArrayList<>();
            for (ClockData clockData: filteredUnsyncedData) {
                ClockDataRequest clockDataRequest = new ClockDataRequest();
                clockDataRequest.setDeviceIDC(loginUtil.getIMEINumber(context));
                clockDataRequest.setIsProcessed(false);
                clockDataRequest.setJobCode(clockData.getJobCode());
                clockDataRequest.setPunchAction(clockData.getPunchAction());
                clockDataRequest.setSource("Tablet");
                clockDataRequest.setCreatedDate(clockData.getCreatedDateString());
                clockDataRequest.setClockTimeD(clockData.getClockTimeD());
                clockDataRequest.setCardNoC(clockData.getCardNoC());
                // Unlike the first path, these requests also carry latitude, longitude and
                // location name.
                clockDataRequest.setLatN(clockData.getLatN());
                clockDataRequest.setLocationNameC(clockData.getLocationNameC());
                clockDataRequest.setLngN(clockData.getLngN());
                clockDataRequests.add(clockDataRequest);
            }
            // Logs the outgoing list as JSON at error level under the tag Tarrow.
            Log.e("Tarrow","Tarrow clockDataRequests  =="+new Gson().toJson(clockDataRequests));

            Util.getDate(new Date(),"MM-dd-yyyy HH:mm:ss");

        // Replaces the list that the first upload put on this shared request object.
        requestData.setClockInData(clockDataRequests);
        service.clockBulkData(context, requestData, loginUtil.isNewTalveRix(context), new Service.ResponseCallback() {

            private List < ClockSyncDate > toSyncList(List < ClockDataRequest > clockDataRequests) {
                List < ClockSyncDate > clockSyncDates = new ArrayList <>();
                for (ClockDataRequest clockDataRequest: clockDataRequests) {
                    ClockSyncDate clockSyncDate = new ClockSyncDate();
                    clockSyncDate.setCardNoC(clockDataRequest.getCardNoC());
                    clockSyncDate.setClockTimeD(clockDataRequest.getClockTimeD());
                    clockSyncDate.setCreatedDate(clockDataRequest.getCreatedDate());
                    clockSyncDate.setCustomerID(clockDataRequest.getCustomerID());
                    clockSyncDates.add(clockSyncDate);
                }
                return clockSyncDates;
            }

            @Override
            public void onSuccess(Object response) {
                Log.e("Tarrow","Tarrow response  =="+new Gson().toJson(response));

                RegisterResponse registerResponse = (RegisterResponse) response;
                // On acceptance only sync records are written. Unlike the first upload, this path
                // does not update the rows' own sync status.
                if (registerResponse.isBlnResult() == true) {
                    openRealm();
                    List<ClockSyncDate> clockSyncDates = toSyncList(clockDataRequests);
                    saveClockSyncDataToFile(clockSyncDates);
                    closeRealm();
                    if (getView()!=null){
                        getView().onSuccess(response, id);
                    }
                } else {
                    // A rejected catch-up batch reports the status to the view without an
                    // analytics entry.
                    if (getView()!=null){
                        getView().onError(registerResponse.getStatus(), id);
                    }



                }
            }

            @Override
            public void onError(NetworkError error) {
                // The failure is logged to analytics, and the view gets the wrapped error message
                // with the caller's id.
                FBAnalytics.setFireBaseLog(context, "InsertClock Api Failed : " + new NetworkError(error).getMessage(), "doClockIn", "HomePresenter", "Attendance_ClockInApiFail", "InsertClockIn", getCustomerId() + "-" + getCustomerName());
                if (getView()!=null) {

                    getView().onError(new NetworkError(error).getMessage(), id);

                }
            }

        }) ;

        }}

    }

}
