/*
 * One card entry inside a template sync request, written by Gson under the SerializedName keys;
 * the fields are public and also reachable through getters and setters.
 */
package com.talverix.model.syncTemplate;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CardSyncRequest {

    @SerializedName("EmpName")
    @Expose
    public String empName;

    @SerializedName("CardNoC")
    @Expose
    public String cardNoC;

    @SerializedName("EmpCode")
    @Expose
    public String empCode;

    /**
     * A free string; nothing here checks its value.
     */
    @SerializedName("Type")
    @Expose
    public String type;

    /**
     * An int rather than a boolean, so it serializes as a number and stays 0 when unset or missing
     * from the JSON.
     */
    @SerializedName("IsProcessed")
    @Expose
    public int isProcessed;

    public String getEmpName() {
        return empName;
    }

    public void setEmpName(String empName) {
        this.empName = empName;
    }

    public String getCardNoC() {
        return cardNoC;
    }

    public void setCardNoC(String cardNoC) {
        this.cardNoC = cardNoC;
    }

    public String getEmpCode() {
        return empCode;
    }

    public void setEmpCode(String empCode) {
        this.empCode = empCode;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getIsProcessed() {
        return isProcessed;
    }

    public void setIsProcessed(int isProcessed) {
        this.isProcessed = isProcessed;
    }



}
