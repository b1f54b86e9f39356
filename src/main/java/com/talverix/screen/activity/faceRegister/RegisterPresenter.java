/*
 * Presenter for the face registration and attendance screen. It sits between a
 * RegisterContract.View and three back ends: the Realm database reached through RealmManager's
 * DAOs, the remote Service API, and Firebase storage and database. Most API methods build a
 * request, call Service with a ResponseCallback, log failures through FBAnalytics, and forward
 * results to the view's onSuccess or onError with the caller's integer code, so one view can tell
 * which request answered. The registration history cached by getRegisteredUsers is what
 * registerUser checks before calling the register API. Face templates arrive as Base64 strings and
 * are decoded into one FaceTemplate row with up to three template slots. Matching images are
 * stored as <cardNo>.jpg, <cardNo>_1.jpg and <cardNo>_2.jpg in the app-private imageDir.
 */
package com.talverix.screen.activity.faceRegister;

import android.Manifest;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.AsyncTask;
import android.speech.tts.TextToSpeech;
import android.util.Base64;
import android.util.Log;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.OnProgressListener;
import com.google.firebase.storage.StorageMetadata;
import com.google.firebase.storage.StorageReference;
import com.google.firebase.storage.UploadTask;
import com.google.gson.Gson;
import com.talverix.R;
import com.talverix.db.RealmManager;
import com.talverix.db.dao.ClockInDao;
import com.talverix.db.dao.FaceRegisterDao;
import com.talverix.db.dao.FaceTemplateDao;
import com.talverix.db.model.FaceRegisterModel;
import com.talverix.db.model.FaceTemplate;
import com.talverix.firebase.FBAnalytics;
import com.talverix.model.DataObject;
import com.talverix.model.Register.FileDownloadResponse;
import com.talverix.model.Register.FileUploadRequest;
import com.talverix.model.Register.RegisterModel;
import com.talverix.model.Register.RegisterRequest;
import com.talverix.model.Register.RegisterResponse;
import com.talverix.model.Register.SupervisorStatusRequest;
import com.talverix.model.Register.SupervisorStatusResponse;
import com.talverix.model.attendance.Register.FaceDeleteRequest;
import com.talverix.model.attendance.Register.FaceObject;
import com.talverix.model.attendance.Register.GetRegisterDetailResponse;
import com.talverix.model.attendance.clock.ClockData;
import com.talverix.model.attendance.clock.ClockDataRequest;
import com.talverix.model.attendance.clock.ClockRequest;
import com.talverix.model.attendance.clock.ClockSyncDate;
import com.talverix.model.attendance.job.JobResult;
import com.talverix.model.device.DatModel;
import com.talverix.model.search.SearchEmployeeResult;
import com.talverix.model.templates.DownloadTemplateRequest;
import com.talverix.model.templates.DownloadTemplateResponse;
import com.talverix.model.verifyFace.VerifyFaceRequestV1;
import com.talverix.model.verifyFace.VerifyFaceResponseV1;
import com.talverix.network.NetworkError;
import com.talverix.network.Service;
import com.talverix.screen.activity.base.Presenter;
import com.talverix.util.Hardware;
import com.talverix.util.LoginUtil;
import com.talverix.util.SharedPreferences;
import com.talverix.util.SharedUtil;
import com.talverix.util.Util;

import es.dmoral.toasty.Toasty;

import io.realm.RealmResults;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import javax.inject.Inject;

import org.apache.commons.io.FileUtils;

/**
 * Apart from tts, the fields are injected collaborators. Most API methods take an int code that is
 * passed back unchanged to the view's onSuccess or onError; FileWriteTask is the exception and
 * reports a fixed code. The view is reached through getView() from base Presenter, and only some
 * callbacks check it for null before use.
 */
public class RegisterPresenter extends Presenter<RegisterContract.View> {


    public Context context;
    public LoginUtil loginUtil;
    public RealmManager realmManager;
    public Service service;
    /**
     * Replaced by each startSpeak call. The init listener reads this field rather than a local
     * copy, so when initialisation finishes it acts on whichever engine was created most recently.
     */
    public TextToSpeech tts;
    public SharedUtil sharedUtil;


    @Inject
    public RegisterPresenter(Context context, LoginUtil loginUtil, RealmManager realmManager, Service service, SharedUtil sharedUtil) {
        this.context = context;
        this.loginUtil = loginUtil;
        this.realmManager = realmManager;
        this.service = service;
        this.sharedUtil=sharedUtil;
    }

    /**
     * Returns true only when camera hardware is present and CAMERA is granted. If the hardware
     * check fails or the permission is missing, it asks the view to request permission and returns
     * false. Callers therefore have to wait for the permission result and call again instead of
     * opening the camera on false.
     */
    public boolean checkCameraPermission() {
        if (Hardware.Camera.checkCameraHardware(context)) {
            int cameraPermission = ContextCompat.checkSelfPermission(context.getApplicationContext(), Manifest.permission.CAMERA);
            if (cameraPermission == PackageManager.PERMISSION_GRANTED)
                return true;
            else
                getView().requestPermission();
        } else
            getView().requestPermission();

        return false;

    }

    public boolean getClockPopupStatus() {
        return loginUtil.getClockPopUpStatus(context);
    }

    public void openRealm() {
        realmManager.open();
    }

    public void closeRealm() {
        realmManager.close();
    }

    public String getCompanyName() {
        return loginUtil.getCompanyName(context);
    }

    /**
     * Prefixes the stored job name, so a job called Site A is shown as "Job: Site A". Java string
     * concatenation turns a null name into the text "Job: null".
     */
    public String getJobName() {
        return "Job: " + loginUtil.getCurrentJobName(context);
    }

    /**
     * This flag is passed to several Service calls. registerUser and deleteRegisteredUsers also
     * read it through loginUtil to decide how a response is handled.
     */
    public boolean getNewTalveRixStatus() {
        return loginUtil.isNewTalveRix(context);
    }

    public boolean getAntispoofStatus() {
        return loginUtil.getAntispoofStatus(context);
    }

    public boolean getEmployeeCodeSelectStatus() {
        return loginUtil.getEmployeeCodeSelectStatus(context);
    }

    public void setEmployeeCodeSelectStatus(boolean status) {
        loginUtil.setEmployeeCodeSelectStatus(context, status);
    }

    /**
     * uploadData(int) stores false here after a successful upload, so a true value means the local
     * template file has not been uploaded since then.
     */
    public boolean getFaceUploadStatus() {
        return loginUtil.getFaceUploadStatus(context);
    }

    public void saveFaceUploadStatus(boolean status) {
        loginUtil.saveFaceUploadStatusStatus(context, status);
    }

    public int getNotifyMeter() {
        return loginUtil.getNotifyMeters(context);
    }

    /**
     * Looks up <nric>.jpg through Util.getMediaFile and returns null when that file does not
     * exist, so callers test the result for null instead of checking the file.
     */
    public File getRegisteredFirstImage(String nric) {
        File imageFile = Util.getMediaFile(context, nric);
        if (!imageFile.exists())
            return null;

        return imageFile;
    }

    /**
     * The second and third images use the _1 and _2 suffixes that saveTemplate and
     * saveUserFaceTemplate give to list positions 1 and 2. For nric A1 this checks
     * imageDir/A1_1.jpg, and getRegisteredThirdImage checks A1_2.jpg.
     */
    public File getRegisteredSecondImage(String nric) {
        File imageFile = getMediaFile(context, nric + "_1");
        if (!imageFile.exists())
            return null;

        return imageFile;
    }

    public File getRegisteredThirdImage(String nric) {
        File imageFile = getMediaFile(context, nric + "_2");
        if (!imageFile.exists())
            return null;

        return imageFile;
    }

    public String getCustomerName() {
        return LoginUtil.getCustomerName(context);
    }

    public String getEmployeeCode() {
        return LoginUtil.getEmployeeCode(context);
    }

    public Boolean getFirstTimeData() {
        return sharedUtil.getMobileFirstTimeInstall(context);
    }

    public void saveFirstTimeData() {
        sharedUtil.setMobileFirstTimeInstall(context);
    }

    /**
     * Saves the model through the register DAO inside its own open/close pair, so callers need not
     * open the realm first.
     */
    public void registerFace(RegisterModel registerModel) {
        openRealm();
        realmManager.createRegisterDao().save(registerModel);
        closeRealm();
    }

    /**
     * Going by the code, the result is the stored isSupervisor flag for the employee code. It is
     * false when no register row exists for that code.
     */
    public Boolean getRegisteredFace(String employeeCode) {
        openRealm();
        RegisterModel registerModel = realmManager.createRegisterDao().getRegisterData(employeeCode);

        boolean isSupervisor = false;
        if (registerModel != null)
            isSupervisor = registerModel.isSupervisor();

        closeRealm();
        return isSupervisor;
    }

    /**
     * Counts the stored face templates (up to three) for the given card number.
     */
    public int getRegisteredFaceCount(String cardNo) {
        // Each check asks the DAO again for the same card and counts a slot only when its byte
        // array is non-null and non-empty. For example, a card with first and third templates but
        // an empty second one counts 2. A null manager, a null DAO or no row for the card gives 0.
        RealmManager manager = realmManager;
        int count = 0;
        if (manager != null && manager.createFaceTemplateDao() != null
                && realmManager.createFaceTemplateDao().getAllTemplateDataByCardNo(cardNo) != null) {
            if (realmManager.createFaceTemplateDao().getAllTemplateDataByCardNo(cardNo).getTemplate() != null
                    && realmManager.createFaceTemplateDao().getAllTemplateDataByCardNo(cardNo).getTemplate().length > 0) {
                count = 1;
            }
            if (realmManager.createFaceTemplateDao().getAllTemplateDataByCardNo(cardNo).getSecondTemplate() != null
                    && realmManager.createFaceTemplateDao().getAllTemplateDataByCardNo(cardNo).getSecondTemplate().length > 0) {
                count++;
            }
            if (realmManager.createFaceTemplateDao().getAllTemplateDataByCardNo(cardNo).getThirdTemplate() != null
                    && realmManager.createFaceTemplateDao().getAllTemplateDataByCardNo(cardNo).getThirdTemplate().length > 0) {
                count++;
            }
        }
        return count;
    }

    /**
     * Creates a new TextToSpeech engine on every call and speaks once the engine's asynchronous
     * initialisation reports back. On ERROR the user gets a long toast instead. Other status
     * values do nothing.
     */
    public void startSpeak(final String myString) {
        tts = new TextToSpeech(context, new TextToSpeech.OnInitListener() {

            @Override
            public void onInit(int status) {
                if (status == TextToSpeech.SUCCESS) {
                    // US English is selected only when the engine reports exactly LANG_AVAILABLE.
                    // Other results leave the engine's default language in place.
                    if (tts.isLanguageAvailable(Locale.US) == TextToSpeech.LANG_AVAILABLE)
                        tts.setLanguage(Locale.US);
                    // Pitch 1.3 and rate 2.0 are multipliers of the normal voice, so the prompt is
                    // spoken slightly higher and at twice normal speed.
                    tts.setPitch(1.3f);
                    tts.setSpeechRate(2.0f);
                    // QUEUE_FLUSH drops anything still queued on this engine, so the new message
                    // starts at once.
                    tts.speak(myString, TextToSpeech.QUEUE_FLUSH, null);

                } else if (status == TextToSpeech.ERROR)
                    Toast.makeText(context, "Sorry! Text To Speech failed...", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Resolves <uniqueId>.jpg inside the directory that getDir("imageDir") returns; Android places
     * it under the app data folder as app_imageDir. For example, uniqueId A1_2 maps to
     * .../app_imageDir/A1_2.jpg. It returns null when the directory cannot be created or any
     * exception is thrown, and it only builds the File object without creating the file.
     */
    public static File getMediaFile(Context context, String uniqueId) {
        ContextWrapper cw = new ContextWrapper(context);
        File mediaStorageDir = cw.getDir("imageDir", Context.MODE_PRIVATE);

        // Create the storage directory if it does not exist
        try {
            if (!mediaStorageDir.exists()) {
                if (!mediaStorageDir.mkdirs())
                    return null;
            }
            // The path is assembled with File.separator, so a uniqueId that contains a separator
            // points into a subfolder of imageDir.
            return new File(mediaStorageDir.getPath() + File.separator + uniqueId + ".jpg");
        } catch (Exception e) {
            return null;
        }
    }


    /**
     * These static accessors let the anonymous callbacks reach the presenter's fields through
     * RegisterPresenter.this.
     */
    public static Context getContext(RegisterPresenter registerPresenter) {
        return registerPresenter.context;
    }

    public static LoginUtil getLoginUtil(RegisterPresenter registerPresenter) {
        return registerPresenter.loginUtil;
    }

    public static RealmManager getRealmManager(RegisterPresenter registerPresenter) {
        return registerPresenter.realmManager;
    }

    public static TextToSpeech getTts(RegisterPresenter registerPresenter) {
        return registerPresenter.tts;
    }

    //API Calls

    public void getRegisteredUsers(final int code) {
        // Asks for every registration recorded for this customer and device IMEI. The callback
        // passes the list to the view and caches it for isAllRegisteredUsers.
        ClockRequest clockRequest = new ClockRequest();
        clockRequest.setCustomerID(getCustomerId());
        clockRequest.setDeviceIDN(getImeiNumber());

        service.getRegistrationDetails(clockRequest, new Service.ResponseCallback() {
            @Override
            public void onSuccess(Object response) {
                // The view is notified before the cache is written, so it can show the list even
                // if saving to Realm fails afterwards.
                if (getView() != null)
                    getView().onSuccess(response, code);

                // store the list of already registered employees in the realm DB
                openRealm();
                // The raw response is cast to List and saved as history. isAllRegisteredUsers
                // later queries this table by employee code, so registerUser's duplicate check
                // reflects only the last successful run of this method.
                getRealmManager(RegisterPresenter.this).createHistoryModelDao().save((List) response);
                closeRealm();

            }

            @Override
            public void onError(NetworkError error) {

                // Every setFireBaseLog call in this class follows this argument pattern: message,
                // method name, class name, event name, API name, and a customerId-customerName
                // tag.
                FBAnalytics.setFireBaseLog(getContext(RegisterPresenter.this), "GetRegistrationDetails Api Failed : " + new NetworkError(error).getMessage(),
                        "getRegisteredUsers", "RegisterPresenter", "Any_ApiFailed", "GetRegistrationDetails", getCustomerId() + "-" + getCustomerName());


                if (getView() != null) {
                    getView().hideLoading();
                    getView().onError(error.getAppErrorMessage(), code);
                }
            }
        });

    }

    public void saveJob(JobResult job) {
        loginUtil.saveJob(context, job);
    }

    /**
     * Wraps the value in String.valueOf, so a null IMEI becomes the text "null". getImeiNumber
     * below returns the raw value. Apart from that case, both produce the same .dat file name.
     */
    public String getIMEINumber() {
        return String.valueOf(loginUtil.getIMEINumber(context));
    }

    public String getImeiNumber() {
        return loginUtil.getIMEINumber(context);
    }

    public List<JobResult> getJobDetails() {
        List<JobResult> jobList = new ArrayList<>();
        openRealm();
        jobList = realmManager.createJobDao().getAllJobData();
        return jobList;
    }

    /**
     * Same job lookup, filtered by name. The realm is closed again before the DAO's list is
     * returned.
     */
    public List<JobResult> getJobDetailsByName(String jobName) {
        List<JobResult> jobList = new ArrayList<>();
        openRealm();
        jobList = realmManager.createJobDao().getJobDataByName(jobName);
        closeRealm();
        return jobList;
    }

    /**
     * Does not open or close the realm itself and returns whatever getAllTemplateData gives for
     * all cards.
     */
    public List<FaceTemplate> getFaceTemplates() {
        List<FaceTemplate> templateList;
        FaceTemplateDao faceTemplateDao = realmManager.createFaceTemplateDao();
        templateList = faceTemplateDao.getAllTemplateData();
        return templateList;
    }

    public int getCountry() {
        return loginUtil.getCountryId(context);
    }

    public boolean getJobRequired() {
        return loginUtil.getJobRequired(context);
    }

    /**
     * Downloads <imei>.dat for this customer. When the response carries fileBytes, a FileWriteTask
     * decodes and writes them on a background thread, and that task's onPostExecute later hides
     * the loading indicator.
     */
    public void downloadData(final int code) {
        getView().showLoading();
        final FileUploadRequest request = new FileUploadRequest();
        // This name must match the one uploadData(int) reads and registerUser sends as
        // datFileName, because all three are built from the same IMEI.
        final String fileName = getImeiNumber() + ".dat";
        request.setCustomerID(getCustomerId());
        request.setFileName(fileName);
        service.fileDownload(request, new Service.ResponseCallback() {
            @Override
            public void onSuccess(Object response) {

                FileDownloadResponse fileDownloadResponse = (FileDownloadResponse) response;
                if (fileDownloadResponse.fileBytes != null) {
                    FileDownloadData fileDownloadData = new FileDownloadData();
                    fileDownloadData.base64Data = fileDownloadResponse.fileBytes;
                    fileDownloadData.code = code;
                    fileDownloadData.fileName = fileName;
                    // Hands the Base64 body, file name and code to AsyncTask so the decode and
                    // disk write run off the main thread.
                    new FileWriteTask().execute(fileDownloadData);
                }
            }

            @Override
            public void onError(NetworkError error) {

                FBAnalytics.setFireBaseLog(getContext(RegisterPresenter.this), "DownloadFaceTemplate Api Failed : " + new NetworkError(error).getMessage(),
                        "downloadData", "RegisterPresenter", "Any_ApiFailed", "DownloadFaceTemplate", getCustomerId() + "-" + getCustomerName());


                getView().hideLoading();
                getView().onError(error.getAppErrorMessage(), code);
            }
        });
    }

    /**
     * Register user API call.
     */
    public void registerUser(final RegisterRequest request, final int code) {

        // Call the register API only when the employee has no registration yet, otherwise ask to delete the existing record first.
       if (isAllRegisteredUsers(request.getUserEmpCode())) {
            // Reached only when the cached registration history has no entry for this employee
            // code; that cache is filled by getRegisteredUsers. A new TalveRix success stores
            // templates from the inline list, or through downloadFaceTemplates when the list is
            // absent or its first item is null.
            getView().showLoading();
            // The .dat name is the device IMEI plus .dat, the same file that uploadData(int) and
            // downloadData transfer.
            request.setDatFileName(getIMEINumber() + ".dat");

            // The isNewTalveRix flag goes to Service with the request and is read again in the
            // callback to choose how the response is interpreted.
            service.registerUser(request, getNewTalveRixStatus(), new Service.ResponseCallback() {
                @Override
                public void onSuccess(Object response) {
                    getView().hideLoading();
                    RegisterResponse responser = (RegisterResponse) response;

                    // In this mode a response is judged by its status text and inline templates;
                    // blnResult is checked only in the other branch.
                    if (getLoginUtil(RegisterPresenter.this).isNewTalveRix(getContext(RegisterPresenter.this))) {
                        String msg = "";
                        if (response != null && responser.getStatus() != null) {
                            msg = responser.getStatus();
                        }

                        // If the status contains any of three fixed substrings, the status text
                        // goes to the view as an error and nothing is stored locally.
                        if ((msg != null && !msg.isEmpty() && responser.getStatus().contains("Face already registerd")) || responser.getStatus().contains("No faces found") // error messeges from API for Register user, when user registering for the first time.
                                || responser.getStatus().contains("registerd already!")) { // error messeges from API for Register user, when user updating the photo.

                            getView().onError(msg, code);
                        } else if (responser.getFaceTemplate() != null) {
                            // When templates come back inline, the first item's three templates
                            // and three images are saved in slot order. Index 0 becomes the base
                            // image file, and indexes 1 and 2 become the _1 and _2 files.
                            List<FaceTemplateItem> photoTemplate = responser.getFaceTemplate();
                            if (photoTemplate != null && !photoTemplate.isEmpty() && photoTemplate.get(0) != null) {
                                FaceTemplateItem templateItem = photoTemplate.get(0);

                                List<String> faceTemplates = new ArrayList<>();
                                List<String> faceImages = new ArrayList<>();

                                faceTemplates.add(templateItem.getTemplate1());
                                faceTemplates.add(templateItem.getTemplate2());
                                faceTemplates.add(templateItem.getTemplate3());

                                faceImages.add(templateItem.getFaceImage1());
                                faceImages.add(templateItem.getFaceImage2());
                                faceImages.add(templateItem.getFaceImage3());

                                // saveTemplate writes the Realm row synchronously but writes the
                                // images on its own thread, so onSuccess can reach the view before
                                // the image files exist on disk.
                                saveTemplate(faceImages, request, faceTemplates);
                                getView().onSuccess(response, code);
                            } else {
                                // If the inline list is empty or its first item is null, the
                                // templates are fetched separately. That path reports the original
                                // RegisterResponse to the view, not the download response.
                                downloadFaceTemplates(request, code, responser);
                            }
                        } else {
                            downloadFaceTemplates(request, code, responser);
                        }

                    } else {
                        // In the other mode only blnResult decides the outcome, and the status
                        // text is used as the error message.
                        if (responser.isBlnResult())
                            getView().onSuccess(response, code);
                        else
                            getView().onError(responser.getStatus(), code);
                    }
                }

                @Override
                public void onError(NetworkError error) {
                    FBAnalytics.setFireBaseLog(getContext(RegisterPresenter.this), "RegisterPhotoV1 Api Failed : " + new NetworkError(error).getMessage(),
                            "registerUser", "RegisterPresenter", "Any_ApiFailed", "RegisterPhotoV1", getCustomerId() + "-" + getCustomerName());

                    getView().hideLoading();
                    getView().onError(error.getAppErrorMessage(), code);
                }
            });
        } else {
            // This branch runs when the cached history already holds the employee code, so no
            // request is sent.
            getView().onError("The employee with this ID is already registered. Existing record need to be deleted before re-registering", code);
        }

    }

    /**
     * Fetches the templates synced on the server for request.faceUniqueID and stores them with
     * saveTemplate. It then reports the registerResponse passed in, so the view sees the same
     * response type as on the inline-template path.
     */
    public void downloadFaceTemplates(final RegisterRequest request, final int code, final RegisterResponse registerResponse) {
        getView().showLoading();
        DownloadTemplateRequest templateRequest = new DownloadTemplateRequest();
        templateRequest.setFaceUniqueID(request.faceUniqueID);
        templateRequest.setLanguage("english");
        templateRequest.setCustomerID(getCustomerId());

        service.downloadSyncedTemplates(templateRequest, new Service.ResponseCallback() {
            @Override
            public void onSuccess(Object response) {
                getView().hideLoading();
                DownloadTemplateResponse templateResponse = (DownloadTemplateResponse) response;
                if (templateResponse != null && templateResponse.faceTemplates != null && templateResponse.faceImages != null && templateResponse.faceImages.size() > 0) {
                    String faceImage = templateResponse.faceImages.get(0);
                }

                // With a non-null template list, saveTemplate builds the row from it and writes
                // any non-empty images returned alongside.
                if (templateResponse != null && templateResponse.faceTemplates != null) {
                    List<String> faceTaemplates = templateResponse.faceTemplates;
                    if (faceTaemplates != null)
                        saveTemplate(templateResponse.faceImages, request, faceTaemplates);
                } else {
                    List<String> faceImages = new ArrayList<>();
                    saveTemplate(faceImages, request, null);
                }

                // The success reaches the view regardless of which saveTemplate call ran above.
                getView().onSuccess(registerResponse, code);
            }

            @Override
            public void onError(NetworkError error) {
                FBAnalytics.setFireBaseLog(getContext(RegisterPresenter.this), "DownloadPhotoV1 Api Failed : " + new NetworkError(error).getMessage(),
                        "downloadFaceTemplates", "RegisterPresenter", "Any_ApiFailed", "DownloadPhotoV1", getCustomerId() + "-" + getCustomerName());

                getView().hideLoading();
                getView().onError(error.getAppErrorMessage(), code);
            }
        });
    }

    /**
     * Variant used to refresh one card's templates from the server. A non-empty list replaces all
     * local data through saveUserFaceTemplate, which notifies the view itself. An empty list means
     * the server holds none, so the local row and images are deleted.
     */
    public void downloadFaceTemplates(final RegisterRequest request, final int code) {
        getView().showLoading();
        DownloadTemplateRequest templateRequest = new DownloadTemplateRequest();
        templateRequest.setFaceUniqueID(request.faceUniqueID);
        templateRequest.setLanguage("english");
        templateRequest.setCustomerID(getCustomerId());

        service.downloadSyncedTemplates(templateRequest, new Service.ResponseCallback() {
            @Override
            public void onSuccess(Object response) {
                getView().hideLoading();
                DownloadTemplateResponse templateResponse = (DownloadTemplateResponse) response;
                if (templateResponse != null && templateResponse.faceTemplates != null && templateResponse.faceImages != null && templateResponse.faceImages.size() > 0) {
                    String faceImage = templateResponse.faceImages.get(0);
                }

                // A response without a template list is treated like a fresh registration with no
                // templates rather than as an error.
                if (templateResponse != null && templateResponse.faceTemplates != null) {
                    List<String> faceTaemplates = templateResponse.faceTemplates;
                    if (faceTaemplates != null) {
                        if (faceTaemplates.size() > 0) {
                            saveUserFaceTemplate(templateResponse.faceImages, request, templateResponse.faceTemplates, code);
                        } else {
                            // The Realm row is deleted by employee code, and the image files by
                            // card ID under the three names images are saved with: base, _1 and
                            // _2.
                            getRealmManager(RegisterPresenter.this).createFaceTemplateDao().deleteFaceTemplate(request.getUserEmpCode());
                            Util.deleteFaceTemplate(request.faceUniqueID,getContext(RegisterPresenter.this));
                            Util.deleteFaceTemplate(request.faceUniqueID+"_1",getContext(RegisterPresenter.this));
                            Util.deleteFaceTemplate(request.faceUniqueID+"_2",getContext(RegisterPresenter.this));

                        }
                    } else {
                        getView().onSuccess(response, code);
                    }
                } else {
                    List<String> faceImages = new ArrayList<>();
                    saveTemplate(faceImages, request, null);
                }
            }

            @Override
            public void onError(NetworkError error) {
                FBAnalytics.setFireBaseLog(getContext(RegisterPresenter.this), "DownloadPhotoV1 Api Failed : " + new NetworkError(error).getMessage(),
                        "downloadFaceTemplates", "RegisterPresenter", "Any_ApiFailed", "DownloadPhotoV1", getCustomerId() + "-" + getCustomerName());

                getView().hideLoading();
                getView().onError(error.getAppErrorMessage(), code);
            }
        });
    }

    /**
     * Inserting clock in data into local DB
     *
     * @param data
     */
    public void saveClockInDetails(ClockData data) {
        // Stamps the record with the current job code before saving, so the stored punch keeps the
        // job that was active when it was recorded. The realm is opened and closed around the
        // save.
        openRealm();
        ClockInDao clockInDao = realmManager.createClockInDao();
        data.setJobCode(loginUtil.getCurrentJobCodec(context));
        clockInDao.save(data);
        closeRealm();
    }

    /**
     * Sends a single punch straight to the server and only when the device is online. Offline, the
     * view gets the offline SafeEntry message and nothing is stored locally for later sync.
     */
    public void doSafeEntryClockIn(final int code, int clockinVerificationType, DataObject data, String latitude,
                                   String longitude, String locationName, String nric) {
        if (Util.isOnline(context)){
            ClockRequest clockRequest = new ClockRequest();
            clockRequest.setCustomerID(String.valueOf(loginUtil.getCustomerId(context)));
            getView().showLoading();

            // Created date and clock time share one device-local timestamp in MM-dd-yyyy HH:mm:ss
            // form, taken once before the request is built.
            String date = Util.getDate(new Date(), "MM-dd-yyyy HH:mm:ss");
            final List<ClockDataRequest> clockDataRequests = new ArrayList<>();

            ClockDataRequest clockDataRequest = new ClockDataRequest();
            clockDataRequest.setDeviceIDC(loginUtil.getIMEINumber(context));
            clockDataRequest.setIsProcessed(false);
            clockDataRequest.setJobCode(loginUtil.getCurrentJobCodec(context));
            clockDataRequest.setPunchAction(data.punchAction != null ? data.punchAction : "");
            clockDataRequest.setSource("Tablet");
            clockDataRequest.setCreatedDate(date);
            clockDataRequest.setClockTimeD(date);
            clockDataRequest.setCardNoC(data.cardNumber);
            clockDataRequest.setLatN(latitude);
            clockDataRequest.setLocationNameC(locationName);
            clockDataRequest.setLngN(longitude);
            // The verify type depends on the current job's attendance workflow. For example,
            // country 0, type 0, job required, check-in flag set and workflow FACENRIC give NRIC.
            clockDataRequest.setVerifyType(getVerifyType(clockinVerificationType));
            clockDataRequest.setNricNo(nric);

            clockDataRequests.add(clockDataRequest);
            clockRequest.setClockInData(clockDataRequests);
            // The first argument is the presenter's context, reached through the static accessor.
            // The same bulk endpoint is used by doClockIn for stored punches.
            service.clockBulkData(getContext(RegisterPresenter.this), clockRequest, getNewTalveRixStatus(), new Service.ResponseCallback() {
                @Override
                public void onSuccess(Object response) {
                    if (getView() != null)
                        getView().hideLoading();
                    RegisterResponse responseClock = (RegisterResponse) response;
                    // This method judges success by isSuccess and takes the error text from
                    // getMessage. doClockIn uses isBlnResult and getStatus on the same response
                    // type instead.
                    if (responseClock.isSuccess()) {
                        if (getView() != null)
                            getView().onSuccess(response, code);
                    } else {
                        FBAnalytics.setFireBaseLog(getContext(RegisterPresenter.this), "InsertClockIn Api Failed : " + (responseClock.getMessage() != null ? responseClock.getMessage() : "Error Occurred 314"),
                                "doClockIn", "REgisterPresenter 314", "Attendance_ClockInApiFail", "InsertClockIn", getCustomerId() + "-" + getCustomerName());

                        if (getView() != null)
                            getView().onError(responseClock.getMessage(), code);
                    }

                    // A sync record for the punch is saved on every server response, whether or
                    // not the punch was accepted.
                    openRealm();
                    List<ClockSyncDate> syncDateList = buildSyncData();
                    saveClockSyncDataToFile(syncDateList);
                    closeRealm();
                }

                @Override
                public void onError(NetworkError error) {

                    FBAnalytics.setFireBaseLog(getContext(RegisterPresenter.this), "InsertClockIn Api Failed : " + new NetworkError(error).getMessage(),
                            "doSafeEntryClockIn", "RegisterPresenter", "Any_ApiFailed", "InsertClockIn", getCustomerId() + "-" + getCustomerName());

                    if (getView() != null) {
                        getView().hideLoading();
                        getView().onError(new NetworkError(error).getMessage(), code);
                    }
                }

                // Converts the captured requests into ClockSyncDate rows, one per request, copying
                // card, clock time, created date and customer ID. In this method the list always
                // holds exactly one entry.
                private List<ClockSyncDate> buildSyncData() {
                    List<ClockSyncDate> clockSyncData = new ArrayList<>();
                    for (ClockDataRequest clockDataRequest : clockDataRequests) {
                        ClockSyncDate clockSyncDate = new ClockSyncDate();
                        clockSyncDate.setCardNoC(clockDataRequest.getCardNoC());
                        clockSyncDate.setClockTimeD(clockDataRequest.getClockTimeD());
                        clockSyncDate.setCreatedDate(clockDataRequest.getCreatedDate());
                        clockSyncDate.setCustomerID(clockDataRequest.getCustomerID());
                        clockSyncData.add(clockSyncDate);
                    }
                    return clockSyncData;
                }
            });
        }
        else {
            getView().onError(context.getString(R.string.offline_safe_entry_message), code);
        }
    }

    /**
     * Verify type sent to the API for the current attendance workflow: "FACE", "NRIC" or empty.
     */

    public String getVerifyType(int clockInVerificationType) {

        // The three checks cannot overlap, because each requires a different workflow value. If
        // country, verification type, job requirement or the check-in flag rules them all out, an
        // empty string is sent.
        if (isShowFaceAPI(context, clockInVerificationType))
            return "FACE";
        else if (isShowFaceNRICAPI(clockInVerificationType) || isShowNricBarcode(context, clockInVerificationType)) {
            return "NRIC";
        }

        return "";
    }

    /**
     * True only for country 0, verification type 0, a true getSafeEntryCheckInOut, and a current
     * job whose workflow is exactly FACE.
     */
    public boolean isShowFaceAPI(Context context, int clockInVerificationType) {
        boolean shouldShowFaceAPI = false;

        if (loginUtil.getCountryId(context) == 0 && clockInVerificationType == 0 && getSafeEntryCheckInOut(clockInVerificationType)) {
            String selectedWorkFlow = getSelectedAttendanceWorkFlow(context);
            // getSelectedAttendanceWorkFlow never returns null, so switching on the String cannot
            // throw. An empty or unknown workflow matches no case and leaves the result false.
            switch (selectedWorkFlow) {
                case "FACE":
                    shouldShowFaceAPI = true;
                    break;

                case "NRIC":
                    break;

                case "FACENRIC":
                    break;
            }
        }
        return shouldShowFaceAPI;
    }

    /**
     * Same gate as isShowFaceAPI, but true only for FACENRIC. It reads the presenter's own context
     * instead of taking one as a parameter.
     */
    public boolean isShowFaceNRICAPI(int clockInVerificationType) {
        boolean shouldShowFaceAPI = false;

        if (loginUtil.getCountryId(context) == 0 && clockInVerificationType == 0 && getSafeEntryCheckInOut(clockInVerificationType)) {
            String selectedWorkFlow = getSelectedAttendanceWorkFlow(context);
            switch (selectedWorkFlow) {
                case "FACE":
                    break;

                case "NRIC":
                    break;

                case "FACENRIC":
                    shouldShowFaceAPI = true;
                    break;
            }
        }
        return shouldShowFaceAPI;
    }

    /**
     * Same gate again, true only for the NRIC workflow. The passed context is used for the country
     * check, while the workflow lookup uses it as well.
     */
    public boolean isShowNricBarcode(Context context, int clockInVerificationType) {
        boolean shouldShowNricBarCode = false;

        if (loginUtil.getCountryId(context) == 0 && clockInVerificationType == 0 && getSafeEntryCheckInOut(clockInVerificationType)) {
            String selectedWorkFlow = getSelectedAttendanceWorkFlow(context);
            switch (selectedWorkFlow) {
                case "FACE":
                    break;

                case "NRIC":
                    shouldShowNricBarCode = true;
                    break;

                case "FACENRIC":
                    break;
            }
        }
        return shouldShowNricBarCode;
    }


    /**
     * The attendance workflow of the current job: FACE, NRIC or FACENRIC (face + NRIC).
     *
     * @param context
     * @return
     */
    public String getSelectedAttendanceWorkFlow(Context context) {
        // Looks up the job by the current job code stored in login preferences. Without a stored
        // code or a match, the result is an empty string.
        String jobCode = loginUtil.getCurrentJobCodec(context);
        String selectedWorkFlow = "";
        // A separate RealmManager is created, opened and closed here, so the injected manager's
        // open/close pairing is left untouched.
        RealmManager realmManager_job = new RealmManager();
        realmManager_job.open();
        List<JobResult> jobResultsData = realmManager_job.createJobDao().getJobResult(jobCode);
        // Only the first job returned for the code is read. A null workflow on that job keeps the
        // empty default.
        if (jobResultsData != null && jobResultsData.size() != 0) {
            if (jobResultsData.get(0).getAttendanceWorkFlow() != null) {
                selectedWorkFlow = jobResultsData.get(0).getAttendanceWorkFlow();
            }

        }
        realmManager_job.close();
        return selectedWorkFlow;
    }

    /**
     * All four conditions must hold: country 0, verification type 0, a job required by login
     * settings, and the SafeEntry check-in flag stored in LoginUtil.
     */
    public boolean getSafeEntryCheckInOut(int clockinVerificationType) {

        return getCountry() == 0 && clockinVerificationType == 0 && getJobRequired() && loginUtil.getSafeEntryCheckInOut(context);  // check the user is checked in or checked out

    }

    public int getCustomerID() {
        return loginUtil.getCustomerId(context);
    }

    /**
     * True only for country 0 with high precision enabled and a customer ID equal to one of three
     * fixed values. Any other customer gets false even with the flag on.
     */
    public boolean highPrecisionCustomerCheck() {
        return getCountry() == 0 && (loginUtil.getHighPrecisionStatus(context) && (getCustomerID() == 10177
                || getCustomerID() == 31 || getCustomerID() == 8331));
    }

    /**
     * Deletes a registration on the server and, in isNewTalveRix mode, the matching local
     * templates and images. When faceUniqueId and empCode are both null, nothing happens at all,
     * not even a view callback.
     */
    public void deleteRegisteredUsers(final String faceUniqueId, final String persistedFaceId, final String empCode, final int code, final Boolean columnTemplate) {

        if (faceUniqueId != null || empCode != null) {
            getView().showLoading();
            // The supervisor code comes from the preference that isSupervisor's success handler
            // stores. isSupervisor has to have run for the acting supervisor first, or an older
            // value or none is sent.
            String empId = SharedPreferences.getString(context, context.getString(R.string.sp_app), context.getString(R.string.sp_super_employee_code));

            final RegisterRequest registerRequest = new RegisterRequest();
            registerRequest.setCustomerID(getCustomerId());
            registerRequest.setFaceUniqueID(faceUniqueId);
            registerRequest.setLanguage("English");
            registerRequest.setTalveRix(true);
            registerRequest.setPersistedFaceID("");
            // persistedFaceId is sent as imageNo and is also passed to deleteFaceTemplates below
            // as templateType. An empty value removes every slot, while 2 or 3 removes one slot.
            registerRequest.setImageNo(persistedFaceId);
            registerRequest.setSuperEmpCode(empId);
            registerRequest.setFaceImages(new ArrayList<String>());

            service.deleteUser(registerRequest, loginUtil.isNewTalveRix(context), new Service.ResponseCallback() {
                @Override
                public void onSuccess(Object response) {

                    // Local templates and images are removed only in new TalveRix mode; otherwise
                    // only the server record is deleted.
                    if (getLoginUtil(RegisterPresenter.this).isNewTalveRix(getContext(RegisterPresenter.this))) {
                        // The local cleanup runs before the view is told of success, so a view
                        // that re-reads counts or images right after the callback already sees the
                        // change.
                        deleteFaceTemplates(empCode, faceUniqueId, persistedFaceId, code, columnTemplate);
                    }
                    getView().onSuccess(response, code);
                    getView().hideLoading();
                }

                @Override
                public void onError(NetworkError error) {

                    FBAnalytics.setFireBaseLog(getContext(RegisterPresenter.this), "DeleteRegisterPhotoV1 Api Failed : " + new NetworkError(error).getMessage(),
                            "deleteRegisteredUsers", "RegisterPresenter", "Any_ApiFailed", "DeleteRegisterPhotoV1", getCustomerId() + "-" + getCustomerName());

                    getView().hideLoading();
                    getView().onError(error.getAppErrorMessage(), code);
                }
            });
        }

    }

    /**
     * templateType chooses the scope. An empty value deletes the whole row for employeeCode plus
     * the files cardNo, cardNo_1 and cardNo_2. 2 clears the second slot and its _1 image, 3 clears
     * the third slot and its _2 image, and any other value changes nothing.
     */
    public void deleteFaceTemplates(String employeeCode, String cardNo, String templateType, int code, Boolean deleteImage) {
        if (templateType.equalsIgnoreCase("")) {
            FaceTemplateDao faceTemplateDao = realmManager.createFaceTemplateDao();
            faceTemplateDao.deleteFaceTemplate(employeeCode);
            Util.deleteFaceTemplate(cardNo, context);
            Util.deleteFaceTemplate(cardNo+"_1", context);
            Util.deleteFaceTemplate(cardNo+"_2", context);
        } else if (templateType.equalsIgnoreCase("2")) {

            FaceTemplateDao faceTemplateDao = realmManager.createFaceTemplateDao();
            // For the single-slot cases the row is found by card number. The whole-row case above
            // deletes by employee code instead.
            FaceTemplate faceTemplate = faceTemplateDao.getAllTemplateDataByCardNo(cardNo);

            // When the second slot is already empty, the third is cleared as well. For example, a
            // card with slots one and three filled and asked to drop 2 loses slot three and
            // _2.jpg, then slot two is set to null and _1.jpg is deleted.
            if (faceTemplate != null && faceTemplate.getSecondTemplate() == null) {
                faceTemplateDao.saveThirdTemplate(faceTemplate, null);
                Util.deleteFaceTemplate(cardNo + "_2", context);
            }

            faceTemplateDao.saveSecondTemplate(faceTemplate, null);
            Util.deleteFaceTemplate(cardNo + "_1", context);

        } else if (templateType.equalsIgnoreCase("3")) {
            // Clearing the third slot leaves the first and second untouched, so
            // getRegisteredFaceCount drops by at most one.
            FaceTemplateDao faceTemplateDao = realmManager.createFaceTemplateDao();
            FaceTemplate faceTemplate = faceTemplateDao.getAllTemplateDataByCardNo(cardNo);
            faceTemplateDao.saveThirdTemplate(faceTemplate, null);
            Util.deleteFaceTemplate(cardNo + "_2", context);
        }

    }

    public String getCustomerId() {
        return String.valueOf(loginUtil.getCustomerId(context));
    }

    /**
     * Despite its name, this checks one employee code against the history table filled by
     * getRegisteredUsers. A code missing from a stale cache therefore passes.
     */
    public boolean isAllRegisteredUsers(String employeeCodeSearch) {
        Boolean status;
        openRealm();
        List<GetRegisterDetailResponse> getRegisterDetailResponse = realmManager.createHistoryModelDao().getHistoryDataByEmployeeCode(employeeCodeSearch);
        // true when the employee has no registration history yet
        status = getRegisterDetailResponse == null || getRegisterDetailResponse.size() == 0;
        closeRealm();
        return status;
    }

    /**
     * Uploads one captured image to Firebase Storage and returns at once when imageByte is null.
     * The folder path is NewClockInImages/<country folder>/<customerId>/<nric>/<MM-dd-yyyy>.
     */
    public void uploadData(byte[] imageByte, String nric, float percentage) {
        if (imageByte == null)
            return;
        String currentDate = Util.getDate(new Date(), "MM-dd-yyyy");
        FirebaseStorage storage = FirebaseStorage.getInstance("gs://YOUR_FIREBASE_PROJECT.appspot.com");
        StorageReference storageReference = storage.getReference();
        StorageReference imageFolder;
        // Country 0, 1 and 3 map to the Singapore, Malaysia and India folders. Every other country
        // ID, including unknown ones, goes to Hongkong.
        if (loginUtil.getCountryId(context) == 0) {
            imageFolder = storageReference.child("NewClockInImages/Singapore/" + loginUtil.getCustomerId(context) + "/" + nric + "/" + currentDate);
        } else if (loginUtil.getCountryId(context) == 1) {
            imageFolder = storageReference.child("NewClockInImages/Malaysia/" + loginUtil.getCustomerId(context) + "/" + nric + "/" + currentDate);
        } else if (loginUtil.getCountryId(context) == 3) {
            imageFolder = storageReference.child("NewClockInImages/India/" + loginUtil.getCustomerId(context) + "/" + nric + "/" + currentDate);
        } else {
            imageFolder = storageReference.child("NewClockInImages/Hongkong/" + loginUtil.getCustomerId(context) + "/" + nric + "/" + currentDate);
        }
        // The object name joins IMEI, match percentage and time of day. For example, IMEI 123,
        // percentage 0.99 and 14:05:09 give 123_0.99_14:05:09.jpg, because Java prints the float
        // 0.99 as written.
        StorageReference imageRef = imageFolder.child(loginUtil.getIMEINumber(context) + "_" + percentage + "_" + Util.getDate(new Date(), "HH:mm:ss") + ".jpg");

        // All three listeners have empty bodies, so the caller gets no signal of progress, success
        // or failure, and the method returns before the upload finishes.
        imageRef.putBytes(imageByte,
                new StorageMetadata.Builder().setContentType("image/png").build())
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception exception) {
                    }
                })
                .addOnSuccessListener(new OnSuccessListener<UploadTask.TaskSnapshot>() {
                    @Override
                    public void onSuccess(UploadTask.TaskSnapshot taskSnapshot) {
                    }
                })
                .addOnProgressListener(new OnProgressListener<UploadTask.TaskSnapshot>() {
                    @Override
                    public void onProgress(UploadTask.TaskSnapshot taskSnapshot) {
                    }
                });
    }

    /**
     * Uploads <dataDir>/<imei>.dat as Base64. If the file can't be read nothing is uploaded and the
     * view gets an error. A success clears the face upload flag.
     */
    public void uploadData(final int code) {
        // Loading is shown only when both a view and a context exist. The path below uses the
        // context without a check.
        if (getView() != null && context != null)
            getView().showLoading();

        // The file is read from the app's data directory, the same place FileWriteTask writes a
        // downloaded .dat. Upload and download therefore exchange the same file for this device.
        String datPath = context.getApplicationInfo().dataDir + "/" + getIMEINumber() + ".dat";
        String dataImage = "";
        try {
            File fl = new File(datPath);
            byte[] datInBytes = FileUtils.readFileToByteArray(fl);
            // Base64.DEFAULT inserts line breaks every 76 characters, and FileWriteTask decodes
            // with the same flag, so the round trip matches.
            dataImage = Base64.encodeToString(datInBytes, Base64.DEFAULT);
        } catch (IOException e) {
            if (getView() != null) {
                getView().hideLoading();
                getView().onError(new NetworkError(e).getMessage(), code);
            }
            return;
        }

        FileUploadRequest request = new FileUploadRequest();
        request.setCustomerID(getCustomerId());
        request.setFileAttachBase64(dataImage);
        request.setFileName(getIMEINumber() + ".dat");

        service.fileUpload(request, new Service.ResponseCallback() {
            @Override
            public void onSuccess(Object response) {
                // getFaceUploadStatus reads false after this until the flag is set again
                // elsewhere.
                saveFaceUploadStatus(false);
                Log.e("Vk","Vk === "+response);
                if (getView() != null) {
                    getView().onSuccess(response, code);
                    getView().hideLoading();
                }
            }

            @Override
            public void onError(NetworkError error) {

                FBAnalytics.setFireBaseLog(getContext(RegisterPresenter.this), "UploadFaceTemplate Api Failed : " + new NetworkError(error).getMessage(),
                        "uploadData", "RegisterPresenter", "Any_ApiFailed", "UploadFaceTemplate", getCustomerId() + "-" + getCustomerName());

                if (getView() != null) {
                    getView().hideLoading();
                    getView().onError(error.getAppErrorMessage(), code);
                }
            }
        });
    }

    /**
     * Carrier passed from downloadData to FileWriteTask: the Base64 file body, the target file
     * name in the data directory, and the request code.
     */
    public class FileDownloadData {
        public String base64Data;
        public String fileName;
        public int code;
    }

    /**
     * AsyncTask runs doInBackground on a worker thread and onPostExecute on the main thread. The
     * decode and disk write stay off the UI thread, while the view callbacks run on the UI thread.
     */
    public class FileWriteTask extends AsyncTask<FileDownloadData, Integer, Integer> {

        public String tag = getClass().getSimpleName();

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public Integer doInBackground(FileDownloadData... response) {
            try {
                // Writes <dataDir>/<fileName> and replaces any existing file. For IMEI 123 the
                // file is <dataDir>/123.dat, the file uploadData(int) later reads.
                String path = getContext(RegisterPresenter.this).getApplicationInfo().dataDir + "/" + response[0].fileName;
                FileOutputStream stream = new FileOutputStream(new File(path));
                byte[] decodedString = Base64.decode(response[0].base64Data, Base64.DEFAULT);
                stream.write(decodedString);
                stream.close();
            } catch (FileNotFoundException e) {
                Log.e("vk", "vk FileNotFoundException");
            } catch (IOException e) {
                Log.e("vk", "vk IOException");
            }
            // The request code is returned to onPostExecute, where it is not used.
            return response[0].code;
        }

        @Override
        public void onPostExecute(Integer result) {
            super.onPostExecute(result);

            // The view receives the fixed code 203 with a null response here, not the code passed
            // to downloadData. Listeners have to match on 203 to catch the end of a download.
            getView().onSuccess(null, 203);
            getView().hideLoading();
        }

        @Override
        public void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
        }
    }

    /**
     * Searches by card number and employee code and maps each result to a FaceObject, copying
     * code, name, card, customer code and persisted face ID.
     */
    public void searchEmployee(final String cardNo, final String employeeCode, final int code) {
        getView().showLoading();
        int customerID = loginUtil.getCustomerId(context);
        service.searchEmployee(cardNo, employeeCode, customerID, getNewTalveRixStatus(), new Service.ResponseCallback() {
            @Override
            public void onSuccess(Object response) {
                getView().hideLoading();
                List<SearchEmployeeResult> resultList = (List<SearchEmployeeResult>) response;
                List<FaceObject> list = new ArrayList<>();

                // A null or empty result becomes an error with the attendance_change_id_problem
                // string rather than an empty success list.
                if (resultList != null && resultList.size() != 0) {

                    for (SearchEmployeeResult serachEmployeeResult : resultList) {
                        FaceObject empResult = new FaceObject();
                        empResult.empCode = serachEmployeeResult.empCodeC;
                        empResult.employeeName = serachEmployeeResult.employeeName;
                        empResult.cardNo = serachEmployeeResult.cardNoC;
                        empResult.customerCode = serachEmployeeResult.customerCode;
                        empResult.persistedFaceID = serachEmployeeResult.persistedFaceID;
                        list.add(empResult);
                    }
                    getView().onSuccess(list, code);

                } else {
                    getView().onError(getContext(RegisterPresenter.this).getString(R.string.attendance_change_id_problem), code);
                    getView().hideLoading();
                }

            }

            @Override
            public void onError(NetworkError error) {

                FBAnalytics.setFireBaseLog(getContext(RegisterPresenter.this), "SearchEmployeeV1? Api Failed : " + new NetworkError(error).getMessage(),
                        "searchEmployee", "RegisterPresenter", "Any_ApiFailed", "SearchEmployeeV1?", getCustomerId() + "-" + getCustomerName());


                getView().hideLoading();
                getView().onError(error.getAppErrorMessage(), code);
            }
        });
    }

    /**
     * Same search and mapping, limited to employees under the given supervisor code. It does not
     * show the loading indicator itself but hides it after every response.
     */
    public void searchEmployeeUnderSupervisor(final String searchKey, final String supervisorCode, final int code) {
        int customerID = loginUtil.getCustomerId(context);
        service.searchEmployeeUnderSupervisor(searchKey, customerID, supervisorCode, getNewTalveRixStatus(), new Service.ResponseCallback() {
            @Override
            public void onSuccess(Object response) {
                List<SearchEmployeeResult> resultList = (List<SearchEmployeeResult>) response;
                List<FaceObject> list = new ArrayList<>();

                if (resultList != null && resultList.size() != 0) {

                    for (SearchEmployeeResult serachEmployeeResult : resultList) {
                        FaceObject empResult = new FaceObject();
                        empResult.empCode = serachEmployeeResult.empCodeC;
                        empResult.employeeName = serachEmployeeResult.employeeName;
                        empResult.cardNo = serachEmployeeResult.cardNoC;
                        empResult.customerCode = serachEmployeeResult.customerCode;
                        empResult.persistedFaceID = serachEmployeeResult.persistedFaceID;
                        list.add(empResult);
                    }
                    getView().onSuccess(list, code);

                } else {
                    getView().onError(getContext(RegisterPresenter.this).getString(R.string.attendance_change_id_problem), code);
                }
                // Loading is hidden after both the success and the empty-result branches.
                getView().hideLoading();
            }

            @Override
            public void onError(NetworkError error) {

                FBAnalytics.setFireBaseLog(getContext(RegisterPresenter.this), "SearchEmployeeV1? Api Failed : " + new NetworkError(error).getMessage(),
                        "searchEmployeeUnderSupervisor", "RegisterPresenter", "Any_ApiFailed", "SearchEmployeeV1?", getCustomerId() + "-" + getCustomerName());

                if (getView() != null) {
                    getView().hideLoading();
                    getView().onError(error.getAppErrorMessage(), code);
                }
            }
        });
    }


    /**
     * Returns true when notifyMeter is 0, which disables the check, or when the fix is strictly
     * closer than notifyMeter metres to the current job's stored coordinates. A null location
     * gives false.
     */
    public Boolean getDistance(Location location, double notifyMeter) {
        if (notifyMeter == 0) return true;
        // get current job location from login util
        if (location != null) {
            LatLng position = new LatLng(loginUtil.getCurrentJobLatitude(context), loginUtil.getCurrentJobLongitude(context));
            LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
            Location source = new Location("point A");
            source.setLatitude(position.latitude);
            source.setLongitude(position.longitude);

            Location destination = new Location("point B");
            destination.setLatitude(latLng.latitude);
            destination.setLongitude(latLng.longitude);
            // Location.distanceTo returns metres. For example, a fix 150 m from the job passes
            // with a limit of 200 and fails with 100, and exactly 200 m fails with a limit of 200.
            double distance = source.distanceTo(destination);
            if (notifyMeter == 0)
                return true;
            if (distance < notifyMeter)
                return true;
            else
                return false;
        } else
            return false;

    }

    /**
     * Asks the server whether the employee is a supervisor. A non-empty empCode in the response is
     * stored as the supervisor code preference that deleteRegisteredUsers later sends.
     */
    public void isSupervisor(String employeeCode, final int code) {
        getView().showLoading();
        SupervisorStatusRequest supervisorStatusRequest = new SupervisorStatusRequest();
        supervisorStatusRequest.setCustomerID(getCustomerId());
        supervisorStatusRequest.setEmpCode(employeeCode);
        service.checkIsSupervisor(supervisorStatusRequest, loginUtil.isNewTalveRix(context), new Service.ResponseCallback() {
            @Override
            public void onSuccess(Object response) {

                SupervisorStatusResponse statusResponse = (SupervisorStatusResponse) response;
                // An empty or null empCode leaves any earlier stored supervisor code in place, and
                // the view still gets onSuccess.
                if (statusResponse.empCode != null && !statusResponse.empCode.isEmpty())
                    SharedPreferences.set(getContext(RegisterPresenter.this), getContext(RegisterPresenter.this).getString(R.string.sp_app),
                            getContext(RegisterPresenter.this).getString(R.string.sp_super_employee_code), statusResponse.empCode);
                getView().onSuccess(response, code);
                getView().hideLoading();
            }

            @Override
            public void onError(NetworkError error) {

                FBAnalytics.setFireBaseLog(getContext(RegisterPresenter.this), "CheckIfSupervisor Api Failed : " + new NetworkError(error).getMessage(),
                        "isSupervisor", "RegisterPresenter", "Any_ApiFailed", "CheckIfSupervisor", getCustomerId() + "-" + getCustomerName());

                getView().hideLoading();
                getView().onError(error.getAppErrorMessage(), code);
            }
        });
    }

    /**
     * Deletes a face on the server by card number and persisted face ID, sending an empty image
     * list. Unlike deleteRegisteredUsers, it changes no local templates or images.
     */
    public void faceDelete(FaceObject employeeFaceObject, final int code) {
        getView().showLoading();
        FaceDeleteRequest request = new FaceDeleteRequest();
        request.faceImages = new ArrayList<>();
        request.faceUniqueID = employeeFaceObject.cardNo;
        request.persistedFaceID = employeeFaceObject.persistedFaceID;
        request.customerID = loginUtil.getCustomerId(context);

        service.deleteFace(request, new Service.ResponseCallback() {
            @Override
            public void onSuccess(Object response) {
                getView().hideLoading();
                getView().onSuccess(response, code);
            }

            @Override
            public void onError(NetworkError error) {

                FBAnalytics.setFireBaseLog(getContext(RegisterPresenter.this), "DeleteRegisterPhoto Api Failed : " + new NetworkError(error).getMessage(),
                        "faceDelete", "RegisterPresenter", "Any_ApiFailed", "DeleteRegisterPhoto", getCustomerId() + "-" + getCustomerName());

                getView().hideLoading();
                getView().onError(error.getAppErrorMessage(), code);
            }
        });
    }

    /**
     * Runs only for match percentages above 0.985. For an employee with a stored row, the new
     * template goes through updateFaceTemplate and the image is written as Template2_<card>, or as
     * Template3_<card> when a second template already exists. For example, 0.99 with a second
     * template present writes Template3_A1.
     */
    public void saveTemplate(final DataObject data) {
        if (data.percentage > 0.985) {
            FaceTemplateDao faceTemplateDao = realmManager.createFaceTemplateDao();
            String column = "Template2";
            FaceTemplate faceTemplate = null;
            // Only the first row returned for the employee code is used.
            List<FaceTemplate> employeeFaceTemplate = faceTemplateDao.getTemplateData(data.employeeCode);
            if (employeeFaceTemplate != null) {
                faceTemplate = employeeFaceTemplate.get(0);
                if (faceTemplate.getSecondTemplate() != null)
                    column = "Template3";

                faceTemplateDao.updateFaceTemplate(faceTemplate, data.templateByte);

                // add condition for adding/creating the images
                if (loginUtil.getAutoRegisterStatus(context) && data.percentage>0.999 && loginUtil.getCustomerId(context) != 10177){
                    FaceRegisterDao faceRegisterDao = realmManager.createFaceRegisterDao();
                    FaceRegisterModel registerModel = new FaceRegisterModel();
                    registerModel.setEmployeeCode(data.employeeCode);
                    registerModel.setCardNo(data.cardNumber);
                    registerModel.setImageBase64(Base64.encodeToString(data.imageByte, Base64.DEFAULT));

                    faceRegisterDao.save(registerModel);
                }
            }

            // The image file is written whether or not a template row was found for the employee.
            File imageFile = Util.getMediaFile(context, column + "_" + data.cardNumber);
            try {
                FileOutputStream fos = new FileOutputStream(imageFile.getPath());
                fos.write(data.imageByte);
                fos.flush();
                fos.close();
                realmManager.createFaceTemplateDao().save(faceTemplate);
            } catch (IOException e) {

            }
        }

    }

    /**
     * Uses a stricter threshold of 0.993 and changes only a row whose third template is already
     * present, replacing that third slot. Rows with fewer templates are left unchanged.
     */
    public void updateFaceTemplate(DataObject data) {
        if (data.percentage > 0.993) {
            FaceTemplateDao faceTemplateDao = realmManager.createFaceTemplateDao();
            FaceTemplate faceTemplate = null;
            List<FaceTemplate> employeeFaceTemplate = faceTemplateDao.getTemplateData(data.employeeCode);
            if (employeeFaceTemplate != null) {
                faceTemplate = employeeFaceTemplate.get(0);
                // The realm is not opened here, so this relies on the caller's open realm, as
                // saveTemplate(DataObject) does.
                if (faceTemplate.getThirdTemplate() != null) {
                    faceTemplateDao.updateThirdFaceTemplate(faceTemplate, data.templateByte);
                    realmManager.createFaceTemplateDao().save(faceTemplate);
                }
            }
        }
    }

    /**
     * Writes the device's status to customer/<customerId> in the Realtime Database. setValue
     * replaces the whole node, so any other children under that customer are removed.
     */
    public void updateFireBase(boolean status) {
        DatabaseReference databaseReference = FirebaseDatabase.getInstance().getReference("customer").child(getCustomerId());
        HashMap<String, Object> updateValues = new HashMap<>();
        updateValues.put("status", status);
        // The timestamp uses device-local time in yyyy-MM-dd'T'HH:mm:ss.SSS form with no zone
        // suffix.
        updateValues.put("date", Util.getDate(new Date(), "yyyy-MM-dd'T'HH:mm:ss.SSS"));
        updateValues.put("deviceNumber", loginUtil.getIMEINumber(context));

        databaseReference.setValue(updateValues)
                .addOnSuccessListener(new OnSuccessListener<Void>() {
                    @Override
                    public void onSuccess(Void aVoid) {
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {

                    }
                });

    }

    /**
     * Bulk-syncs every stored punch not yet marked synced. Rows are marked synced only when the
     * server returns blnResult true. A null query result shows a no-data toast instead of calling
     * the view.
     */
    public void doClockIn(final int code) {
        openRealm();
        final ClockInDao clockInDao = realmManager.createClockInDao();
        final ClockRequest clockRequest = new ClockRequest();
        clockRequest.setCustomerID(String.valueOf(loginUtil.getCustomerId(context)));

        // Each stored row becomes one ClockDataRequest carrying its own job code, punch action,
        // times, card and location. Unlike doSafeEntryClockIn, no verify type or NRIC is sent.
        final RealmResults<ClockData> clockData = clockInDao.getALlUnSyncedClockData();
        if (clockData != null) {
            getView().showLoading();

            final List<ClockDataRequest> clockDataRequests = new ArrayList<>();
            for (ClockData data : clockData) {
                ClockDataRequest clockDataRequest = new ClockDataRequest();
                clockDataRequest.setDeviceIDC(loginUtil.getIMEINumber(context));
                clockDataRequest.setIsProcessed(false);
                clockDataRequest.setJobCode(data.getJobCode());
                clockDataRequest.setPunchAction(data.getPunchAction());
                clockDataRequest.setSource("Tablet");
                clockDataRequest.setCreatedDate(data.getCreatedDateString());
                clockDataRequest.setClockTimeD(data.getClockTimeD());
                clockDataRequest.setCardNoC(data.getCardNoC());
                clockDataRequest.setLatN(data.getLatN());
                clockDataRequest.setLocationNameC(data.getLocationNameC());
                clockDataRequest.setLngN(data.getLngN());
                clockDataRequests.add(clockDataRequest);
            }

            clockRequest.setClockInData(clockDataRequests);

            // syncDate is captured before the request is sent, so it records when the sync started
            // rather than when the server answered.
            final String syncDate = Util.getDate(new Date(), "MM-dd-yyyy HH:mm:ss");

            service.clockBulkData(getContext(RegisterPresenter.this), clockRequest, getNewTalveRixStatus(), new Service.ResponseCallback() {
                @Override
                public void onSuccess(Object response) {
                    getView().hideLoading();
                    RegisterResponse responseClock = (RegisterResponse) response;
                    // The punches sent are marked synced and one ClockSyncDate row per punch is
                    // saved before the view hears of success.
                    if (responseClock.isBlnResult()) {
                        openRealm();
                        clockInDao.updateSyncStatus(clockData, new Date(), syncDate);
                        List<ClockSyncDate> syncDateList = buildSyncData();
                        saveClockSyncDataToFile(syncDateList);
                        closeRealm();
                        getView().onSuccess(response, code);
                    } else {

                        FBAnalytics.setFireBaseLog(getContext(RegisterPresenter.this), "InsertClockIn Api Failed : " + (responseClock.getMessage() != null ? responseClock.getMessage() : "Error Occurred 756"),
                                "doClockIn", "RegisterPresenter 756", "Attendance_ClockInApiFail", "InsertClockIn", getCustomerId() + "-" + getCustomerName());

                        // On a rejected batch the rows stay unsynced, so a later call sends them
                        // again together with any newer punches.
                        getView().onError(responseClock.getStatus(), code);
                    }
                }

                @Override
                public void onError(NetworkError error) {

                    FBAnalytics.setFireBaseLog(getContext(RegisterPresenter.this), "InsertClockIn Api Failed : " + new NetworkError(error).getMessage(),
                            "doClockIn", "RegisterPresenter", "Any_ApiFailed", "InsertClockIn", getCustomerId() + "-" + getCustomerName());

                    getView().hideLoading();
                    getView().onError(new NetworkError(error).getMessage(), code);
                }

                private List<ClockSyncDate> buildSyncData() {
                    List<ClockSyncDate> clockSyncData = new ArrayList<>();
                    for (ClockDataRequest clockDataRequest : clockDataRequests) {
                        ClockSyncDate clockSyncDate = new ClockSyncDate();
                        clockSyncDate.setCardNoC(clockDataRequest.getCardNoC());
                        clockSyncDate.setClockTimeD(clockDataRequest.getClockTimeD());
                        clockSyncDate.setCreatedDate(clockDataRequest.getCreatedDate());
                        clockSyncDate.setCustomerID(clockDataRequest.getCustomerID());
                        clockSyncData.add(clockSyncDate);
                    }
                    return clockSyncData;
                }
            });
        } else {
            // Toasty shows the no-data message with the presenter's context, bypassing the view.
            Toasty.error(context, context.getString(R.string.text_no_data), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Going by the code, this saves each entry through the clock-in DAO's saveSyncData inside its
     * own open/close pair and writes no file. An empty list just opens and closes the realm.
     */
    public void saveClockSyncDataToFile(List<ClockSyncDate> syncDateList) {
        openRealm();
        ClockInDao clockInDao = realmManager.createClockInDao();
        for (ClockSyncDate clockSyncDate : syncDateList) {
            clockInDao.saveSyncData(clockSyncDate);
        }
        closeRealm();
    }

    /**
     * Lists the stored .dat names with this device's own file moved to the front, and drops it
     * when it is the only entry. For example, rows A.dat, 123.dat and B.dat on IMEI 123 give
     * [123.dat, A.dat, B.dat]. A single row 123.dat gives an empty list.
     */
    public ArrayList getDatFileNames() {

        openRealm();
        List<DatModel> datModelList = realmManager.createDatDao().getAllDatData();
        ArrayList datFileList = new ArrayList();
        if (datModelList != null) {
            for (DatModel datModel : datModelList) {
                String currentDatName = getImeiNumber() + ".dat";
                // The match ignores case, so 123.DAT also counts as this device's file.
                if (datModel.getDatFileName().equalsIgnoreCase(currentDatName)) {
                    if (datModelList.size() != 1) {
                        datFileList.add(0, datModel.getDatFileName());
                    }
                } else {
                    datFileList.add(datModel.getDatFileName());
                }
            }
        }

        closeRealm();
        return datFileList;
    }

    /**
     * Replaces everything stored for the card. The Realm row is deleted by employee code and the
     * three image files by card ID, then a new row is built from the list in slot order.
     */
    public void saveUserFaceTemplate(final List<String> faceImages, final RegisterRequest request, List<String> faceTemplates, final int code) {

        FaceTemplateDao faceTemplateDao = realmManager.createFaceTemplateDao();
        faceTemplateDao.deleteFaceTemplate(request.getUserEmpCode());
        Util.deleteFaceTemplate(request.faceUniqueID, context);
        Util.deleteFaceTemplate(request.faceUniqueID+"_1",context);
        Util.deleteFaceTemplate(request.faceUniqueID+"_2",context);

        // The new row is keyed by the request's card and employee code and carries the employee
        // name.
        FaceTemplate faceTemplate = new FaceTemplate();
        faceTemplate.setCardNo(request.getFaceUniqueID());
        faceTemplate.setEmployeeCode(request.getUserEmpCode());
        faceTemplate.setName(request.getEmployeeName());

        for (int i = 0; i < faceTemplates.size(); i++) {
            String temp = faceTemplates.get(i);
            // Only indexes 0 to 2 fill slots, and an empty string leaves its slot null. isfailed
            // is true when the decoded first template has no bytes.
            if (i == 0 && temp.length() != 0) {
                byte[] sanctityByte = Base64.decode(temp, Base64.DEFAULT);
                faceTemplate.setTemplate(Base64.decode(temp, Base64.DEFAULT));
                if (sanctityByte.length == 0)
                    faceTemplate.setIsfailed(true);
                else
                    faceTemplate.setIsfailed(false);
            } else if (i == 1 && temp.length() != 0) {
                faceTemplate.setSecondTemplate(Base64.decode(temp, Base64.DEFAULT));
            } else if (i == 2 && temp.length() != 0) {
                faceTemplate.setThirdTemplate(Base64.decode(temp, Base64.DEFAULT));
            }
        }
        realmManager.createFaceTemplateDao().save(faceTemplate);

        if (faceImages != null) {
            // Images are written on a new thread under the names <card>, <card>_1, <card>_2 for
            // indexes 0, 1 and 2. The view's onSuccess follows once every image has been
            // attempted, and only when faceImages is non-null.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    for (int i = 0; i < faceImages.size(); i++) {

                        String faceImage = faceImages.get(i);
                        // Index 0 has no suffix, matching getRegisteredFirstImage, while later
                        // indexes use _i, matching the second and third image lookups.
                        String fileName = i == 0 ? request.getFaceUniqueID() : (request.getFaceUniqueID() + "_" + i);

                        File myPath = getMediaFile(getContext(RegisterPresenter.this), fileName);
                        try {
                            byte[] decodedString = Base64.decode(faceImage, Base64.DEFAULT);
                            FileOutputStream fos = new FileOutputStream(myPath.getPath());
                            fos.write(decodedString);
                            fos.flush();
                            fos.close();
                        } catch (IOException e) {
                        }
                    }
                    getView().onSuccess(null, code);
                }
            }).start();
        }
    }

    /**
     * Method to save the new multiple employee registration data
     *
     * @param faceImages
     * @param request
     * @param faceTemplates
     */

    public void saveTemplate(final List<String> faceImages, final RegisterRequest request, List<String> faceTemplates) {
        FaceTemplate faceTemplate = new FaceTemplate();

        faceTemplate.setCardNo(request.getFaceUniqueID());
        faceTemplate.setEmployeeCode(request.getUserEmpCode());
        faceTemplate.setName(request.getEmployeeName());

        // Same slot decoding as saveUserFaceTemplate: indexes 0 to 2 fill template, second and
        // third, and an empty string leaves its slot empty.
        for (int i = 0; i < faceTemplates.size(); i++) {
            String temp = faceTemplates.get(i);
            if (i == 0 && temp.length() != 0) {
                byte[] sanctityByte = Base64.decode(temp, Base64.DEFAULT);
                faceTemplate.setTemplate(Base64.decode(temp, Base64.DEFAULT));
                if (sanctityByte.length == 0)
                    faceTemplate.setIsfailed(true);
                else
                    faceTemplate.setIsfailed(false);
            } else if (i == 1 && temp.length() != 0) {
                faceTemplate.setSecondTemplate(Base64.decode(temp, Base64.DEFAULT));
            } else if (i == 2 && temp.length() != 0) {
                faceTemplate.setThirdTemplate(Base64.decode(temp, Base64.DEFAULT));
            }
        }
        realmManager.createFaceTemplateDao().save(faceTemplate);
        // list of images from response
        if (faceImages != null) {
            // Unlike saveUserFaceTemplate, earlier data is not deleted first and the view is not
            // notified. Its callers registerUser and downloadFaceTemplates report success
            // themselves.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    for (int i = 0; i < faceImages.size(); i++) {

                        String faceImage = faceImages.get(i);
                        String fileName = i == 0 ? request.getFaceUniqueID() : (request.getFaceUniqueID() + "_" + i);

                        // Null or empty image strings are skipped, so an inline list with only the
                        // first image present writes just <card>.jpg.
                        if (faceImage != null && faceImage.length() != 0) {
                            File myPath = getMediaFile(context, fileName);
                            try {
                                byte[] decodedString = Base64.decode(faceImage, Base64.DEFAULT);
                                FileOutputStream fos = new FileOutputStream(myPath.getPath());
                                fos.write(decodedString);
                                fos.flush();
                                fos.close();
                            } catch (IOException e) {
                            }
                        }
                    }
                }
            }).start();
        }

    }

    /**
     * Verifies by NRIC only and makes no request when offline; the view then gets the offline
     * SafeEntry message. The view's success or error is decided by whether the response carries an
     * ID number.
     */
    public void doVerifyFaceV1(final int code, int clockinVerificationType, String nric) {
        // checking the internet is available or not
        if (Util.isOnline(context)) {
            getView().showLoading();
            VerifyFaceRequestV1 request = new VerifyFaceRequestV1();

            request.setCustomerID(String.valueOf(loginUtil.getCustomerId(context)));
            getView().showLoading();

            // The verify type comes from the current job's workflow, so a job outside country 0,
            // type 0 or the check-in state sends an empty type.
            request.setVerifyType(getVerifyType(clockinVerificationType));
            // No image is attached, so the server decides on the NRIC number alone.
            request.setFileAttachBase64("");
            request.setLanguage("English");

            request.setNRICNo(nric);

            Log.e("sos", "verify face Request  ==" + new Gson().toJson(request));
            service.getVerifyFaceNRIC(request, new Service.ResponseCallback() {
                @Override
                public void onSuccess(Object response) {
                    Log.e("Vk","Vk response  =="+new Gson().toJson(response));
                    if (getView() != null)
                        getView().hideLoading();
                    VerifyFaceResponseV1 responser = (VerifyFaceResponseV1) response;
                    // no ID number in the response means the verification failed
                    if (getView() != null) {
                        if (responser.getIDNumber() == null) {
                            getView().onError(responser.getMessage(), code);
                        } else
                            getView().onSuccess(response, code);
                    }

                    String msg = "Response " + responser.getEmployeeName();
                }

                @Override
                public void onError(NetworkError error) {

                    FBAnalytics.setFireBaseLog(getContext(RegisterPresenter.this), "VerifyFaceV1 Api Failed : " + new NetworkError(error).getMessage(),
                            "doVerifyFaceV1", "RegisterPresenter", "Any_ApiFailed", "VerifyFaceV1", getCustomerId() + "-" + getCustomerName());


                    if (getView() != null) {
                        getView().hideLoading();
                        getView().onError(new NetworkError(error).getMessage(), code);
                    }

                }
            });

        } else {
            getView().onError(context.getString(R.string.offline_safe_entry_message), code);
        }

    }
}
