package com.talverix.model.User;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Describes one app entry in UserAuthorization's CustomerAppList array, and Gson fills one
 * instance per array element. Despite its name, the class is a single entry.
 */
public class CustomerAppList {
    @SerializedName("AppID")
    @Expose
    public int appID;
    @SerializedName("AppLicenseTypeID")
    @Expose
    public int appLicenseTypeID;
    @SerializedName("AppName")
    @Expose
    public String appName;
    @SerializedName("AppTitle")
    @Expose
    public String appTitle;
    @SerializedName("CustomerAppID")
    @Expose
    public int customerAppID;
    @SerializedName("CustomerAppIsActive")
    @Expose
    public boolean customerAppIsActive;
    @SerializedName("CustomerID")
    @Expose
    public int customerID;
    /**
     * Both license dates arrive as raw strings that are never parsed here, so format checks and
     * date maths fall to the caller.
     */
    @SerializedName("LicenseEndDate")
    @Expose
    public String licenseEndDate;
    @SerializedName("LicenseStartDate")
    @Expose
    public String licenseStartDate;
    @SerializedName("LicenseType")
    @Expose
    public String licenseType;
    @SerializedName("UserLicenseCount")
    @Expose
    public int userLicenseCount;
}
