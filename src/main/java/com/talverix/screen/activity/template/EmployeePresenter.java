/*
 * Backs the employee screen. It reads license and status flags through LoginUtil and reads
 * face-template and clock-in records from Realm through RealmManager. It also wipes local data on
 * logout and uploads the clock-in list to Firebase Storage as a text file. The read methods open
 * Realm and return the DAO lists without closing it, so closing is left to the caller through
 * closeRealm. Clock-in records are cleared locally only from the upload success listener.
 */
package com.talverix.screen.activity.template;

import android.content.Context;

import androidx.annotation.NonNull;

import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageMetadata;
import com.google.firebase.storage.StorageReference;
import com.google.firebase.storage.UploadTask;
import com.talverix.db.RealmManager;
import com.talverix.db.model.FaceTemplate;
import com.talverix.db.model.FaceTemplateEmployee;
import com.talverix.network.Service;
import com.talverix.screen.activity.base.Presenter;
import com.talverix.util.LoginUtil;
import com.talverix.util.PreferenceUtil;
import com.talverix.util.Util;

import java.util.Date;
import java.util.List;

import javax.inject.Inject;

public class EmployeePresenter extends Presenter<EmployeeContract.View> {

    public Context context;
    public LoginUtil loginUtil;
    public RealmManager realmManager;
    public Service service;

    @Inject
    public EmployeePresenter(Context context, LoginUtil loginUtil, RealmManager realmManager, Service service) {
        this.context = context;
        this.loginUtil = loginUtil;
        this.realmManager = realmManager;
        this.service = service;
    }

    /**
     * Clears the saved preferences first, then opens Realm, wipes it through clear, and closes it
     * again.
     */
    public void doLogout() {
        PreferenceUtil.logout(context);
        openRealm();
        realmManager.clear();
        closeRealm();
    }

    public boolean getTmsLicense() {
        return loginUtil.getTmsLicense(context);
    }

    public boolean getDeviceStatus() {
        return loginUtil.getDeviceStatus(context);
    }

    public boolean getAntispoofStatus() {
        return loginUtil.getAntispoofStatus(context);
    }

    public boolean getNewTalveRixStatus() {
        return loginUtil.isNewTalveRix(context);
    }

    /**
     * Opens Realm and leaves it open after returning the DAO's list.
     */
    public List<FaceTemplate> getFaceTemplateDetails() {
        openRealm();
        return realmManager.createFaceTemplateDao().getAllTemplateData();
    }

    public List<FaceTemplateEmployee> fetchHistoryClockInDetails() {
        openRealm();
        return realmManager.createFaceEmployeeDao().getAllClickInData();
    }

    public void openRealm() {
        realmManager.open();
    }

    public void closeRealm() {
        realmManager.close();
    }

    /**
     * Each record's toString becomes one line, so two records a and b give the text "a\nb\n". The
     * path is ClockInLogs/<country folder>/<customer id>/<MM-dd-yyyy date>/<IMEI>_<HH:mm:ss>.txt.
     */
    public void saveListToFirebase(List<FaceTemplateEmployee> faceTemplateEmployeeList) {
        StringBuilder sb = new StringBuilder();
        for (FaceTemplateEmployee obj : faceTemplateEmployeeList) {
            sb.append(obj.toString());
            sb.append("\n");
        }

        FirebaseStorage storage = FirebaseStorage.getInstance("gs://YOUR_FIREBASE_STORAGE_BUCKET");
        StorageReference storageReference = storage.getReference();

        // getBytes with no argument uses the platform default charset, which is UTF-8 on Android.
        byte[] data = sb.toString().getBytes();
        String date = Util.getDate(new Date(), "MM-dd-yyyy");
        StorageReference fileRef = null;
        // Country id 0 maps to Singapore, 1 to Malaysia and 3 to India. Any other value, including
        // 2, falls to Hongkong. The time in the file name comes from a separate Date taken in each
        // branch.
        if(loginUtil.getCountryId(context) == 0) {
            fileRef = storageReference.child("ClockInLogs/"+ "Singapore/"+loginUtil.getCustomerId(context)+"/"+date).child(loginUtil.getIMEINumber(context)+"_"+ Util.getDate(new Date(), "HH:mm:ss")+".txt");
        } else if(loginUtil.getCountryId(context) == 1) {
            fileRef = storageReference.child("ClockInLogs/"+ "Malaysia/"+loginUtil.getCustomerId(context)+"/"+date).child(loginUtil.getIMEINumber(context)+"_"+ Util.getDate(new Date(), "HH:mm:ss")+".txt");
        } else if(loginUtil.getCountryId(context) == 3) {
            fileRef = storageReference.child("ClockInLogs/"+ "India/"+loginUtil.getCustomerId(context)+"/"+date).child(loginUtil.getIMEINumber(context)+"_"+ Util.getDate(new Date(), "HH:mm:ss")+".txt");
        } else{
            fileRef = storageReference.child("ClockInLogs/"+ "Hongkong/"+loginUtil.getCustomerId(context)+"/"+date).child(loginUtil.getIMEINumber(context)+"_"+ Util.getDate(new Date(), "HH:mm:ss")+".txt");
        }

        // The upload runs asynchronously, so the listeners fire after this method has returned.
        UploadTask uploadTask = fileRef.putBytes(data, new StorageMetadata.Builder().setContentType("text/plain").build());

        uploadTask.addOnSuccessListener(this::onUploadSuccess)
                .addOnFailureListener(EmployeePresenter::onUploadFailure);
    }

    /**
     * Opens Realm and calls clear on the clock-in DAO, leaving Realm open afterwards.
     */
    private void onUploadSuccess(UploadTask.TaskSnapshot taskSnapshot) {
        openRealm();
        realmManager.createFaceEmployeeDao().clear();
        System.out.println("File uploaded successfully!");
    }

    /**
     * Only logs the message. The local clock-in records are kept, so a later call uploads them
     * again.
     */
    private static void onUploadFailure(@NonNull Exception e) {
        System.err.println("File upload failed: " + e.getMessage());
    }

}
