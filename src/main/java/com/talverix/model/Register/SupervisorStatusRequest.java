/*
 * Gson body asking for an employee's supervisor status under the CustomerID and EmpCode keys. Both
 * are Strings, so a numeric customer ID must be converted first.
 */
package com.talverix.model.Register;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SupervisorStatusRequest {

    @SerializedName("CustomerID")
    @Expose
    public String customerID;
    @SerializedName("EmpCode")
    @Expose
    public String empCode;

    public String getCustomerID() {
        return customerID;
    }

    public String getEmpCode() {
        return empCode;
    }

    public void setCustomerID(String customerID) {
        this.customerID = customerID;
    }

    public void setEmpCode(String empCode) {
        this.empCode = empCode;
    }
}
