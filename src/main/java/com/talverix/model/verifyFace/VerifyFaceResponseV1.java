/*
 * Gson reads the server's verification reply into four string fields keyed EmpCode, EmployeeName,
 * IDNumber and Message. A key absent from the JSON leaves its field null, keys not listed here are
 * ignored, and a missing IDNumber therefore reads as a failure.
 */
package com.talverix.model.verifyFace;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A null IDNumber means the verification failed; Message then says why.
 */
public class VerifyFaceResponseV1 {
    @SerializedName("EmpCode")
    @Expose
    public String empCode;
    @SerializedName("EmployeeName")
    @Expose
    public String employeeName;
    @SerializedName("IDNumber")
    @Expose
    public String iDNumber;
    @SerializedName("Message")
    @Expose
    public String message;

    public String getEmpCode() {
        return empCode;
    }

    public void setEmpCode(String empCode) {
        this.empCode = empCode;
    }

    public String getEmployeeName() {
        return employeeName;
    }

    public void setEmployeeName(String employeeName) {
        this.employeeName = employeeName;
    }

    public String getIDNumber() {
        return iDNumber;
    }

    public void setIDNumber(String iDNumber) {
        this.iDNumber = iDNumber;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
