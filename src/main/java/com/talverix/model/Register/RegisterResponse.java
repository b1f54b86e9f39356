/*
 * Gson model of a register reply with success flags, a message pair, an optional face template
 * list and a ClockDataRequest slot. The key mapping is crossed: getMessage returns the JSON
 * "Status" value, and getStatus returns "EnglishMsg".
 */
package com.talverix.model.Register;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.talverix.model.attendance.clock.ClockDataRequest;
import com.talverix.screen.activity.faceRegister.FaceTemplateItem;

import java.util.List;

public class RegisterResponse {

    @SerializedName("Status")
    @Expose
    public String message;
    @SerializedName("EnglishMsg")
    @Expose
    public String Status;
    /**
     * Primitive booleans default to false, so an absent isSuccess, blnResult or isSafeEntryFailure
     * key reads as false.
     */
    @SerializedName("isSuccess")
    @Expose
    public boolean isSuccess;
    @SerializedName("blnResult")
    @Expose
    public boolean blnResult;
    @SerializedName("isSafeEntryFailure")
    @Expose
    public boolean isSafeEntryFailure;
    @SerializedName("FaceTemplate")
    private List<FaceTemplateItem> faceTemplate;
    /**
     * Has no annotations, so Gson maps it to the key "dataRequest"; it can also be set by hand
     * through setDataRequest.
     */
    public ClockDataRequest dataRequest;

    public ClockDataRequest getDataRequest() {
        return dataRequest;
    }

    public List<FaceTemplateItem> getFaceTemplate() {
        return faceTemplate;
    }

    public String getMessage() {
        return message;
    }

    public String getStatus() {
        return Status;
    }

    public boolean isBlnResult() {
        return blnResult;
    }

    public boolean isSafeEntryFailure() {
        return isSafeEntryFailure;
    }

    public boolean isSuccess() {
        return isSuccess;
    }

    public void setBlnResult(boolean blnResult) {
        this.blnResult = blnResult;
    }

    public void setDataRequest(ClockDataRequest dataRequest) {
        this.dataRequest = dataRequest;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setSafeEntryFailure(boolean safeEntryFailure) {
        isSafeEntryFailure = safeEntryFailure;
    }

    public void setStatus(String status) {
        Status = status;
    }

    public void setSuccess(boolean success) {
        isSuccess = success;
    }
}
