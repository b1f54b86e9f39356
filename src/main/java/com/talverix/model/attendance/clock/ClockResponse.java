/*
 * Receives a JSON reply that Gson fills by key: a result flag and message, employee details, a
 * supervisor object, and several setting flags and numbers. It extends java.util.Observable, but
 * no setter calls setChanged or notifyObservers, so registered observers receive nothing from
 * field changes made here. The accessors only read and write the public fields.
 */
package com.talverix.model.attendance.clock;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.talverix.model.attendance.Register.SupervisorDetails;

import java.util.Observable;

public class ClockResponse extends Observable {
    public Boolean getMobileJobsRequired() {
        return mobileJobsRequired;
    }

    public void setMobileJobsRequired(Boolean mobileJobsRequired) {
        this.mobileJobsRequired = mobileJobsRequired;
    }

    public Boolean getAllowChangeEmployeeIDNumber() {
        return allowChangeEmployeeIDNumber;
    }

    public void setAllowChangeEmployeeIDNumber(Boolean allowChangeEmployeeIDNumber) {
        this.allowChangeEmployeeIDNumber = allowChangeEmployeeIDNumber;
    }

    public Boolean getRemarksRequired() {
        return remarksRequired;
    }

    public void setRemarksRequired(Boolean remarksRequired) {
        this.remarksRequired = remarksRequired;
    }

    /**
     * The Boolean flags here are boxed. A key missing from the JSON leaves its flag null, and
     * unboxing a getter's result such as getSelfieRequired() then throws NullPointerException.
     */
    @SerializedName("MobileJobsRequired")
    @Expose
    public Boolean mobileJobsRequired;

    @SerializedName("AllowChangeEmployeeIDNumber")
    @Expose
    public Boolean allowChangeEmployeeIDNumber;

    @SerializedName("RemarksRequired")
    @Expose
    public Boolean remarksRequired;

    public Boolean getSelfieRequired() {
        return selfieRequired;
    }

    public void setSelfieRequired(Boolean selfieRequired) {
        this.selfieRequired = selfieRequired;
    }

    @SerializedName("SelfieRequired")
    @Expose
    public Boolean selfieRequired;

    public int getNotifyMetersC() {
        return notifyMetersC;
    }

    public void setNotifyMetersC(int notifyMetersC) {
        this.notifyMetersC = notifyMetersC;
    }

    /**
     * This is a primitive int, so a missing NotifyMetersC reads as 0.
     */
    @SerializedName("NotifyMetersC")
    @Expose
    public int notifyMetersC;

    public String getEmployeeName() {
        return employeeName;
    }

    public void setEmployeeName(String employeeName) {
        this.employeeName = employeeName;
    }

    @SerializedName("EmployeeName")
    @Expose
    public String employeeName;


    public String getEmpCode() {
        return empCode;
    }

    public void setEmpCode(String empCode) {
        this.empCode = empCode;
    }


    @SerializedName("EmpCode")
    @Expose
    public String empCode;

    /**
     * @return The iDNumber
     */
    public String getiDNumber() {
        return iDNumber;
    }

    /**
     * @param iDNumber The IDNumber
     */
    public void setiDNumber(String iDNumber) {
        this.iDNumber = iDNumber;
    }

    @SerializedName("IDNumber")
    @Expose
    public String iDNumber;


    public String getIsSupervisor() {
        return isSupervisor;
    }

    public void setIsSupervisor(String isSupervisor) {
        this.isSupervisor = isSupervisor;
    }

    @SerializedName("IsSupervisor")
    @Expose
    public String isSupervisor="NO";

    public float getFaceMatchPercentage() {
        return faceMatchPercentage;
    }

    public void setFaceMatchPercentage(float faceMatchPercentage) {
        this.faceMatchPercentage = faceMatchPercentage;
    }

    /**
     * Defaults to 0.0f when the reply omits FaceMatchPercentage, and no range is enforced.
     */
    @SerializedName("FaceMatchPercentage")
    @Expose
    public float faceMatchPercentage;



    /**
     * @return The result
     */
    public boolean isResult() {
        return result;
    }

    /**
     * @param result The Result
     */
    public void setResult(boolean result) {
        this.result = result;
    }

    /**
     * @return The message
     */
    public String getMessage() {
        return message;
    }

    /**
     * @param message The Message
     */
    public void setMessage(String message) {
        this.message = message;
    }

    public SupervisorDetails getSupervisorDetails() {
        return supervisorDetails;
    }

    public void setSupervisorDetails(SupervisorDetails supervisorDetails) {
        this.supervisorDetails = supervisorDetails;
    }

    /**
     * This is null when the reply has no SupervisorDetails key.
     */
    @SerializedName("SupervisorDetails")
    @Expose
    public SupervisorDetails supervisorDetails;
    /**
     * This is a primitive boolean, so a reply lacking Result reads as false, the same as an
     * explicit false.
     */
    @SerializedName("Result")
    @Expose
    public boolean result;

    /**
     * Message stays null when the reply omits it, so callers must check it before use.
     */
    @SerializedName("Message")
    @Expose
    public String message;

}
