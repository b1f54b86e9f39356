/*
 * Gson-mapped device response that carries the device's settings together with two nested lists.
 * The lists hold DatModel and JobResult objects, which are Realm classes, so the parsed entries
 * can be stored directly. Most flags arrive as strings; IsSafeEntryAutoCheckInOut is the only
 * boolean and NotifyMetersC the only int. A key absent from the JSON leaves object fields null and
 * primitive ones at false or 0.
 */
package com.talverix.model.device;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.talverix.model.attendance.job.JobResult;

import java.util.List;

public class DeviceResponse {

    /**
     * Kept as raw text, so callers decide which string values count as active.
     */
    @SerializedName("Active")
    @Expose
    public String active;

    @SerializedName("AttendanceWorkFlow")
    @Expose
    public String attendanceWorkFlow;

    /**
     * The Java name drops "Auto" from the JSON key, so renaming the field is safe but changing the
     * annotation value would stop it being filled.
     */
    @SerializedName("IsSafeEntryAutoCheckInOut")
    @Expose
    public boolean IsSafeEntryCheckInOut;

    @SerializedName("CreatedDate")
    @Expose
    public String createdDate;

    @SerializedName("CustomerID")
    @Expose
    public String customerID;

    /**
     * Null, not empty, when the response lacks DatFileList, so iterating it needs a null check.
     */
    @SerializedName("DatFileList")
    @Expose
    public List<DatModel> datModels;

    @SerializedName("DeviceName")
    @Expose
    public String deviceName;

    @SerializedName("DisplayJobs")
    @Expose
    public String displayJobs;

    @SerializedName("IsRemarksRequired")
    @Expose
    public String isRemarksRequired;

    /**
     * Each JobResult here uses jobCodeC as its Realm primary key, so duplicate codes in this list
     * collapse to one row when saved with an update-style copy.
     */
    @SerializedName("JobList")
    @Expose
    public List<JobResult> jobModels;

    @SerializedName("Message")
    @Expose
    public String message;

    /**
     * Defaults to 0 when the key is missing, which cannot be told apart from an explicit 0 sent by
     * the server.
     */
    @SerializedName("NotifyMetersC")
    @Expose
    public int notifyMetersC;

    @SerializedName("UniqueID")
    @Expose
    public String uniqueID;

    public String getActive() {
        return active;
    }

    public String getAttendanceWorkFlow() {
        return attendanceWorkFlow;
    }

    public boolean isSafeEntryCheckInOut() {
        return IsSafeEntryCheckInOut;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    public String getCustomerID() {
        return customerID;
    }

    /**
     * Returns the list object held by the field, so changes made through it affect this response.
     */
    public List<DatModel> getDatModels() {
        return datModels;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public String getDisplayJobs() {
        return displayJobs;
    }

    public String getIsRemarksRequired() {
        return isRemarksRequired;
    }

    public List<JobResult> getJobModels() {
        return jobModels;
    }

    public String getMessage() {
        return message;
    }

    public int getNotifyMetersC() {
        return notifyMetersC;
    }

    public String getUniqueID() {
        return uniqueID;
    }

    public void setActive(String active) {
        this.active = active;
    }

    public void setAttendanceWorkFlow(String attendanceWorkFlow) {
        this.attendanceWorkFlow = attendanceWorkFlow;
    }

    /**
     * Setter name follows the getter isSafeEntryCheckInOut rather than the capitalized field name
     * it writes.
     */
    public void setSafeEntryCheckInOut(boolean safeEntryCheckInOut) {
        IsSafeEntryCheckInOut = safeEntryCheckInOut;
    }

    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
    }

    public void setCustomerID(String customerID) {
        this.customerID = customerID;
    }

    public void setDatModels(List<DatModel> datModels) {
        this.datModels = datModels;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public void setDisplayJobs(String displayJobs) {
        this.displayJobs = displayJobs;
    }

    public void setIsRemarksRequired(String isRemarksRequired) {
        this.isRemarksRequired = isRemarksRequired;
    }

    public void setJobModels(List<JobResult> jobModels) {
        this.jobModels = jobModels;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setNotifyMetersC(int notifyMetersC) {
        this.notifyMetersC = notifyMetersC;
    }

    public void setUniqueID(String uniqueID) {
        this.uniqueID = uniqueID;
    }
}
