/*
 * Runs a scheduled job that sends stored clock punches to the server, then logs the user in again
 * and refreshes the device and job records; on a slower timer it uploads this device's
 * face-template .dat file and downloads the listed ones. onStartJob checks a stored user id,
 * connectivity and two timestamps in SharedUtil, and starts at most one of these two kinds of work
 * per run. doClockIn's callbacks lead into loginUser, whose success leads into getDevice.
 * uploadData always hands over to downloadData, which walks the Realm list of DatModel entries one
 * request at a time. All of them share the Realm handle in realmManager and the jobParameters
 * saved by onStartJob.
 */
package com.talverix.service;

import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.util.Base64;
import android.util.Log;

import com.google.gson.Gson;
import com.talverix.app.BuilderApp;
import com.talverix.db.RealmManager;
import com.talverix.db.dao.ClockInDao;
import com.talverix.firebase.FBAnalytics;
import com.talverix.model.Register.FileDownloadResponse;
import com.talverix.model.Register.FileUploadRequest;
import com.talverix.model.Register.RegisterResponse;
import com.talverix.model.User.UserRequest;
import com.talverix.model.User.UserResult;
import com.talverix.model.VKModel;
import com.talverix.model.attendance.clock.ClockData;
import com.talverix.model.attendance.clock.ClockDataRequest;
import com.talverix.model.attendance.clock.ClockRequest;
import com.talverix.model.attendance.clock.ClockSyncDate;
import com.talverix.model.device.DatModel;
import com.talverix.model.device.DeviceRequest;
import com.talverix.model.device.DeviceResponse;
import com.talverix.network.NetworkError;
import com.talverix.network.NetworkService;
import com.talverix.network.Service;
import com.talverix.util.LoginUtil;
import com.talverix.util.SharedUtil;
import com.talverix.util.Util;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;
import io.realm.RealmResults;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Named;

import org.apache.commons.io.FileUtils;

import retrofit2.Retrofit;

/**
 * Background job that syncs clock-in punches, refreshes the login and device data, and uploads or
 * downloads the face-template .dat files. All work is started from onStartJob and finishes in
 * network callbacks; the end of the login chain or of the download chain reports jobFinished.
 */
public class InfoTechMobileService extends JobService {

    /**
     * Used by loginUser when the stored country id is 0.
     */
    @Named("LoginRetrofit")
    @Inject
    public Retrofit retrofit;
    /**
     * Used by loginUser for every other country id.
     */
    @Named("LoginMARetrofit")
    @Inject
    public Retrofit maRetrofit;
    /**
     * Source of the stored credentials, customer id, IMEI and the face-upload and new TalveRix
     * flags read throughout the job.
     */
    @Inject
    public LoginUtil loginUtil;
    /**
     * Shared Realm handle: each method opens it before creating a DAO, and some close it again
     * afterwards.
     */
    @Inject
    public RealmManager realmManager;
    /**
     * Makes the clock, exception, device and file requests and reports each one back through a
     * Service.ResponseCallback.
     */
    @Inject
    public Service mService;
    /**
     * Holds the last clock-sync and download timestamps that onStartJob compares against.
     */
    @Inject
    public SharedUtil sharedUtil;

    /**
     * Saved in onStartJob; every jobFinished call passes it back, so it must be set before any
     * chain starts.
     */
    public JobParameters jobParameters;
    /**
     * Set in onStartJob; loginUser's success callback reads the email and password from its
     * preference helper.
     */
    public BuilderApp app;

    /**
     * Offline, it only reports the job finished. On success it saves the user details and then
     * fetches the device record, so getDevice only runs after a successful login.
     */
    public final void loginUser() {
        if (isNetworkAvailable()) {
            UserRequest request = new UserRequest();
            request.setUserEmail(loginUtil.getEmailId(getApplicationContext()));
            request.setUserPassword(loginUtil.getPassword(getApplicationContext()));
            VKModel llRequest = new VKModel();
            // The request is serialized to JSON, encrypted by Util.encrypt and sent wrapped in a
            // VKModel.
            llRequest.setStr(Util.encrypt(new Gson().toJson(request)));
            Retrofit mRetrofit;
            // A country id of 0 picks the LoginRetrofit client; any other value picks
            // LoginMARetrofit.
            if (loginUtil.getCountryId(getApplicationContext()) == 0)
                mRetrofit = retrofit;
            else
                mRetrofit = maRetrofit;
            NetworkService service = mRetrofit.create(NetworkService.class);
            // The request runs on the io scheduler, and results are delivered on the main thread,
            // where the callbacks below use loginUtil and Realm.
            service.getUserDetails(llRequest)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .onErrorResumeNext(new Function<Throwable, ObservableSource<? extends UserResult>>() {
                        @Override
                        public ObservableSource<? extends UserResult> apply(@NonNull Throwable throwable) throws Exception {
                            // Re-emits the same throwable, so a failure still reaches onError
                            // unchanged.
                            return Observable.error(throwable);
                        }
                    })
                    .subscribe(new Observer<UserResult>() {
                        @Override
                        public void onSubscribe(@NonNull Disposable d) {
                        }

                        @Override
                        public void onNext(@NonNull UserResult userResult) {
                            // The user details are saved before getDevice builds its request from
                            // loginUtil.
                            loginUtil.saveUserDetails(getApplicationContext(), userResult,
                                    app.getAppComponent().getPreferenceHelper().getEmailId(getApplicationContext()),
                                    app.getAppComponent().getPreferenceHelper().getPassword(getApplicationContext()));
                            getDevice();
                        }

                        @Override
                        public void onError(@NonNull Throwable e) {
                            FBAnalytics.setFireBaseLog
                                    (getApplicationContext(), "Login Api Failed : " + e.getMessage(), "getUserDetails",
                                            "InfoTechMobileService", "Any_ApiFailed", "Login", "Service Hit");
                            // Passing false tells the scheduler not to reschedule the job because
                            // of this failure.
                            jobFinished(jobParameters, false);
                        }

                        @Override
                        public void onComplete() {

                        }

                    });
        } else {
            jobFinished(jobParameters, false);
        }
    }

    public boolean isNetworkAvailable() {
        // Returns true only for an active network that is connected or connecting; a null active
        // network counts as offline.
        ConnectivityManager connectivityManager = (ConnectivityManager) getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }

    /**
     * Sends every punch from getALlUnSyncedClockData in one bulk request. On success it marks
     * those punches synced and stores a ClockSyncDate for each one. The login chain runs after a
     * failure too, so the job still reaches jobFinished. When the query returns null, it instead
     * resends any of today's punches that have no matching sync record.
     */
    public void doClockIn() {

        realmManager.open();
        final ClockInDao clockInDao = realmManager.createClockInDao();
        final ClockRequest clockRequest = new ClockRequest();
        clockRequest.setCustomerID(String.valueOf(loginUtil.getCustomerId(getApplicationContext())));
        final RealmResults<ClockData> clockDataArrayList = clockInDao.getALlUnSyncedClockData();
        // Today's date string is the key for both the day's punches and the day's sync records,
        // which the fallback below compares.
        final String createdDate = Util.getStringFormattedDate(new Date()).toString();
        RealmResults<ClockData> selectedItems = clockInDao.getSelectedDateItems(createdDate);
        RealmResults<ClockSyncDate> selectedSyncItems = clockInDao.getSelectedSyncItems(createdDate);
        final List<ClockDataRequest> cList;
        // A non-null but empty result still sends a request, with an empty list.
        if (null != clockDataArrayList) {
            cList = new ArrayList<>();
            for (ClockData clockData : clockDataArrayList) {
                ClockDataRequest cdr = new ClockDataRequest();
                cdr.setDeviceIDC(loginUtil.getIMEINumber(getApplicationContext()));
                cdr.setIsProcessed(false);
                cdr.setJobCode(clockData.getJobCode());
                // Unlike the fallback list below, a null punch action is replaced with "0" here.
                cdr.setPunchAction(clockData.getPunchAction() != null ? clockData.getPunchAction() : "0");
                cdr.setSource("Tablet");
                cdr.setCreatedDate(clockData.getCreatedDateString());
                cdr.setClockTimeD(clockData.getClockTimeD());
                cdr.setCardNoC(clockData.getCardNoC());
                cdr.setLatN(clockData.getLatN());
                cdr.setLocationNameC(clockData.getLocationNameC());
                cdr.setLngN(clockData.getLngN());
                cList.add(cdr);

            }
            clockRequest.setClockInData(cList);
            // The timestamp is taken when the request is built, not when the response arrives, and
            // updateSyncStatus stores it next to the success time.
            final String formattedDate = Util.getDate(new Date(), "MM-dd-yyyy HH:mm:ss");
            Log.e("Vk", "Vk ==" + new Gson().toJson(clockRequest));
            mService.clockBulkData(getApplicationContext(), clockRequest, loginUtil.isNewTalveRix(getApplicationContext()), new Service.ResponseCallback() {
                @Override
                public void onError(NetworkError error) {
                    NetworkError err = new NetworkError(error);
                    FBAnalytics.setFireBaseLog(getApplicationContext(), "InsertClock Api Failed : " + err.getMessage(), "doClockIn", "InfoTechMobileService", "Attendance_ClockInApiFail", "InsertClockIn", loginUtil.getCustomerId(getApplicationContext()) + "-" + LoginUtil.getCustomerName(getApplicationContext()));

                    // Exceptions are not sent on this failure path; only the login chain runs.
                    runLogin(InfoTechMobileService.this);

                }

                @Override
                public void onSuccess(Object response) {
                    RegisterResponse registerResponse = (RegisterResponse) response;
                    // Only a true blnResult marks the rows synced; otherwise they stay unsynced
                    // and are sent again on a later run.
                    if (registerResponse.isBlnResult()) {
                        // This runs in a later callback, so the Realm is reopened before the DAO
                        // is used.
                        realmManager.open();
                        //update table sync status
                        clockInDao.updateSyncStatus(clockDataArrayList, new Date(), formattedDate);
                        List<ClockSyncDate> csd = buildSyncDates();
                        saveClockSyncDataToFile(csd);
                        realmManager.close();

                    } else
                        FBAnalytics.setFireBaseLog(getApplicationContext
                                        (), "InsertClockIn Api Failed : " + (registerResponse.getMessage() != null ? registerResponse
                                        .getMessage() : "Error Occurred 266")
                                , "doClockIn", "InfoTechmobservice 266", "Attendance_ClockInApiFail", "InsertClockIn", "");
                    // Both run whatever the result flag was, so login and exception sync follow
                    // every successful HTTP response.
                    runLogin(InfoTechMobileService.this);
                    syncExceptionData();
                }

                // Builds one sync record per sent punch, carrying the card number and clock time
                // that the fallback comparison matches on.
                private List<ClockSyncDate> buildSyncDates() {
                    List<ClockSyncDate> clockSyncDates = new ArrayList<>();
                    for (ClockDataRequest cdr : cList) {
                        ClockSyncDate csd = new ClockSyncDate();
                        csd.setCardNoC(cdr.getCardNoC());
                        csd.setClockTimeD(cdr.getClockTimeD());
                        csd.setCreatedDate(cdr.getCreatedDate());
                        csd.setCustomerID(cdr.getCustomerID());
                        clockSyncDates.add(csd);
                    }
                    return clockSyncDates;
                }

            });
        } else {
            // With no unsynced list, the login chain and exception sync still run, and then the
            // fallback below is tried.
            loginUser();
            syncExceptionData();
        }
        // Example: today has punches A (card 5, 09:00) and B (card 5, 17:00), and only A has a
        // sync record, so only B is resent.
        if (clockDataArrayList == null && selectedItems != null && selectedSyncItems != null) {
            List<ClockData> requestArrayList = new ArrayList<>();
            for (ClockData cd : selectedItems) {
                boolean isSynced = false;
                for (ClockSyncDate csd : selectedSyncItems) {
                    if (cd.getCardNoC().equals(csd.getCardNoC()) && cd.getClockTimeD().equals(csd.getClockTimeD())) {
                        isSynced = true;
                        break;
                    }
                }
                if (!isSynced)
                    requestArrayList.add(cd);
            }
            if (!requestArrayList.isEmpty()) {
                List<ClockDataRequest> clockDataRequests = new ArrayList<>();
                for (ClockData cd : requestArrayList) {
                    ClockDataRequest cdr = new ClockDataRequest();
                    cdr.setDeviceIDC(loginUtil.getIMEINumber(getApplicationContext()));
                    cdr.setIsProcessed(false);
                    cdr.setJobCode(cd.getJobCode());
                    cdr.setPunchAction(cd.getPunchAction());
                    cdr.setSource("Tablet");
                    cdr.setCreatedDate(cd.getCreatedDateString());
                    cdr.setClockTimeD(cd.getClockTimeD());
                    cdr.setCardNoC(cd.getCardNoC());
                    cdr.setLatN(cd.getLatN());
                    cdr.setLocationNameC(cd.getLocationNameC());
                    cdr.setLngN(cd.getLngN());
                    clockDataRequests.add(cdr);
                }
                final String formattedDate = Util.getDate(new Date(), "MM-dd-yyyy HH:mm:ss");
                clockRequest.setClockInData(clockDataRequests);
                final List<ClockDataRequest> requests1 = clockDataRequests;
                mService.clockBulkData(getApplicationContext(), clockRequest, loginUtil.isNewTalveRix(getApplicationContext()), new Service.ResponseCallback() {
                    // A failure here is only logged and does not touch the job state.
                    @Override
                    public void onError(NetworkError error) {
                        NetworkError err = new NetworkError(error);
                        FBAnalytics.setFireBaseLog(getApplicationContext(), "InsertClock Api Failed : " + err.getMessage(), "doClockIn", "HomePresenter", "Attendance_ClockInApiFail", "InsertClockIn", loginUtil.getCustomerId(getApplicationContext()) + "-" + LoginUtil.getCustomerName(getApplicationContext()));
                    }

                    @Override
                    public void onSuccess(Object response) {
                        RegisterResponse registerResponse = (RegisterResponse) response;
                        // Success stores sync records but leaves the ClockData rows' sync status
                        // as it was; the records are what stop the punch being resent by the next
                        // fallback run.
                        if (registerResponse.isBlnResult()) {
                            realmManager.open();
                            List<ClockSyncDate> csd = buildSyncDates(requests1);
                            saveClockSyncDataToFile(csd);
                            realmManager.close();
                        }
                    }

                    private List<ClockSyncDate> buildSyncDates(List<ClockDataRequest> requests1) {
                        List<ClockSyncDate> clockSyncDates = new ArrayList<>();
                        for (ClockDataRequest cdr : requests1) {
                            ClockSyncDate csd = new ClockSyncDate();
                            csd.setCardNoC(cdr.getCardNoC());
                            csd.setClockTimeD(cdr.getClockTimeD());
                            csd.setCreatedDate(cdr.getCreatedDate());
                            csd.setCustomerID(cdr.getCustomerID());
                            clockSyncDates.add(csd);
                        }
                        return clockSyncDates;
                    }
                });
            }
        }
    }

    /**
     * Downloads the file named by the DatModel at index initialCount, then calls itself with the
     * next index. Example with three entries: indices 0, 1 and 2 are requested in turn, and the
     * call with 3 reaches jobFinished. resultCode is only copied into FileData and returned by
     * FileWriteTask.
     */
    public void downloadData(final int initialCount, final int resultCode) {
        // The list is queried from Realm again on every call, so rows added or removed between
        // requests change the walk.
        if (getDatFileList() != null && initialCount < getDatFileList().size()) {

            FileUploadRequest fileUploadRequest = new FileUploadRequest();
            fileUploadRequest.setCustomerID(String.valueOf(loginUtil.getCustomerId(getApplicationContext())));
            DatModel model = getDatFileList().get(initialCount);
            final String fileName = model.getDatFileName();
            fileUploadRequest.setFileName(fileName);

            Log.e("Vk", "fileUploadRequest Vk == " + new Gson().toJson(fileUploadRequest));
            mService.fileDownload(fileUploadRequest, new Service.ResponseCallback() {
                @Override
                public void onError(NetworkError error) {
                    NetworkError err = new NetworkError(error);
                    FBAnalytics.setFireBaseLog(getApplicationContext(), "DownloadFaceTemplate Api Failed : " + err.getMessage(), "downloadData", "InfoTechMobileService", "Any_ApiFailed", "DownloadFaceTemplate", loginUtil.getCustomerId(getApplicationContext()) + "-" + LoginUtil.getCustomerName(getApplicationContext()));
                    // Any failed download ends the whole chain; later files in the list are not
                    // requested.
                    jobFinished(jobParameters, false);
                }

                @Override
                public void onSuccess(Object response) {
                    // The next request starts before this file is handed to the writer, so file
                    // writes and later requests overlap.
                    downloadData(initialCount + 1, resultCode);
                    FileDownloadResponse fileDownloadResponse = (FileDownloadResponse) response;
                    // When fileBytes is null the write is skipped, but the chain has already moved
                    // on above.
                    if (fileDownloadResponse.fileBytes != null) {
                        FileData fileData = new FileData();
                        fileData.base64Data = fileDownloadResponse.fileBytes;
                        fileData.resultCode = resultCode;
                        fileData.fileName = fileName;
                        new FileWriteTask().execute(fileData);
                    }
                }
            });
        } else {
            jobFinished(jobParameters, false);
        }
    }

    public List<DatModel> getDatFileList() {
        // Opens the Realm and leaves it open; the list comes from the DAO's getAllDatData.
        realmManager.open();
        List<DatModel> datModels = realmManager.createDatDao().getAllDatData();
        return datModels;
    }

    /**
     * Last step of the login chain: it saves the device response, stores any job models, and
     * finishes the job on both success and failure.
     */
    public void getDevice() {

        final DeviceRequest deviceRequest = new DeviceRequest();

        deviceRequest.setCustomerID(loginUtil.getCustomerId(getApplicationContext()));
        deviceRequest.setUniqueID(loginUtil.getIMEINumber(getApplicationContext()));

        mService.getDevice(deviceRequest, loginUtil.isNewTalveRix(getApplicationContext()), new Service.ResponseCallback() {
            @Override
            public void onError(NetworkError error) {
                NetworkError err = new NetworkError(error);
                FBAnalytics.setFireBaseLog(getApplicationContext(), "Device Api Failed : " + err.getMessage() + "--Req: " + new Gson().toJson(deviceRequest), "getDeviceDetails", "InfoTechMobileService", "Any_ApiFailed", "Device", loginUtil.getCustomerId(getApplicationContext()) + "-" + LoginUtil.getCustomerName(getApplicationContext()));
                jobFinished(jobParameters, false);
            }

            @Override
            public void onSuccess(Object response) {
                DeviceResponse deviceResponse = (DeviceResponse) response;
                loginUtil.saveDeviceDetails(getApplicationContext(), deviceResponse);
                // getJobModels() must not be null here; jobs are saved only when the list is
                // non-empty.
                if (deviceResponse.getJobModels().size() != 0) {
                    realmManager.open();
                    //Job Realm object save
                    realmManager.createJobDao().save(deviceResponse.getJobModels());
                    realmManager.close();

                }
                jobFinished(jobParameters, false);
            }
        });

    }


    @Override
    public boolean onStartJob(JobParameters params) {
        Log.e("Vk", "Vk Start Job");
        app = BuilderApp.getAppInstance(this);
        // Fields are injected here rather than at construction, so each field stays null until a
        // job starts.
        app.getAppComponent().inject(this);
        jobParameters = params;
        // With a user id of 0, or no network, nothing is started and false reports the job done.
        if (loginUtil.getUserId(getApplicationContext()) != 0 && isNetworkAvailable()) {
            long lastSyncTime = sharedUtil.getMobileSyncTime(getApplicationContext());
            long lastDownloadTime = sharedUtil.getDownloadSyncTime(getApplicationContext());
            // clock data is synced at most once an hour, face templates at most every five hours
            if (lastSyncTime == 0 || ((lastSyncTime + 3600000L) < Calendar.getInstance().getTimeInMillis())) {

                // The timestamp is written before doClockIn runs, so a failed sync still waits an
                // hour before the next try.
                sharedUtil.setMobileSyncTime(getApplicationContext());
                doClockIn();
            } else {
                // This is checked only when the clock sync is not due. Example: last sync 30
                // minutes ago and last download 6 hours ago leads to the file path.
                if (lastDownloadTime == 0 || ((lastDownloadTime + 18000000L) < Calendar.getInstance().getTimeInMillis())) {
                    sharedUtil.setDownloadSyncTime(getApplicationContext());
                    // A pending upload goes first, and uploadData moves on to downloading
                    // afterwards. With the new TalveRix flag set, neither step runs, but the
                    // download timestamp is still updated.
                    if (loginUtil.getFaceUploadStatus(getApplicationContext())) {
                        if (!loginUtil.isNewTalveRix(getApplicationContext()))
                            uploadData(101);
                    } else {
                        if (!loginUtil.isNewTalveRix(getApplicationContext()))
                            downloadData(0, 100);
                    }
                    // true tells the scheduler that work continues in callbacks after this method
                    // returns; the download chain's end calls jobFinished. With neither step run,
                    // the job has finished.
                    return !loginUtil.isNewTalveRix(getApplicationContext());
                }


                // Neither timer is due, so nothing was started.
                return false;
            }
        } else
            return false;
        // The clock sync was dispatched asynchronously, so the job is reported as still running
        // until the login chain that follows it ends and calls jobFinished.
        return true;


    }

    /**
     * Static entry point used by the clock callbacks, which pass in the enclosing service
     * instance.
     */
    public static void runLogin(final InfoTechMobileService infoTechMobileService) {
        infoTechMobileService.loginUser();
    }

    public void saveClockSyncDataToFile(List<ClockSyncDate> clockSyncDates) {
        // Stores each record with ClockInDao.saveSyncData inside its own open and close of the
        // Realm.
        realmManager.open();
        ClockInDao clockInDao = realmManager.createClockInDao();
        for (ClockSyncDate sd : clockSyncDates) {
            clockInDao.saveSyncData(sd);
        }
        realmManager.close();
    }

    /**
     * Sends each unsynced exception punch as its own request, including its stored image. Each
     * success marks the row that the server echoes back in dataRequest. Neither outcome affects
     * the job state.
     */
    public void syncExceptionData() {
        realmManager.open();
        final ClockInDao clockInDao = realmManager.createClockInDao();
        final RealmResults<ClockData> exSyncItems = clockInDao.getALlUnSyncedExceptions();
        if (exSyncItems != null) {
            for (ClockData cd : exSyncItems) {
                final ClockDataRequest cdr = new ClockDataRequest();
                cdr.setDeviceIDC(loginUtil.getIMEINumber(getApplicationContext()));
                cdr.setIsProcessed(false);
                // Exception punches carry an empty job code, a punch action of "0" and the
                // isException flag.
                cdr.setJobCode("");
                cdr.setPunchAction("0");
                cdr.setSource("Tablet");
                cdr.setCreatedDate(cd.getCreatedDateString());
                cdr.setClockTimeD(cd.getClockTimeD());
                cdr.setCardNoC(cd.getCardNoC());
                cdr.isException = true;
                cdr.setCustomerID(String.valueOf(loginUtil.getCustomerId(getApplicationContext())));
                String base64 = cd.getImageBase64();
                // A missing image is sent as an empty string.
                cdr.setFileAttachBase64(base64!=null ? base64 : "");
                mService.clockExceptionData(cdr, new Service.ResponseCallback() {
                    @Override
                    public void onError(NetworkError error) {
                        NetworkError err = new NetworkError(error);
                        FBAnalytics.setFireBaseLog(getApplicationContext(), "InsertClockInWithPhoto Api Failed : " + err.getMessage(), "syncExceptionData", "InfoTechMobileService", "Attendance_ClockInApiFail", "InsertClockInWithPhoto", loginUtil.getCustomerId(getApplicationContext()) + "-" + LoginUtil.getCustomerName(getApplicationContext()));
                    }

                    @Override
                    public void onSuccess(Object response) {
                        realmManager.open();
                        RegisterResponse registerResponse=(RegisterResponse)response;
                        // The row to update is taken from the server's echoed request, not from
                        // the local cd.
                        clockInDao.updateExceptionSyncStatus(registerResponse.dataRequest, new Date());
                        Log.e("Vk po","Vk clockExceptionData Time  =="+registerResponse.dataRequest.clockTimeD);
                    }
                });

            }
        }
    }

    /**
     * Reads dataDir/<IMEI>.dat. A missing or unreadable file is not uploaded; the download runs
     * as after a failed upload.
     */
    public void uploadData(final int count) {
        String fileName = getApplicationContext().getApplicationInfo().dataDir + "/" + loginUtil.getIMEINumber(getApplicationContext()) + ".dat";
        byte[] fileData = new byte[0];
        try {
            fileData = FileUtils.readFileToByteArray(new File(fileName));
        } catch (IOException ignored) {
            downloadData(0, 100);
            return;
        }

        // An empty file is sent as an empty base64 string instead of being encoded.
        String base64 = fileData.length > 0 ? Base64.encodeToString(fileData, Base64.DEFAULT) : "";
        FileUploadRequest baRequest = new FileUploadRequest();
        baRequest.setCustomerID(String.valueOf(loginUtil.getCustomerId(getApplicationContext())));
        baRequest.setFileAttachBase64(base64);
        baRequest.setFileName(loginUtil.getIMEINumber(getApplicationContext()) + ".dat");
        // Both outcomes move on to downloadData(0, 100); only success clears the face-upload flag,
        // so a failed upload is tried again on the next five-hour run.
        mService.fileUpload(baRequest, new Service.ResponseCallback() {
            @Override
            public void onError(NetworkError error) {
                NetworkError err = new NetworkError(error);
                FBAnalytics.setFireBaseLog(getApplicationContext(), "UploadFaceTemplate Api Failed : " + err.getMessage(), "uploadData", "InfoTechMobileService", "Any_ApiFailed", "UploadFaceTemplate", loginUtil.getCustomerId(getApplicationContext()) + "-" + LoginUtil.getCustomerName(getApplicationContext()));
                downloadData(0, 100);

            }

            @Override
            public void onSuccess(Object response) {
                loginUtil.saveFaceUploadStatusStatus(getApplicationContext(), false);
                downloadData(0, 100);

            }
        });

    }

    @Override
    public boolean onStopJob(JobParameters params) {
        // Returning false means an interrupted job is not rescheduled; no request in flight is
        // cancelled here.
        return false;
    }


    /**
     * Decodes one downloaded base64 file and writes it to dataDir/fileName on a background thread,
     * replacing any existing file. Only the first FileData argument is used.
     */
    public class FileWriteTask extends AsyncTask<FileData, Integer, Integer> {

        public String TAG = getClass().getSimpleName();


        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public Integer doInBackground(FileData... fileData) {
            try {
                String path = getApplicationContext().getApplicationInfo().dataDir + "/" + fileData[0].fileName;
                File file = new File(path);
                FileOutputStream outStream = new FileOutputStream(file);
                // Write errors are only logged, because the download chain has already moved on.
                outStream.write(Base64.decode(fileData[0].base64Data, Base64.DEFAULT));
                outStream.close();
            } catch (FileNotFoundException e) {
                Log.e("vk", "vk FileNotFoundException");
            } catch (IOException e) {
                Log.e("vk", "vk IOException");
            }
            // Returns resultCode, which onPostExecute only logs.
            return fileData[0].resultCode;
        }

        @Override
        public void onProgressUpdate(Integer... progress) {
            super.onProgressUpdate(progress);
        }

        @Override
        public void onPostExecute(Integer start) {
            super.onPostExecute(start);
            Log.e("Vk", "onPostExecute == " + start);
        }

    }

    /**
     * Carries one downloaded file from downloadData's success callback to FileWriteTask.
     */
    public class FileData {
        public String base64Data;
        public String fileName;
        public int resultCode;

    }
}
