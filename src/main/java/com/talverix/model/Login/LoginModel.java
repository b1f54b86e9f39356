/*
 * Gson model of a login reply in which each field maps to a PascalCase JSON key. customerID,
 * companyId and userId are ints, so a missing key leaves them at 0.
 */
package com.talverix.model.Login;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LoginModel {

    @SerializedName("EmployeeCode")
    @Expose
    public String employeeCode;
    @SerializedName("EmployeeName")
    @Expose
    public String employeeName;
    @SerializedName("IDNumber")
    @Expose
    public String iDNumber;
    @SerializedName("CustomerID")
    @Expose
    public int customerID;
    @SerializedName("CustomerName")
    @Expose
    public String customerName;
    @SerializedName("CompanyId")
    @Expose
    public int companyId;
    /**
     * Mapped from the key "GUID", all capitals.
     */
    @SerializedName("GUID")
    @Expose
    public String guid;
    @SerializedName("UserId")
    @Expose
    public int userId;

}
