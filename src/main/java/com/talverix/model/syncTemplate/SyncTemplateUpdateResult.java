/*
 * Response to a template sync update, read by Gson from the blnResult and Status keys.
 */
package com.talverix.model.syncTemplate;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SyncTemplateUpdateResult {

    /**
     * Boxed Boolean, so it is null when the response omits blnResult, and unboxing it into a
     * boolean then throws NullPointerException.
     */
    @SerializedName("blnResult")
    @Expose
    public Boolean blnResult;

    @SerializedName("Status")
    @Expose
    public String Status;

    public Boolean getBlnResult() {
        return blnResult;
    }

    public void setBlnResult(Boolean blnResult) {
        this.blnResult = blnResult;
    }

    public String getStatus() {
        return Status;
    }

    public void setStatus(String status) {
        Status = status;
    }
}
