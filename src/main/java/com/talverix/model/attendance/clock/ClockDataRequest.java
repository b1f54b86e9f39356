/*
 * Carries one attendance entry as a JSON object for Gson, with each field mapped to a fixed key by
 * @SerializedName. Every field bears @Expose, so all of them stay in the output even when Gson is
 * built to skip unannotated fields. The getters and setters only read and write the public fields,
 * and nothing validates or converts values, so the sender fills the object field by field before
 * serialization.
 */
package com.talverix.model.attendance.clock;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ClockDataRequest {

    /**
     * CustomerID is sent with each entry. ClockRequest also carries a key of the same name at its
     * top level, and the two are set independently.
     */
    @SerializedName("CustomerID")
    @Expose
    public String customerID;

    public String getCustomerID() {
        return customerID;
    }

    public void setCustomerID(String customerID) {
        this.customerID = customerID;
    }

    @SerializedName("CardNoC")
    @Expose
    public String cardNoC;
    @SerializedName("ClockTimeD")
    @Expose
    public String clockTimeD;
    /**
     * DeviceIDC here and Deviceid below are two separate JSON keys backed by separate fields, so
     * setting one leaves the other untouched.
     */
    @SerializedName("DeviceIDC")
    @Expose
    public String deviceIDC;
    @SerializedName("FileAttachBase64")
    @Expose
    public String fileAttachBase64;
    @SerializedName("Source")
    @Expose
    public String source;
    @SerializedName("VerifyType")
    @Expose
    public String verifyType;
    @SerializedName("LatN")
    @Expose
    public String latN;
    @SerializedName("LngN")
    @Expose
    public String lngN;

    @SerializedName("Deviceid")
    @Expose
    public String deviceid;

    public String getDeviceid() {
        return deviceid;
    }

    public void setDeviceid(String deviceid) {
        this.deviceid = deviceid;
    }

    @SerializedName("LocationNameC")
    @Expose
    public String locationNameC;
    @SerializedName("PunchAction")
    @Expose
    public String punchAction;

    public String getJobCode() {
        return jobCode;
    }

    public void setJobCode(String jobCode) {
        this.jobCode = jobCode;
    }

    /**
     * The JSON key is JobCodeC while the Java accessors say jobCode. A change to the key must go
     * in the annotation, not in the method names.
     */
    @SerializedName("JobCodeC")
    @Expose
    public String jobCode;

    public boolean isException() {
        return isException;
    }

    public void setException(boolean exception) {
        isException = exception;
    }

    /**
     * This is a primitive boolean, so IsException is written as false when never set, unlike
     * IsProcessed.
     */
    @SerializedName("IsException")
    @Expose
    public boolean isException;

    public Boolean getIsProcessed() {
        return isProcessed;
    }

    public void setIsProcessed(Boolean isProcessed) {
        this.isProcessed = isProcessed;
    }

    /**
     * This is a boxed Boolean. If it is left null, Gson with default settings omits IsProcessed
     * from the JSON, and getIsProcessed returns null, which throws NullPointerException if
     * unboxed.
     */
    @SerializedName("IsProcessed")
    @Expose
    public Boolean isProcessed;

    /**
     * Returns null when unset, unlike the ClockData getter of the same name, which returns an
     * empty string.
     */
    public String getSyncStartTime() {

        return syncStartTime;
    }

    public void setSyncStartTime(String syncStartTime) {
        this.syncStartTime = syncStartTime;
    }

    public String getSyncedTime() {
        return syncedTime;
    }

    public void setSyncedTime(String syncedTime) {
        this.syncedTime = syncedTime;
    }

    /**
     * The two sync-time keys use lower-case snake style, unlike the other keys here, and are sent
     * exactly as written in the annotations.
     */
    @SerializedName("synce_start_time")
    @Expose
    public String syncStartTime;

    @SerializedName("synced_time")
    @Expose
    public String syncedTime;


    public String getCardNoC() {
        return cardNoC;
    }

    public void setCardNoC(String cardNoC) {
        this.cardNoC = cardNoC;
    }

    public String getClockTimeD() {
        return clockTimeD;
    }

    public void setClockTimeD(String clockTimeD) {
        this.clockTimeD = clockTimeD;
    }

    public String getDeviceIDC() {
        return deviceIDC;
    }

    public void setDeviceIDC(String deviceIDC) {
        this.deviceIDC = deviceIDC;
    }

    public String getFileAttachBase64() {
        return fileAttachBase64;
    }

    public void setFileAttachBase64(String fileAttachBase64) {
        this.fileAttachBase64 = fileAttachBase64;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getVerifyType() {
        return verifyType;
    }

    public void setVerifyType(String verifyType) {
        this.verifyType = verifyType;
    }

    public String getLatN() {
        return latN;
    }

    public void setLatN(String latN) {
        this.latN = latN;
    }

    public String getLngN() {
        return lngN;
    }

    public void setLngN(String lngN) {
        this.lngN = lngN;
    }

    public String getLocationNameC() {
        return locationNameC;
    }

    public void setLocationNameC(String locationNameC) {
        this.locationNameC = locationNameC;
    }

    public String getPunchAction() {
        return punchAction;
    }

    public void setPunchAction(String punchAction) {
        this.punchAction = punchAction;
    }


    /**
     * The date is sent as text, so whoever sets it chooses the format, and Gson does not format
     * it.
     */
    @SerializedName("CreatedDateD")
    @Expose
    public String createdDate;

    public String getCreatedDate() {
        return createdDate;
    }

    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
    }

    @SerializedName("NRICNo")
    @Expose
    public String nricNo;

    public String getNricNo() {
        return nricNo;
    }

    public void setNricNo(String nricNo) {
        this.nricNo = nricNo;
    }


}
