/*
 * A Gson request body of three strings written under the JSON keys FaceUniqueID, language and
 * CustomerID. @Expose keeps them when a builder excludes fields without it, and null fields are
 * left out under Gson's default settings.
 */
package com.talverix.model.templates;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DownloadTemplateRequest {
    @SerializedName("FaceUniqueID")
    @Expose
    public String faceUniqueID;
    @SerializedName("language")
    @Expose
    public String language;
    @SerializedName("CustomerID")
    @Expose
    public String customerID;

    public String getFaceUniqueID() {
        return faceUniqueID;
    }

    public void setFaceUniqueID(String faceUniqueID) {
        this.faceUniqueID = faceUniqueID;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getCustomerID() {
        return customerID;
    }

    public void setCustomerID(String customerID) {
        this.customerID = customerID;
    }
}
