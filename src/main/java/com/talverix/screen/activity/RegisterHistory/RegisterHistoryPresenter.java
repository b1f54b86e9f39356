/*
 * Drives the registration-history screen. It fetches a customer's registration details from the
 * server, caches them in Realm through HistoryModelDao, and keeps each person's face data locally:
 * a FaceTemplate row with up to three template slots, plus image files keyed cardNo, cardNo_1 and
 * cardNo_2. Network methods call showLoading on the view first. Their callbacks then call
 * hideLoading and onSuccess or onError, passing back the list position the caller supplied. Most
 * Realm reads and writes are wrapped in openRealm/closeRealm, but deleteFaceTemplates and
 * getFaceTemplates do not open Realm themselves. A successful uploadData also overwrites a status
 * record for the customer in Firebase Realtime Database.
 */
package com.talverix.screen.activity.RegisterHistory;

import android.content.Context;
import android.content.ContextWrapper;
import android.util.Base64;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.talverix.R;
import com.talverix.db.RealmManager;
import com.talverix.db.dao.FaceTemplateDao;
import com.talverix.db.dao.HistoryModelDao;
import com.talverix.db.model.FaceTemplate;
import com.talverix.firebase.FBAnalytics;
import com.talverix.model.Register.FileUploadRequest;
import com.talverix.model.Register.RegisterModel;
import com.talverix.model.Register.RegisterRequest;
import com.talverix.model.attendance.Register.GetRegisterDetailResponse;
import com.talverix.model.attendance.clock.ClockRequest;
import com.talverix.model.luxand.LuxandObject;
import com.talverix.model.templates.DownloadTemplateRequest;
import com.talverix.model.templates.DownloadTemplateResponse;
import com.talverix.network.NetworkError;
import com.talverix.network.Service;
import com.talverix.screen.activity.base.Presenter;
import com.talverix.util.LoginUtil;
import com.talverix.util.SharedPreferences;
import com.talverix.util.Util;
import com.talverix.util.luxandHandler.LuxandHandler;

import java.io.File;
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
 * Talks to its view only through getView(), typed as RegisterHistoryContract.View by the base
 * Presenter.
 */
public class RegisterHistoryPresenter extends Presenter<RegisterHistoryContract.View> {

    /**
     * These four fields are set once by the injected constructor. The static
     * getContextFrom/getRealmManagerFrom helpers also read them, from inside callbacks and the
     * image-writing thread.
     */
    public RealmManager realmManager;
    public Context context;
    public Service service;
    public LoginUtil loginUtil;
    public static final int FETCH_COUNT = 10;

    /**
     * Dagger builds this presenter through RegisterHistoryPresenter_Factory.
     */
    @Inject
    public RegisterHistoryPresenter(Context context, LoginUtil loginUtil, RealmManager realmManager, Service service) {
        this.context = context;
        this.loginUtil = loginUtil;
        this.realmManager = realmManager;
        this.service = service;

    }

    /**
     * Pairs with closeRealm. Callers in this class open Realm just before creating a DAO and close
     * it once the DAO work is done.
     */
    public void openRealm() {
        realmManager.open();
    }

    public void closeRealm() {
        realmManager.close();
    }


    /**
     * Searches only the local Realm cache. It matches on name first; for example, a query of
     * "1042" that matches no name is retried as an employee code. The result of whichever lookup
     * ran last is returned.
     */
    public List<GetRegisterDetailResponse> getRegisteredUsers(String name) {
        List<GetRegisterDetailResponse> registeredDatas = new ArrayList<>();
        openRealm();
        HistoryModelDao model = realmManager.createHistoryModelDao();
        List<GetRegisterDetailResponse> allHistoryData = model.getAllHistoryDataByName(name);
        // Fall back to a lookup by employee code when no name matches
        if (allHistoryData.size() == 0){
            allHistoryData = model.getAllHistoryDataByEmployeCode(name);

        }
        closeRealm();
        return allHistoryData;
    }

    /**
     * Fetches every registration for the current customer. The view is notified first, and the
     * result is then written to the Realm history cache. The position is not sent to the server;
     * it is only handed back to the view.
     */
    public void getRegisteredUsers(final int position) {
        getView().showLoading();
        ClockRequest clockRequest = new ClockRequest();
        clockRequest.setCustomerID(getCustomerId());
        service.getRegistrationDetails(clockRequest, new Service.ResponseCallback() {
            @Override
            public void onSuccess(Object object) {
                getView().onSuccess(object, position);
                getView().hideLoading();

                openRealm();
                HistoryModelDao model = realmManager.createHistoryModelDao();
                // Relies on getRegistrationDetails delivering a List<GetRegisterDetailResponse>;
                // the cast is unchecked.
                model.save((List<GetRegisterDetailResponse>) object);
                closeRealm();
            }

            @Override
            public void onError(NetworkError error) {
                // Logs the failure to analytics, tagged with method, class and a
                // "customerId-customerName" label, before telling the view.
                FBAnalytics.setFireBaseLog(context, "GetRegistrationDetails Api Failed : " + new NetworkError(error).getMessage(), "getRegisteredUsers", "RegisterHistoryPresenter", "Any_ApiFailed", "GetRegistrationDetails", getCustomerId() + "-" + getCustomerName());
                getView().hideLoading();
                getView().onError(error.getAppErrorMessage(), position);
            }
        });

    }

    public String getCustomerId() {
        return String.valueOf(loginUtil.getCustomerId(context));
    }

    public String getCustomerName() {
        return LoginUtil.getCustomerName(context);
    }

    public String getIMEINumber() {
        return String.valueOf(loginUtil.getIMEINumber(context));
    }

    /**
     * imageNo selects what to clear, compared case-insensitively. "" removes the Realm row by card
     * number and all three image files. "2" clears the second slot and cardNo_1. "3" clears the
     * third slot and cardNo_2. Any other value does nothing.
     */
    public void deleteFaceTemplates(String cardNo, String ImageNo) {
        if(ImageNo.equalsIgnoreCase("")){
            FaceTemplateDao model = realmManager.createFaceTemplateDao();

            model.deleteFaceTemplateByCardNumber(cardNo);
            Util.deleteFaceTemplate(cardNo, context);
            Util.deleteFaceTemplate(cardNo + "_1", context);
            Util.deleteFaceTemplate(cardNo + "_2", context);
        }else if(ImageNo.equalsIgnoreCase("2")){
            FaceTemplateDao model = realmManager.createFaceTemplateDao();
            FaceTemplate faceTemplate = model.getAllTemplateDataByCardNo(cardNo);
            // When the second slot is already empty, the third slot and its cardNo_2 image are
            // cleared as well, before the second slot is cleared.
            if (faceTemplate != null && faceTemplate.getSecondTemplate() == null) {
                model.saveThirdTemplate(faceTemplate, null);
                Util.deleteFaceTemplate(cardNo + "_2", context);
            }
            model.saveSecondTemplate(faceTemplate, null);
            Util.deleteFaceTemplate(cardNo + "_1", context);
        } else if(ImageNo.equalsIgnoreCase("3")){
            FaceTemplateDao model = realmManager.createFaceTemplateDao();
            FaceTemplate faceTemplate = model.getAllTemplateDataByCardNo(cardNo);
            model.saveThirdTemplate(faceTemplate, null);
            Util.deleteFaceTemplate(cardNo + "_2", context);
        }

    }


    /**
     * Reads all templates without opening Realm itself.
     */
    public List<FaceTemplate> getFaceTemplates() {
        List<FaceTemplate> model = realmManager.createFaceTemplateDao().getAllTemplateData();
        return model;
    }


    /**
     * The name is taken relative to the app's data directory; for example, "x.dat" checks
     * <dataDir>/x.dat.
     */
    public boolean checkFileExist(String name) {
        String PATH = context.getApplicationInfo().dataDir + "/" + name;
        File fi = new File(PATH);
        return fi.exists();
    }

    public List<GetRegisterDetailResponse> getAllRegisteredUsers() {
        List<GetRegisterDetailResponse> registeredDatas = new ArrayList<>();
        openRealm();
        HistoryModelDao model = realmManager.createHistoryModelDao();
        List<GetRegisterDetailResponse> allHistoryData = model.getAllHistoryData();
        closeRealm();
        return allHistoryData;
    }

    /**
     * Counts, from 0 to 3, which of the files Util.getMediaFile gives for cardNo, cardNo_1 and
     * cardNo_2 exist. For example, if only cardNo and cardNo_2 exist, the result is 2.
     */
    public int getRegisteredFaceCount(String cardNo) {
        int count = 0;
        File file = Util.getMediaFile(context, cardNo);
        if (file.exists()) {
            count++;
        }
        File file1 = Util.getMediaFile(context, cardNo + "_1");
        if (file1.exists()) {
            count++;
        }
        File file2 = Util.getMediaFile(context, cardNo + "_2");
        if (file2.exists()) {
            count++;
        }
        return count;
    }

    /**
     * Returns null rather than a File when the image is absent.
     */
    public File getRegisteredFirstImage(String cardNo) {
        File file = Util.getMediaFile(context, cardNo);
        if (!file.exists()) {
            file = null;
        }
        return file;
    }

    /**
     * Unlike the first image, the second and third images are located with this class's own
     * getMediaFile, under imageDir.
     */
    public File getRegisteredSecondImage(String cardNo) {
        File file = getMediaFile(context, cardNo + "_1");


        if (!file.exists()) {
            file = null;
        }
        return file;
    }

    public File getRegisteredThirdImage(String cardNo) {
        File file = getMediaFile(context, cardNo + "_2");
        if (!file.exists()) {
            file = null;
        }
        return file;
    }

    /**
     * Asks the server to delete one face image, identified by card number and imageNo, on behalf
     * of the super employee code stored in shared preferences. This method does not touch local
     * templates or files.
     */
    public void deleteRegisteredUsers(final FaceTemplate faceTemplate, final int position, final String imageNo) {
        getView().showLoading();
        String superEmpCode = SharedPreferences.getString(context, context.getString(R.string.sp_app), context.getString(R.string.sp_super_employee_code));
        RegisterRequest deleteRequest = new RegisterRequest();

        deleteRequest.setCustomerID(getCustomerId());
        deleteRequest.setFaceUniqueID(faceTemplate.getCardNo());
        deleteRequest.setLanguage("English");
        deleteRequest.setTalveRix(true);
        deleteRequest.setPersistedFaceID("");
        deleteRequest.setImageNo(imageNo);
        deleteRequest.setSuperEmpCode(superEmpCode);
        deleteRequest.setFaceImages(new ArrayList<String>());
        // The isNewTalveRix flag is passed through so Service can choose how to call the delete.
        service.deleteUser(deleteRequest, loginUtil.isNewTalveRix(context), new Service.ResponseCallback() {
            @Override
            public void onSuccess(Object object) {
                getView().hideLoading();

                getView().onSuccess(object, position);

            }

            @Override
            public void onError(NetworkError error) {
                FBAnalytics.setFireBaseLog(context, "DeleteRegisterPhotoV1 Api Failed : " + new NetworkError(error).getMessage(), "deleteRegisteredUsers", "RegisterHistoryPresenter", "Any_ApiFailed", "DeleteRegisterPhotoV1", getCustomerId() + "-" + getCustomerName());
                getView().hideLoading();
                getView().onError(error.getAppErrorMessage(), position);
            }
        });
    }

    /**
     * Context.getDir returns the app-private "imageDir" directory and creates it if needed. The
     * result is <dir>/<cardNo>.jpg whether or not that file exists. It returns null if the
     * directory cannot be made or any exception is thrown.
     */
    public static File getMediaFile(Context context, String cardNo) {
        ContextWrapper cw = new ContextWrapper(context);
        File directory = cw.getDir("imageDir", Context.MODE_PRIVATE);

        try {
            if (!directory.exists()) {
                if (!directory.mkdirs()) {

                    return null;
                }
            }

            return new File(directory.getPath() + File.separator + cardNo + ".jpg");

        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Reads the file at <dataDir>/PATH and Base64-encodes it with DEFAULT flags, which insert line
     * breaks. The encoded content is uploaded under the same relative name. If the read fails,
     * loading is hidden and the IOException message is reported before any network call. Only
     * after a successful upload is the Firebase status set to true.
     */
    public void uploadData(String PATH, final int position) {
        getView().showLoading();

        File fi = new File(context.getApplicationInfo().dataDir + "/" + PATH);

        String imageData = "";
        try {
            byte[] fileData = FileUtils.readFileToByteArray(fi);
            imageData = Base64.encodeToString(fileData, Base64.DEFAULT);
        } catch (IOException e) {
            getView().hideLoading();
            getView().onError(e.getMessage(), position);
            return;
        }
        FileUploadRequest fileUploadRequest = new FileUploadRequest();
        fileUploadRequest.setCustomerID(getCustomerId());
        fileUploadRequest.setFileAttachBase64(imageData);
        fileUploadRequest.setFileName(PATH);
        service.fileUpload(fileUploadRequest, new Service.ResponseCallback() {
            @Override
            public void onSuccess(Object object) {
                getView().onSuccess(object, position);
                getView().hideLoading();
                updateFireBase(true);
            }

            @Override
            public void onError(NetworkError error) {
                FBAnalytics.setFireBaseLog(context, "UploadFaceTemplate Api Failed : " + new NetworkError(error).getMessage(), "uploadData", "RegisterHistoryPresenter", "Any_ApiFailed", "UploadFaceTemplate", getCustomerId() + "-" + getCustomerName());
                getView().hideLoading();
                getView().onError(error.getAppErrorMessage(), position);
            }
        });
    }

    /**
     * setValue replaces the whole customer/<customerId> node with three children: status, a
     * timestamp in the pattern yyyy-MM-dd'T'HH:mm:ss.SSS, and the device number from LoginUtil.
     */
    public void updateFireBase(boolean isVisible) {
        DatabaseReference databaseReference = FirebaseDatabase.getInstance().getReference("customer").child(getCustomerId());
        Map<String, Object> dateMap = new HashMap<>();
        dateMap.put("status", isVisible);
        dateMap.put("date", Util.getDate(new Date(), "yyyy-MM-dd'T'HH:mm:ss.SSS"));
        dateMap.put("deviceNumber", loginUtil.getIMEINumber(context));
        // The write's outcome is not passed to the view; both listeners take no action.
        databaseReference.setValue(dateMap)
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
     * Same name-then-employee-code fallback as getRegisteredUsers(String), but over FaceTemplate
     * rows.
     */
    public List<FaceTemplate> getFaceTemplatesUsers(String name) {
        List<FaceTemplate> registeredDatas = new ArrayList<>();
        openRealm();
        FaceTemplateDao model = realmManager.createFaceTemplateDao();
        List<FaceTemplate> allHistoryData = model.getAllTemplateDataByName(name);

        // Fall back to a lookup by employee code when no name matches
        if (allHistoryData.size() == 0){
            allHistoryData = model.getAllTemplateDataByEmployeCode(name);

        }

        closeRealm();
        return allHistoryData;
    }

    /**
     * Downloads the synced templates and images for the request's faceUniqueID. Non-empty
     * templates replace the local copy via saveTemplate. An empty template list deletes the local
     * row by employee code and removes the three image files. A null response or null template
     * list calls saveTemplate with no data, so files are cleared and a row is saved holding only
     * card number, employee code and name.
     */
    public void downloadFaceTemplates(final RegisterRequest deleteRequest, final int pos) {
        getView().showLoading();
        DownloadTemplateRequest downloadRequest = new DownloadTemplateRequest();
        downloadRequest.setFaceUniqueID(deleteRequest.faceUniqueID);
        downloadRequest.setLanguage("english");
        downloadRequest.setCustomerID(getCustomerId());
        service.downloadSyncedTemplates(downloadRequest, new Service.ResponseCallback() {
            @Override
            public void onSuccess(Object object) {
                getView().hideLoading();
                DownloadTemplateResponse response = (DownloadTemplateResponse) object;
                if (response != null && response.faceTemplates != null) {
                    String faceImage = null;
                    if (response.faceImages != null && response.faceImages.size() > 0) {
                        faceImage = response.faceImages.get(0);
                    }
                    if (response.faceTemplates != null) {
                        if(response.faceTemplates.size() > 0) {
                            saveTemplate(response.faceImages, deleteRequest, response.faceTemplates);
                        } else {
                            // The row is removed by employee code, while the image files are keyed
                            // by faceUniqueID.
                            getRealmManagerFrom(RegisterHistoryPresenter.this).createFaceTemplateDao().deleteFaceTemplate(deleteRequest.getUserEmpCode());
                            Util.deleteFaceTemplate(deleteRequest.faceUniqueID, getContextFrom(RegisterHistoryPresenter.this));
                            Util.deleteFaceTemplate(deleteRequest.faceUniqueID + "_1", getContextFrom(RegisterHistoryPresenter.this));
                            Util.deleteFaceTemplate(deleteRequest.faceUniqueID + "_2", getContextFrom(RegisterHistoryPresenter.this));
                        }
                    } else {
                        saveTemplate(response.faceImages, deleteRequest, response.faceTemplates);
                    }
                } else {
                    saveTemplate(new ArrayList<String>(), deleteRequest, null);
                }

                // The response passed to the view may be null when the server returned nothing.
                getView().onSuccess(response, pos);
            }

            @Override
            public void onError(NetworkError error) {
                FBAnalytics.setFireBaseLog(context, "DownloadPhotoV1 Api Failed : " + new NetworkError(error).getMessage(), "downloadFaceTemplates", "RegisterHistoryPresenter", "Any_ApiFailed", "DownloadPhotoV1", getCustomerId() + "-" + getCustomerName());
                getView().hideLoading();
                getView().onError(error.getAppErrorMessage(), pos);
            }
        });
    }
    /**
     * Static accessors for the presenter's fields, used from the anonymous callback and thread
     * classes.
     */
    public static Context getContextFrom(RegisterHistoryPresenter registerHistoryPresenter) {
        return registerHistoryPresenter.context;
    }

    public static RealmManager getRealmManagerFrom(RegisterHistoryPresenter registerHistoryPresenter) {
        return registerHistoryPresenter.realmManager;
    }

    /**
     * Deletes the three existing image files first. It then builds one FaceTemplate and maps
     * faceTemplates elements 0, 1 and 2 to the first, second and third slots. Empty strings leave
     * a slot unset, and elements past index 2 are ignored. isfailed is set only when element 0 is
     * non-empty: true if it decodes to zero bytes, otherwise false.
     */
    public void saveTemplate(final List<String> faceImages, final RegisterRequest registerRequest, List<String> faceTemplates) {
        Util.deleteFaceTemplate(registerRequest.faceUniqueID,context);
        Util.deleteFaceTemplate(registerRequest.faceUniqueID + "_1",context);
        Util.deleteFaceTemplate(registerRequest.faceUniqueID + "_2",context);

        FaceTemplate faceTemplate = new FaceTemplate();
        faceTemplate.setCardNo(registerRequest.getFaceUniqueID());
        faceTemplate.setEmployeeCode(registerRequest.getUserEmpCode());
        faceTemplate.setName(registerRequest.getEmployeeName());

        if (faceTemplates != null) {
            for (int i = 0; i < faceTemplates.size(); i++) {
                String img = faceTemplates.get(i);
                if (i == 0 && img.length() != 0) {
                    byte[] imgbytes = Base64.decode(img, Base64.DEFAULT);
                    faceTemplate.setTemplate(Base64.decode(img, Base64.DEFAULT));

                    if(imgbytes.length == 0){
                        faceTemplate.setIsfailed(true);
                    } else {
                        faceTemplate.setIsfailed(false);
                    }

                } else if (i == 1 && img.length() != 0) {
                    faceTemplate.setSecondTemplate(Base64.decode(img, Base64.DEFAULT));


                } else if (i == 2 && img.length() != 0) {
                    faceTemplate.setThirdTemplate(Base64.decode(img, Base64.DEFAULT));
                }
            }
        }
        // The row is saved before the images are written, so the view may get onSuccess while the
        // thread below is still writing files.
        openRealm();
        FaceTemplateDao model = realmManager.createFaceTemplateDao();
        model.save(faceTemplate);
        closeRealm();

        // Element 0 is written as cardNo, and element i as cardNo_i; for example, the third image
        // becomes cardNo_2, the name getRegisteredFaceCount looks for. An IOException on one image
        // moves on to the next.
        if (faceImages != null) {
            // Write the downloaded images to disk off the calling thread
            new Thread(new Runnable() {
                @Override
                public void run() {
                    for (int i = 0; i < faceImages.size(); i++) {
                        String img = faceImages.get(i);
                        String cardNo = registerRequest.getFaceUniqueID();
                        if (i != 0) {
                            cardNo = registerRequest.getFaceUniqueID() + "_" + i;
                        }
                        File pictureFile = getMediaFile(getContextFrom(RegisterHistoryPresenter.this), cardNo);
                        try {
                            byte[] imgbytes = Base64.decode(img, Base64.DEFAULT);
                            FileOutputStream fos = new FileOutputStream(pictureFile.getPath());
                            try {
                                fos.write(imgbytes);
                                fos.flush();
                            } finally {
                                fos.close();
                            }

                        } catch (IOException e) {
                        }
                    }
                }
            }).start();
        }

    }
  /**
   * Deletes by employee code only, with no card number or image number. Unlike
   * deleteRegisteredUsers, onSuccess reaches the view before hideLoading.
   */
  public void oldDeleteRegisteredUsers(GetRegisterDetailResponse historyModel, final int position) {
        getView().showLoading();
        String superEmpCode = SharedPreferences.getString(context, context.getString(R.string.sp_app), context.getString(R.string.sp_super_employee_code));
        RegisterRequest deleteRequest = new RegisterRequest();
        deleteRequest.setCustomerID(getCustomerId());
        deleteRequest.setUserEmpCode(historyModel.getUserEmpCode());
        deleteRequest.setSuperEmpCode(superEmpCode);
        service.deleteUser(deleteRequest, loginUtil.isNewTalveRix(context), new Service.ResponseCallback() {
            @Override
            public void onSuccess(Object object) {
                getView().onSuccess(object, position);
                getView().hideLoading();
            }

            @Override
            public void onError(NetworkError error) {
                FBAnalytics.setFireBaseLog(context, "DeleteRegistration Api Failed : " + new NetworkError(error).getMessage(), "oldDeleteRegisteredUsers", "RegisterHistoryPresenter", "Any_ApiFailed", "DeleteRegistration", getCustomerId() + "-" + getCustomerName());
                getView().hideLoading();
                getView().onError(error.getAppErrorMessage(), position);
            }
        });

    }


    /**
     * First removes the face tracker entry for the record's dat file and persistent ID.
     * Long.parseLong throws NumberFormatException if that ID is not numeric. Then it removes only
     * the first cached history row matching the employee code, or nothing if none match.
     */
    public void deleteRegisteredData(GetRegisterDetailResponse model) {
        LuxandObject faceTemplateObject = new LuxandObject();
        LuxandHandler luxandHandler = new LuxandHandler(context, faceTemplateObject);
        luxandHandler.deleteTracker(model.getDatFileName(), Long.parseLong(model.getFacePersistentID()));

        openRealm();
        HistoryModelDao historyModelDao = realmManager.createHistoryModelDao();
        List<GetRegisterDetailResponse> lists = historyModelDao.getHistoryDataByEmployeeCode(model.getUserEmpCode());
        if (lists.size() != 0) {
            GetRegisterDetailResponse deleteHistory = lists.get(0);
            historyModelDao.remove(deleteHistory);
        }
        closeRealm();
    }

    public List<RegisterModel> getRegisteredUserDetails() {
        openRealm();
        List<RegisterModel> registerData = realmManager.createRegisterDao().getAllRegisterData();
        closeRealm();
        return registerData;
    }

    public boolean getNewTalveRixStatus() {
        return loginUtil.isNewTalveRix(context);
    }

}
