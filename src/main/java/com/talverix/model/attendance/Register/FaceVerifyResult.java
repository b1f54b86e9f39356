/*
 * Response that Gson reads after a face check. It gives the matched employee's codes and name, a
 * message, the flags for which extra inputs are required, and optional supervisor details. The
 * public fields are also wrapped by getters and setters that read and write them with no checks.
 */
package com.talverix.model.attendance.Register;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FaceVerifyResult {
    /**
     * This Boolean and the other boxed Booleans below stay null when their key is missing, giving
     * three states. Use Boolean.TRUE.equals(...) instead of unboxing, which throws on null.
     */
    @SerializedName("AllowChangeEmployeeIDNumber")
    @Expose
    public Boolean allowChangeEmployeeIDNumber;
    @SerializedName("EmpCode")
    @Expose
    public String empCode;
    @SerializedName("EmployeeName")
    @Expose
    public String employeeName;
    @SerializedName("IDNumber")
    @Expose
    public String iDNumber;
    /**
     * A string flag, not a boolean, defaulting to "NO". Gson builds the object through its no-arg
     * constructor, so this initializer runs and the value survives when the key is absent.
     */
    @SerializedName("IsSupervisor")
    @Expose
    public String isSupervisor ="NO";
    @SerializedName("Message")
    @Expose
    public String message;
    @SerializedName("MobileJobsRequired")
    @Expose
    public Boolean mobileJobsRequired;
    /**
     * Primitive int, so a missing key leaves 0.
     */
    @SerializedName("NotifyMetersC")
    @Expose
    public int notifyMetersC;
    @SerializedName("RemarksRequired")
    @Expose
    public Boolean remarksRequired;
    @SerializedName("SelfieRequired")
    @Expose
    public Boolean selfieRequired;
    /**
     * Null when the response has no SupervisorDetails object.
     */
    @SerializedName("SupervisorDetails")
    @Expose
    public SupervisorDetails supervisorDetails;


    public Boolean getAllowChangeEmployeeIDNumber() {
        return allowChangeEmployeeIDNumber;
    }

    public String getEmpCode() {
        return empCode;
    }

    public String getEmployeeName() {
        return employeeName;
    }


    /**
     * Returns the raw string, so callers compare text such as "NO" rather than test a boolean.
     */
    public String getIsSupervisor() {
        return isSupervisor;
    }

    public String getMessage() {
        return message;
    }

    public Boolean getMobileJobsRequired() {
        return mobileJobsRequired;
    }

    public int getNotifyMetersC() {
        return notifyMetersC;
    }

    public Boolean getRemarksRequired() {
        return remarksRequired;
    }

    public Boolean getSelfieRequired() {
        return selfieRequired;
    }

    public SupervisorDetails getSupervisorDetails() {
        return supervisorDetails;
    }

    /**
     * The accessors keep the field's lowercase i, as getiDNumber and setiDNumber, so code that
     * follows property-name rules sees them under that spelling.
     */
    public String getiDNumber() {
        return iDNumber;
    }

    public void setAllowChangeEmployeeIDNumber(Boolean allowChangeEmployeeIDNumber) {
        this.allowChangeEmployeeIDNumber = allowChangeEmployeeIDNumber;
    }

    public void setEmpCode(String empCode) {
        this.empCode = empCode;
    }

    public void setEmployeeName(String employeeName) {
        this.employeeName = employeeName;
    }

    public void setIsSupervisor(String isSupervisor) {
        this.isSupervisor = isSupervisor;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setMobileJobsRequired(Boolean mobileJobsRequired) {
        this.mobileJobsRequired = mobileJobsRequired;
    }

    public void setNotifyMetersC(int notifyMetersC) {
        this.notifyMetersC = notifyMetersC;
    }

    public void setRemarksRequired(Boolean remarksRequired) {
        this.remarksRequired = remarksRequired;
    }

    public void setSelfieRequired(Boolean selfieRequired) {
        this.selfieRequired = selfieRequired;
    }

    public void setSupervisorDetails(SupervisorDetails supervisorDetails) {
        this.supervisorDetails = supervisorDetails;
    }

    public void setiDNumber(String iDNumber) {
        this.iDNumber = iDNumber;
    }

}
