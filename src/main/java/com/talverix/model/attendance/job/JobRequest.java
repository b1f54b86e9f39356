/*
 * Gson request body sending a card number and a customer ID under the keys CardNo and CustomerID.
 */
package com.talverix.model.attendance.job;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class JobRequest {

    @SerializedName("CardNo")
    @Expose
    public String cardNo;

    @SerializedName("CustomerID")
    @Expose
    public int customerID;
}
