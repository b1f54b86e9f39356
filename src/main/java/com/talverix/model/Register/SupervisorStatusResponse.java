/*
 * Gson model of the supervisor-status reply, where customerID is an int even though the request
 * sends it as a String.
 */
package com.talverix.model.Register;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SupervisorStatusResponse {

    /**
     * An absent IsSupervisor reads as false. The field starts with a capital I, so setSupervisor
     * assigns it without this.
     */
    @SerializedName("IsSupervisor")
    @Expose
    public boolean IsSupervisor;
    @SerializedName("CustomerID")
    @Expose
    public int customerID;
    @SerializedName("EmpCode")
    @Expose
    public String empCode;

    public int getCustomerID() {
        return customerID;
    }

    public String getEmpCode() {
        return empCode;
    }

    public boolean isSupervisor() {
        return IsSupervisor;
    }

    public void setCustomerID(int customerID) {
        this.customerID = customerID;
    }

    public void setEmpCode(String empCode) {
        this.empCode = empCode;
    }

    public void setSupervisor(boolean supervisor) {
        IsSupervisor = supervisor;
    }
}
