/*
 * Gson body for a file upload: a file name, a customer ID, and the file content as a Base64 string
 * under FileAttachBase64.
 */
package com.talverix.model.Register;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FileUploadRequest {

    @SerializedName("FileAttachBase64")
    @Expose
    public String fileAttachBase64;
    /**
     * CustomerID is sent as a String here, while LoginModel holds it as an int, so callers must
     * convert it.
     */
    @SerializedName("CustomerID")
    @Expose
    public String customerID;
    @SerializedName("FileName")
    @Expose
    public String fileName;

    public String getCustomerID() {
        return customerID;
    }

    public String getFileAttachBase64() {
        return fileAttachBase64;
    }

    public String getFileName() {
        return fileName;
    }

    public void setCustomerID(String customerID) {
        this.customerID = customerID;
    }

    public void setFileAttachBase64(String fileAttachBase64) {
        this.fileAttachBase64 = fileAttachBase64;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }
}
