/*
 * A Gson request body for face verification with five string fields. @SerializedName maps each
 * field to its JSON key, so Java names such as nRICNo differ from keys such as NRICNo. Null fields
 * are dropped under Gson's default settings.
 */
package com.talverix.model.verifyFace;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class VerifyFaceRequestV1 {
    @SerializedName("CustomerID")
    @Expose
    public String customerID;
    @SerializedName("VerifyType")
    @Expose
    public String verifyType;
    @SerializedName("FileAttachBase64")
    @Expose
    public String fileAttachBase64;
    @SerializedName("language")
    @Expose
    public String language;
    @SerializedName("NRICNo")
    @Expose
    public String nRICNo;

    public String getCustomerID() {
        return customerID;
    }

    public void setCustomerID(String customerID) {
        this.customerID = customerID;
    }

    public String getVerifyType() {
        return verifyType;
    }

    public void setVerifyType(String verifyType) {
        this.verifyType = verifyType;
    }

    public String getFileAttachBase64() {
        return fileAttachBase64;
    }

    public void setFileAttachBase64(String fileAttachBase64) {
        this.fileAttachBase64 = fileAttachBase64;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getNRICNo() {
        return nRICNo;
    }

    public void setNRICNo(String nRICNo) {
        this.nRICNo = nRICNo;
    }
}
