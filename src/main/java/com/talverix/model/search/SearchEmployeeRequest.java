/*
 * Request body for an employee search, which Gson maps to JSON under the keys CustomerID, EmpCode
 * and Searchval.
 */
package com.talverix.model.search;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SearchEmployeeRequest  {

    @SerializedName("CustomerID")
    @Expose
    private int customerID;

    /**
     * Has no Expose annotation, so a Gson built with excludeFieldsWithoutExposeAnnotation leaves
     * it out, while a default Gson writes it under EmpCode.
     */
    @SerializedName("EmpCode")
    private String empCodeC;

    @SerializedName("Searchval")
    @Expose
    private String searchval;

    public SearchEmployeeRequest() {

    }

    public int getCustomerID() {
        return customerID;
    }

    public void setCustomerID(int customerID) {
        this.customerID = customerID;
    }

    public String getEmpCodeC() {
        return empCodeC;
    }

    public void setEmpCodeC(String empCodeC) {
        this.empCodeC = empCodeC;
    }

    public String getSearchval() {
        return searchval;
    }

    public void setSearchval(String searchval) {
        this.searchval = searchval;
    }

}
