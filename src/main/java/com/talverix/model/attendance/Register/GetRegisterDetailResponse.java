/*
 * Registration record that Gson reads from JSON and that Realm also stores, since the class
 * extends RealmObject. Each field maps to one JSON key and one Realm column. userEmpCode is the
 * primary key, so Realm keeps at most one stored row per value. The getters and setters are plain
 * and add no checks.
 */
package com.talverix.model.attendance.Register;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class GetRegisterDetailResponse extends RealmObject{

    /**
     * A plain copyToRealm fails if an object with this key already exists, while
     * copyToRealmOrUpdate or insertOrUpdate replaces the stored row. Changing how this value is
     * built therefore changes which records overwrite each other.
     */
    @PrimaryKey
    @SerializedName("UserEmpCode")
    @Expose
    public String userEmpCode;
    @SerializedName("CardNumber")
    @Expose
    public String cardNumber;
    @SerializedName("CreatedBy")
    @Expose
    public String createdBy;
    @SerializedName("CreatedOn")
    @Expose
    public String createdOn;
    @SerializedName("CustomerID")
    @Expose
    public String customerID;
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
     * Holds the whole base64 payload as one string column, so every stored record carries the
     * image text inside the database.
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

    /**
     * On a managed instance, this setter and the others write to Realm, so they must run inside a
     * write transaction on that Realm's thread. On an unmanaged copy they only change the field.
     */
    public void setUserEmpCode(String userEmpCode) {
        this.userEmpCode = userEmpCode;
    }

    public void setUserEmpName(String userEmpName) {
        this.userEmpName = userEmpName;
    }
}
