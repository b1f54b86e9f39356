/*
 * Gson-mapped response describing a deleted template, not stored in Realm. All twelve fields are
 * strings and are filled only from the JSON keys named in the annotations; a key that is missing
 * leaves its field null. The getters and setters only read and write the fields and do no
 * conversion.
 */
package com.talverix.model.deletedTemplates;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DeletedTemplateResponse {

    @SerializedName("CardNumber")
    @Expose
    public String cardNumber;

    @SerializedName("CreatedBy")
    @Expose
    public String createdBy;

    /**
     * Kept as the received text, not parsed into a date type.
     */
    @SerializedName("CreatedOn")
    @Expose
    public String createdOn;

    /**
     * Unlike JobRequest and DeviceRequest, which send CustomerID as an int, this response keeps it
     * as a string, so comparing against those values needs a conversion.
     */
    @SerializedName("CustomerID")
    @Expose
    public String customerID;

    /**
     * Uses the same JSON key as DatModel's primary key, so this value can be matched against
     * stored DatModel rows by string equality.
     */
    @SerializedName("DatFileName")
    @Expose
    public String datFileName;

    @SerializedName("DeviceIDN")
    @Expose
    public String deviceIDN;

    @SerializedName("FacePersistentID")
    @Expose
    public String facePersistentID;

    /**
     * Holds the attachment still encoded as Base64 text; nothing in this class decodes it.
     */
    @SerializedName("FileAttachBase64")
    @Expose
    public String fileAttachBase64;

    @SerializedName("ImageName")
    @Expose
    public String imageName;

    @SerializedName("SuperEmpCode")
    @Expose
    public String superEmpCode;

    @SerializedName("UserEmpCode")
    @Expose
    public String userEmpCode;

    @SerializedName("UserEmpName")
    @Expose
    public String userEmpName;

    public String getCardNumber() {
        return cardNumber;
    }

    public String getCreatedBy() {
        return createdBy;
    }

    public String getCreatedOn() {
        return createdOn;
    }

    public String getCustomerID() {
        return customerID;
    }

    public String getDatFileName() {
        return datFileName;
    }

    public String getDeviceIDN() {
        return deviceIDN;
    }

    public String getFacePersistentID() {
        return facePersistentID;
    }

    public String getFileAttachBase64() {
        return fileAttachBase64;
    }

    public String getImageName() {
        return imageName;
    }

    public String getSuperEmpCode() {
        return superEmpCode;
    }

    public String getUserEmpCode() {
        return userEmpCode;
    }

    public String getUserEmpName() {
        return userEmpName;
    }

    public void setCardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
    }

    public void setCreatedBy(String createdBy) {
        this.createdBy = createdBy;
    }

    public void setCreatedOn(String createdOn) {
        this.createdOn = createdOn;
    }

    public void setCustomerID(String customerID) {
        this.customerID = customerID;
    }

    public void setDatFileName(String datFileName) {
        this.datFileName = datFileName;
    }

    public void setDeviceIDN(String deviceIDN) {
        this.deviceIDN = deviceIDN;
    }

    public void setFacePersistentID(String facePersistentID) {
        this.facePersistentID = facePersistentID;
    }

    public void setFileAttachBase64(String fileAttachBase64) {
        this.fileAttachBase64 = fileAttachBase64;
    }

    public void setImageName(String imageName) {
        this.imageName = imageName;
    }

    public void setSuperEmpCode(String superEmpCode) {
        this.superEmpCode = superEmpCode;
    }

    public void setUserEmpCode(String userEmpCode) {
        this.userEmpCode = userEmpCode;
    }

    public void setUserEmpName(String userEmpName) {
        this.userEmpName = userEmpName;
    }
}
