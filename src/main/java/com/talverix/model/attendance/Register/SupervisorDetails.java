/*
 * Supervisor record that Gson reads from the SupervisorDetails object of FaceVerifyResult. It
 * holds card, customer and employee codes, a name, a persisted face ID and a user ID, each behind
 * a plain getter and setter.
 */
package com.talverix.model.attendance.Register;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SupervisorDetails {

    @SerializedName("CardNoC")
    @Expose
    public String cardNoC;
    @SerializedName("CustomerCode")
    @Expose
    public String customerCode;
    /**
     * The Java names follow the JSON keys except userId, which is read from "User_ID", because the
     * annotation string and not the field name decides the match.
     */
    @SerializedName("EmpCodeC")
    @Expose
    public String empCodeC;
    @SerializedName("EmployeeName")
    @Expose
    public String employeeName;
    @SerializedName("PersistedFaceID")
    @Expose
    public String persistedFaceID;
    /**
     * Primitive int, so it reads 0 when the key is missing and cannot signal that the key was
     * absent.
     */
    @SerializedName("User_ID")
    @Expose
    public int userId;

    public String getCardNoC() {
        return cardNoC;
    }

    public String getCustomerCode() {
        return customerCode;
    }

    public String getEmpCodeC() {
        return empCodeC;
    }

    public String getEmployeeName() {
        return employeeName;
    }

    public String getPersistedFaceID() {
        return persistedFaceID;
    }

    public int getUserId() {
        return userId;
    }

    public void setCardNoC(String cardNoC) {
        this.cardNoC = cardNoC;
    }

    public void setCustomerCode(String customerCode) {
        this.customerCode = customerCode;
    }

    public void setEmpCodeC(String empCodeC) {
        this.empCodeC = empCodeC;
    }

    public void setEmployeeName(String employeeName) {
        this.employeeName = employeeName;
    }

    public void setPersistedFaceID(String persistedFaceID) {
        this.persistedFaceID = persistedFaceID;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }
}
