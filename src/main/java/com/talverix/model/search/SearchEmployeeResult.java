/*
 * One employee match from a search response; Gson fills these public string fields from their
 * SerializedName keys, and any key missing from the JSON leaves its field null.
 */
package com.talverix.model.search;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SearchEmployeeResult {

    @SerializedName("PersistedFaceID")
    @Expose
    public String persistedFaceID;

    @SerializedName("EmpCodeC")
    @Expose
    public String empCodeC;

    @SerializedName("EmployeeName")
    @Expose
    public String employeeName;

    @SerializedName("CardNoC")
    @Expose
    public String cardNoC;

    @SerializedName("CustomerCode")
    @Expose
    public String customerCode;
}
