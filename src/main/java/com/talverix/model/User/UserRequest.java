/*
 * Login request body that Gson serialises under the keys IMEINo, UserEmail and UserPassword.
 */
package com.talverix.model.User;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UserRequest {
    /**
     * Fields are public and also have getters and setters, which share the same storage. Under
     * Gson's default settings, a field left null is left out of the JSON.
     */
    @SerializedName("IMEINo")
    @Expose
    public String imeiNo;
    @SerializedName("UserEmail")
    @Expose
    public String userEmail;
    @SerializedName("UserPassword")
    @Expose
    public String userPassword;

    public String getImeiNo() {
        return imeiNo;
    }

    public String getUserEmail() {
        return userEmail;
    }

    public String getUserPassword() {
        return userPassword;
    }

    public void setImeiNo(String imeiNo) {
        this.imeiNo = imeiNo;
    }

    public void setUserEmail(String userEmail) {
        this.userEmail = userEmail;
    }

    public void setUserPassword(String userPassword) {
        this.userPassword = userPassword;
    }
}
