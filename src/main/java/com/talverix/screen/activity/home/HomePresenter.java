/*
 * Home-screen presenter that moves attendance and face data between the local Realm store, a REST
 * Service, Firebase and the attached view. Clock punches go from ClockInDao through
 * ClockDataRequest objects into bulk or per-record uploads. Afterwards rows are marked synced and
 * ClockSyncDate entries are stored for later matching. Template sync fetches a card list, and
 * startDownload and downloadFaceTemplates walk it one entry per callback, with saveTemplate
 * writing templates to Realm and images to private storage before local cards are pruned. The
 * clockInRunning field gates clock uploads and the sync-running status in LoginUtil gates template
 * sync, while openRealm and closeRealm bracket most DAO work.
 */
package com.talverix.screen.activity.home;

import android.Manifest;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Base64;
import android.util.Log;

import androidx.core.content.ContextCompat;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.OnProgressListener;
import com.google.firebase.storage.StorageMetadata;
import com.google.firebase.storage.StorageReference;
import com.google.firebase.storage.StorageTask;
import com.google.firebase.storage.UploadTask;
import com.google.gson.Gson;
import com.talverix.R;
import com.talverix.db.RealmManager;
import com.talverix.db.dao.ClockInDao;
import com.talverix.db.model.FaceRegisterModel;
import com.talverix.db.model.FaceTemplate;
import com.talverix.db.model.FaceTemplateEmployee;
import com.talverix.firebase.FBAnalytics;
import com.talverix.model.Register.FileDownloadResponse;
import com.talverix.model.Register.FileUploadRequest;
import com.talverix.model.Register.RegisterRequest;
import com.talverix.model.Register.RegisterResponse;
import com.talverix.model.User.UserRequest;
import com.talverix.model.User.UserResult;
import com.talverix.model.VKModel;
import com.talverix.model.attendance.clock.ClockData;
import com.talverix.model.attendance.clock.ClockDataRequest;
import com.talverix.model.attendance.clock.ClockRequest;
import com.talverix.model.attendance.clock.ClockSyncDate;
import com.talverix.model.attendance.job.JobResult;
import com.talverix.model.deletedTemplates.DeletedTemplateResponse;
import com.talverix.model.device.DatModel;
import com.talverix.model.device.DeviceRequest;
import com.talverix.model.device.DeviceResponse;
import com.talverix.model.luxand.LuxandObject;
import com.talverix.model.syncTemplate.CardSyncRequest;
import com.talverix.model.syncTemplate.SyncTemplateUpdateResult;
import com.talverix.model.syncTemplate.SyncedTemplateRequest;
import com.talverix.model.templates.DownloadTemplateRequest;
import com.talverix.model.templates.DownloadTemplateResponse;
import com.talverix.network.NetworkError;
import com.talverix.network.NetworkService;
import com.talverix.network.Service;
import com.talverix.screen.activity.base.Presenter;
import com.talverix.util.LoginUtil;
import com.talverix.util.PreferenceUtil;
import com.talverix.util.SharedPreferences;
import com.talverix.util.SharedUtil;
import com.talverix.util.Util;
import com.talverix.util.camera.FaceHandler;
import com.talverix.util.luxandHandler.LuxandHandler;
import com.talverix.views.CountryPickerModel;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;
import io.realm.RealmResults;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import javax.inject.Inject;

import org.apache.commons.io.FileUtils;

import retrofit2.Retrofit;

/**
 * Callbacks mostly check getView() for null before notifying, since results can arrive when no
 * view is attached; the view receives onSuccess or onError together with the caller's request
 * code.
 */
public class HomePresenter extends Presenter<HomeContract.View> {


    public static final int FETCH_COUNT = 10;
    public Service service;
    public Context context;
    public LoginUtil loginUtil;
    public RealmManager realmManager;
    /**
     * The Retrofit clients are picked by country id in getUserDetails. The constructor assigns
     * none of them, so each must be set on this instance before getUserDetails selects it.
     */
    public Retrofit retrofitDefault;
    public Retrofit retrofitFallback;
    public Retrofit retrofitCountry2;
    public Retrofit retrofitCountry3;
    public Retrofit retrofitCountry4;

    public Retrofit retrofitCountry6;
    /**
     * The constructor does not assign sharedUtil. The sync-time getters and setters and
     * readFireBaseStatus dereference it, so it must be set before they run.
     */
    public SharedUtil sharedUtil;
    /**
     * True while a bulk clock upload is in flight. doClockIn returns at once while it is set, and
     * both the success and error callbacks clear it again.
     */
    public boolean clockInRunning;
    public FaceHandler faceHandler;
    public String tag = getClass().getSimpleName();

    /**
     * Only stores the injected collaborators; sharedUtil and the Retrofit fields stay null until
     * they are assigned.
     */
    @Inject
    public HomePresenter(Context context, LoginUtil loginUtil, RealmManager realmManager, Service service, FaceHandler faceHandler) {
        this.context = context;
        this.loginUtil = loginUtil;
        this.realmManager = realmManager;
        this.service = service;
        this.faceHandler = faceHandler;
    }

    /**
     * Resolves "<private imageDir>/<fileName>.jpg" without creating the file. For example,
     * fileName "A123" gives imageDir/A123.jpg. It returns null when the directory cannot be
     * created, when the path resolves outside the directory (for example fileName "../x"), or when
     * any exception is thrown.
     */
    public static File getMediaFile(Context context, String fileName) {
        File directory = new ContextWrapper(context).getDir("imageDir", Context.MODE_PRIVATE);
        try {
            if (!directory.exists()) {
                if (!directory.mkdirs())
                    return null;
            }
            // The ".jpg" suffix is added here, so callers pass bare card numbers, or card numbers
            // with an index suffix, as names.
            File file = new File(directory.getPath() + File.separator + fileName + ".jpg");
            if (!isInsideDirectory(directory, file)) {
                return null;
            }
            return file;
        } catch (Exception ex) {
            return null;
        }
    }

    /**
     * Compares canonical paths, so ".." segments and symbolic links are resolved before the check.
     * A separator is appended to the base so that a sibling such as "/data/imageDirX/a" does not
     * pass as being inside "/data/imageDir". This holds even though the plain string
     * "/data/imageDirX" starts with "/data/imageDir".
     */
    private static boolean isInsideDirectory(File directory, File file) throws IOException {
        String basePath = directory.getCanonicalPath();
        String filePath = file.getCanonicalPath();
        return filePath.startsWith(basePath.endsWith(File.separator) ? basePath : basePath + File.separator);
    }

    /**
     * requireNonNull throws NullPointerException when the telephony service is absent, so the
     * method never returns a result in that case.
     */
    public static boolean isTablet(Context context) {
        TelephonyManager telManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        Objects.requireNonNull(telManager);
        // no telephony or at least a large screen counts as a tablet
        return telManager.getPhoneType() == TelephonyManager.PHONE_TYPE_NONE
                || (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /**
     * Saves endpoint id 0 as the country. getIdentifier looks up the flag drawable by name at
     * runtime and yields 0 when no such resource exists.
     */
    public void createDefaultCountry() {
        CountryPickerModel countryPickerModel = new CountryPickerModel();
        countryPickerModel.name = "Singapore";
        countryPickerModel.endPointId = 0;
        countryPickerModel.imageResourceId = context.getResources().getIdentifier("flag_sg", "drawable", context.getPackageName());
        loginUtil.saveCountryId(context, countryPickerModel);
    }

    /**
     * Deletes the saved image "<cardNumber>.jpg" for a card and tries up to three deletions, each
     * logged. If getMediaFile returns null, the first delete throws NullPointerException, which
     * the catch reports to analytics together with the customer id and name.
     */
    public void deleteFaceTemplate(final String cardNumber) {

        File fileDir = HomePresenter.this.getMediaFile(context, cardNumber);

        try {
            fileDir.delete();

            if (fileDir.exists()) {
                Log.e("file Deleted :", "FILE EXIST");
                // This is a second attempt through the canonical form of the path, made only when
                // the plain delete left the file in place.
                fileDir.getCanonicalFile().delete();
                if (fileDir.exists()) {
                    Log.e("file Deleted :", "FILE SICE EXIST");
                    // This is the last attempt, through the context, using only the file's name.
                    context.deleteFile(fileDir.getName());
                } else {
                    Log.e("file Deleted :", "FILE SICE NOT EXIST");
                }

            } else {
                Log.e("file Deleted :", "FILE NOT EXIST");
            }
        } catch (Exception e) {
            FBAnalytics.setFireBaseLog(context, "Face Delete Exception : " + e.getMessage(), "deleteFaceTemplate", "HomePresenter", "other_exception", "", getCustomerId() + "-" + getCustomerName());
        }

    }

    /**
     * Removes the Realm template rows for an employee code. No openRealm or closeRealm is called
     * around it, so callers rely on the Realm state they already hold.
     */
    public void deleteFaceTemplates(final String empcode) {


        realmManager.createFaceTemplateDao().deleteFaceTemplate(empcode);
    }

    /**
     * Opens the Realm around the DAO purge of old synced clock rows and closes it afterwards.
     */
    public void deleteLast60Data() {
        openRealm();
        realmManager.createClockInDao().deleteLast60DaySyncedClockData();
        closeRealm();
    }

    /**
     * Uploads clock punches in one of two modes. If the unsynced query returns any result object,
     * even an empty one, that batch is posted and marked synced on success. Only when the query
     * returns null are today's already-synced rows checked against today's stored ClockSyncDate
     * entries, and any not yet recorded are re-posted. Every response, good or bad, also triggers
     * syncExceptionData.
     */
    public void doClockIn(final int requestCode) {


        // Only request code 269 requires the device to be online. In that case the view gets error
        // code 270 and nothing runs; other codes go on even when offline.
        if (requestCode == 269) {
            if (!(Util.isOnline(context))) {
                getView().onError("Make sure device is online.", 270);
                return;
            }
        }

        if (clockInRunning) {
            return;
        }
        // The Realm opened here is not closed on this path. The success callbacks open and close
        // it again around their own writes.
        openRealm();


        ClockInDao clockInDao = realmManager.createClockInDao();

        ClockRequest clockData = new ClockRequest();

        clockData.setCustomerID(String.valueOf(loginUtil.getCustomerId(context)));

        // This is the batch for the first mode; the DAO decides how many rows it holds.
        RealmResults<ClockData> clockInDataUnSynced1 = clockInDao.getALlUnSyncedClockDataWithLimit();

        Date now = new Date();
        String toDay = Util.getStringFormattedDate(now).toString();

        // Both day queries use the same date string so that the second mode compares records from
        // a single day.
        final RealmResults<ClockData> clockInDataSynced = clockInDao.getSelectedDateItems(toDay);
        final RealmResults<ClockSyncDate> clockInDataSyncDates = clockInDao.getSelectedSyncItems(toDay);

        if (clockInDataUnSynced1 != null) {
            // The flag is set before any request is built. A second call made while the request is
            // pending returns at the guard above.
            clockInRunning = true;


            final List<ClockDataRequest> clockDataListRequest = new ArrayList<>();
            final RealmResults<ClockData> finalClockInDataUnSynced = clockInDataUnSynced1;
            for (ClockData clockData1 : clockInDataUnSynced1) {

                // Rows without a card number are left out of the request. They are still part of
                // finalClockInDataUnSynced, which is what updateSyncStatus receives.
                if (clockData1.getCardNoC() != null) {
                    ClockDataRequest clockDataRequest = new ClockDataRequest();
                    clockDataRequest.setDeviceIDC(loginUtil.getIMEINumber(context));
                    clockDataRequest.setIsProcessed(false);
                    clockDataRequest.setJobCode(clockData1.getJobCode());
                    clockDataRequest.setPunchAction(clockData1.getPunchAction());
                    clockDataRequest.setSource("Tablet");

                    clockDataRequest.setCreatedDate(clockData1.getCreatedDateString());
                    clockDataRequest.setClockTimeD(clockData1.getClockTimeD());
                    clockDataRequest.setCardNoC(clockData1.getCardNoC());
                    clockDataRequest.setLatN(clockData1.getLatN());
                    clockDataRequest.setLocationNameC(clockData1.getLocationNameC());
                    clockDataRequest.setLngN(clockData1.getLngN());

                    clockDataListRequest.add(clockDataRequest);
                }
            }

            // The timestamp is taken before the request is sent. It is passed to updateSyncStatus
            // along with the completion Date produced inside the callback.
            String today = Util.getDate(new Date(), "MM-dd-yyyy HH:mm:ss");

            clockData.setClockInData(clockDataListRequest);

            service.clockBulkData(context, clockData, loginUtil.isNewTalveRix(context), new Service.ResponseCallback() {
                @Override
                public void onSuccess(final Object data) {

                    {

                        // syncExceptionData runs before the result flag is checked, so exception
                        // records are pushed after every reply, both accepted and rejected.
                        syncExceptionData();

                        Log.e("Vk", "Vk response  ==" + new Gson().toJson(data));
                        RegisterResponse response = (RegisterResponse) data;
                        // Rows are marked synced only when blnResult is true. A rejected batch
                        // stays unsynced and is sent again on the next call.
                        if (response.isBlnResult()) {
                            openRealm();
                            clockInDao.updateSyncStatus(finalClockInDataUnSynced, new Date(), today);


                            // toSyncDates copies card number, clock time and created date from the
                            // request list built above. These ClockSyncDate rows are what the
                            // second mode later compares against.
                            List<ClockSyncDate> syncDates = toSyncDates();
                            SharedPreferences.set(HomePresenter.this.context, HomePresenter.this.context.getString(R.string.sp_app), "first_unsync_exisisting_table", true);
                            saveClockSyncDataToFile(syncDates);

                            closeRealm();
                            if (getView() != null) {
                                getView().onSuccess(data, requestCode);
                            }
                        } else {
                            FBAnalytics.setFireBaseLog(HomePresenter.this.context, "InsertClockIn Api Failed : " + (response.getMessage() != null ? response.getMessage() : "Error Occurred 618"), "doClockIn", "HomePresenter 618", "Attendance_ClockInApiFail", "InsertClockIn", getCustomerId() + "-" + getCustomerName());
                            if (getView() != null) {
                                getView().onError(response.getStatus(), requestCode);
                            }
                        }

                        // The flag is cleared after either outcome so that later calls can upload
                        // again.
                        HomePresenter.this.clockInRunning = false;

                    }


                }

                private List<ClockSyncDate> toSyncDates() {
                    List<ClockSyncDate> clockSyncDates = new ArrayList<ClockSyncDate>();
                    for (ClockDataRequest clockDataRequest : clockDataListRequest) {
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
                    // The flag is cleared first, so a retry from the view can start at once;
                    // exception records are still pushed afterwards.
                    HomePresenter.this.clockInRunning = false;
                    FBAnalytics.setFireBaseLog(context, "InsertClock Api Failed : " + new NetworkError(error).getMessage(), "doClockIn", "HomePresenter", "Attendance_ClockInApiFail", "InsertClockIn", getCustomerId() + "-" + getCustomerName());


                    syncExceptionData();

                    if (getView() != null) {
                        getView().onError(new NetworkError(error).getMessage(), requestCode);
                    }
                }
            });

        } else {
            // A null unsynced result skips the upload. The view is told it succeeded, with null
            // data, before the second mode below runs.
            if (getView() != null) {
                getView().onSuccess(null, requestCode);
            }

            syncExceptionData();
        }

        // The second mode runs only when the unsynced query returned null, and it stops if either
        // of today's queries also returned null.
        if (clockInDataUnSynced1 == null) {

            if (clockInDataSynced == null) {
                return;
            }

            if (clockInDataSyncDates == null) {
                return;
            }


            List<ClockData> clockDataList = new ArrayList<ClockData>();

            // A synced row is re-sent when no ClockSyncDate entry has the same card number and the
            // same clock time. For example, synced rows (C1, 09:00) and (C2, 09:05) with one
            // recorded entry (C1, 09:00) leave only C2 in the list.
            for (ClockData clockData1 : clockInDataSynced) {

                boolean added = true;
                for (ClockSyncDate clockSyncDate : clockInDataSyncDates) {

                    if (clockData1.getCardNoC().equals(clockSyncDate.getCardNoC())) {
                        if (clockData1.getClockTimeD().equals(clockSyncDate.getClockTimeD())) {
                            added = false;
                            break;
                        }
                    }
                }

                if (added) {
                    clockDataList.add(clockData1);

                }


            }


            // Nothing is posted and the flag stays clear when every synced row already has its
            // entry.
            if (!clockDataList.isEmpty()) {


                clockInRunning = true;


                final List<ClockDataRequest> clockDataListRequest = new ArrayList<>();


                for (ClockData clockData1 : clockDataList) {

                    ClockDataRequest clockDataRequest = new ClockDataRequest();
                    clockDataRequest.setDeviceIDC(loginUtil.getIMEINumber(context));
                    clockDataRequest.setIsProcessed(false);
                    clockDataRequest.setJobCode(clockData1.getJobCode());
                    clockDataRequest.setPunchAction(clockData1.getPunchAction());
                    clockDataRequest.setSource("Tablet");

                    clockDataRequest.setCreatedDate(clockData1.getCreatedDateString());
                    clockDataRequest.setClockTimeD(clockData1.getClockTimeD());
                    clockDataRequest.setCardNoC(clockData1.getCardNoC());
                    clockDataRequest.setLatN(clockData1.getLatN());
                    clockDataRequest.setLocationNameC(clockData1.getLocationNameC());
                    clockDataRequest.setLngN(clockData1.getLngN());

                    clockDataListRequest.add(clockDataRequest);
                }


                String today = Util.getDate(new Date(), "MM-dd-yyyy HH:mm:ss");

                clockData.setClockInData(clockDataListRequest);


                service.clockBulkData(context, clockData, loginUtil.isNewTalveRix(context), new Service.ResponseCallback() {
                    @Override
                    public void onSuccess(final Object data) {

                        {


                            syncExceptionData();

                            RegisterResponse response = (RegisterResponse) data;
                            // On success only the ClockSyncDate entries are stored, because these
                            // rows are already marked synced. The stored entries stop the same
                            // rows from being re-sent.
                            if (response.isBlnResult()) {
                                openRealm();
                                List<ClockSyncDate> syncDates = toSyncDates();
                                saveClockSyncDataToFile(syncDates);
                                closeRealm();
                                if (getView() != null) {
                                    getView().onSuccess(data, requestCode);
                                }
                            } else {
                                FBAnalytics.setFireBaseLog(HomePresenter.this.context, "InsertClockIn Api Failed : " + (response.getMessage() != null ? response.getMessage() : "Error Occurred 728"), "doClockIn", "HomePresenter 728", "Attendance_ClockInApiFail", "InsertClockIn", getCustomerId() + "-" + getCustomerName());
                                if (getView() != null) {
                                    getView().onError(response.getStatus(), requestCode);
                                }
                            }

                            HomePresenter.this.clockInRunning = false;

                        }


                    }

                    private List<ClockSyncDate> toSyncDates() {
                        List<ClockSyncDate> clockSyncDates = new ArrayList<ClockSyncDate>();
                        for (ClockDataRequest clockDataRequest : clockDataListRequest) {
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
                        HomePresenter.this.clockInRunning = false;
                        FBAnalytics.setFireBaseLog(context, "InsertClock Api Failed : " + new NetworkError(error).getMessage(), "doClockIn", "HomePresenter", "Attendance_ClockInApiFail", "InsertClockIn", getCustomerId() + "-" + getCustomerName());


                        syncExceptionData();
                        if (getView() != null) {
                            getView().onError(new NetworkError(error).getMessage(), requestCode);
                        }
                    }
                });

            }
        }
    }

    /**
     * Clears the stored preferences first, then empties the Realm between an open and a close.
     */
    public void doLogout() {
        PreferenceUtil.logout(context);
        openRealm();
        realmManager.clear();
        closeRealm();
    }

    /**
     * Downloads each DAT file listed in Realm in turn, starting at index. Once index passes the
     * end, the view gets onSuccess and loading is hidden. An error stops the chain, so later files
     * are not requested.
     */
    public void downloadData(final int index, final int requestCode) {

        if (getView() != null) {
            getView().showLoading();
        }


        // getDatFileList opens the Realm on every call, and this method calls it up to three times
        // per step.
        if (getDatFileList() == null)
            return;

        if (index >= getDatFileList().size()) {
            if (getView() != null) {
                getView().onSuccess(null, requestCode);
                getView().hideLoading();
            }
            return;
        }

        FileUploadRequest fileUploadRequest = new FileUploadRequest();
        fileUploadRequest.setCustomerID(getCustomerId());
        final String fileName = getDatFileList().get(index).getDatFileName();
        fileUploadRequest.setFileName(fileName);
        service.fileDownload(fileUploadRequest, new Service.ResponseCallback() {
            @Override
            public void onSuccess(Object data) {
                // The next download is requested before this file's bytes are handled. Requests
                // therefore move on while FileSaveTask writes earlier files in the background.
                downloadData(index + 1, requestCode);
                FileDownloadResponse fileDownloadResponse = (FileDownloadResponse) data;
                // A reply without fileBytes saves nothing, but the chain has already moved on.
                if (fileDownloadResponse.fileBytes != null) {

                    FileSaveParams fileSaveParams = new FileSaveParams();
                    fileSaveParams.base64Content = fileDownloadResponse.fileBytes;
                    fileSaveParams.requestId = requestCode;
                    fileSaveParams.fileName = fileName;
                    // Each file is saved by name into the app data directory by FileSaveTask, off
                    // the main thread.
                    new FileSaveTask().execute(fileSaveParams);
                }
            }

            @Override
            public void onError(NetworkError error) {
                FBAnalytics.setFireBaseLog(context, "DownloadFaceTemplate Api Failed : " + new NetworkError(error).getMessage(), "downloadData", "HomePresenter", "Any_ApiFailed", "DownloadPhotoV1", getCustomerId() + "-" + getCustomerName());
                if (getView() != null) {
                    getView().hideLoading();
                    getView().onError(error.getAppErrorMessage(), requestCode);
                }
            }
        });
    }

    /**
     * Processes one sync entry at position index, which must be below the list size. The card's
     * templates are requested even when the card already has a local copy; a template of the
     * employee under another card is removed first.
     */
    public void downloadFaceTemplates(final int index, final List<CardSyncRequest> cardSyncRequests, final ArrayList<CardSyncRequest> downloaded, final int requestCode) {

        // The entry at index must exist, because get throws for an index at or past the list size;
        // startDownload only calls here with a valid index.
        CardSyncRequest downloaded_employee_details = cardSyncRequests.get(index);

        FaceTemplate faceTemplate = null;

        // An existing template for this card number leads to the delete by employee code and card
        // number below.
        faceTemplate = realmManager.createFaceTemplateDao().getAllTemplateDataByCardNo(downloaded_employee_details.getCardNoC());

        if (faceTemplate != null) {


            realmManager.createFaceTemplateDao().deleteFaceTemplateByEmployeeCodeAndCardNumber(downloaded_employee_details.getEmpCode(), downloaded_employee_details.getCardNoC());
        }

        // A template found by employee code leads to the same delete call with the same two keys.
        FaceTemplate faceTemplateEmpCode = realmManager.createFaceTemplateDao().getTemplateDataByEmployeeCode(downloaded_employee_details.getEmpCode());

        if (faceTemplateEmpCode != null) {


            realmManager.createFaceTemplateDao().deleteFaceTemplateByEmployeeCodeAndCardNumber(downloaded_employee_details.getEmpCode(), downloaded_employee_details.getCardNoC());


        }

        DownloadTemplateRequest downloadTemplateRequest = new DownloadTemplateRequest();
        // The card number is sent as the face unique id, so templates are fetched per card.
        downloadTemplateRequest.setFaceUniqueID(downloaded_employee_details.cardNoC);

        downloadTemplateRequest.setLanguage("english");
        downloadTemplateRequest.setCustomerID(getCustomerId());
        service.downloadSyncedTemplates(downloadTemplateRequest, new Service.ResponseCallback() {
            @Override
            public void onSuccess(Object data) {
                DownloadTemplateResponse downloadTemplateResponse = (DownloadTemplateResponse) data;


                // A reply that has face templates is saved and counted. The view then gets the
                // total number of sync entries and the number handled so far, for example 12 and
                // 5.
                if (downloadTemplateResponse != null && downloadTemplateResponse.faceTemplates != null) {

                    if (downloadTemplateResponse.faceImages != null && downloadTemplateResponse.faceImages.size() > 0) {
                        String imageBase64 = downloadTemplateResponse.faceImages.get(0);
                    }
                    if (downloadTemplateResponse.faceTemplates != null) {
                        saveTemplate(downloadTemplateResponse.faceImages, downloaded_employee_details, downloadTemplateResponse.faceTemplates);

                        downloaded.add(downloaded_employee_details);
                        if (getView() != null) {
                            getView().updateDownloadCount(cardSyncRequests.size(), downloaded.size());
                        }
                    } else {
                        deleteFaceTemplate(downloaded_employee_details.getCardNoC());
                        saveTemplate(downloadTemplateResponse.faceImages, downloaded_employee_details, downloadTemplateResponse.faceTemplates);


                    }

                    // When the reply carries no images, the card's image file is deleted even
                    // though its templates were just saved.
                    if (downloadTemplateResponse.faceImages == null || downloadTemplateResponse.faceImages.size() == 0) {
                        deleteFaceTemplate(downloaded_employee_details.getCardNoC());

                    }


                } else {
                    // With no reply or no templates, the card's image is deleted. saveTemplate
                    // returns at once for null templates, so no row is stored and the card is not
                    // added to downloaded.
                    deleteFaceTemplate(downloaded_employee_details.getCardNoC());
                    saveTemplate(new ArrayList<String>(), downloaded_employee_details, null);
                }

                // The next entry is processed whichever branch ran, so one card without templates
                // does not stop the walk.
                startDownload(index + 1, cardSyncRequests,
                        downloaded, requestCode);

            }

            @Override
            public void onError(NetworkError error) {

                // An error ends the walk at this card. The sync-running status is cleared so that
                // a new sync can start, and the view switches to its offline data.
                FBAnalytics.setFireBaseLog(context, "DownloadPhotoV1 Api Failed : " + new NetworkError(error).getMessage(), "downloadFaceTemplates", "HomePresenter", "Any_ApiFailed", "DownloadPhotoV1", getCustomerId() + "-" + getCustomerName());


                if (getView() != null) {

                    getView().updateOfflineData();
                }


                loginUtil.setSyncRunningStatus(context, false);
            }
        });


    }

    /**
     * Leaves the Realm open, and the returned list is read from it.
     */
    public List<FaceTemplateEmployee> fetchHistoryClockInDetails() {
        openRealm();
        return realmManager.createFaceEmployeeDao().getAllClickInData();
    }

    public boolean getAntispoofStatus() {
        return loginUtil.getAntispoofStatus(context);
    }

    public Long getClockInSyncTime() {
        return sharedUtil.getClockSyncTime(context);
    }

    public int getCountryId() {
        return loginUtil.getCountryId(context);
    }

    public String getCustomerId() {
        return String.valueOf(loginUtil.getCustomerId(context));
    }

    public String getCustomerName() {
        return LoginUtil.getCustomerName(context);
    }

    /**
     * Opens the Realm and leaves it open, because the DAT list returned is read by downloadData
     * afterwards.
     */
    public List<DatModel> getDatFileList() {
        openRealm();
        return realmManager.createDatDao().getAllDatData();
    }


    /**
     * Fetches the templates deleted on the server for this device. The view gets the list first.
     * When the list is not empty, each tracker is removed locally and the status is reported back
     * through updateDeletedTemplatesSynStatus, which ends by uploading this device's DAT file.
     */
    public void getDeletedTemplates(final int requestCode) {

        getView().showLoading();

        RegisterRequest registerRequest = new RegisterRequest();
        registerRequest.setDeviceIDN(getImeiNumber());
        registerRequest.setCustomerID(String.valueOf(loginUtil.getCustomerId(context)));
        service.getDeleteTemplates(registerRequest, new Service.ResponseCallback() {
            @Override
            public void onSuccess(Object data) {
                List<DeletedTemplateResponse> deletedTemplateResponse = (List<DeletedTemplateResponse>) data;

                if (getView() != null) {
                    getView().onSuccess(data, requestCode);
                    getView().hideLoading();
                }

                // An empty list ends here: nothing is deleted and no status is reported.
                if (deletedTemplateResponse.size() == 0)
                    return;

                LuxandHandler handler = new LuxandHandler(context, new LuxandObject());
                handler.initializeSDK();

                for (DeletedTemplateResponse deletedTemplates : deletedTemplateResponse) {
                    // The persistent id is parsed as a long, so a value that is not numeric throws
                    // NumberFormatException inside this callback.
                    handler.deleteTracker(deletedTemplates.getDatFileName(), Long.parseLong(deletedTemplates.getFacePersistentID()));
                }

                updateDeletedTemplatesSynStatus(deletedTemplateResponse, requestCode);


            }

            @Override
            public void onError(NetworkError error) {

                FBAnalytics.setFireBaseLog(context, "GetDeleteTemplates Api Failed : " + new NetworkError(error).getMessage(), "getDeletedTemplates", "HomePresenter", "Any_ApiFailed", "GetDeleteTemplates", getCustomerId() + "-" + getCustomerName());


                if (getView() != null) {
                    getView().hideLoading();
                    getView().onError(error.getAppErrorMessage(), requestCode);
                }

            }
        });
    }

    /**
     * Fetches device settings by unique id, customer id and the stored id number. The reply is
     * stored through LoginUtil, and job and DAT lists go to Realm only when they are non-empty.
     * Empty lists therefore leave the rows saved before in place.
     */
    public void getDeviceDetails(final String uniqueId, final int requestCode) {

        if (getView() != null) {
            getView().showLoading();
        }
        final DeviceRequest deviceRequest = new DeviceRequest();
        deviceRequest.setCustomerID(loginUtil.getCustomerId(context));
        deviceRequest.setUniqueID(uniqueId);
        deviceRequest.setCardNoC(loginUtil.getIdNumber(context));
        Log.e("Vk", "Vk deviceRequest === " + new Gson().toJson(deviceRequest));
        service.getDevice(deviceRequest, loginUtil.isNewTalveRix(context), new Service.ResponseCallback() {
            @Override
            public void onSuccess(Object data) {

                DeviceResponse deviceResponse = (DeviceResponse) data;
                Log.e("Vk", "Vk deviceResponse === " + new Gson().toJson(deviceResponse));
                loginUtil.saveDeviceDetails(context, deviceResponse);
                openRealm();
                if (deviceResponse.getJobModels() != null && deviceResponse.getJobModels().size() != 0)
                    realmManager.createJobDao().save(deviceResponse.getJobModels());
                if (deviceResponse.getDatModels() != null && deviceResponse.getDatModels().size() != 0)
                    realmManager.createDatDao().save(deviceResponse.getDatModels());

                closeRealm();

                if (getView() != null) {
                    getView().hideLoading();
                    getView().onSuccess(data, requestCode);
                }


            }

            @Override
            public void onError(NetworkError error) {

                if (getView() != null) {
                    getView().hideLoading();

                    // The failure is logged only when a view is attached, because this line sits
                    // inside the view check.
                    FBAnalytics.setFireBaseLog(context, "Device Api Failed : " + new NetworkError(error).getMessage() + "--Req: " + new Gson().toJson(deviceRequest), "getDeviceDetails", "HomePresenter", "Any_ApiFailed", "Device", getCustomerId() + "-" + getCustomerName());
                    getView().onError(new NetworkError(error).getMessage(), requestCode);
                }

            }
        });

    }

    public String getDeviceName() {
        return loginUtil.getDeviceName(context);
    }

    public boolean getDeviceStatus() {
        return loginUtil.getDeviceStatus(context);

    }

    public Long getDownloadSyncTime() {
        return sharedUtil.getHomeDownloadSyncTime(context);
    }

    public String getEmail() {
        return loginUtil.getEmailId(context);
    }

    /**
     * Reads every stored template between an open and a close. The ArrayList created first is
     * replaced by the DAO result.
     */
    public List<FaceTemplate> getFaceTemplateDetails() {
        List<FaceTemplate> faceTemplates = new ArrayList<>();
        openRealm();
        faceTemplates = realmManager.createFaceTemplateDao().getAllTemplateData();
        closeRealm();
        return faceTemplates;
    }


    public List<FaceTemplate> getFaceTemplateDetailsByNameorEmpCode(String employeeCode) {
        List<FaceTemplate> faceTemplates = new ArrayList<>();
        List<String> faceTemp = new ArrayList<>();
        openRealm();
        faceTemplates = realmManager.createFaceTemplateDao().getAllTemplateDataByNameorEmpCode(employeeCode);
        closeRealm();
        return faceTemplates;
    }

    public boolean getFaceUploadStatus() {
        return loginUtil.getFaceUploadStatus(context);
    }

    public String getImeiNumber() {

        return loginUtil.getIMEINumber(context);
    }

    public boolean getInitialDownloadStatus() {
        return loginUtil.getInitailDownladStatus(context);

    }

    /**
     * Leaves the Realm open, unlike getJobDetailsByName, and the returned job list is read from
     * it.
     */
    public List<JobResult> getJobDetails() {

        List<JobResult> jobs = new ArrayList<>();
        openRealm();
        jobs = realmManager.createJobDao().getAllJobData();
        return jobs;
    }

    public List<JobResult> getJobDetailsByName(String jobNumber) {

        List<JobResult> jobs = new ArrayList<>();
        openRealm();
        jobs = realmManager.createJobDao().getJobDataByName(jobNumber);
        closeRealm();
        return jobs;

    }


    /**
     * Prefixes the stored job name, so "Welding" becomes "Job: Welding". A null or empty name
     * yields "".
     */
    public String getJobName() {
        return (loginUtil.getCurrentJobName(context) != null && !loginUtil.getCurrentJobName(context).isEmpty()) ? "Job: " + loginUtil.getCurrentJobName(context) : "";
    }

    /**
     * Builds two lines with a blank line between them, for example "Logged in by <name> (<code>)",
     * then an empty line, then "Device name: <device> (<id>)".
     */
    public String getLoggedInDetails() {
        String newLine = "\n";
        String employeeName = "Logged in by " + loginUtil.getEmployeeName(context) + " (" + LoginUtil.getEmployeeCode(context) + ")";
        newLine += "\n" + "Device name: " + getDeviceName() + " (" + getImeiNumber() + ")";
        return employeeName + newLine;
    }

    public boolean getNewTalveRixStatus() {
        return loginUtil.isNewTalveRix(context);
    }

    public String getPassword() {
        return loginUtil.getPassword(context);
    }

    /**
     * The view is notified before the reply is written to Realm, and the reply is saved as a raw
     * List.
     */
    public void getRegisteredUsers(final int requestCode) {
        ClockRequest clockRequest = new ClockRequest();
        clockRequest.setCustomerID(getCustomerId());
        service.getRegistrationDetails(clockRequest, new Service.ResponseCallback() {
            @Override
            public void onSuccess(Object data) {

                if (getView() != null) {
                    getView().onSuccess(data, requestCode);
                }
                openRealm();
                realmManager.createHistoryModelDao().save((List) data);
                closeRealm();


            }

            @Override
            public void onError(NetworkError error) {

                FBAnalytics.setFireBaseLog(context, "GetRegistrationDetails Api Failed : " + new NetworkError(error).getMessage(), "getRegisteredUsers", "HomePresenter", "Any_ApiFailed", "GetRegistrationDetails", getCustomerId() + "-" + getCustomerName());


                if (getView() != null) {
                    getView().hideLoading();
                    getView().onError(error.getAppErrorMessage(), requestCode);
                }
            }
        });
    }

    public boolean getSyncStatus() {
        return loginUtil.getSyncTemplateStatus(context);
    }

    /**
     * Starts a template sync unless one is already running or the device is offline. The request's
     * sendAll comes from the stored sync-template status. The running status is set before the
     * call, and it is cleared here only when no walk starts.
     */
    public void getSyncedTemplates(final Boolean sendAll, final int requestCode) {

        if (loginUtil.isSyncRunning(context)) {
            return;
        }

        if (!Util.isOnline(context)) {
            return;
        }

        if (getView() != null) {
            getView().showLoading();
        }
        loginUtil.setSyncRunningStatus(context, true);


        SyncedTemplateRequest syncTemplateRequest = new SyncedTemplateRequest();

        syncTemplateRequest.setCustomerID(getCustomerId());
        syncTemplateRequest.setUniqueID(getUniqueIMEIId());
        syncTemplateRequest.setSendAll(loginUtil.getSyncTemplateStatus(context));


        syncTemplateRequest.setEmpCodeC(LoginUtil.getEmployeeCode(context));

        service.getSyncedTemplates(syncTemplateRequest, new Service.ResponseCallback() {
            @Override
            public void onSuccess(Object data) {
                SyncedTemplateRequest syncedTemplateRequest = (SyncedTemplateRequest) data;


                // A non-null card list starts the walk at index 0 with an empty downloaded list.
                // startDownload then clears the running status when the walk ends.
                if (syncedTemplateRequest.getCardSync() != null) {

                    startDownload(0, syncedTemplateRequest.getCardSync(),
                            new ArrayList<CardSyncRequest>(), requestCode);


                } else {

                    // The running status must be cleared before the recursive call, or the guard
                    // at the top would return at once.
                    loginUtil.setSyncRunningStatus(context, false);
                    // When the stored status is false it becomes true and the request is repeated
                    // once. For example, status false with no cards saves true and calls again;
                    // that second call, still with no cards, sees true and reports a count of 0 of
                    // 0.
                    if (!loginUtil.getSyncTemplateStatus(context)) {
                        loginUtil.saveSyncTemplateStatus(context, true);
                        getSyncedTemplates(true, requestCode);

                    } else if (getView() != null) {
                        getView().updateDownloadCount(0, 0);
                    }


                }

                // Loading is hidden as soon as the walk starts, while its downloads continue in
                // their own callbacks.
                if (getView() != null) {
                    getView().hideLoading();

                }

            }

            @Override
            public void onError(NetworkError error) {

                FBAnalytics.setFireBaseLog(context, "GetSyncTransaction Api Failed : " + new NetworkError(error).getMessage(), "getSyncedTemplates", "HomePresenter", "Any_ApiFailed", "GetSyncTransaction", getCustomerId() + "-" + getCustomerName());


                loginUtil.setSyncRunningStatus(context, false);
                if (getView() != null) {
                    getView().hideLoading();
                    getView().updateOfflineData();
                }


            }
        });
    }

    public boolean getTmsLicense() {
        return loginUtil.getTmsLicense(context);
    }


    /**
     * Picks a device id by fallback, saving each chosen value through saveDeviceEMI. With
     * phone-state permission it tries the telephony device id, then the system properties
     * "sys.serialnumber" and "ril.serialnumber" read by reflection, then Build.SERIAL. Without the
     * permission, or when the result is null, empty, "unknown" or a single space, it uses
     * Settings.Secure.ANDROID_ID.
     */
    public String getUniqueIMEIId() {
        String imeiString = "";
        try {
            TelephonyManager telMgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            int permissionCheck = ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE);
            if (permissionCheck == PackageManager.PERMISSION_GRANTED) {
                imeiString = telMgr.getDeviceId();
                if (imeiString != null && !imeiString.isEmpty()) {
                    loginUtil.saveDeviceEMI(context, imeiString);
                } else {
                    Class c = Class.forName("android.os.SystemProperties");
                    Method get = c.getMethod("get", String.class, String.class);
                    String serialNumber = (String) (get.invoke(c, "sys.serialnumber", "error"));
                    // The "error" default marks a property that is missing, so the second property
                    // is read only when the first one is absent.
                    if (serialNumber.equals("error")) {
                        serialNumber = (String) (get.invoke(c, "ril.serialnumber", "error"));
                    }

                    Log.e("serialNumber", "=" + serialNumber);

                    // Build.SERIAL replaces a serial number that is null, empty or still the
                    // "error" default after both reads.
                    if (serialNumber == null) {
                        serialNumber = Build.SERIAL;
                    } else if (serialNumber.isEmpty()) {
                        serialNumber = Build.SERIAL;
                    } else if (serialNumber.equalsIgnoreCase("error")) {
                        serialNumber = Build.SERIAL;
                    }

                    loginUtil.saveDeviceEMI(context, serialNumber);
                    imeiString = serialNumber;

                }


            } else {
                imeiString = "";
            }
        } catch (Exception e) {
            // An exception here leaves imeiString holding whatever it held before the throw. An
            // empty value then falls through to ANDROID_ID in the block below.
            e.printStackTrace();
        }
        try {
            if (imeiString != null) {
                if (imeiString.equalsIgnoreCase("") || imeiString.equalsIgnoreCase("unknown") || imeiString.equalsIgnoreCase(" ")) {
                    imeiString = android.provider.Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);

                    loginUtil.saveDeviceEMI(context, imeiString);


                }
            } else {
                {
                    imeiString = android.provider.Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);

                    loginUtil.saveDeviceEMI(context, imeiString);

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return imeiString;

    }

    /**
     * Counts the limited unsynced batch, so the result is at most the DAO's limit, not the full
     * number of unsynced rows. It returns 0 for null or empty results and does not open the Realm
     * itself.
     */
    public int getUnsyncedClockCounts() {


        RealmResults<ClockData> clockInDataUnSynced = realmManager.createClockInDao().getALlUnSyncedClockDataWithLimit();

        if (clockInDataUnSynced == null || clockInDataUnSynced.isEmpty()) {
            return 0;
        }
        return clockInDataUnSynced.size();

    }

    /**
     * Re-reads the account using the stored email and password. They are sent as encrypted JSON
     * inside a VKModel through a Retrofit client chosen by country. Offline calls return at once
     * without notifying the view.
     */
    public void getUserDetails(final int requestCode) {

        if (!Util.isOnline(context)) {
            return;
        }

        if (getView() != null) {
            getView().showLoading();
        }
        UserRequest userRequest = new UserRequest();
        userRequest.setUserEmail(loginUtil.getEmailId(context));
        userRequest.setUserPassword(loginUtil.getPassword(context));


        VKModel vkModel = new VKModel();
        vkModel.setStr(Util.encrypt(new Gson().toJson(userRequest)));

        Retrofit retrofit = retrofitDefault;
        // Country 0 uses the default client and every other id uses the fallback client. Ids 2, 3,
        // 4 and 6 then override that with their own clients. For example, id 1 or 5 stays on
        // fallback, while id 3 ends on retrofitCountry3.
        if (loginUtil.getCountryId(context) == 0) {
            retrofit = retrofitDefault;
        } else {
            retrofit = retrofitFallback;
        }

        if (loginUtil.getCountryId(context) == 2) {
            retrofit = retrofitCountry2;
        } else if (loginUtil.getCountryId(context) == 3) {
            retrofit = retrofitCountry3;
        } else if (loginUtil.getCountryId(context) == 4) {
            retrofit = retrofitCountry4;
        } else if (loginUtil.getCountryId(context) == 6) {
            retrofit = retrofitCountry6;
        }


        retrofit.create(NetworkService.class)
                .getUserDetails(vkModel)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorResumeNext(new Function<Throwable, ObservableSource<? extends UserResult>>() {
                    @Override
                    public ObservableSource<? extends UserResult> apply(Throwable throwable) {
                        return Observable.error(throwable);
                    }
                })
                .subscribe(new Observer<UserResult>() {


                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(UserResult userResult) {

                        // A response without userAuthorization reports onError and returns, so
                        // the onSuccess call below is not reached for it.
                        if (userResult.userAuthorization != null) {

                            // The user details, the new-API flag and the card number are saved
                            // before the view is told of success.
                            loginUtil.saveUserDetails(context, userResult, loginUtil.getEmailId(context), loginUtil.getPassword(context));
                            loginUtil.saveNewTalveRixStatus(context, userResult.bIFNewApi);
                            loginUtil.saveCardNumber(context, userResult.idNumber);

                        } else {
                            if (getView() != null) {
                                getView().hideLoading();

                                FBAnalytics.setFireBaseLog(context, "Login Api Failed : UnExpected Error Occurred." + "--Req: " + vkModel.str, "getUserDetails", "HomePresenter", "UnAuthorised_Login_API", "Login", getCustomerId() + "-" + getCustomerName());


                                // The error code is requestCode only when the unsynced result is
                                // non-null and empty; a null result or pending rows give 269.
                                List<ClockData> clockInDataUnSynced = realmManager.createClockInDao().getALlUnSyncedClockDataWithLimit();
                                getView().onError("UnExpected Error Occurred.",
                                        (clockInDataUnSynced != null && clockInDataUnSynced.isEmpty()) ? requestCode : 269);
                            }
                            return;


                        }

                        if (getView() != null) {
                            getView().hideLoading();
                            getView().onSuccess(userResult, requestCode);
                        }

                    }

                    @Override
                    public void onError(Throwable e) {

                        if (getView() != null) {
                            getView().hideLoading();

                            FBAnalytics.setFireBaseLog(context, "Login Api Failed : " + new NetworkError(e).getMessage() + "--Req: " + vkModel.str, "getUserDetails", "HomePresenter", "Login_Api_Failure", "Login", getCustomerId() + "-" + getCustomerName());

                            // Errors whose message names an unknown host, a socket timeout or a
                            // timeout only hide loading. Network trouble therefore does not raise
                            // the logout error.
                            if (e.getMessage() != null && !e.getMessage().isEmpty()
                                    && !e.getMessage().toLowerCase().contains("unknownhostexception")
                                    && !e.getMessage().toLowerCase().contains("sockettimeoutexception")
                                    && !e.getMessage().toLowerCase().contains("timeoutexception")) {

                                List<ClockData> clockInDataUnSynced = realmManager.createClockInDao().getALlUnSyncedClockDataWithLimit();

                                // With unsynced rows pending, the message asks whether to sync
                                // before logging out and the code is 269. With a null result, the
                                // plain message is sent, still with code 269.
                                getView().onError((clockInDataUnSynced != null && !clockInDataUnSynced.isEmpty()) ?
                                                "Error: " + new NetworkError(e).getMessage() + "\n\nDevice will logout now.\n\nYou have Un-Synced Clocking records. Do you want to sync and logout?"
                                                : new NetworkError(e).getMessage(),
                                        (clockInDataUnSynced != null && clockInDataUnSynced.isEmpty()) ? requestCode : 269);
                            } else {
                                getView().hideLoading();
                            }
                        }

                    }

                    @Override
                    public void onComplete() {


                    }
                });
    }

    /**
     * Builds a file in the app's external Pictures directory, named by the current "MM-dd-yyyy
     * HH:mm:ss" time with no extension. Returns null if the directory cannot be made or any
     * exception occurs, including a null directory when external storage is unavailable.
     */
    public final File getPictureFile(final Context context) {
        try {
            ContextWrapper cw = new ContextWrapper(context);
            File directory = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
            if (!directory.exists()) {
                if (!directory.mkdirs())
                    return null;
            }
            return new File(directory.getPath() + File.separator + Util.getDate(new Date(), "MM-dd-yyyy HH:mm:ss"));
        } catch (Exception ex) {
            return null;
        }
    }

    public boolean jobRequired() {
        return loginUtil.getJobRequired(context);
    }

    /**
     * Writes the bytes to a new timestamped file from getPictureFile. Nothing is written when that
     * returns null, and IOException is ignored.
     */
    public final void saveImageBytes(final byte[] bytes) {
        File file = getPictureFile(context);

        if (file != null) {
            try {
                FileOutputStream fos = new FileOutputStream(file.getPath());

                // Writes bytes from the specified byte array to this file output stream
                fos.write(bytes);
                fos.flush();
                fos.close();
            } catch (IOException ignored) {
            }
        }
    }

    /**
     * Clears the Realm before the preferences and, unlike doLogout, does not call openRealm first.
     */
    public void logout() {
        realmManager.clear();
        PreferenceUtil.logout(context);
    }

    /**
     * Behaves like getSyncedTemplates but sends the given sendAll. It also stores sendAll in the
     * preference that startDownload reads to decide whether local cards missing from the list are
     * deleted.
     */
    public void newGetSyncedTemplates(final Boolean sendAll, final int requestCode) {

        if (loginUtil.isSyncRunning(context)) {
            return;
        }

        if (!Util.isOnline(context)) {
            return;
        }

        if (getView() != null) {
            getView().showLoading();
        }
        loginUtil.setSyncRunningStatus(context, true);


        SyncedTemplateRequest syncTemplateRequest = new SyncedTemplateRequest();

        syncTemplateRequest.setCustomerID(getCustomerId());
        syncTemplateRequest.setUniqueID(getUniqueIMEIId());
        syncTemplateRequest.setSendAll(sendAll);


        SharedPreferences.set(context, context.getString(R.string.sp_app), context.getString(R.string.getsynccalling), sendAll.booleanValue());
        syncTemplateRequest.setEmpCodeC(LoginUtil.getEmployeeCode(context));

        service.getSyncedTemplates(syncTemplateRequest, new Service.ResponseCallback() {
            @Override
            public void onSuccess(Object data) {


                SyncedTemplateRequest syncedTemplateRequest = (SyncedTemplateRequest) data;

                // A null reply or card list clears the running status and reports the local
                // template count as both total and done, for example 40 and 40.
                if (syncedTemplateRequest != null && syncedTemplateRequest.getCardSync() != null) {

                    startDownload(0, syncedTemplateRequest.getCardSync(),
                            new ArrayList<CardSyncRequest>(), requestCode);
                } else {
                    loginUtil.setSyncRunningStatus(context, false);
                    int size = getFaceTemplateDetails().size();
                    getView().updateDownloadCount(size, size);

                }

                if (getView() != null) {
                    getView().hideLoading();

                }

            }

            @Override
            public void onError(NetworkError error) {

                FBAnalytics.setFireBaseLog(context, "GetSyncTransaction Api Failed : " + new NetworkError(error).getMessage(), "getSyncedTemplates", "HomePresenter", "Any_ApiFailed", "GetSyncTransaction", getCustomerId() + "-" + getCustomerName());


                // The running status is cleared only inside this view check.
                if (getView() != null) {
                    getView().hideLoading();
                    loginUtil.setSyncRunningStatus(context, false);
                    getView().updateOfflineData();
                }


            }
        });
    }


    /**
     * Opens the Realm held by realmManager. Methods that write call it before their DAO work and
     * pair it with closeRealm.
     */
    public void openRealm() {
        realmManager.open();
    }

    public void closeRealm() {
        realmManager.close();
    }

    /**
     * One-shot read of the "DigiTalveRix" node. A non-Long "Logic" is stored as 0 and a
     * non-Boolean "showPercentage" as false. Firebase returns whole numbers as Long.
     */
    public void readFireBaseLogic() {

        FirebaseDatabase.getInstance().getReference("DigiTalveRix").addListenerForSingleValueEvent(
                new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        if (dataSnapshot.exists()) {
                            Object isLogic = dataSnapshot.child("Logic").getValue();
                            Object showPercentage = dataSnapshot.child("showPercentage").getValue();

                            long logicValue = isLogic instanceof Long ? ((Long) isLogic).longValue() : 0;
                            boolean showPercentValue = showPercentage instanceof Boolean ? ((Boolean) showPercentage) : false;

                            // The long is narrowed to int, so values beyond the int range do not
                            // keep their value; small values such as 5 are stored unchanged.
                            SharedPreferences.set(context, context.getString(R.string.sp_app), "isLogic", (int) logicValue);

                            SharedPreferences.set(context, context.getString(R.string.sp_app), "showPercentage", showPercentValue);
                        }
                    }

                    @Override
                    public void onCancelled(DatabaseError error) {
                        // Failed to read value
                        Log.w("FirebaseData", "Failed to read value.", error.toException());

                    }
                });

    }

    /**
     * Keeps a listener on "customer/<customerId>" that fires on every change. When the snapshot's
     * "date" is newer than the saved sync time, or no time has been saved (0), it checks
     * "deviceNumber". A match with this device's id means no action; otherwise, or when the field
     * is absent, the view is told data changed.
     */
    public void readFireBaseStatus() {


        FirebaseDatabase.getInstance().getReference("customer").child(getCustomerId()).addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                HashMap snapshot = (HashMap) dataSnapshot.getValue();

                Date date = new Date();

                Log.e("Vk", "Vk === readFireBaseStatus" + snapshot);

                if (snapshot != null) {
                    // The date string is parsed with the pattern "yyyy-MM-dd'T'HH:mm:ss.SSS", and
                    // the stored time is compared in milliseconds.
                    date = Util.getDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS", (String) snapshot.get("date"));
                    long savedDate = sharedUtil.getFirebaseSyncTime(context);
                    if (savedDate == 0 || savedDate < date.getTime()) {

                        String value = (String) snapshot.get("deviceNumber");
                        if (value != null) {
                            if (value.equalsIgnoreCase(loginUtil.getIMEINumber(context))) {

                                Log.e("VK", "Value is: No need to DOWNLOAD DATA");

                            } else {
                                if (getView() != null) {
                                    if (getView() != null) {
                                        getView().fireBaseDataChanged();
                                    }

                                    Log.e("VK", "Value is: DOWNLOAD DATA");
                                } else {
                                    Log.e("VK", "Value is: No need to DOWNLOAD DATA");
                                }
                            }
                        } else {
                            if (getView() != null) {
                                if (getView() != null) {
                                    getView().fireBaseDataChanged();
                                }
                            }
                        }
                    }
                }
                // The snapshot's date is saved, or the current time when the snapshot is null. For
                // example, with 1000 saved and a change dated 2000 from another device, the view
                // is told and 2000 is stored. Replaying that same change finds 2000 not below 2000
                // and stays silent.
                sharedUtil.setFirebaseSyncTime(context, date);
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

                Log.e("VK", "Failed to read value.", databaseError.toException());

            }


        });
    }

    /**
     * Sends one pending face image as a register request for the stored super employee code. On
     * success the pending model is removed from Realm whatever status text comes back, then
     * syncAllRegistrations runs. On error the model stays stored.
     */
    public void registerUserSecondTemplates(final FaceRegisterModel faceRegisterModel) {

        String base64Image = faceRegisterModel.getImageBase64();
        List<String> faceImages = new ArrayList<>();
        faceImages.add(base64Image);

        String superEmployeeCode = SharedPreferences.getString(context, context.getString(R.string.sp_app), context.getString(R.string.sp_super_employee_code));
        RegisterRequest registerRequest = new RegisterRequest();
        registerRequest.setCustomerID(getCustomerId());
        registerRequest.setSuperEmpCode(superEmployeeCode);
        registerRequest.setUserEmpCode(faceRegisterModel.getEmployeeCode());
        registerRequest.setFaceImages(faceImages);
        registerRequest.setFaceUniqueID(faceRegisterModel.getCardNo());
        registerRequest.setLanguage("English");
        registerRequest.setTalveRix(true);

        registerRequest.setRegister(true);
        registerRequest.setDeviceIDN(getImeiNumber());


        service.registerUser(registerRequest, getNewTalveRixStatus(), new Service.ResponseCallback() {
            @Override
            public void onSuccess(Object data) {
                RegisterResponse registerResponse = (RegisterResponse) data;
                Log.e("Vk", "Vk Register Second Face === " + new Gson().toJson(registerResponse));
                if (registerResponse.getStatus().contains("Face already registerd")) {

                } else if (registerResponse.getStatus().contains("No faces found")) {

                } else if (registerResponse.getStatus().contains("registerd already!")) {

                }

                realmManager.createFaceRegisterDao().remove(faceRegisterModel);
                syncAllRegistrations();


            }

            @Override
            public void onError(NetworkError error) {
                Log.e("Vk", "Vk Register Second Face onError === ");
                FBAnalytics.setFireBaseLog(context, "RegisterPhotoV1 Api Failed : " + new NetworkError(error).getMessage(), "registerUserSecondTemplates", "HomePresenter", "Any_ApiFailed", "RegisterPhotoV1", getCustomerId() + "-" + getCustomerName());
            }
        });

    }

    public void saveClockInSyncTime() {
        sharedUtil.setClockSyncTime(context);
    }

    /**
     * Stores each ClockSyncDate through ClockInDao between its own open and close. doClockIn calls
     * it while that method's Realm is already open.
     */
    public void saveClockSyncDataToFile(final List<ClockSyncDate> syncDates) {

        openRealm();

        ClockInDao clockInDao = realmManager.createClockInDao();
        for (ClockSyncDate clockSyncDate : syncDates) {
            clockInDao.saveSyncData(clockSyncDate);
        }

        closeRealm();
    }

    public void saveDownloadSyncTime() {
        sharedUtil.setHomeDownloadSyncTime(context);
    }

    public void saveFaceUploadStatus(boolean status) {
        loginUtil.saveFaceUploadStatusStatus(context, status);
    }

    public void saveInitialDownloadStatus(Boolean isdownloaddata) {
        loginUtil.saveInitialDownloadStatus(context, isdownloaddata);
    }

    public void saveJob(JobResult jobResult) {
        loginUtil.saveJob(context, jobResult);
    }

    /**
     * Writes one toString line per record and uploads the text as
     * "ClockInLogs/<country>/<customerId>/<MM-dd-yyyy>/<deviceId>_<HH:mm:ss>.txt". On success the
     * employee clock history table is cleared.
     */
    public void saveListToFirebase(List<FaceTemplateEmployee> data) {

        StringBuilder builder = new StringBuilder();
        for (FaceTemplateEmployee item : data) {
            builder.append(item.toString()).append("\n");
        }

        FirebaseStorage firebaseStorage = FirebaseStorage.getInstance("gs://your-project-id.appspot.com");
        StorageReference storageReference = firebaseStorage.getReference();

        // Convert the StringBuilder to a byte array
        byte[] fileBytes = builder.toString().getBytes();

        // Upload the text file to Firebase Storage


        String currentDate = Util.getDate(new Date(), "MM-dd-yyyy");
        String fileName = "ClockInLogs/";
        // Ids 0, 1 and 3 have their own folders, and every other id, for example 2, goes to
        // "Hongkong/".
        String country = loginUtil.getCountryId(context) == 0 ? "Singapore/" : loginUtil.getCountryId(context) == 1 ? "Malaysia/" : loginUtil.getCountryId(context) == 3 ? "India/" : "Hongkong/";
        storageReference.child(fileName + country + loginUtil.getCustomerId(context) + "/" + currentDate)
                .child(loginUtil.getIMEINumber(context) + "_" + Util.getDate(new Date(), "HH:mm:ss") + ".txt")
                .putBytes(fileBytes, new StorageMetadata.Builder().setContentType("text/plain").build())
                .addOnSuccessListener(taskSnapshot -> onFileUploadSuccess(taskSnapshot))
                .addOnFailureListener(e -> logUploadFailure(e));
    }

    public void saveRunningStatus() {
        loginUtil.setSyncRunningStatus(context, false);
    }


    /* save synced template */
    public void saveTemplate(final List<String> allImages, final CardSyncRequest cardSyncRequest,
                             List<String> facetemplates) {

        // Null templates store nothing and write no images. This is how downloadFaceTemplates
        // skips cards that have no templates.
        if (facetemplates == null) return;

        FaceTemplate faceTemplate = new FaceTemplate();
        faceTemplate.setCardNo(cardSyncRequest.getCardNoC());
        faceTemplate.setEmployeeCode(cardSyncRequest.getEmpCode());
        faceTemplate.setName(cardSyncRequest.getEmpName());

        // Only the first three templates are used, and empty strings are skipped. isfailed is set
        // only from the first one, true when it decodes to zero bytes. For example, ["", t1]
        // leaves the primary template and isfailed unset and stores t1 as the second template.
        for (int i = 0; i < facetemplates.size(); i++) {
            String template = facetemplates.get(i);
            if (i == 0 && template.length() != 0) {
                byte[] bytes = Base64.decode(template, Base64.DEFAULT);
                faceTemplate.setTemplate(Base64.decode(template, Base64.DEFAULT));
                if (bytes.length == 0) {
                    faceTemplate.setIsfailed(true);
                } else {
                    faceTemplate.setIsfailed(false);
                }
            } else if (i == 1 && template.length() != 0) {
                faceTemplate.setSecondTemplate(Base64.decode(template, Base64.DEFAULT));

            } else if (i == 2 && template.length() != 0) {
                faceTemplate.setThirdTemplate(Base64.decode(template, Base64.DEFAULT));

            }
        }
        // The template row is saved on the calling thread before the image thread starts.
        openRealm();

        realmManager.createFaceTemplateDao().save(faceTemplate);


        closeRealm();


        if (allImages != null) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    for (int i = 0; i < allImages.size(); i++) {
                        String allImage = allImages.get(i);
                        // The first image is saved as <card>.jpg and later ones get an index
                        // suffix. For example, card C7 with three images gives C7.jpg, C7_1.jpg
                        // and C7_2.jpg.
                        String cardNo = i == 0 ? cardSyncRequest.getCardNoC() : cardSyncRequest.getCardNoC() + "_" + i;
                        String imageBase64 = allImage.toString();
                        OutputStream output = null;
                        File fileDir = HomePresenter.this.getMediaFile(context, cardNo);
                        // A name that getMediaFile rejects skips that image only, and the rest are
                        // still written.
                        if (fileDir == null) {
                            continue;
                        }
                        try {
                            byte[] decodedImageString = Base64.decode((imageBase64), Base64.DEFAULT);
                            output = new FileOutputStream(fileDir.getPath());
                            output.write(decodedImageString);
                            output.flush();
                            output.close();
                        } catch (IOException e) {
                        }
                    }
                }
            }).start();
        }

    }

    /* download synced templates one by one, then remove local templates missing from the sync list */
    public void startDownload(final int i, final List<CardSyncRequest> cardSyncRequests,
                              final ArrayList<CardSyncRequest> downloaded, final int requestCode) {

        // The face SDK is initialized once per walk, at the first index.
        if (i == 0) {

            FaceHandler.initializeFaceSdk();
        }

        if (cardSyncRequests == null)
            return;

        // End of the walk. The running status is cleared. If the stored sync-template status is
        // true it is reset to false; otherwise the downloaded list is sent to
        // updateSyncedTemplates, whose success flips the status to true.
        if (i >= cardSyncRequests.size()) {

            loginUtil.setSyncRunningStatus(context, false);

            if (loginUtil.getSyncTemplateStatus(context)) {
                loginUtil.saveSyncTemplateStatus(context, false);
            } else {
                updateSyncedTemplates(downloaded, requestCode);
            }

            List<FaceTemplate> faceTemplates = getFaceTemplateDetails();
            int total = faceTemplates.size();

            List<String> needToBeDeleted = new ArrayList<>();


            boolean isExists = false;
            // Pruning is considered only when there are more local templates than sync entries.
            // Local card numbers not found case-insensitively in the list are collected. For
            // example, local C1, C2 and C3 against a list of C1 and C2 collects C3.
            if (total > cardSyncRequests.size()) {
                for (int A = 0; A < total; A++) {
                    isExists = false;

                    for (int L = 0; L < cardSyncRequests.size(); L++) {
                        if (faceTemplates.get(A).getCardNo().equalsIgnoreCase(cardSyncRequests.get(L).cardNoC)) {
                            isExists = true;
                        }
                    }

                    if (!isExists) {
                        needToBeDeleted.add(faceTemplates.get(A).getCardNo());
                    }
                }


                boolean syncAll = SharedPreferences.getBoolean(context, context.getString(R.string.sp_app), context.getString(R.string.getsynccalling));


                // Collected cards are deleted only when the preference stored by
                // newGetSyncedTemplates is true; the getSyncedTemplates path never writes it.
                if (syncAll) {
                    for (int j = 0; j < needToBeDeleted.size(); j++) {
                        realmManager.createFaceTemplateDao().deleteFaceTemplateByCardNumber(needToBeDeleted.get(j));
                    }

                }


            }
            if (getView() != null) {
                getView().hideLoading();

            }

            if (getView() != null) {
                // total was counted before pruning, so the reported figures include any templates
                // just deleted.
                getView().updateDownloadCount(total, total);
            }


            return;
        }

        CardSyncRequest cardSyncRequest = cardSyncRequests.get(i);

        // A "Delete" entry removes the employee's Realm rows and the card's image and counts as
        // downloaded. The walk then goes on to the next index at once; other entries continue from
        // the download callback.
        if (cardSyncRequest.getType().contains("Delete")) {

            deleteFaceTemplates(cardSyncRequest.getEmpCode());
            downloaded.add(cardSyncRequest);
            deleteFaceTemplate(cardSyncRequests.get(i).getCardNoC());
            startDownload(i + 1, cardSyncRequests,
                    downloaded, requestCode);

        } else {
            downloadFaceTemplates(i, cardSyncRequests,

                    downloaded, requestCode);

        }


    }

    public void syncAllRegistrations() {

        List<FaceRegisterModel> faceRegisterModelList = new ArrayList<>();
        faceRegisterModelList = realmManager.createFaceRegisterDao().getAllFaceRegisterData();
    }

    /**
     * Posts every stored clock row as JSON text to
     * "ClockData/<country>/<customerId>/<date>/<deviceId>_<time>.txt". Missing sync times become
     * "No time available". The same bytes are also written to a local Pictures file.
     */
    public void syncClockInTextFileToFirebase() {
        openRealm();
        ClockInDao clockInDao = realmManager.createClockInDao();
        final ClockRequest clockData = new ClockRequest();
        clockData.setCustomerID(String.valueOf(loginUtil.getCustomerId(context)));

        final RealmResults<ClockData> clockDataRealmResults = clockInDao.getAllClockData();


        // A null result returns before loading is shown, and the Realm opened above stays open.
        if (clockDataRealmResults == null) {
            return;

        }
        getView().showLoading();
        final List<ClockDataRequest> clockDataListRequest = new ArrayList<ClockDataRequest>();
        for (ClockData clockData2 : clockDataRealmResults) {
            ClockDataRequest clockDataRequest1 = new ClockDataRequest();
            clockDataRequest1.setDeviceIDC(loginUtil.getIMEINumber(context));
            clockDataRequest1.setIsProcessed(false);
            clockDataRequest1.setJobCode(clockData2.getJobCode());
            clockDataRequest1.setPunchAction(clockData2.getPunchAction());
            clockDataRequest1.setSource("Tablet");
            clockDataRequest1.setCreatedDate(clockData2.getCreatedDateString());
            clockDataRequest1.setClockTimeD(clockData2.getClockTimeD());
            clockDataRequest1.setCardNoC(clockData2.getCardNoC());
            clockDataRequest1.setLatN(clockData2.getLatN());
            clockDataRequest1.setLocationNameC(clockData2.getLocationNameC());
            clockDataRequest1.setLngN(clockData2.getLngN());
            if (clockData2.getSyncedDate() != null) {
                clockDataRequest1.setSyncedTime(Util.getDate(clockData2.getSyncedDate(), "MM-dd-yyyy HH:mm:ss"));
            } else {
                clockDataRequest1.setSyncedTime("No time available");
            }
            if (clockData2.getSyncStartTime() != null) {
                clockDataRequest1.setSyncStartTime(clockData2.getSyncStartTime());
            } else {
                clockDataRequest1.setSyncStartTime("No time available");
            }
            clockDataListRequest.add(clockDataRequest1);
            clockData.setClockInData(clockDataListRequest);
        }
        String clockRequest = new Gson().toJson(clockData);
        byte[] fileBytes = clockRequest.getBytes();
        String currentDate = Util.getDate(new Date(), "MM-dd-yyyy");
        String fileName = "ClockData/";
        String country = loginUtil.getCountryId(context) == 0 ? "Singapore/" : loginUtil.getCountryId(context) == 1 ? "Malaysia/" : loginUtil.getCountryId(context) == 3 ? "India/" : "Hongkong/";
        StorageReference storageRef = FirebaseStorage.getInstance("gs://your-project-id.appspot.com").getReference();
        StorageTask<UploadTask.TaskSnapshot> task = storageRef.child(fileName + country + loginUtil.getCustomerId(context) + "/" + currentDate)
                .child(loginUtil.getIMEINumber(context) + "_" + Util.getDate(new Date(), "HH:mm:ss") + ".txt")
                .putBytes(fileBytes, new StorageMetadata.Builder().setContentType("text/plain").build());
        saveImageBytes(fileBytes);


        // Loading is hidden on success or on failure; the progress listener does nothing.
        task.addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception exception) {
                // Handle unsuccessful uploads
                if (getView() != null) {
                    getView().hideLoading();
                }
            }
        }).addOnSuccessListener(new OnSuccessListener<UploadTask.TaskSnapshot>() {
            @Override
            public void onSuccess(UploadTask.TaskSnapshot taskSnapshot) {
                // Handle successful uploads on complete
                if (getView() != null) {
                    getView().hideLoading();
                }

            }
        }).addOnProgressListener(new OnProgressListener<UploadTask.TaskSnapshot>() {
            @Override
            public void onProgress(UploadTask.TaskSnapshot taskSnapshot) {
            }
        });
    }

    /**
     * Posts each unsynced exception record in its own request, flagged isException and carrying
     * its image as base64, or "" when there is none.
     */
    public void syncExceptionData() {
        openRealm();
        final ClockInDao clockInDao = realmManager.createClockInDao();
        final RealmResults<ClockData> clockInDataUnSynced = clockInDao.getALlUnSyncedExceptions();


        if (clockInDataUnSynced != null) {


            for (ClockData clockData1 : clockInDataUnSynced) {


                final ClockDataRequest clockDataRequest = new ClockDataRequest();
                clockDataRequest.setDeviceIDC(loginUtil.getIMEINumber(context));
                clockDataRequest.setIsProcessed(false);
                clockDataRequest.setJobCode(clockData1.getJobCode());
                clockDataRequest.setPunchAction(clockData1.getPunchAction());
                clockDataRequest.setSource("Tablet");
                clockDataRequest.setCreatedDate(clockData1.getCreatedDateString());
                clockDataRequest.setClockTimeD(clockData1.getClockTimeD());
                clockDataRequest.setCardNoC(clockData1.getCardNoC());

                clockDataRequest.isException = true;
                clockDataRequest.setCustomerID(String.valueOf(loginUtil.getCustomerId(context)));
                if (clockData1.getImageBase64() != null) {
                    clockDataRequest.setFileAttachBase64(clockData1.getImageBase64());
                } else {
                    clockDataRequest.setFileAttachBase64("");
                }
                service.clockExceptionData(clockDataRequest, new Service.ResponseCallback() {
                    @Override
                    public void onSuccess(Object data) {
                        openRealm();
                        RegisterResponse registerResponse = (RegisterResponse) data;
                        // The row marked synced is the one echoed back in the reply's dataRequest,
                        // so each reply updates its own record even when replies arrive out of
                        // order.
                        clockInDao.updateExceptionSyncStatus(registerResponse.dataRequest, new Date());
                        Log.e("Vk po", "Vk clockExceptionData Time  ==" + registerResponse.dataRequest.clockTimeD);
                    }

                    @Override
                    public void onError(NetworkError error) {

                        // A failure is only logged. The record stays unsynced, and the next call,
                        // for example from doClockIn, sends it again.
                        FBAnalytics.setFireBaseLog(context, "InsertClockInWithPhoto Api Failed : " + new NetworkError(error).getMessage(), "syncExceptionData", "HomePresenter", "Attendance_ClockInApiFail", "InsertClockInWithPhoto", getCustomerId() + "-" + getCustomerName());

                    }
                });
            }

        }


    }

    /**
     * Stamps the customer id onto every entry in the caller's list, then reports the deletions. On
     * success it hides loading and uploads this device's DAT file with request code 10000; on
     * failure it only hides loading.
     */
    public void updateDeletedTemplatesSynStatus(final List<DeletedTemplateResponse> templateResponses, final int requestCode) {

        getView().showLoading();

        for (DeletedTemplateResponse deletedTemplateResponse : templateResponses) {
            deletedTemplateResponse.setCustomerID(String.valueOf(loginUtil.getCustomerId(context)));
        }
        service.syncDeleteTemplateStatus(templateResponses, new Service.ResponseCallback() {
            @Override
            public void onSuccess(Object data) {

                RegisterResponse registerResponse = (RegisterResponse) data;
                Log.e("vk", "vk == " + new Gson().toJson(registerResponse));
                if (getView() != null) {
                    getView().hideLoading();

                }
                uploadData(10000);

            }

            @Override
            public void onError(NetworkError error) {

                FBAnalytics.setFireBaseLog(context, "UpdateDeleteTemplateSync Api Failed : " + new NetworkError(error).getMessage(), "updateDeletedTemplatesSynStatus", "HomePresenter", "Any_ApiFailed", "UpdateDeleteTemplateSync", getCustomerId() + "-" + getCustomerName());


                if (getView() != null) {
                    getView().hideLoading();
                }
            }
        });
    }

    /**
     * Reports the downloaded cards, with sendAll taken from the stored status. Success toggles
     * that status. startDownload calls this only when the status is false, so a successful report
     * sets it to true.
     */
    public void updateSyncedTemplates(ArrayList<CardSyncRequest> allSynced,
                                      final int requestCode) {

        SyncedTemplateRequest syncTemplateRequest = new SyncedTemplateRequest();

        syncTemplateRequest.setCustomerID(getCustomerId());
        syncTemplateRequest.setUniqueID(getUniqueIMEIId());
        syncTemplateRequest.setCardSync(allSynced);
        syncTemplateRequest.setSendAll(loginUtil.getSyncTemplateStatus(context));

        service.updateSyncedTemplates(syncTemplateRequest, new Service.ResponseCallback() {
            @Override
            public void onSuccess(Object data) {
                SyncTemplateUpdateResult syncTemplateUpdateResult = (SyncTemplateUpdateResult) data;

                if (getView() != null) {
                    getView().hideLoading();
                }

                if (!loginUtil.getSyncTemplateStatus(context)) {
                    loginUtil.saveSyncTemplateStatus(context, true);
                } else {
                    loginUtil.saveSyncTemplateStatus(context, false);
                }


            }

            @Override
            public void onError(NetworkError error) {

                FBAnalytics.setFireBaseLog(context, "UpdateSyncTransaction Api Failed : " + new NetworkError(error).getMessage(), "updateSyncedTemplates", "HomePresenter", "Any_ApiFailed", "UpdateSyncTransaction", getCustomerId() + "-" + getCustomerName());
            }
        });
    }

    /**
     * Uploads "<dataDir>/<deviceId>.dat" as base64. If the file cannot be read, nothing is
     * uploaded and the view gets an error. Base64.DEFAULT inserts line breaks into the encoded text.
     */
    public void uploadData(final int requestCode) {
        getView().showLoading();
        // The file name is the device id plus ".dat" in the app data directory, the same directory
        // FileSaveTask writes downloaded files into.
        String path = context.getApplicationInfo().dataDir + "/" + getImeiNumber() + ".dat";

        String base64String = "";
        try {
            byte[] bytes = FileUtils.readFileToByteArray(new File(path));
            base64String = Base64.encodeToString(bytes, Base64.DEFAULT);
        } catch (IOException e) {
            if (getView() != null) {
                getView().hideLoading();
                getView().onError(new NetworkError(e).getMessage(), requestCode);
            }
            return;
        }

        FileUploadRequest fileUploadRequest = new FileUploadRequest();
        fileUploadRequest.setCustomerID(getCustomerId());
        fileUploadRequest.setFileAttachBase64(base64String);
        fileUploadRequest.setFileName(getImeiNumber() + ".dat");
        service.fileUpload(fileUploadRequest, new Service.ResponseCallback() {
            @Override
            public void onSuccess(Object data) {
                // A successful upload stores the face-upload status as false before the view is
                // told.
                saveFaceUploadStatus(false);
                if (getView() != null) {
                    getView().onSuccess(data, requestCode);
                    getView().hideLoading();
                }


            }

            @Override
            public void onError(NetworkError error) {

                FBAnalytics.setFireBaseLog(context, "UploadFaceTemplate Api Failed : " + new NetworkError(error).getMessage(), "uploadData", "HomePresenter", "Any_ApiFailed", "UploadFaceTemplate", getCustomerId() + "-" + getCustomerName());


                if (getView() != null) {
                    getView().hideLoading();
                    getView().onError(error.getAppErrorMessage(), requestCode);
                }
            }
        });
    }

    /**
     * Runs after a saveListToFirebase upload succeeds and clears the employee clock history that
     * was just uploaded.
     */
    private void onFileUploadSuccess(UploadTask.TaskSnapshot taskSnapshot) {

        openRealm();
        realmManager.createFaceEmployeeDao().clear();
        // Handle successful file upload

        System.out.println("File uploaded successfully!");
    }

    private static void logUploadFailure(Exception e) {
        // Handle unsuccessful file upload
        System.err.println("File upload failed: " + e.getMessage());
    }

    /**
     * Holds one downloaded file's base64 content, the name to save it under in the data directory,
     * and the request code to return.
     */
    public class FileSaveParams {
        public String base64Content;
        public String fileName;
        public int requestId;
    }

    /**
     * Decodes and writes one file in the background. Only the first argument passed to execute is
     * used.
     */
    public class FileSaveTask extends AsyncTask<FileSaveParams, Integer, Integer> {

        public String tag = getClass().getSimpleName();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Integer doInBackground(FileSaveParams... fileSaveParam) {
            FileOutputStream outputStream;

            try {
                String dataDir = context.getApplicationInfo().dataDir;
                String fileName = dataDir + "/" + fileSaveParam[0].fileName;
                File file = new File(fileName);
                // Names that resolve outside the data directory, such as "../x", are rejected; the
                // request id is returned without anything being written.
                if (!isInsideDirectory(new File(dataDir), file)) {
                    Log.e("vk", "vk invalid file name");
                    return fileSaveParam[0].requestId;
                }
                outputStream = new FileOutputStream(file);

                final byte[] data = Base64.decode(fileSaveParam[0].base64Content, Base64.DEFAULT);
                outputStream.write(data);
                outputStream.close();

            } catch (FileNotFoundException e) {
                Log.e("vk", "vk FileNotFoundException");
            } catch (IOException ex) {
                Log.e("vk", "vk IOException");
            }

            // The request id is returned whether the write succeeded or not; file errors are only
            // logged.
            return fileSaveParam[0].requestId;
        }

        @Override
        protected void onPostExecute(Integer integer) {
            super.onPostExecute(integer);
            Log.e("Vk", "onPostExecute == " + integer);
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
        }
    }

    /**
     * Stores a given download sync time instead of the current one.
     */
    public void saveDownloadSyncTime(Long updatedInLong) {
        sharedUtil.setHomeDownloadSyncTime(context, updatedInLong);
    }

    /**
     * Automatic logout clears preferences and Realm without any checks. A manual logout does the
     * same only when the unsynced result is non-null and empty; otherwise, including a null
     * result, the view gets error code 269 and nothing is cleared.
     */
    public void doLogout(boolean isAutoLogout) {

        if (isAutoLogout) {
            PreferenceUtil.logout(context);
            openRealm();
            realmManager.clear();
            closeRealm();
        } else {
            List<ClockData> clockInDataUnSynced = realmManager.createClockInDao().getALlUnSyncedClockDataWithLimit();

            if (clockInDataUnSynced != null && clockInDataUnSynced.isEmpty()) {
                PreferenceUtil.logout(context);
                openRealm();
                realmManager.clear();
                closeRealm();
                return;
            }

            getView().onError("You have Un-Synced Clocking records. Please make sure device is online before logout.", 269);

        }
    }

}
