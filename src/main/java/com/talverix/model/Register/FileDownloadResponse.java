/*
 * Gson model of a file download reply that carries the file as strings, plus its name, a customer
 * code and a status message. It exposes public fields alongside getters and setters.
 */
package com.talverix.model.Register;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FileDownloadResponse {

    @SerializedName("FileAttachBase64")
    @Expose
    public String fileAttachBase64;
    /**
     * FileBytes arrives as a String, like FileAttachBase64, so turning either one into bytes is up
     * to the caller.
     */
    @SerializedName("FileBytes")
    @Expose
    public String fileBytes;
    /**
     * The field is named CustomerCode with a capital C, so the setter assigns it without this.
     */
    @SerializedName("CustomerCode")
    @Expose
    public String CustomerCode;
    @SerializedName("FileName")
    @Expose
    public String fileName;
    @SerializedName("StatusMsg")
    @Expose
    public String statusMsg;

    public String getCustomerCode() {
        return CustomerCode;
    }

    public String getFileAttachBase64() {
        return fileAttachBase64;
    }

    public String getFileBytes() {
        return fileBytes;
    }

    public String getFileName() {
        return fileName;
    }

    public String getStatusMsg() {
        return statusMsg;
    }

    public void setCustomerCode(String customerCode) {
        CustomerCode = customerCode;
    }

    public void setFileAttachBase64(String fileAttachBase64) {
        this.fileAttachBase64 = fileAttachBase64;
    }

    public void setFileBytes(String fileBytes) {
        this.fileBytes = fileBytes;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setStatusMsg(String statusMsg) {
        this.statusMsg = statusMsg;
    }
}
