/*
 * Stores the signed-in session as key–value pairs in the preference file from PreferenceUtil and
 * reads them back: tokens, user and customer identity, device settings, the selected job, the
 * country and feature flags. Getters fall back to an empty string, 0 or false when a key is unset,
 * and to true for a few opt-out flags. Every setter takes a fresh editor and calls commit, so the
 * matching getter sees the value as soon as the setter returns. saveUserDetails and
 * saveLoginDetails fill the same identity keys, and setUserId and saveCardNumber overwrite single
 * entries, so the latest call wins. Nothing here removes keys; the inherited logout clears the
 * file.
 */
package com.talverix.util;

import android.content.Context;
import android.content.SharedPreferences.Editor;

import com.talverix.model.Login.LoginModel;
import com.talverix.model.User.CustomerAppList;
import com.talverix.model.User.UserResult;
import com.talverix.model.attendance.job.JobResult;
import com.talverix.model.device.DeviceResponse;
import com.talverix.views.CountryPickerModel;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import javax.inject.Singleton;

@Singleton
public class LoginUtil extends PreferenceUtil {
    /**
     * Returns a new instance on each call. The class has no fields, and every method goes through
     * the shared preference file, so all instances see the same stored data.
     */
    public static LoginUtil newInstance() {
        return new LoginUtil();
    }

    public void setAccessToken(Context context, String accessToken) {
        Editor ed = PreferenceUtil.getPreferenceEditor(context);
        ed.putString("access_token", accessToken);
        ed.commit();
    }

    /**
     * Stored under its own key, separate from the access token, so updating both tokens takes two
     * separate commits.
     */
    public void setRefreshToken(Context context, String refreshToken) {
        Editor ed = PreferenceUtil.getPreferenceEditor(context);
        ed.putString("refresh_token", refreshToken);
        ed.commit();
    }

    /**
     * Parses the text before storing it, so "42" is saved as the int 42 and read back by
     * getUserId. A null or non-numeric string throws NumberFormatException out of this method, and
     * nothing is written.
     */
    public void setUserId(Context context, String userId) {
        Editor ed = PreferenceUtil.getPreferenceEditor(context);
        ed.putInt("UserId", Integer.parseInt(userId));
        ed.commit();
    }

    /**
     * Copies the authorization result into the keys read by getEmailId, getGUID, getUserId,
     * getCustomerId and the other identity getters, and also sets the anti-spoofing and license
     * flags. All edits share one editor and one commit. If a nested field is null, the exception
     * is caught and printed before the commit, so no value from this call is stored.
     */
    public void saveUserDetails(Context context, UserResult userResult, String email, String password) {
        try {
            Editor editor = PreferenceUtil.getPreferenceEditor(context);
            editor.putString("Email", email);
            editor.putString("Password", password);
            editor.putString("GUID", userResult.userAuthorization.customer.customerGUID);
            editor.putBoolean("IS_ANTISPOOFING", userResult.userAuthorization.customer.isAntispoofing);
            editor.putInt("UserId", userResult.userAuthorization.userId);
            editor.putInt("CustomerID", userResult.userAuthorization.customer.customerId);
            editor.putString("CustomerName", userResult.userAuthorization.customer.customerName);
            editor.putString("EmployeeCode", userResult.userAuthorization.empCode);
            editor.putString("EmployeeName", userResult.userAuthorization.userName);
            editor.putInt("CompanyId", userResult.userAuthorization.companyId);
            editor.putString("CompanyName", userResult.userAuthorization.userCompany);
            // Reset before the loop so that the pop-up flag reflects only the current app list. It
            // is turned back on only when an entry with appID 3 is present.
            editor.putBoolean("clock_popup_required", false);

            // Example: appIDs [2, 3] set both Tms_License and clock_popup_required to true. [1]
            // sets only Tms_License and leaves the pop-up flag false. [2] writes no license value,
            // so Tms_License keeps whatever it held before. A null list throws inside the try, and
            // the whole save is dropped.
            for (CustomerAppList customerAppList : userResult.userAuthorization.customerAppList) {
                if (customerAppList.appID == 1 || customerAppList.appID == 3) {
                    editor.putBoolean("Tms_License", true);
                }
                if (customerAppList.appID == 3) {
                    editor.putBoolean("clock_popup_required", true);
                }
            }

            editor.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Read back by isNewTalveRix. A null Boolean fails on unboxing in putBoolean before anything
     * is written, and the same holds for the status setters below.
     */
    public void saveNewTalveRixStatus(Context context, Boolean status) {
        Editor ed = PreferenceUtil.getPreferenceEditor(context);
        ed.putBoolean("IS_NEW_INFO_FACE", status);
        ed.commit();
    }

    /**
     * Read by getFaceUploadStatus, which returns false until this has been called.
     */
    public void saveFaceUploadStatusStatus(Context context, Boolean status) {
        Editor ed = PreferenceUtil.getPreferenceEditor(context);
        ed.putBoolean("Face_upload_status", status);
        ed.commit();
    }

    /**
     * Read by getSyncTemplateStatus, which returns false until this has been called.
     */
    public void saveSyncTemplateStatus(Context context, Boolean status) {
        Editor ed = PreferenceUtil.getPreferenceEditor(context);
        ed.putBoolean("Sync_Template_Status", status);
        ed.commit();
    }

    /**
     * Read by getInitailDownladStatus, which returns false until this has been called.
     */
    public void saveInitialDownloadStatus(Context context, Boolean status) {
        Editor ed = PreferenceUtil.getPreferenceEditor(context);
        ed.putBoolean("Initial_download_status", status);
        ed.commit();
    }

    /**
     * Writes the same identity keys as saveUserDetails, so whichever of the two ran last decides
     * what the getters return. Unlike that method, it also sets IDNumber and leaves CompanyName,
     * anti-spoofing and the license flags as they were. No exception is caught here, so a null
     * loginModel propagates to the caller.
     */
    public void saveLoginDetails(Context context, LoginModel loginModel, String email, String password) {
        Editor ed = PreferenceUtil.getPreferenceEditor(context);
        ed.putString("Email", email);
        ed.putString("Password", password);
        ed.putString("GUID", loginModel.guid);
        ed.putInt("UserId", loginModel.userId);
        ed.putInt("CustomerID", loginModel.customerID);
        ed.putString("CustomerName", loginModel.customerName);
        ed.putString("EmployeeCode", loginModel.employeeCode);
        ed.putString("EmployeeName", loginModel.employeeName);
        ed.putString("IDNumber", loginModel.iDNumber);
        ed.putInt("CompanyId", loginModel.companyId);
        ed.commit();
    }

    /**
     * Overwrites only IDNumber, the key that saveLoginDetails also fills and that getIdNumber
     * reads.
     */
    public void saveCardNumber(Context context, String cardNumber) {
        Editor ed = PreferenceUtil.getPreferenceEditor(context);
        ed.putString("IDNumber", cardNumber);
        ed.commit();
    }

    /**
     * The getters below return their default when the key was never stored or logout cleared the
     * file, so callers cannot tell an unset value from a stored default.
     */
    public String getAccessToken(Context context) {
        return PreferenceUtil.getSharedPreferance(context).getString("access_token", "");
    }

    public String getRefreshToken(Context context) {
        return PreferenceUtil.getSharedPreferance(context).getString("refresh_token", "");
    }

    public String getEmailId(Context context) {
        return PreferenceUtil.getSharedPreferance(context).getString("Email", "");
    }

    public String getPassword(Context context) {
        return PreferenceUtil.getSharedPreferance(context).getString("Password", "");
    }

    public String getGUID(Context context) {
        return PreferenceUtil.getSharedPreferance(context).getString("GUID", "");
    }

    public int getUserId(Context context) {
        return PreferenceUtil.getSharedPreferance(context).getInt("UserId", 0);
    }

    public int getCustomerId(Context context) {
        return PreferenceUtil.getSharedPreferance(context).getInt("CustomerID", 0);
    }

    /**
     * Static, unlike most getters, so it can be called without an instance; it reads the same
     * file.
     */
    public static String getCustomerName(Context context) {
        return PreferenceUtil.getSharedPreferance(context).getString("CustomerName", "");
    }

    public static String getEmployeeCode(Context context) {
        return PreferenceUtil.getSharedPreferance(context).getString("EmployeeCode", "");
    }

    public String getEmployeeName(Context context) {
        return PreferenceUtil.getSharedPreferance(context).getString("EmployeeName", "");
    }

    public String getIdNumber(Context context) {
        return PreferenceUtil.getSharedPreferance(context).getString("IDNumber", "");
    }

    public int getCompanyId(Context context) {
        return PreferenceUtil.getSharedPreferance(context).getInt("CompanyId", 0);
    }

    public String getCompanyName(Context context) {
        return PreferenceUtil.getSharedPreferance(context).getString("CompanyName", "");
    }

    /**
     * Builds a new formatter on each call, so no SimpleDateFormat instance is shared between
     * threads. Locale.UK fixes month and day names whatever the device locale is. For example,
     * "HH:mm" at five past nine gives "09:05". An invalid pattern throws IllegalArgumentException.
     */
    public String getStringFormattedDate(Date date, String format) {
        SimpleDateFormat formattedDate = new SimpleDateFormat(format, Locale.UK);
        return formattedDate.format(date);
    }

    public boolean getFaceUploadStatus(Context context) {
        return PreferenceUtil.getSharedPreferance(context).getBoolean("Face_upload_status", false);
    }

    public boolean getSyncTemplateStatus(Context context) {
        return PreferenceUtil.getSharedPreferance(context).getBoolean("Sync_Template_Status", false);
    }

    public boolean getInitailDownladStatus(Context context) {
        return PreferenceUtil.getSharedPreferance(context).getBoolean("Initial_download_status", false);
    }

    public boolean isNewTalveRix(Context context) {
        return PreferenceUtil.getSharedPreferance(context).getBoolean("IS_NEW_INFO_FACE", false);
    }

    /**
     * Returns a boxed Boolean. Only saveUserDetails sets this flag, and it only ever sets it to
     * true.
     */
    public Boolean getTmsLicense(Context context) {
        return PreferenceUtil.getSharedPreferance(context).getBoolean("Tms_License", false);
    }

    /**
     * True only after saveUserDetails has seen an app with appID 3. Each such save resets the flag
     * to false first.
     */
    public boolean getClockPopUpStatus(Context context) {
        return PreferenceUtil.getSharedPreferance(context).getBoolean("clock_popup_required", false);
    }

    /**
     * COUNTRY_ID, COUNTRY_NAME and COUNTRY_IMAGE are written together by saveCountryId. This
     * returns 0 when no country was saved, and getAutoRegisterStatus tests for that value.
     */
    public int getCountryId(Context context) {
        return PreferenceUtil.getSharedPreferance(context).getInt("COUNTRY_ID", 0);
    }

    public int getCountryImageId(Context context) {
        return PreferenceUtil.getSharedPreferance(context).getInt("COUNTRY_IMAGE", 0);
    }

    public static String getCountryName(Context context) {
        return PreferenceUtil.getSharedPreferance(context).getString("COUNTRY_NAME", "");
    }


    /**
     * Saves the picker's end-point id, name and image resource in one commit, so the three country
     * getters stay consistent with each other.
     */
    public void saveCountryId(Context context, CountryPickerModel model) {
        Editor ed = PreferenceUtil.getPreferenceEditor(context);
        ed.putInt("COUNTRY_ID", model.endPointId);
        ed.putString("COUNTRY_NAME", model.name);
        ed.putInt("COUNTRY_IMAGE", model.imageResourceId);
        ed.commit();
    }

    //Device details
    public void saveDeviceDetails(Context context, DeviceResponse deviceResponse) {
        // Writes all device fields in one commit. device_job_required is first set to false and
        // replaced only when getDisplayJobs is non-null: "True" or "true" gives true, other text
        // gives false, and null keeps false. device_remarks_required is always set to false here.
        Editor ed = PreferenceUtil.getPreferenceEditor(context);
        ed.putString("device_unique_id", deviceResponse.uniqueID);
        ed.putString("device_name", deviceResponse.deviceName);
        // Kept as text, not a boolean; getDeviceStatus interprets it when it is read.
        ed.putString("device_status", deviceResponse.active);
        ed.putBoolean("device_job_required", false);
        ed.putBoolean("device_remarks_required", false);
        ed.putInt("device_notify_meter", deviceResponse.notifyMetersC);
        ed.putBoolean("safe_entry_check_in_out", deviceResponse.IsSafeEntryCheckInOut);
        if (deviceResponse.getDisplayJobs() != null) {
            ed.putBoolean("device_job_required", deviceResponse.getDisplayJobs().equalsIgnoreCase("True"));
        }
        ed.commit();
    }

    public void saveDeviceEMI(Context context, String emiNumber) {
        Editor ed = PreferenceUtil.getPreferenceEditor(context);
        ed.putString("imei", emiNumber);
        ed.commit();
    }

    public String getDeviceName(Context context) {
        return PreferenceUtil.getSharedPreferance(context).getString("device_name", "");
    }

    public String getIMEINumber(Context context) {
        return PreferenceUtil.getSharedPreferance(context).getString("imei", "");
    }

    public int getNotifyMeters(Context context) {
        return PreferenceUtil.getSharedPreferance(context).getInt("device_notify_meter", 0);
    }

    /**
     * device_status is true only for the text "True" in any letter case. "TRUE" gives true, while
     * "1" or a missing key gives false.
     */
    public Boolean getDeviceStatus(Context context) {
        String status = PreferenceUtil.getSharedPreferance(context).getString("device_status", "");

        if (status != null) {
            return status.equalsIgnoreCase("True");
        }
        return false;
    }

    public Boolean getJobRequired(Context context) {
        return PreferenceUtil.getSharedPreferance(context).getBoolean("device_job_required", false);
    }

    public Boolean getRemarksRequired(Context context) {
        return PreferenceUtil.getSharedPreferance(context).getBoolean("device_remarks_required", false);
    }

    public boolean getSafeEntryCheckInOut(Context context) {
        return PreferenceUtil.getSharedPreferance(context).getBoolean("safe_entry_check_in_out", false);
    }

    /**
     * Uses the key SYNC_TYPE, which setSyncRunningStatus also writes. Nothing resets it
     * automatically, so it stays true until a false value is saved or the file is cleared.
     */
    public boolean isSyncRunning(Context context) {
        return PreferenceUtil.getSharedPreferance(context).getBoolean(SYNC_TYPE, false);
    }

    public void setSyncRunningStatus(Context context, Boolean isStarted) {
        Editor ed = PreferenceUtil.getPreferenceEditor(context);
        ed.putBoolean(SYNC_TYPE, isStarted);
        ed.commit();
    }

    /**
     * Stores the current time in epoch milliseconds rather than a boolean. getAPIVerifiedStatus
     * returns 0 when this has never run.
     */
    public void setAPIVerifiedStatus(Context context) {
        Editor ed = PreferenceUtil.getPreferenceEditor(context);
        Calendar calendar = Calendar.getInstance();
        ed.putLong("isApiVerified", calendar.getTimeInMillis());
        ed.commit();
    }

    public Long getAPIVerifiedStatus(Context context) {
        return PreferenceUtil.getSharedPreferance(context).getLong("isApiVerified", 0);
    }

    public String getCurrentJobName(Context context) {
        return PreferenceUtil.getSharedPreferance(context).getString("selected_job_name", "");
    }

    public String getCurrentJobCodec(Context context) {
        return PreferenceUtil.getSharedPreferance(context).getString("selected_job_codec", "");
    }

    /**
     * Converts the stored text to a Double. An empty value, as left by saveJob(null) or by no
     * saved job, becomes 0.0, and "1.3521" becomes 1.3521. Any other non-numeric text throws
     * NumberFormatException.
     */
    public Double getCurrentJobLatitude(Context context) {
        String latitude = PreferenceUtil.getSharedPreferance(context).getString("selected_job_latitude", "");
        return Double.valueOf(latitude.length() == 0 ? "0" : latitude);
    }

    /**
     * Same conversion as getCurrentJobLatitude, applied to the longitude key.
     */
    public Double getCurrentJobLongitude(Context context) {
        String longitude = PreferenceUtil.getSharedPreferance(context).getString("selected_job_longitude", "");
        return Double.valueOf(longitude.length() == 0 ? "0" : longitude);
    }

    /**
     * This method to save the selected job details.
     *
     * @param job the selected job model.
     */
    public void saveJob(Context context, JobResult job) {
        // A null job clears the selection by writing empty strings to all five keys in one commit.
        // The latitude and longitude getters then read those as 0.0.
        Editor ed = PreferenceUtil.getPreferenceEditor(context);
        ed.putString("selected_job_codec", job != null ? job.getJobCodeC() : "");
        ed.putString("selected_job_name", job != null ? job.getJobNameC() : "");
        ed.putString("selected_job_latitude", job != null ? job.getLatn() : "");
        ed.putString("selected_job_longitude", job != null ? job.getLngn() : "");
        ed.putString("selected_attendance_work_flow", job != null ? job.getAttendanceWorkFlow() : "");
        ed.commit();
    }

    /**
     * Changes only is_logged_in. Tokens and user details stay stored until PreferenceUtil.logout
     * clears the file.
     */
    public void setLoggedOutStatus(Context context) {
        Editor ed = PreferenceUtil.getPreferenceEditor(context);
        ed.putBoolean("is_logged_in", false);
        ed.commit();
    }

    public void setLoggedInStatus(Context context) {
        Editor ed = PreferenceUtil.getPreferenceEditor(context);
        ed.putBoolean("is_logged_in", true);
        ed.commit();
    }

    public boolean isLoggedIn(Context context) {
        return PreferenceUtil.getSharedPreferance(context).getBoolean("is_logged_in", false);
    }

    /**
     * Written only by saveUserDetails, from the customer's anti-spoofing setting.
     */
    public Boolean getAntispoofStatus(Context context) {
        return PreferenceUtil.getSharedPreferance(context).getBoolean("IS_ANTISPOOFING", false);
    }

    public void setHighPrecisionStatus(Context context, boolean status) {
        Editor ed = PreferenceUtil.getPreferenceEditor(context);
        ed.putBoolean("enable_disable_high_precision", status);
        ed.commit();
    }


    public boolean getHighPrecisionStatus(Context context) {
        return PreferenceUtil.getSharedPreferance(context).getBoolean("enable_disable_high_precision", false);
    }

    public void setAutoRegisterStatus(Context context, boolean status) {
        Editor ed = PreferenceUtil.getPreferenceEditor(context);
        ed.putBoolean(AUTO_FACE_REGISTER, status);
        ed.commit();
    }

    public boolean getAutoRegisterStatus(Context context) {
        // Only customer 6032 on the default country can switch automatic registration off.
        if (getCustomerId(context) == 6032 && getCountryId(context) == 0) {
            // The default is true, so for this customer the feature stays on until
            // setAutoRegisterStatus(false) has been saved.
            return PreferenceUtil.getSharedPreferance(context).getBoolean(AUTO_FACE_REGISTER, true);
        } else {
            // Any other customer or country ignores the stored value entirely.
            return true;
        }
    }

    /**
     * Defaults to true, so manual selection stays enabled until it is explicitly saved as false.
     */
    public boolean getEmployeeCodeSelectStatus(Context context) {
        return PreferenceUtil.getSharedPreferance(context).getBoolean("manual_employee_code_name_selection", true);
    }

    public void setEmployeeCodeSelectStatus(Context context, boolean status) {
        Editor ed = PreferenceUtil.getPreferenceEditor(context);
        ed.putBoolean("manual_employee_code_name_selection", status);
        ed.commit();
    }

    /**
     * Key names shared by each flag's getter and setter. They are public so that other classes can
     * refer to the same preference entries.
     */
    public static final String SYNC_TYPE = "sync_type";
    public static final String AUTO_FACE_REGISTER = "auto_face_register";

}
