/*
 * Holds the CreatedDate and Version strings that Gson reads from one JSON object; TalverixVersion
 * nests an instance under its "ANDROID" key.
 */
package com.talverix.model.User;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Android {

    @SerializedName("CreatedDate")
    @Expose
    private String createdDate;
    /**
     * Filled from the "Version" key, because the annotation string and not the field name decides
     * which key Gson matches.
     */
    @SerializedName("Version")
    @Expose
    private String versionCode;

    public String getCreatedDate() {
        return createdDate;
    }

    public String getVersionCode() {
        return versionCode;
    }

    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
    }

    public void setVersionCode(String versionCode) {
        this.versionCode = versionCode;
    }
}
