/*
 * Backs the clock-in screen. It reads settings through LoginUtil, such as the license, remark and
 * job flags and company and customer data, and it reads or writes jobs, clock records, failed
 * attempts and file entries in the local database through RealmManager. Each database method opens
 * the realm, uses one DAO and closes it again. faceVerify compresses a captured bitmap and sends
 * it to the face verification service, reporting to the attached view with the caller's request
 * code. getDistance compares the device location with the current job's stored coordinates, and
 * uploadData stores an image in Firebase Storage under a customer, account and IMEI path.
 */
package com.talverix.screen.activity.clockIn;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.location.Location;
import android.util.Base64;
import android.util.Log;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.OnProgressListener;
import com.google.firebase.storage.StorageMetadata;
import com.google.firebase.storage.StorageReference;
import com.google.firebase.storage.UploadTask;
import com.talverix.db.RealmManager;
import com.talverix.db.dao.ClockInDao;
import com.talverix.firebase.FBAnalytics;
import com.talverix.model.attendance.Register.FaceRegisterRequest;
import com.talverix.model.attendance.clock.ClockData;
import com.talverix.model.attendance.history.HistoryFailureModel;
import com.talverix.model.attendance.job.JobResult;
import com.talverix.model.device.DatModel;
import com.talverix.network.NetworkError;
import com.talverix.network.Service;
import com.talverix.screen.activity.base.Presenter;
import com.talverix.util.Hardware;
import com.talverix.util.LoginUtil;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import javax.inject.Inject;

/**
 * Holds its dependencies in public fields set only by the injected constructor; context is reused
 * for every LoginUtil call and Toast.
 */
public class ClockInPresenter extends Presenter<ClockInContract.View> {

   public Service service;
   public Context context;
   public LoginUtil loginUtil;
   public RealmManager realmManager;

   @Inject
   public ClockInPresenter(Context context, LoginUtil loginUtil, RealmManager realmManager, Service service) {

      this.context = context;
      this.loginUtil = loginUtil;
      this.realmManager = realmManager;
      this.service = service;
   }

   /**
    * Check Android phone supports camera
    * if supported then check app permission
    *
    * @return true if supports and permission
    * granted else false
    */

   public boolean checkCameraPermission() {
      // Returns true only when the device has a camera and CAMERA is granted; in both other cases
      // it asks the view to request permission and returns false, so a false result means that
      // request has already been made.
      if (Hardware.Camera.checkCameraHardware(context)) {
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

   public boolean getTmsLicense() {
      return loginUtil.getTmsLicense(context);
   }

   public boolean getRemarksRequired() {
      return loginUtil.getRemarksRequired(context);
   }

   /**
    * @return Check Job have to set or not
    */
   public boolean getJobRequired() {
      return loginUtil.getJobRequired(context);
   }

   /**
    * Searches the stored jobs by name.
    */
   public List<JobResult> getJobDetailsByName(String enterdJobId) {
      // The realm is open only around the DAO query; the list returned is the DAO's own result,
      // obtained before closeRealm.
      List<JobResult> searchedJobList = new ArrayList<>();
      openRealm();
      searchedJobList = realmManager.createJobDao().getJobDataByName(enterdJobId);
      closeRealm();
      return searchedJobList;
   }

   public void checkDayTime() {
      // Picks a greeting from the device's local hour: 0-11 morning, 12-15 afternoon, 16-20
      // evening, 21-23 night. For example 15 gives Good Afternoon and 16 gives Good Evening; the
      // ranges cover all 24 hours, so exactly one toast is shown.
      Calendar calendar = Calendar.getInstance();
      int timeOfDay = calendar.get(Calendar.HOUR_OF_DAY);
      if (timeOfDay >= 0 && timeOfDay < 12) {
         Toast.makeText(context, "Good Morning", Toast.LENGTH_SHORT).show();
      } else if (timeOfDay >= 12 && timeOfDay < 16) {
         Toast.makeText(context, "Good Afternoon", Toast.LENGTH_SHORT).show();
      } else if (timeOfDay >= 16 && timeOfDay < 21) {
         Toast.makeText(context, "Good Evening", Toast.LENGTH_SHORT).show();
      } else if (timeOfDay >= 21 && timeOfDay < 24) {
         Toast.makeText(context, "Good Night", Toast.LENGTH_SHORT).show();
      }
   }

   public void closeRealm() {
      realmManager.close();
   }

   public void openRealm() {
      realmManager.open();
   }

   /**
    * Current Job Name
    */
   public String getJobName() {
      // Prefixes the stored job name, so a job named Site A comes back as Job: Site A.
      return "Job: " + loginUtil.getCurrentJobName(context);
   }

   /**
    * Save Job Item
    */

   public void saveJob(JobResult jobResult) {
      loginUtil.saveJob(context, jobResult);
   }

   /**
    * Get Company Name
    */
   public String getCompanyName() {
      return loginUtil.getCompanyName(context);
   }

   /**
    * Get Customer Name
    */
   public String getCustomerName() {
      return LoginUtil.getCustomerName(context);
   }

   /**
    * Get IMEI Number
    */
   public String getImeiNumber() {
      return loginUtil.getIMEINumber(context);
   }

   public int getNotifyMeter() {
      return loginUtil.getNotifyMeters(context);
   }

   public boolean getClockPopupStatus() {
      return loginUtil.getClockPopUpStatus(context);
   }

   /**
    * Get Customer Id
    */
   public String getCustomerId() {
      // Converts the stored numeric id to text, for example 42 becomes "42", for string uses such
      // as the analytics tag in faceVerify.
      return String.valueOf(loginUtil.getCustomerId(context));
   }

   /**
    * Stores one failed attempt record within its own open and close of the realm.
    */
   public void saveFailedClockInDetails(HistoryFailureModel historyFailureModel) {
      openRealm();
      realmManager.createHistoryFailureDao().save(historyFailureModel);
      closeRealm();
   }

   public Boolean checkUserRegistered(String userId) {
      openRealm();
      // Reports true when a history record exists for the given card number and false otherwise;
      // the realm is closed before the answer is returned.
      Boolean value = false;
      if (realmManager.createHistoryModelDao().getHistoryDataByCardNumber(userId) != null) {
         value = true;
      }
      closeRealm();
      return value;
   }

   public void saveClockInDetails(ClockData clockData) {
      openRealm();
      ClockInDao clockInDao = realmManager.createClockInDao();
      // Stamps the currently selected job code onto the record before saving, replacing any code
      // the caller set, so the saved entry carries the job chosen at save time.
      clockData.setJobCode(loginUtil.getCurrentJobCodec(context));
      clockInDao.save(clockData);
      closeRealm();
   }

   public void getJobList (String searchedText, final int requestCode) {
      openRealm();
      List<JobResult> jobResultPresent = new ArrayList<>();
      // Loads every stored job and hands the list to the view's onSuccess with the caller's
      // request code; the callback runs before closeRealm, while the realm is still open.
      jobResultPresent = realmManager.createJobDao().getAllJobData();
      getView().onSuccess(jobResultPresent, requestCode);
      closeRealm();
   }

   /**
    * Same query as getJobList, but the list is returned to the caller after the realm is closed
    * instead of being sent to the view.
    */
   public List<JobResult> getJobDetails() {
      List<JobResult> jobResultPresent = new ArrayList<>();
      openRealm();
      jobResultPresent = realmManager.createJobDao().getAllJobData();
      closeRealm();
      return jobResultPresent;
   }

   /**
    * Clock In Camera Capture Face and MatchingCheck
    */
   public void faceVerify(Bitmap bitmap, final int requestCode) {
      // Loading is shown before encoding and hidden in both callbacks, so each request ends with
      // hideLoading whether it succeeds or fails.
      getView().showLoading();

      byte[] encoded;

      ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
      // Quality 30 of 100 trades image detail for a smaller payload; the JPEG bytes are then
      // Base64 encoded with DEFAULT flags, which wrap the text in lines, and sent in the request
      // body.
      bitmap.compress(Bitmap.CompressFormat.JPEG, 30, byteArrayOutputStream);
      byte[] b = byteArrayOutputStream.toByteArray();
      encoded = b;

      int customerId = loginUtil.getCustomerId(context);

      FaceRegisterRequest faceVerifyRequest = new FaceRegisterRequest();
      faceVerifyRequest.fileAttachBase64 = Base64.encodeToString(encoded, Base64.DEFAULT);

      faceVerifyRequest.customerID = customerId;

      service.verifyFace(faceVerifyRequest, new Service.ResponseCallback() {
         @Override
         public void onError(NetworkError error) {
            // Logs the failure to analytics, tagged with the customer id and name joined by a
            // dash, before the view is told of the error.
            FBAnalytics.setFireBaseLog(ClockInPresenter.getContext(ClockInPresenter.this), "VerifyFace Api Failed : " + new NetworkError(error).getMessage(), "faceVerify", "ClockInPresenter", "Attendance_ClockInApiFail", "VerifyFace", getCustomerId() + "-" + getCustomerName());
            getView().hideLoading();
            getView().onError(error.getMessage(), requestCode);
         }

         @Override
         public void onSuccess(Object object) {
            getView().hideLoading();
            getView().onSuccess(object, requestCode);


         }
      });
   }

   public void postClockWithPhoto(String notes, String notesURL, String notesBody, Bitmap bitmap, final int requestCode) {
   }

   /**
    * Checks whether the location lies within the given radius (in meters) of the current job location
    */
   public Boolean getDistance(Location presentLatLng, double radiusInMeters) {
      // A radius of 0 turns the check off and accepts any location, even a null one; with any
      // other radius a null location is rejected.
      if (radiusInMeters == 0.0) {
         return true;
      }
      if (presentLatLng != null) {
         LatLng first = new LatLng(loginUtil.getCurrentJobLatitude(context), loginUtil.getCurrentJobLongitude(context));
         LatLng second = new LatLng(presentLatLng.getLatitude(), presentLatLng.getLongitude());
         double distance;

         Location pointA = new Location("point A");
         pointA.setLatitude(first.latitude);
         pointA.setLongitude(first.longitude);

         Location pointB = new Location("point B");
         pointB.setLatitude(second.latitude);
         pointB.setLongitude(second.longitude);

         // distanceTo gives the distance in meters on the WGS84 ellipsoid. The bound is exclusive,
         // so with a radius of 100 a point 100 m away fails and one 99.5 m away passes.
         distance = pointA.distanceTo(pointB);
         if (radiusInMeters == 0.0) {
            return true;
         }
         if (distance < radiusInMeters) {
            return true;
         } else
            return false;
      }
      return false;
   }

   public void uploadData(byte[] data, String accountNumber, String imeiNumber, final String imageName) {

      FirebaseStorage storage = FirebaseStorage.getInstance("gs://YOUR_STORAGE_BUCKET");
      StorageReference reference = storage.getReference();
      // Objects land at ClockInImages/customer id/account number/IMEI/imageName, so uploading the
      // same name again for the same customer, account and device replaces the earlier object.
      StorageReference childReference = reference.child("ClockInImages/" + loginUtil.getCustomerId(context) + "/" + accountNumber + "/" + imeiNumber).child(imageName);

      StorageMetadata metadata = new StorageMetadata.Builder()
              .setContentType("image/png")
              .build();

      // The upload runs asynchronously and this method returns at once; failures are only logged,
      // and callers get no result back.
      UploadTask uploadTask = childReference.putBytes(data, metadata);
      uploadTask.addOnFailureListener(new OnFailureListener() {
         @Override
         public void onFailure(Exception exception) {
            Log.e("ClockInPresenter", "Image upload failed: " + imageName, exception);
         }
      }).addOnSuccessListener(new OnSuccessListener<UploadTask.TaskSnapshot>() {
         @Override
         public void onSuccess(UploadTask.TaskSnapshot taskSnapshot) {
         }
      }).addOnProgressListener(new OnProgressListener<UploadTask.TaskSnapshot>() {
         @Override
         public void onProgress(UploadTask.TaskSnapshot snapshot) {
         }
      });
   }

   public ArrayList getDatFileNames () {
      List<DatModel> datModels;
      openRealm();
      datModels = realmManager.createDatDao().getAllDatData();
      ArrayList datFileNames = new ArrayList();

      // The file named after this device's IMEI is moved to the front, but only when more than one
      // entry exists; if it is the only entry it is left out. For example, with a.dat and 123.dat
      // and IMEI 123 the result is [123.dat, a.dat], while with only 123.dat it is empty.
      if (datModels != null && !datModels.isEmpty()) {
         for (DatModel datModel : datModels) {
            if (datModel.getDatFileName().equalsIgnoreCase(getImeiNumber() + ".dat")) {
               if (datModels.size() != 1) {
                  datFileNames.add(0, datModel.getDatFileName());
               }
            } else {
               datFileNames.add(datModel.getDatFileName());
            }
         }
      }
      closeRealm();
      return datFileNames;
   }

   /**
    * Static accessor used from the anonymous callback in faceVerify to reach this presenter's
    * context.
    */
   public static Context getContext(ClockInPresenter clockInPresenter) {
      return clockInPresenter.context;
   }
}
