/*
 * Describes one right granted to a user for an app. Gson fills one instance for each element of
 * UserAuthorization's UserAppRightList array.
 */
package com.talverix.model.User;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UserAppRightList {
    @SerializedName("AppID")
    @Expose
    public int appID;
    @SerializedName("AppRightCode")
    @Expose
    public String appRightCode;
    @SerializedName("AppRightID")
    @Expose
    public int appRightID;
    /**
     * Both flags read false when their key is missing.
     */
    @SerializedName("IsSuperUserAccess")
    @Expose
    public boolean isSuperUserAccess;
    @SerializedName("IsSystem")
    @Expose
    public boolean isSystem;
    @SerializedName("UserAppRightID")
    @Expose
    public int userAppRightID;
    @SerializedName("UserID")
    @Expose
    public int userID;

}
