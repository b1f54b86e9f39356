/*
 * Gson request body that names the employee, the super employee code, the creator, the customer
 * and the device. It carries face data either as one Base64 file or as a list of images with IDs.
 * Most fields use PascalCase keys. The flags are boxed Booleans, so they stay null until set, and
 * Gson leaves null fields out by default.
 */
package com.talverix.model.Register;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RegisterRequest {

    @SerializedName("UserEmpCode")
    @Expose
    public String userEmpCode;
    public String employeeName;
    @SerializedName("SuperEmpCode")
    @Expose
    public String superEmpCode;
    @SerializedName("CreatedBy")
    @Expose
    public String createdBy;
    @SerializedName("CustomerID")
    @Expose
    public String customerID;
    /**
     * DatFileName and FileAttachBase64 describe one attached file, whose content travels as a
     * Base64 string rather than as bytes.
     */
    @SerializedName("DatFileName")
    @Expose
    public String datFileName;
    @SerializedName("FileAttachBase64")
    @Expose
    public String fileAttachBase64;
    /**
     * Keys are case-sensitive, and "language", "isRegister" and "isTalveRix" are lower camel case,
     * unlike the others.
     */
    @SerializedName("language")
    @Expose
    public String language;
    /**
     * Boxed Boolean: null means never set and omits the key, while false is sent explicitly.
     */
    @SerializedName("isRegister")
    @Expose
    public Boolean isRegister;
    @SerializedName("isTalveRix")
    @Expose
    public Boolean isTalveRix;
    /**
     * PersistedFaceID and FacePersistentID are two distinct keys with separate values; setting one
     * does not fill the other.
     */
    @SerializedName("PersistedFaceID")
    @Expose
    public String persistedFaceID;
    @SerializedName("FacePersistentID")
    @Expose
    public String facePersistentID;
    /**
     * One string per image. A null list is omitted, while an empty list is sent as [].
     */
    @SerializedName("FaceImages")
    @Expose
    public List<String> faceImages;
    @SerializedName("FaceUniqueID")
    @Expose
    public String faceUniqueID;
    @SerializedName("ImageName")
    @Expose
    public String imageName;
    /**
     * ImageNo is a String, so any image number is sent as text.
     */
    @SerializedName("ImageNo")
    @Expose
    public String imageNo;
    @SerializedName("DeviceIDN")
    @Expose
    public String deviceIDN;
    public String getCreatedBy() {
        return createdBy;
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

    public String getEmployeeName() {
        return employeeName;
    }

    public List<String> getFaceImages() {
        return faceImages;
    }

    public String getFacePersistentID() {
        return facePersistentID;
    }

    public String getFaceUniqueID() {
        return faceUniqueID;
    }

    public String getFileAttachBase64() {
        return fileAttachBase64;
    }

    public String getImageName() {
        return imageName;
    }

    public String getImageNo() {
        return imageNo;
    }

    /**
     * Accessors for isTalveRix and isRegister are named getTalveRix and getRegister, without "is".
     */
    public Boolean getTalveRix() {
        return isTalveRix;
    }

    public String getLanguage() {
        return language;
    }

    public String getPersistedFaceID() {
        return persistedFaceID;
    }

    public Boolean getRegister() {
        return isRegister;
    }

    public String getSuperEmpCode() {
        return superEmpCode;
    }

    public String getUserEmpCode() {
        return userEmpCode;
    }

    public void setCreatedBy(String createdBy) {
        this.createdBy = createdBy;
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

    public void setEmployeeName(String employeeName) {
        this.employeeName = employeeName;
    }

    public void setFaceImages(List<String> faceImages) {
        this.faceImages = faceImages;
    }

    public void setFacePersistentID(String facePersistentID) {
        this.facePersistentID = facePersistentID;
    }

    public void setFaceUniqueID(String faceUniqueID) {
        this.faceUniqueID = faceUniqueID;
    }

    public void setFileAttachBase64(String fileAttachBase64) {
        this.fileAttachBase64 = fileAttachBase64;
    }

    public void setImageName(String imageName) {
        this.imageName = imageName;
    }

    public void setImageNo(String imageNo) {
        this.imageNo = imageNo;
    }

    public void setTalveRix(Boolean talveRix) {
        isTalveRix = talveRix;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setPersistedFaceID(String persistedFaceID) {
        this.persistedFaceID = persistedFaceID;
    }

    public void setRegister(Boolean register) {
        isRegister = register;
    }

    public void setSuperEmpCode(String superEmpCode) {
        this.superEmpCode = superEmpCode;
    }

    public void setUserEmpCode(String userEmpCode) {
        this.userEmpCode = userEmpCode;
    }
}
