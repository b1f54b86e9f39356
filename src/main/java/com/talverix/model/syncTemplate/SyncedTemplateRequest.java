/*
 * Top-level body of a template sync call: it wraps a list of CardSyncRequest entries under
 * CardSync together with an employee code, customer id, send-all switch and unique id. Gson writes
 * each field under its SerializedName key.
 */
package com.talverix.model.syncTemplate;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SyncedTemplateRequest {

    /**
     * The setter stores the caller's list itself, so later changes to that list appear in the
     * serialized request.
     */
    @SerializedName("CardSync")
    @Expose
    public List<CardSyncRequest> cardSync;

    @SerializedName("EmpCodeC")
    @Expose
    public String empCodeC;

    /**
     * A String here, while SearchEmployeeRequest sends CustomerID as an int.
     */
    @SerializedName("CustomerID")
    @Expose
    public String customerID;

    /**
     * Boxed Boolean; when left null, a default Gson omits SendAll entirely instead of sending
     * false.
     */
    @SerializedName("SendAll")
    @Expose
    public Boolean sendAll;

    @SerializedName("UniqueID")
    @Expose
    public String uniqueID;


    public List<CardSyncRequest> getCardSync() {
        return cardSync;
    }

    public void setCardSync(List<CardSyncRequest> cardSync) {
        this.cardSync = cardSync;
    }

    public String getEmpCodeC() {
        return empCodeC;
    }

    public void setEmpCodeC(String empCodeC) {
        this.empCodeC = empCodeC;
    }

    public String getCustomerID() {
        return customerID;
    }

    public void setCustomerID(String customerID) {
        this.customerID = customerID;
    }

    public Boolean getSendAll() {
        return sendAll;
    }

    public void setSendAll(Boolean sendAll) {
        this.sendAll = sendAll;
    }

    public String getUniqueID() {
        return uniqueID;
    }

    public void setUniqueID(String uniqueID) {
        this.uniqueID = uniqueID;
    }

}
