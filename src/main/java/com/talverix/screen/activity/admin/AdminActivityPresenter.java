/*
 * Runs the admin screen's work between the view, the backend Service, the local Realm store and
 * Firebase. Clock-in records are sent in bulk, and each one the server accepts is recorded as a
 * ClockSyncDate row so that later calls can resend any of today's records that have no row. Face
 * templates sync in a chain: getSyncedTemplates fetches the card list, startDownload walks it one
 * index at a time through downloadFaceTemplates and saveTemplate, and then updateSyncedTemplates
 * reports the processed cards back. The sync-running flag in LoginUtil stops a second sync from
 * starting while one is active. Methods that touch Realm call openRealm before using a DAO, and
 * the network results go back to the view as onSuccess or onError with the caller's requestCode.
 */
package com.talverix.screen.activity.admin;

import android.Manifest;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.util.Base64;
import android.util.Log;

import androidx.core.content.ContextCompat;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageMetadata;
import com.google.firebase.storage.StorageReference;
import com.google.firebase.storage.UploadTask;
import com.google.gson.Gson;
import com.talverix.R;
import com.talverix.db.RealmManager;
import com.talverix.db.dao.ClockInDao;
import com.talverix.db.model.FaceTemplate;
import com.talverix.db.model.FaceTemplateEmployee;
import com.talverix.firebase.FBAnalytics;
import com.talverix.model.Register.FileDownloadResponse;
import com.talverix.model.Register.FileUploadRequest;
import com.talverix.model.Register.RegisterModel;
import com.talverix.model.Register.RegisterRequest;
import com.talverix.model.Register.RegisterResponse;
import com.talverix.model.Register.SupervisorStatusRequest;
import com.talverix.model.Register.SupervisorStatusResponse;
import com.talverix.model.attendance.Register.FaceDeleteRequest;
import com.talverix.model.attendance.Register.FaceObject;
import com.talverix.model.attendance.Register.FaceRegisterRequest;
import com.talverix.model.attendance.clock.ClockData;
import com.talverix.model.attendance.clock.ClockDataRequest;
import com.talverix.model.attendance.clock.ClockRequest;
import com.talverix.model.attendance.clock.ClockSyncDate;
import com.talverix.model.device.DatModel;
import com.talverix.model.search.SearchEmployeeResult;
import com.talverix.model.syncTemplate.CardSyncRequest;
import com.talverix.model.syncTemplate.SyncTemplateUpdateResult;
import com.talverix.model.syncTemplate.SyncedTemplateRequest;
import com.talverix.model.templates.DownloadTemplateRequest;
import com.talverix.model.templates.DownloadTemplateResponse;
import com.talverix.network.NetworkError;
import com.talverix.network.Service;
import com.talverix.screen.activity.base.Presenter;
import com.talverix.util.Hardware;
import com.talverix.util.LoginUtil;
import com.talverix.util.PreferenceUtil;
import com.talverix.util.SharedPreferences;
import com.talverix.util.SharedUtil;
import com.talverix.util.Util;
import com.talverix.util.camera.FaceHandler;

import io.realm.RealmResults;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import org.apache.commons.io.FileUtils;

/**
 * Most asynchronous results reach the view through getView() with the requestCode the caller
 * passed. A few paths use fixed codes instead: 208 when there are no unsynced clock records, and
 * 203 after each downloaded .dat file is saved.
 */
public class AdminActivityPresenter extends Presenter<AdminActivityContract.View> {
    /**
     * These are the injected collaborators. context resolves the private directories, string
     * resources and preferences, and loginUtil holds the customer, device and sync-flag state that
     * most requests read.
     */
    public Context context;
    public LoginUtil loginUtil;
    public RealmManager realmManager;
    public Service service;
    public SharedUtil sharedUtil;
    public FaceHandler faceHandler;

    @Inject
    public AdminActivityPresenter(Context context, LoginUtil loginUtil, RealmManager realmManager, Service service, SharedUtil sharedUtil, FaceHandler faceHandler) {
        this.context = context;
        this.loginUtil = loginUtil;
        this.realmManager = realmManager;
        this.service = service;
        this.sharedUtil = sharedUtil;
        this.faceHandler = faceHandler;
    }

    /**
     * Returns true only when the device has camera hardware and the CAMERA permission is granted.
     * In every other case, including a device without a camera, it asks the view to request
     * permission and returns false.
     */
    public boolean checkCameraPermission() {
        if (Hardware.Camera.checkCameraHardware(context)) {
            // The permission is checked against the application context rather than the injected
            // context.
            if (ContextCompat.checkSelfPermission(context.getApplicationContext(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                return true;
            } else {
                getView().requestPermission();
            }
        } else {
            getView().requestPermission();
        }
        return false;
    }

    /**
     * Pairs with openRealm. Many methods here open the Realm, use a DAO, and then close it again
     * through this method.
     */
    public void closeRealm() {
        realmManager.close();
    }

    /**
     * Deletes the stored face image "<fileName>.jpg" from the private imageDir in up to three
     * attempts. It tries a plain delete, then a delete through the canonical path, then
     * Context.deleteFile by bare name. Any exception ends the attempt without reporting anything.
     */
    public void deleteFaceTemplate(String fileName) {
        File imgFile = getMediaFile(context, fileName);
        try {
            imgFile.delete();
            // The second attempt runs only when the first delete left the file in place; the
            // result of each step is checked with exists().
            if (imgFile.exists()) {
                Log.e("file Deleted :", "FILE EXIST");
                File file = imgFile.getCanonicalFile();
                file.delete();
                if (imgFile.exists()) {
                    Log.e("file Deleted :", "FILE SICE EXIST");
                    // Context.deleteFile takes only the file name and resolves it against the
                    // app's private files directory.
                    context.deleteFile(imgFile.getName());
                } else {
                    Log.e("file Deleted :", "FILE SICE NOT EXIST");
                }
            } else {
                Log.e("file Deleted :", "FILE NOT EXIST");
            }
        } catch (Exception ignore) {
        }
    }

    /**
     * Removes the face template rows in Realm for the given key through the DAO. Unlike
     * deleteFaceTemplate it does not touch image files, and it does not open the Realm itself.
     */
    public void deleteFaceTemplates(String cardNumber) {
        realmManager.createFaceTemplateDao().deleteFaceTemplate(cardNumber);
    }

    /**
     * Builds the path imageDir/<mediaFileName>.jpg inside the app-private directory that getDir
     * returns, creating that directory if needed. It returns null when the directory cannot be
     * created, when the resolved path falls outside it, or on any exception, so callers must
     * handle null.
     */
    public static File getMediaFile(Context context, String mediaFileName) {
        ContextWrapper cw = new ContextWrapper(context);
        File directory = cw.getDir("imageDir", Context.MODE_PRIVATE);

        try {
            if (!directory.exists()) {
                if (!directory.mkdirs()) {
                    return null;
                }
            }
            // For a name such as "C100", the path becomes "<imageDir>/C100.jpg".
            File mediaFile = new File(directory.getPath() + File.separator
                    + mediaFileName + ".jpg");
            // This rejects names that resolve outside the directory. For example, "../x" makes a
            // canonical path that does not start with the directory, so the method returns null.
            if (!isInsideDirectory(directory, mediaFile)) {
                return null;
            }
            return mediaFile;

        } catch (Exception e) {
            return null;
        }

    }

    /**
     * Compares canonical paths, so ".." segments and symlinks are resolved before the check. The
     * separator is added so a sibling with a shared prefix does not match: with a base of
     * /d/imageDir, the path /d/imageDir2/a fails but /d/imageDir/a passes. Canonicalization can
     * throw IOException, which callers handle.
     */
    private static boolean isInsideDirectory(File directory, File file) throws IOException {
        String basePath = directory.getCanonicalPath();
        String targetPath = file.getCanonicalPath();
        return targetPath.startsWith(basePath + File.separator);
    }

    /**
     * Sends every unsynced clock record in one bulk request. On acceptance it marks those records
     * synced, stores a ClockSyncDate per sent record, and notifies the view. Exception records are
     * synced in both the success and the failure callbacks. A second block resends today's records
     * that have no matching sync entry, but it runs only when the unsynced query returned null.
     */
    public void doClockIn(final int requestCode) {
        openRealm();
        final ClockInDao clockInDao = realmManager.createClockInDao();
        final ClockRequest loginRequest = new ClockRequest();
        // The customer id is sent to the server as a string, for example 500 becomes "500".
        final String customer = String.valueOf(loginUtil.getCustomerId(context));

        loginRequest.setCustomerID(customer);
        // These results are read again inside the success callback by updateSyncStatus. That is
        // why the callback reopens the Realm before using them.
        final RealmResults<ClockData> clockInDataItems = clockInDao.getALlUnSyncedClockData();

        // Clock data and synced records for today's date
        String currentDate = Util.getStringFormattedDate(new Date()).toString();

        // Today's records and today's sync entries are both fetched up front, and the resend block
        // below compares them.
        RealmResults<ClockData> allClockData = clockInDao.getSelectedDateItems(currentDate);
        RealmResults<ClockSyncDate> allSyncData = clockInDao.getSelectedSyncItems(currentDate);
        if (clockInDataItems != null) {
            final List<ClockDataRequest> clockDataRequestList = new ArrayList<>();
            // Each request carries the device IMEI, isProcessed false and source "Tablet", with
            // the remaining fields copied from the stored ClockData.
            for (int i = 0; i < clockInDataItems.size(); i++) {
                ClockData clockData = clockInDataItems.get(i);
                ClockDataRequest request = new ClockDataRequest();
                request.setDeviceIDC(loginUtil.getIMEINumber(context));
                request.setIsProcessed(false);
                request.setJobCode(clockData.getJobCode());
                request.setPunchAction(clockData.getPunchAction());
                request.setSource("Tablet");
                request.setCreatedDate(clockData.getCreatedDateString());
                request.setClockTimeD(clockData.getClockTimeD());
                request.setCardNoC(clockData.getCardNoC());
                request.setLatN(clockData.getLatN());
                request.setLocationNameC(clockData.getLocationNameC());
                request.setLngN(clockData.getLngN());

                clockDataRequestList.add(request);
            }
            loginRequest.setClockInData(clockDataRequestList);
            // The timestamp text is captured when the request is built, not when the response
            // arrives. updateSyncStatus receives it together with a fresh Date.
            final String date = Util.getDate(new Date(), "MM-dd-yyyy HH:mm:ss");

            // The bulk call also receives the flag from getNewTalveRixStatus, which is the same
            // LoginUtil value the resend block passes directly.
            service.clockBulkData(context, loginRequest, getNewTalveRixStatus(), new Service.ResponseCallback() {
                @Override
                public void onSuccess(Object result) {
                    // Sync any exception data here
                    syncExceptionData();
                    Log.e("Vk", "Vk response  ==" + new Gson().toJson(result));

                    // The cast assumes the service delivers a RegisterResponse to this callback.
                    RegisterResponse response = (RegisterResponse) result;
                    // A false blnResult is a server-side rejection: nothing is marked synced, and
                    // the view gets the response status as the error text.
                    if (response.isBlnResult()) {

                        // The callback runs after doClockIn has returned, so the Realm is opened
                        // again before the DAO writes.
                        openRealm();

                        // The records marked synced are the ones held in the same RealmResults
                        // that the requests were built from.
                        clockInDao.updateSyncStatus(clockInDataItems, new Date(), date);
                        List<ClockSyncDate> allData = new ArrayList<>();

                        // Each sync entry keeps the card number and clock time that the resend
                        // block later matches on, plus the created date and customer id taken from
                        // the request.
                        for (ClockDataRequest clockDataRequest : clockDataRequestList) {
                            ClockSyncDate clockSyncDate = new ClockSyncDate();
                            clockSyncDate.setCardNoC(clockDataRequest.getCardNoC());
                            clockSyncDate.setClockTimeD(clockDataRequest.getClockTimeD());
                            clockSyncDate.setCreatedDate(clockDataRequest.getCreatedDate());
                            clockSyncDate.setCustomerID(clockDataRequest.getCustomerID());
                            allData.add(clockSyncDate);
                        }
                        // This write opens and closes the Realm itself, so the closeRealm call
                        // that follows runs on an already closed instance.
                        saveClockSyncDataToFile(allData);

                        closeRealm();

                        getView().onSuccess(result, requestCode);

                    } else {
                        // The analytics entry uses the server message when present and a fixed
                        // fallback text otherwise, and it is tagged with
                        // "customerId-customerName".
                        FBAnalytics.setFireBaseLog(context, "InsertClockIn Api Failed : " + (response.getMessage() != null ? response.getMessage() : "Error occurred 678"), "doClockIn", "AdminActivityPresenter", "Attendance_ClockInApiFail", "InsertClockIn", getCustomerId() + "-" + getCustomerName());

                        getView().onError(response.getStatus(), requestCode);

                    }
                }

                @Override
                public void onError(NetworkError networkError) {
                    // A network failure is logged and reported to the view, but exception records
                    // are still pushed first through syncExceptionData.
                    FBAnalytics.setFireBaseLog(context, "InsertClockIn Api Failed : " + new NetworkError(networkError).getMessage(), "doClockIn", "AdminActivityPresenter", "Attendance_ClockInApiFail", "InsertClockIn", getCustomerId() + "-" + getCustomerName());

                    // Sync any exception data here
                    syncExceptionData();

                    getView().onError(new NetworkError(networkError).getMessage(), requestCode);
                }
            });
        } else {
            // When the unsynced query returns null, the view gets success with a null result and
            // the fixed code 208 right away, without any request.
            getView().onSuccess(null, 208);
            syncExceptionData();
        }

        // Resend today's records that have no matching synced entry
        if (clockInDataItems == null && allClockData != null && allSyncData != null) {

            // Here a record of today counts as synced only when some sync entry has both the same
            // card number and the same clock time. For example, with an entry (C1, 09:00), record
            // (C1, 09:00) is skipped and (C1, 17:00) is resent.
            final List<ClockData> dataToSync = new ArrayList<>();
            // This is a nested scan whose cost is today's records multiplied by today's sync
            // entries. The inner loop stops at the first match.
            for (ClockData clockDataRequest : allClockData) {
                boolean isValid = true;
                for (ClockSyncDate clockSyncDate : allSyncData) {
                    if (clockDataRequest.getCardNoC().equals(clockSyncDate.getCardNoC()) && clockDataRequest.getClockTimeD().equals(clockSyncDate.getClockTimeD())) {
                        isValid = false;
                        break;
                    }
                }
                if (isValid) {
                    dataToSync.add(clockDataRequest);
                }
            }

            // The resend request is made only when at least one of today's records lacks a sync
            // entry.
            if (!dataToSync.isEmpty()) {
                final List<ClockDataRequest> clockDataRequestList = new ArrayList<>();
                for (int i = 0; i < dataToSync.size(); i++) {
                    ClockData clockData = dataToSync.get(i);
                    ClockDataRequest request = new ClockDataRequest();
                    request.setDeviceIDC(loginUtil.getIMEINumber(context));
                    request.setIsProcessed(false);
                    request.setJobCode(clockData.getJobCode());
                    request.setPunchAction(clockData.getPunchAction());
                    request.setSource("Tablet");
                    request.setCreatedDate(clockData.getCreatedDateString());
                    request.setClockTimeD(clockData.getClockTimeD());
                    request.setCardNoC(clockData.getCardNoC());
                    request.setLatN(clockData.getLatN());
                    request.setLocationNameC(clockData.getLocationNameC());
                    request.setLngN(clockData.getLngN());

                    clockDataRequestList.add(request);
                }
                final String date = Util.getDate(new Date(), "MM-dd-yyyy HH:mm:ss");
                loginRequest.setClockInData(clockDataRequestList);
                // This reuses the same ClockRequest object, replacing its list with the records to
                // resend.
                service.clockBulkData(context, loginRequest, loginUtil.isNewTalveRix(context), new Service.ResponseCallback() {

                    @Override
                    public void onSuccess(Object result) {
                        RegisterResponse response = (RegisterResponse) result;
                        // On success only the sync entries are written. This path does not call
                        // updateSyncStatus on the resent records.
                        if (response.isBlnResult()) {
                            openRealm();
                            List<ClockSyncDate> allData = new ArrayList<>();
                            for (ClockDataRequest clockDataRequest : clockDataRequestList) {
                                ClockSyncDate clockSyncDate = new ClockSyncDate();
                                clockSyncDate.setCardNoC(clockDataRequest.getCardNoC());
                                clockSyncDate.setClockTimeD(clockDataRequest.getClockTimeD());
                                clockSyncDate.setCreatedDate(clockDataRequest.getCreatedDate());
                                clockSyncDate.setCustomerID(clockDataRequest.getCustomerID());
                                allData.add(clockSyncDate);
                            }
                            saveClockSyncDataToFile(allData);

                            closeRealm();
                            // The view can be detached by the time the response arrives, so each
                            // view call here is guarded by a null check.
                            if (getView() != null) {
                                getView().onSuccess(result, requestCode);
                            }
                        } else {
                            FBAnalytics.setFireBaseLog(context, "InsertClockIn Api Failed : " + (response.getMessage() != null ? response.getMessage() : "Error Occurred 778"), "doClockIn", "AdminActivityPresenter 778", "Attendance_ClockInApiFail", "InsertClockIn", getCustomerId() + "-" + getCustomerName());

                            if (getView() != null) {
                                getView().onError(response.getStatus(), requestCode);
                            }
                        }
                    }

                    @Override
                    public void onError(NetworkError networkError) {

                        FBAnalytics.setFireBaseLog(context, "InsertClock Api Failed : " + new NetworkError(networkError).getMessage(), "doClockIn", "HomePresenter", "Attendance_ClockInApiFail", "InsertClockIn", getCustomerId() + "-" + getCustomerName());

                        if (getView() != null) {
                            getView().onError(new NetworkError(networkError).getMessage(), requestCode);
                        }
                    }
                });
            }
        }
    }

    /**
     * Downloads the .dat files listed in Realm one at a time, with count as the index into that
     * list. When count reaches the list size, the view gets onSuccess with the requestCode and
     * loading is hidden. Each getDatFileList call opens the Realm and queries again.
     */
    public void downloadData(final int count, final int requestCode) {

        if (getView() != null) {
            getView().showLoading();
        }

        if (getDatFileList() != null) {
            if (count < getDatFileList().size()) {
                final FileUploadRequest fileUploadRequest = new FileUploadRequest();
                fileUploadRequest.setCustomerID(getCustomerId());
                // The file name recorded in Realm is used both for the request and as the name of
                // the output file under the app data directory.
                final String fileName = getDatFileList().get(count).getDatFileName();
                fileUploadRequest.setFileName(fileName);
                Log.e("Vk", "fileUploadRequest Vk == " + new Gson().toJson(fileUploadRequest));
                service.fileDownload(fileUploadRequest, new Service.ResponseCallback() {
                    @Override
                    public void onSuccess(Object result) {
                        // The next download is requested before this response is saved, so
                        // downloads and FileSaveTask writes overlap. Each completed save also
                        // calls the view's onSuccess with code 203.
                        downloadData(count + 1, requestCode);
                        FileDownloadResponse response = (FileDownloadResponse) result;
                        // When a response has no bytes, nothing is written for that file, but the
                        // chain still goes on to the next index.
                        if (response.fileBytes != null) {
                            FileSaveTask fileSaveTask = new FileSaveTask();
                            FileSaveParams params = new FileSaveParams();
                            params.fileName = fileName;
                            params.base64Data = response.fileBytes;
                            params.resultCode = requestCode;
                            fileSaveTask.execute(params);
                        }
                    }

                    @Override
                    public void onError(NetworkError networkError) {
                        // An error stops the chain: the files after this index are not requested,
                        // and the view gets the network error with the requestCode.
                        FBAnalytics.setFireBaseLog(context, "DownloadFaceTemplate Api Failed : " + new NetworkError(networkError).getMessage(), "downloadData", "AdminActivityPresenter", "Any_ApiFailed", "DownloadFaceTemplate", getCustomerId() + "-" + getCustomerName());

                        if (getView() != null) {
                            getView().hideLoading();
                            getView().onError(networkError.getAppErrorMessage(), requestCode);
                        }
                    }
                });
            } else {
                if (getView() != null) {
                    getView().onSuccess(null, requestCode);
                    getView().hideLoading();
                }
            }
        }
    }


    /**
     * Fetches the template data for the entry at index count, using its card number as the face
     * unique id. On a response it stores the templates and images, updates the progress counts,
     * and moves on through startDownload(count + 1). On a network error the chain stops and the
     * sync flag is cleared, and updateSyncedTemplates is not reached.
     */
    public void downloadFaceTemplates(final int count, final List<CardSyncRequest> cardSyncRequests, final ArrayList<CardSyncRequest> templateList, final int requestCode) {
        final CardSyncRequest cardSyncRequest = cardSyncRequests.get(count);
        DownloadTemplateRequest downloadTemplateRequest = new DownloadTemplateRequest();
        downloadTemplateRequest.setFaceUniqueID(cardSyncRequest.cardNoC);
        downloadTemplateRequest.setLanguage("english");
        downloadTemplateRequest.setCustomerID(getCustomerId());
        Log.e("Vk", "Vk downloadTemplateRequest ==== " + new Gson().toJson(downloadTemplateRequest));
        service.downloadSyncedTemplates(downloadTemplateRequest, new Service.ResponseCallback() {
            @Override
            public void onSuccess(Object result) {
                Log.e("Vk", "Vk Successs ==== " + count);
                DownloadTemplateResponse downloadTemplateResponse = (DownloadTemplateResponse) result;
                // A null response, or one without a template list, goes to the else branch. The
                // image file is deleted there, and saveTemplate returns at once because its
                // template list is null.
                if (downloadTemplateResponse != null && downloadTemplateResponse.faceTemplates != null) {
                    List<String> fileList = downloadTemplateResponse.faceImages;
                    if (fileList != null && fileList.size() > 0) {
                        String base64FaceImage = downloadTemplateResponse.faceImages.get(0);
                    }

                    if (downloadTemplateResponse.faceTemplates != null) {
                        Log.e("VK", "VK Success  === " + cardSyncRequest.empName);
                        // saveTemplate writes the Realm record and starts the image writes. The
                        // card then joins templateList, which is the list reported back to the
                        // server once the walk ends.
                        saveTemplate(downloadTemplateResponse.faceImages, cardSyncRequest, downloadTemplateResponse.faceTemplates);
                        templateList.add(cardSyncRequest);
                        if (getView() != null) {
                            // The view receives the total entry count and the number handled so
                            // far, for example 40 and 12.
                            getView().updateDownloadCount(cardSyncRequests.size(), templateList.size());
                        }
                    } else {
                        Log.e("VK", "VK FAILED  === " + cardSyncRequest.empName);
                        deleteFaceTemplate(cardSyncRequest.getCardNoC());
                        saveTemplate(downloadTemplateResponse.faceImages, cardSyncRequest, downloadTemplateResponse.faceTemplates);
                    }

                    // If image list is empty remove templates from the app
                    if (downloadTemplateResponse.faceImages == null || downloadTemplateResponse.faceImages.size() == 0) {
                        // When the response has no images, the image file for this card is
                        // removed. The Realm record saved above is kept.
                        deleteFaceTemplate(cardSyncRequest.getCardNoC());
                    }

                } else {
                    deleteFaceTemplate(cardSyncRequest.getCardNoC());
                    saveTemplate(new ArrayList<String>(), cardSyncRequest, null);
                }
                // Advancing through startDownload, not through this method, means the next entry's
                // type is checked first, so "Delete" entries are handled without a request.
                startDownload(count + 1, cardSyncRequests, templateList, requestCode);

            }

            @Override
            public void onError(NetworkError networkError) {
                FBAnalytics.setFireBaseLog(context, "DownloadPhotoV1 Api Failed : " + new NetworkError(networkError).getMessage(), "downloadFaceTemplates", "AdminActivityPresenter", "Any_ApiFailed", "DownloadPhotoV1", getCustomerId() + "-" + getCustomerName());
                // Clearing the flag lets a later getSyncedTemplates start again, since that method
                // returns early while the flag is set.
                loginUtil.setSyncRunningStatus(context, false);

            }
        });
    }

    /**
     * Called from the failure listener of the Storage upload. The error goes only to standard
     * error and the local records are kept.
     */
    public static void logUploadFailure(Exception e) {
        System.err.println("File upload failed: " + e.getMessage());
    }

    /**
     * Runs when the Storage upload of the clock-in log succeeds. It clears every
     * FaceTemplateEmployee record, so the next upload starts from an empty log. The Realm is
     * opened here and not closed.
     */
    public final void onUploadSuccess(UploadTask.TaskSnapshot taskSnapshot) {
        openRealm();
        realmManager.createFaceEmployeeDao().clear();
        System.out.println("File uploaded successfully!");
    }

    /**
     * Asks the server to delete a registered face, sending an empty image list, the card number as
     * the face unique id, and the persisted face id from the FaceObject.
     */
    public void faceDelete(FaceObject object, final int requestCode) {
        getView().showLoading();

        List<String> images = new ArrayList<>();
        FaceDeleteRequest faceRegisterRequest = new FaceDeleteRequest();
        faceRegisterRequest.faceImages = images;
        faceRegisterRequest.faceUniqueID = object.cardNo;
        faceRegisterRequest.persistedFaceID = object.persistedFaceID;
        faceRegisterRequest.customerID = loginUtil.getCustomerId(context);

        service.deleteFace(faceRegisterRequest, new Service.ResponseCallback() {
            @Override
            public void onSuccess(Object result) {
                getView().hideLoading();
                getView().onSuccess(result, requestCode);
            }

            @Override
            public void onError(NetworkError networkError) {
                FBAnalytics.setFireBaseLog(context, "DeleteRegisterPhoto Api Failed : " + new NetworkError(networkError).getMessage(), "faceDelete", "AdminActivityPresenter", "Any_ApiFailed", "DeleteRegisterPhoto", getCustomerId() + "-" + getCustomerName());
                getView().hideLoading();
                getView().onError(networkError.getAppErrorMessage(), requestCode);
            }
        });
    }

    /**
     * Compresses the bitmap to JPEG at quality 50 and sends it as Base64 with the customer id for
     * server-side face matching. The raw response is passed to the view.
     */
    public void faceVerify(Bitmap bitmap, final int requestCode) {
        getView().showLoading();
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 50, baos);
        byte[] imageByte = baos.toByteArray();
        int customerCode = loginUtil.getCustomerId(context);

        FaceRegisterRequest faceRegisterRequest = new FaceRegisterRequest();
        // Base64.DEFAULT output contains line breaks, so the string is sent as it is, without
        // reformatting.
        faceRegisterRequest.fileAttachBase64 = Base64.encodeToString(imageByte, Base64.DEFAULT);
        faceRegisterRequest.customerID = customerCode;

        service.verifyFace(faceRegisterRequest, new Service.ResponseCallback() {
            @Override
            public void onSuccess(Object result) {
                getView().hideLoading();
                getView().onSuccess(result, requestCode);
            }

            @Override
            public void onError(NetworkError networkError) {
                FBAnalytics.setFireBaseLog(context, "VerifyFace Api Failed : " + new NetworkError(networkError).getMessage(), "faceVerify", "AdminActivityPresenter", "Attendance_ClockInApiFail", "VerifyFace", getCustomerId() + "-" + getCustomerName());
                getView().hideLoading();
                getView().onError(networkError.getAppErrorMessage(), requestCode);
            }
        });
    }

    /**
     * Opens the Realm and returns the DAO's list without closing it, so the Realm stays open after
     * this call.
     */
    public List<FaceTemplateEmployee> fetchHistoryClockInDetails() {
        openRealm();
        return realmManager.createFaceEmployeeDao().getAllClickInData();
    }


    public boolean getAutoRegisterStatus() {
        return loginUtil.getAutoRegisterStatus(context);
    }

    /**
     * The country id selects the Storage folder in saveListToFirebase (0, 1, 3 or any other
     * value), and highPrecisionCustomerCheck tests it for 0.
     */
    public int getCountry() {
        return loginUtil.getCountryId(context);
    }


    /**
     * Returns the numeric customer id as text. It is used in request bodies and in the "id-name"
     * tag of every analytics log here.
     */
    public String getCustomerId() {
        return String.valueOf(loginUtil.getCustomerId(context));
    }

    public String getCustomerName() {
        return LoginUtil.getCustomerName(context);
    }

    /**
     * Leaves the Realm open. downloadData calls this several times per step.
     */
    public List<DatModel> getDatFileList() {
        openRealm();
        return realmManager.createDatDao().getAllDatData();
    }

    /**
     * Returns the stored .dat file names, putting this device's own file first when other files
     * exist and dropping it when it is the only one. For example, [A.dat, IMEI.dat, B.dat] gives
     * [IMEI.dat, A.dat, B.dat], while [IMEI.dat] gives an empty list. The comparison ignores case.
     */
    public ArrayList getDatFileNames() {

        openRealm();
        List<DatModel> arrayListDat = realmManager.createDatDao().getAllDatData();
        ArrayList<String> fileNameArray = new ArrayList<>();
        if (arrayListDat != null) {
            for (DatModel datModel : arrayListDat) {
                if (datModel.getDatFileName().equalsIgnoreCase(getImeiNumber() + ".dat")) {

                    if (arrayListDat.size() != 1) {

                        fileNameArray.add(0, datModel.getDatFileName());
                    }
                } else {
                    fileNameArray.add(datModel.getDatFileName());
                }
            }
        }

        // The Realm opened at the start of this method is closed before the plain String list is
        // returned.
        closeRealm();
        return fileNameArray;
    }


    public boolean getEmployeeCodeSelectStatus() {
        return loginUtil.getEmployeeCodeSelectStatus(context);
    }

    public Boolean getFirstTimeData() {
        return sharedUtil.getMobileFirstTimeInstall(context);
    }

    public boolean getHighPrecisionStatus() {
        return loginUtil.getHighPrecisionStatus(context);
    }

    /**
     * String.valueOf turns a null IMEI into the text "null", so request fields and file names
     * built from it never hold null.
     */
    public String getIMEINumber() {
        return String.valueOf(loginUtil.getIMEINumber(context));
    }

    /**
     * Unlike getIMEINumber, this returns the stored value unchanged, including null.
     */
    public String getImeiNumber() {
        return loginUtil.getIMEINumber(context);
    }

    /**
     * Returns a fixed label for the setting that controls what is shown when similar faces are
     * found during clock-in.
     */
    public String getMatchDisplayDetails() {
        return "Display code or name when similar faces are detected during clock-in";
    }

    public boolean getNewTalveRixStatus() {
        return loginUtil.isNewTalveRix(context);
    }

    /**
     * Returns the supervisor flag of the locally stored RegisterModel for the card number, or
     * false when no record exists. The Realm is opened and closed around the read.
     */
    public Boolean getRegisteredFace(String cardNumber) {
        openRealm();
        RegisterModel registerModel = realmManager.createRegisterDao().getRegisterData(cardNumber);
        Boolean isSupervisor = false;
        if (registerModel != null) {
            isSupervisor = registerModel.isSupervisor();
        }
        closeRealm();
        return isSupervisor;
    }

    /**
     * Starts a template sync unless one is already running, in which case it returns with no view
     * callback. The request's sendAll comes from the stored sync-template status. A returned card
     * list starts the startDownload walk. A null list clears the flag and then either retries once
     * with sendAll turned on, or, when it was already on, reports zero counts.
     */
    public void getSyncedTemplates(final Boolean isSyncTemplate, final int requestCode) {

        if (loginUtil.isSyncRunning(context)) {
            return;
        }
        getView().showLoading();
        // The flag is set before the request. The paths that end a sync clear it: a finished walk,
        // a download error, an error here, or an empty reply.
        loginUtil.setSyncRunningStatus(context, true);

        final SyncedTemplateRequest loginRequest = new SyncedTemplateRequest();
        loginRequest.setCustomerID(getCustomerId());
        loginRequest.setUniqueID(getIMEINumber());
        // The sendAll value is read from preferences at send time. The retry below flips that
        // preference to true before calling again.
        loginRequest.setSendAll(loginUtil.getSyncTemplateStatus(context));
        loginRequest.setEmpCodeC(LoginUtil.getEmployeeCode(context));

        service.getSyncedTemplates(loginRequest, new Service.ResponseCallback() {

            @Override
            public void onSuccess(Object result) {
                // The server's reply is read back as the same request type and carries the card
                // list.
                SyncedTemplateRequest syncedTemplateRequest = (SyncedTemplateRequest) result;

                if (syncedTemplateRequest.getCardSync() != null) {
                    startDownload(0, syncedTemplateRequest.getCardSync(), new ArrayList<CardSyncRequest>(), requestCode);

                } else {

                    loginUtil.setSyncRunningStatus(context, false);

                    // Example: with the status false and no cards returned, the status becomes
                    // true and a second request runs with sendAll true. If that also returns no
                    // cards, the view gets updateDownloadCount(0, 0).
                    if (!loginUtil.getSyncTemplateStatus(context)) {
                        loginUtil.saveSyncTemplateStatus(context, true);
                        getSyncedTemplates(true, requestCode);
                    } else {
                        getView().updateDownloadCount(0, 0);
                    }
                }
                Log.e("vk", "vk == " + new Gson().toJson(syncedTemplateRequest));
                // Loading is hidden as soon as the first response is handled. Progress during the
                // template downloads reaches the view only through updateDownloadCount.
                getView().hideLoading();
            }

            @Override
            public void onError(NetworkError networkError) {
                FBAnalytics.setFireBaseLog(context, "GetSyncTransaction Api Failed : " + new NetworkError(networkError).getMessage(), "getSyncedTemplates", "AdminActivityPresenter", "Any_ApiFailed", "GetSyncTransaction", getCustomerId() + "-" + getCustomerName());
                getView().hideLoading();
                loginUtil.setSyncRunningStatus(context, false);
            }
        });
    }

    public boolean getUploadSyncStatus() {
        return loginUtil.getFaceUploadStatus(context);
    }

    /**
     * Returns true only when the country id is 0 and the customer id text equals one of the three
     * listed ids. Any other country returns false regardless of the customer.
     */
    public boolean highPrecisionCustomerCheck() {

        // Singapore country check

        if (getCountry() == 0) {

            return (getCustomerId().equalsIgnoreCase("31") || getCustomerId().equalsIgnoreCase("10177") || getCustomerId().equalsIgnoreCase("8331"));
        }

        return false;
    }

    /**
     * Asks the server whether the employee code belongs to a supervisor. A non-empty code in the
     * response is stored in the app preferences under sp_super_employee_code, and the whole
     * response is then passed to the view. The method returns at once when no view is attached.
     */
    public void isSupervisor(final String empCode, final int requestCode) {
        if (getView() == null) {
            return;
        }
        getView().showLoading();
        SupervisorStatusRequest supervisorStatusRequest = new SupervisorStatusRequest();
        supervisorStatusRequest.setCustomerID(getCustomerId());
        supervisorStatusRequest.setEmpCode(empCode);
        service.checkIsSupervisor(supervisorStatusRequest, getNewTalveRixStatus(), new Service.ResponseCallback() {

            @Override
            public void onSuccess(Object result) {
                SupervisorStatusResponse supervisorStatus = (SupervisorStatusResponse) result;

                // This local shadows the parameter and holds the code from the response, which may
                // differ from the one sent.
                String empCode = supervisorStatus.empCode;
                if (empCode != null && !empCode.isEmpty()) {

                    SharedPreferences.set(context, context.getString(R.string.sp_app), context.getString(R.string.sp_super_employee_code), supervisorStatus.empCode);
                }

                getView().onSuccess(supervisorStatus, requestCode);

                getView().hideLoading();
            }

            @Override
            public void onError(NetworkError networkError) {
                FBAnalytics.setFireBaseLog(context, "CheckIfSupervisor Api Failed : " + new NetworkError(networkError).getMessage(), "isSupervisor", "AdminActivityPresenter", "Any_ApiFailed", "CheckIfSupervisor", getCustomerId() + "-" + getCustomerName());
                getView().hideLoading();
                getView().onError(networkError.getAppErrorMessage(), requestCode);
            }
        });
    }

    /**
     * Removes this device's .dat file and every .dat name listed in Realm from the app data
     * directory, then clears Realm and logs out the stored preferences. Each file goes through the
     * same three-attempt delete as face images, and failures are swallowed.
     */
    public void logout() {
        // This is the same path that uploadData reads from: "<dataDir>/<IMEI>.dat".
        String path = context.getApplicationInfo().dataDir + "/" + getIMEINumber() + ".dat";
        File f = new File(path);
        f.delete();
        try {
            if (f.exists()) {
                Log.e("file Deleted :", "FILE EXIST");
                File file = f.getCanonicalFile();
                file.delete();
                if (f.exists()) {
                    Log.e("file Deleted :", "FILE SICE EXIST");
                    context.deleteFile(f.getName());
                } else {
                    Log.e("file Deleted :", "FILE SICE NOT EXIST");
                }
            } else {
                Log.e("file Deleted :", "FILE NOT EXIST");
            }
        } catch (Exception ignore) {
        }
        // The names must be read before realmManager.clear() runs, because they come from Realm.
        // The device's own file may come back again here after it was deleted above.
        ArrayList<String> datEmployeeFiles = getDatFileNames();
        for (int count = 0; count < datEmployeeFiles.size(); count++) {
            String filePath = context.getApplicationInfo().dataDir + "/" + datEmployeeFiles.get(count);
            File file = new File(filePath);
            file.delete();
            try {
                if (file.exists()) {
                    Log.e("file Deleted :", "FILE EXIST");
                    File innerFile = file.getCanonicalFile();
                    innerFile.delete();
                    if (file.exists()) {
                        Log.e("file Deleted :", "FILE SICE EXIST");
                        context.deleteFile(file.getName());
                    } else {
                        Log.e("file Deleted :", "FILE SICE NOT EXIST");
                    }
                } else {
                    Log.e("file Deleted :", "FILE NOT EXIST");
                }
            } catch (Exception ignore) {
            }
        }
        // Clearing Realm and preferences comes last so that the IMEI and the file list are still
        // available to the deletions above it.
        realmManager.clear();
        PreferenceUtil.logout(context);
    }

    public void openRealm() {
        realmManager.open();
    }

    /**
     * Compresses the bitmap to JPEG quality 50 and sends it as the only entry of faceImages, with
     * the card number and customer id. userId is set only when it is non-zero. A null or empty
     * string response is treated as failure and shown with register_face_error.
     */
    public void registerFace(FaceObject faceObject, int userId, Bitmap bitmap, final int requestCode) {
        getView().showLoading();
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 50, baos);
        byte[] imageByte = baos.toByteArray();
        String encodedImage = Base64.encodeToString(imageByte, Base64.DEFAULT);
        List<String> images = new ArrayList<>();
        String encodedBase64 = Base64.encodeToString(imageByte, Base64.DEFAULT);
        // This list has exactly one element, which is the Base64 of the compressed frame.
        images.add(encodedBase64);

        FaceRegisterRequest faceRegisterRequest = new FaceRegisterRequest();
        faceRegisterRequest.faceImages = images;
        faceRegisterRequest.cardNoC = faceObject.cardNo;
        if (userId != 0) {
            faceRegisterRequest.userId = userId;
        }
        faceRegisterRequest.customerID = loginUtil.getCustomerId(context);

        service.registerFace(faceRegisterRequest, new Service.ResponseCallback() {
            @Override
            public void onSuccess(Object result) {
                getView().hideLoading();
                String str = (String) result;
                if (str != null && !str.isEmpty()) {
                    getView().onSuccess(result, requestCode);
                } else {
                    getView().onError(context.getString(R.string.register_face_error), requestCode);
                }

            }

            @Override
            public void onError(NetworkError networkError) {
                FBAnalytics.setFireBaseLog(context, "RegisterPhoto Api Failed : " + new NetworkError(networkError).getMessage(), "registerFace", "AdminActivityPresenter", "Attendance_ClockInApiFail", "RegisterPhoto", getCustomerId() + "-" + getCustomerName());
                getView().hideLoading();
                getView().onError(networkError.getAppErrorMessage(), requestCode);
            }
        });
    }

    /**
     * Sends the registration with the same flag that the clock-in calls use. A response with
     * blnResult false becomes a view error carrying the response status.
     */
    public void registerUser(final RegisterRequest registerRequest, final int requestCode) {
        getView().showLoading();

        service.registerUser(registerRequest, loginUtil.isNewTalveRix(context), new Service.ResponseCallback() {
            @Override
            public void onSuccess(Object result) {
                RegisterResponse response = (RegisterResponse) result;
                getView().hideLoading();
                if (response.isBlnResult()) {
                    getView().onSuccess(result, requestCode);
                } else {
                    getView().onError(response.getStatus(), requestCode);
                }
            }

            @Override
            public void onError(NetworkError networkError) {
                FBAnalytics.setFireBaseLog(context, "RegisterPhotoV1 Api Failed : " + new NetworkError(networkError).getMessage(), "registerUser", "AdminActivityPresenter", "Any_ApiFailed", "RegisterPhotoV1", getCustomerId() + "-" + getCustomerName());
                getView().hideLoading();
                getView().onError(networkError.getAppErrorMessage(), requestCode);
            }
        });
    }

    public void saveAutoRegisterStatus(boolean autoRegisterStatus) {
        loginUtil.setAutoRegisterStatus(context, autoRegisterStatus);
    }

    /**
     * Writes each sync entry into Realm through the clock-in DAO, not into a file. It opens and
     * closes the Realm itself, so the Realm is closed when it returns.
     */
    public void saveClockSyncDataToFile(List<ClockSyncDate> clockSyncDateList) {
        openRealm();
        ClockInDao clockInDao = realmManager.createClockInDao();
        for (ClockSyncDate clockSyncDate : clockSyncDateList) {
            clockInDao.saveSyncData(clockSyncDate);
        }
        closeRealm();
    }

    public void saveFirstTimeData() {
        sharedUtil.setMobileFirstTimeInstall(context);
    }


    /**
     * Uploads the given records as one text/plain file to Firebase Storage, one toString() per
     * line. The path is ClockInLogs/<country>/<customerId>/<MM-dd-yyyy>/<IMEI>_<HH:mm:ss>.txt. On
     * success onUploadSuccess clears the local records, and on failure they are kept and the error
     * is only printed.
     */
    public void saveListToFirebase(List<FaceTemplateEmployee> faceTemplateEmployee) {
        // Join the entries into a single string, one per line
        StringBuilder listContent = new StringBuilder();
        for (FaceTemplateEmployee content : faceTemplateEmployee) {
            listContent.append(content.toString()).append("\n");
        }

        // Create Firebase Storage reference
        FirebaseStorage storage = FirebaseStorage.getInstance("gs://YOUR_STORAGE_BUCKET");
        StorageReference storageRef = storage.getReference();

        // Define the data to be uploaded
        byte[] data = listContent.toString().getBytes();

        // Create a reference to the file to upload
        String customer = Util.getDate(new Date(), "MM-dd-yyyy");
        String country;
        // Country id 0 maps to Singapore, 1 to Malaysia and 3 to India; 2 and every other value
        // fall through to Hongkong.
        if (loginUtil.getCountryId(context) == 0) {
            country = "Singapore/";
        } else if (loginUtil.getCountryId(context) == 1) {
            country = "Malaysia/";
        } else if (loginUtil.getCountryId(context) == 3) {
            country = "India/";
        } else {
            country = "Hongkong/";
        }

        // The date folder and the time in the file name come from separate Date objects. For
        // example, with country 1, customer 500 and IMEI X, the file goes under
        // ClockInLogs/Malaysia/500/<date>/X_<time>.txt.
        StorageReference fileRef = storageRef.child("ClockInLogs/" + country + loginUtil.getCustomerId(context) + "/" + customer).child(loginUtil.getIMEINumber(context) + "_" + Util.getDate(new Date(), "HH:mm:ss") + ".txt");

        // Set metadata, including the content type
        StorageMetadata metadata = new StorageMetadata.Builder()
                .setContentType("text/plain")
                .build();

        // Upload file with metadata
        fileRef.putBytes(data, metadata).addOnSuccessListener(taskSnapshot -> onUploadSuccess(taskSnapshot))
                .addOnFailureListener(e -> logUploadFailure(e));
    }

    /**
     * Stores up to three decoded templates for a card in one Realm record and then writes the face
     * images in the background. A null template list returns before anything is saved, so neither
     * the record nor the images are written. Entries after the third are ignored, and empty
     * strings leave their slot unset.
     */
    public void saveTemplate(List<String> files, CardSyncRequest cardSyncRequest, List<String> base64TemplateList) {

        if (base64TemplateList == null) {
            return;
        }

        // make a realm model save details
        FaceTemplate faceTemplate = new FaceTemplate();
        faceTemplate.setCardNo(cardSyncRequest.getCardNoC());
        faceTemplate.setEmployeeCode(cardSyncRequest.getEmpCode());
        faceTemplate.setName(cardSyncRequest.getEmpName());
        for (int templateCount = 0; templateCount < base64TemplateList.size(); templateCount++) {
            String base64Template = base64TemplateList.get(templateCount);
            // Only the first template decides isfailed. It becomes true when the decoded bytes are
            // empty and false otherwise, and it stays unset when the first string itself is empty.
            if (templateCount == 0) {
                if (!(base64Template.length() == 0)) {
                    // Base64.decode throws IllegalArgumentException on malformed input, and
                    // nothing in this method catches it.
                    byte[] data = Base64.decode(base64Template, Base64.DEFAULT);
                    faceTemplate.setTemplate(Base64.decode(base64Template, Base64.DEFAULT));
                    if (data.length == 0) {
                        faceTemplate.setIsfailed(true);
                    } else {
                        faceTemplate.setIsfailed(false);
                    }
                }
            } else if (templateCount == 1) {
                if (!(base64Template.length() == 0)) {
                    faceTemplate.setSecondTemplate(Base64.decode(base64Template, Base64.DEFAULT));
                }
            } else if (templateCount == 2) {
                if (!(base64Template.length() == 0)) {
                    faceTemplate.setThirdTemplate(Base64.decode(base64Template, Base64.DEFAULT));
                }
            }
        }

        // save the template to the DB
        openRealm();
        // The record is saved under its own open and close pair before the image thread starts.
        realmManager.createFaceTemplateDao().save(faceTemplate);
        closeRealm();
        if (files != null) {
            // The images are decoded and written on a separate thread, so the network callback
            // that calls saveTemplate does not wait for disk writes.
            Thread thread = new Thread(new Runnable() {

                @Override
                public void run() {

                    for (int x = 0; x < files.size(); x++) {
                        String base64 = files.get(x);
                        // Convert to byte array
                        // Save to privateApp directory
                        String name = cardSyncRequest.getCardNoC();
                        // The image names are the card number, then card_1, card_2 and so on. For
                        // example, three images for card C7 become C7.jpg, C7_1.jpg and C7_2.jpg.
                        if (x > 0) {
                            name += "_" + x;
                        }
                        File pictureFile = getMediaFile(context, name);
                        // A name that getMediaFile rejects or cannot place is skipped, and the
                        // loop continues with the next image.
                        if (pictureFile == null) {
                            continue;
                        }

                        try {

                            byte[] data = Base64.decode(base64, Base64.DEFAULT);
                            // try-with-resources closes the stream even when the write throws.
                            try (FileOutputStream fos = new FileOutputStream(pictureFile.getPath())) {
                                fos.write(data);
                                fos.flush();
                            }
                        } catch (FileNotFoundException ignore) {

                        } catch (IOException e) {
                            Log.e("Vk", "Vk face image write failed: " + e.getMessage());
                        }
                    }
                }
            });

            // Start the thread
            thread.start();
        }

    }

    public void saveUploadSyncStatus(Boolean status) {
        loginUtil.saveFaceUploadStatusStatus(context, status);
    }

    /**
     * Searches employees by name and id for this customer and maps each result to a FaceObject for
     * the view. A null or empty result is reported as attendance_change_id_problem. Loading is
     * hidden before the result is delivered.
     */
    public void searchEmployee(String employeeName, String employeeId, final int requestCode) {
        final int customerId = loginUtil.getCustomerId(context);

        service.searchEmployee(employeeName, employeeId, customerId, getNewTalveRixStatus(), new Service.ResponseCallback() {
            @Override
            public void onSuccess(Object result) {
                getView().hideLoading();
                List<SearchEmployeeResult> searchEmployeeResults = (List<SearchEmployeeResult>) result;

                List<FaceObject> faceObjectList = new ArrayList<>();
                if (searchEmployeeResults == null || searchEmployeeResults.size() == 0) {
                    getView().onError(context.getString(R.string.attendance_change_id_problem), requestCode);
                } else {
                    for (SearchEmployeeResult employeeResult : searchEmployeeResults) {
                        FaceObject faceObject = new FaceObject();
                        faceObject.empCode = employeeResult.empCodeC;
                        faceObject.employeeName = employeeResult.employeeName;
                        faceObject.cardNo = employeeResult.cardNoC;
                        faceObject.customerCode = employeeResult.customerCode;
                        faceObject.persistedFaceID = employeeResult.persistedFaceID;
                        faceObjectList.add(faceObject);
                    }
                    getView().onSuccess(faceObjectList, requestCode);
                }
            }

            @Override
            public void onError(NetworkError networkError) {
                FBAnalytics.setFireBaseLog(context, "SearchEmployeeV1? Api Failed : " + new NetworkError(networkError).getMessage(), "searchEmployee", "AdminActivityPresenter", "Any_ApiFailed", "SearchEmployeeV1?", getCustomerId() + "-" + getCustomerName());
                getView().hideLoading();

                getView().onError(networkError.getAppErrorMessage(), requestCode);
            }
        });
    }

    /**
     * Works like searchEmployee but limits the search to employees under the given supervisor
     * code. Here loading is hidden after the result or error has been delivered.
     */
    public void searchEmployeeUnderSupervisor(String employeeName, final String supervisorEmployeeCode, final int requestCode) {

        final int customerId = loginUtil.getCustomerId(context);

        service.searchEmployeeUnderSupervisor(employeeName, customerId, supervisorEmployeeCode, getNewTalveRixStatus(), new Service.ResponseCallback() {
            @Override
            public void onSuccess(Object result) {

                List<SearchEmployeeResult> searchEmployeeResults = (List<SearchEmployeeResult>) result;

                List<FaceObject> faceObjectList = new ArrayList<>();
                if (searchEmployeeResults == null || searchEmployeeResults.size() == 0) {
                    getView().onError(context.getString(R.string.attendance_change_id_problem), requestCode);
                } else {
                    for (SearchEmployeeResult employeeResult : searchEmployeeResults) {
                        FaceObject faceObject = new FaceObject();
                        faceObject.empCode = employeeResult.empCodeC;
                        faceObject.employeeName = employeeResult.employeeName;
                        faceObject.cardNo = employeeResult.cardNoC;
                        faceObject.customerCode = employeeResult.customerCode;
                        faceObject.persistedFaceID = employeeResult.persistedFaceID;
                        faceObjectList.add(faceObject);
                    }

                    getView().onSuccess(faceObjectList, requestCode);
                }
                getView().hideLoading();
            }

            @Override
            public void onError(NetworkError networkError) {
                FBAnalytics.setFireBaseLog(context, "SearchEmployeeV1? Api Failed : " + new NetworkError(networkError).getMessage(), "searchEmployeeUnderSupervisor", "AdminActivityPresenter", "Any_ApiFailed", "SearchEmployeeV1?", getCustomerId() + "-" + getCustomerName());
                getView().hideLoading();
                getView().onError(networkError.getAppErrorMessage(), requestCode);
            }
        });
    }

    public void setEmployeeCodeSelectStatus(boolean employeeSelectStatus) {
        loginUtil.setEmployeeCodeSelectStatus(context, employeeSelectStatus);
    }

    public void setHighPrecisionStatus(boolean status) {
        loginUtil.setHighPrecisionStatus(context, status);
    }

    /**
     * Drives the template sync through the server's card list, with count as the index. At index 0
     * it initializes the face SDK once. Entries whose type contains "Delete" are removed locally
     * and advance straight away. All other entries go to an asynchronous download that calls back
     * here with the next index.
     */
    public void startDownload(int count, List<CardSyncRequest> cardRequests, ArrayList<CardSyncRequest> templateList, int requestCode) {

        if (count == 0) {
            FaceHandler.initializeFaceSdk();
        }
        if (cardRequests != null) {

            // Past the last index, the sync flag is cleared, the processed cards are reported
            // through updateSyncedTemplates, and local templates are pruned.
            if (count >= cardRequests.size()) {
                loginUtil.setSyncRunningStatus(context, false);
                updateSyncedTemplates(templateList, requestCode);
                // Remove local templates whose card numbers the server no longer lists
                List<FaceTemplate> faceTemplates = realmManager.createFaceTemplateDao().getAllTemplateData();
                // This reads every stored template so they can be compared with the server's list.
                int existingDataCount = faceTemplates.size();
                int serverDataCount = cardRequests.size();
                List<String> listToDelete = new ArrayList<>();

                // Pruning runs only when more templates are stored locally than the server listed.
                // For example, 5 local and 3 listed deletes the local cards that are missing from
                // the list, while 3 local and 3 listed with different cards deletes nothing.
                if (existingDataCount > serverDataCount) {
                    boolean isCardExist;
                    for (int x = 0; x < existingDataCount; x++) {
                        isCardExist = false;
                        for (int z = 0; z < serverDataCount; z++) {
                            // Card numbers are compared ignoring case, and the inner loop keeps
                            // scanning after a match.
                            if (faceTemplates.get(x).getCardNo().equalsIgnoreCase(cardRequests.get(z).cardNoC)) {
                                isCardExist = true;
                            }
                        }
                        if (!isCardExist) {
                            listToDelete.add(faceTemplates.get(x).getCardNo());
                        }
                    }
                    for (int index = 0; index < listToDelete.size(); index++) {
                        realmManager.createFaceTemplateDao().deleteFaceTemplateByCardNumber(listToDelete.get(index));
                    }
                }
            } else {
                CardSyncRequest cardSyncRequest = cardRequests.get(count);
                // Example: an entry of type "Delete" is added to templateList, its Realm rows are
                // removed by employee code, and its image file is removed by card number.
                if (cardSyncRequest.getType().contains("Delete")) {
                    deleteFaceTemplates(cardSyncRequest.getEmpCode());
                    templateList.add(cardSyncRequest);
                    deleteFaceTemplate(cardRequests.get(count).getCardNoC());
                    startDownload(count + 1, cardRequests, templateList, requestCode);
                } else {
                    downloadFaceTemplates(count, cardRequests, templateList, requestCode);
                }
            }
        }
    }

    /**
     * Sends each unsynced exception record as its own request, with its stored photo as Base64 or
     * an empty string when there is none. Each request uses an empty job code, punch action "0"
     * and isException set. The requests are issued one after another without waiting for replies,
     * and no result reaches the view. The Realm is opened here and not closed.
     */
    public void syncExceptionData() {

        openRealm();
        final ClockInDao clockInDao = realmManager.createClockInDao();

        final RealmResults<ClockData> clockInDataItems = clockInDao.getALlUnSyncedExceptions();
        if (clockInDataItems != null) {
            for (int i = 0; i < clockInDataItems.size(); i++) {
                ClockData clockData = clockInDataItems.get(i);
                ClockDataRequest request = new ClockDataRequest();
                request.setDeviceIDC(loginUtil.getIMEINumber(context));
                request.setIsProcessed(false);
                request.setJobCode("");
                request.setPunchAction("0");
                request.setSource("Tablet");
                request.setCreatedDate(clockData.getCreatedDateString());
                request.setClockTimeD(clockData.getClockTimeD());
                request.setCardNoC(clockData.getCardNoC());
                request.isException = true;
                // Unlike the bulk clock-in requests, each exception request sets the customer id
                // on the record itself.
                request.setCustomerID(String.valueOf(loginUtil.getCustomerId(context)));

                String imageBase64String = "";
                if (clockData.getImageBase64() != null) {
                    imageBase64String = clockData.getImageBase64();
                }
                request.setFileAttachBase64(imageBase64String);

                service.clockExceptionData(request, new Service.ResponseCallback() {

                    @Override
                    public void onSuccess(Object result) {
                        // Each reply arrives after this method has returned, so the Realm is
                        // opened again before the DAO update.
                        openRealm();
                        // The DAO is given the dataRequest carried by the response, not the loop's
                        // record, to decide which record to mark synced with the current time.
                        clockInDao.updateExceptionSyncStatus(((RegisterResponse) result).dataRequest, new Date());
                        Log.e("Vk po", "Vk clockExceptionData Time  ==" + ((RegisterResponse) result).dataRequest.clockTimeD);

                    }

                    @Override
                    public void onError(NetworkError networkError) {
                        FBAnalytics.setFireBaseLog(context, "InsertClockInWithPhoto Api Failed : " + new NetworkError(networkError).getMessage(), "syncExceptionData", "AdminActivityPresenter", "Attendance_ClockInApiFail", "InsertClockInWithPhoto", getCustomerId() + "-" + getCustomerName());
                    }
                });
            }
        }
    }

    /**
     * Overwrites the node customer/<customerId> in Firebase Realtime Database with the status, a
     * local timestamp and this device's IMEI. setValue replaces the whole node, so the last device
     * that writes wins. The listeners are empty, so the outcome is ignored.
     */
    public void updateFireBase(boolean status) {
        DatabaseReference myRef = FirebaseDatabase.getInstance().getReference("customer").child(getCustomerId());
        Map<String, Object> map = new HashMap<>();
        map.put("status", status);
        map.put("date", Util.getDate(new Date(), "yyyy-MM-dd'T'HH:mm:ss.SSS"));
        map.put("deviceNumber", loginUtil.getIMEINumber(context));
        myRef.setValue(map)
                .addOnSuccessListener(new OnSuccessListener<Void>() {
                    @Override
                    public void onSuccess(Void unused) {

                    }
                }).addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                    }
                });
    }

    /**
     * Reports the processed cards to the server together with the current sendAll status. On
     * success a false status is set to true and a full sync runs again, while a true status is
     * reset to false. So a sync that starts with the status false runs twice, first without and
     * then with sendAll, and ends with the status back at false.
     */
    public void updateSyncedTemplates(ArrayList<CardSyncRequest> cardSyncRequests, final int requestCode) {
        final SyncedTemplateRequest loginRequest = new SyncedTemplateRequest();
        loginRequest.setCustomerID(getCustomerId());
        loginRequest.setUniqueID(getIMEINumber());
        loginRequest.setCardSync(cardSyncRequests);
        loginRequest.setSendAll(loginUtil.getSyncTemplateStatus(context));
        // The request is serialized with Gson only for the log line; the service receives the
        // object itself.
        Log.e("Vk", "Vk updateSyncedTemplates == " + new Gson().toJson(loginRequest));

        service.updateSyncedTemplates(loginRequest, new Service.ResponseCallback() {

            @Override
            public void onSuccess(Object result) {
                SyncTemplateUpdateResult syncTemplateUpdateResult = (SyncTemplateUpdateResult) result;
                Log.e("vk", "vk == " + new Gson().toJson(syncTemplateUpdateResult));
                if (getView() != null) {
                    getView().hideLoading();
                }

                if (!loginUtil.getSyncTemplateStatus(context)) {
                    loginUtil.saveSyncTemplateStatus(context, true);
                    getSyncedTemplates(true, requestCode);
                } else {
                    loginUtil.saveSyncTemplateStatus(context, false);

                }
            }

            @Override
            public void onError(NetworkError networkError) {

                FBAnalytics.setFireBaseLog(context, "UpdateSyncTransaction Api Failed : " + new NetworkError(networkError).getMessage(), "updateSyncedTemplates", "AdminActivityPresenter", "Any_ApiFailed", "UpdateSyncTransaction", getCustomerId() + "-" + getCustomerName());
                // On failure the status preference is left unchanged, so the next sync sends the
                // same sendAll value.
                getView().hideLoading();
            }
        });
    }

    /**
     * Uploads this device's .dat file as Base64. If the file cannot be read, nothing is uploaded
     * and the view gets an error. A successful upload clears the face upload status.
     */
    public void uploadData(final int requestCode) {
        // Reads "<dataDir>/<IMEI>.dat", which is the same file that logout deletes.
        String path = context.getApplicationInfo().dataDir + "/" + getIMEINumber() + ".dat";
        String base64 = "";
        try {
            File face = new File(path);

            // The whole file is read into memory and Base64-encoded. A missing or unreadable file
            // throws IOException and takes the early error return.
            base64 = Base64.encodeToString(FileUtils.readFileToByteArray(face), Base64.DEFAULT);

        } catch (IOException e) {
            if (getView() != null)
                getView().onError(new NetworkError(e).getMessage(), requestCode);
            return;
        }
        FileUploadRequest uploadRequest = new FileUploadRequest();
        uploadRequest.setCustomerID(getCustomerId());
        uploadRequest.setFileAttachBase64(base64);
        // The upload is named after this device's IMEI, for example "X.dat".
        uploadRequest.setFileName(getIMEINumber() + ".dat");

        service.fileUpload(uploadRequest, new Service.ResponseCallback() {

            @Override
            public void onSuccess(Object result) {
                Log.e("Vk", "Vk === " + result);
                getView().onSuccess(result, requestCode);
                // The face upload status is cleared only after the view has been notified of
                // success; on an upload error it is left as it was.
                saveUploadSyncStatus(false);
            }

            @Override
            public void onError(NetworkError networkError) {
                FBAnalytics.setFireBaseLog(context, "UploadFaceTemplate Api Failed : " + new NetworkError(networkError).getMessage(), "uploadData", "AdminActivityPresenter", "Any_ApiFailed", "UploadFaceTemplate", getCustomerId() + "-" + getCustomerName());
                if (getView() != null)
                    getView().onError(networkError.getAppErrorMessage(), requestCode);
            }
        });
    }

    /**
     * Saves the registration record in Realm under its own open and close pair. getRegisteredFace
     * later reads its supervisor flag by card number.
     */
    public void registerFace(RegisterModel registerModel) {
        openRealm();
        realmManager.createRegisterDao().save(registerModel);
        closeRealm();
    }

    /**
     * These are the arguments for one FileSaveTask run: the target file name, the Base64 payload,
     * and a result code passed through.
     */
    public class FileSaveParams {
        public String fileName, base64Data;
        public int resultCode;
    }

    /**
     * Decodes and writes one downloaded file into the app data directory on a background thread.
     * Afterwards it tells the view on the main thread that a file was saved and hides loading. As
     * an inner class it reads context and getView() from the presenter.
     */
    public class FileSaveTask extends AsyncTask<FileSaveParams, Integer, Integer> {
        public String TAG = this.getClass().getSimpleName();

        @Override
        protected Integer doInBackground(FileSaveParams... params) {

            try {
                String path = context.getApplicationInfo().dataDir + "/" + params[0].fileName;
                File outputFile = new File(path);
                // A name that resolves outside the data directory is refused without writing.
                // onPostExecute still runs and notifies the view.
                if (!isInsideDirectory(new File(context.getApplicationInfo().dataDir), outputFile)) {
                    return params[0].resultCode;
                }
                // The decoded bytes replace any existing file with the same name.
                byte buffer[] = Base64.decode(params[0].base64Data, Base64.DEFAULT);
                try (FileOutputStream outputStream = new FileOutputStream(outputFile)) {
                    outputStream.write(buffer);
                }
            } catch (FileNotFoundException e) {
                Log.e("vk", "vk FileNotFoundException");
            } catch (IOException e) {
                Log.e("vk", "vk IOException");
            }

            return params[0].resultCode;
        }

        @Override
        protected void onPostExecute(Integer resultCode) {
            super.onPostExecute(resultCode);
            // The view is notified with the fixed code 203, not with the resultCode that
            // doInBackground returns.
            getView().onSuccess(null, 203);
            getView().hideLoading();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
        }
    }

}
