/*
 * Holds the CreatedDate and Version strings that Gson reads under the "ANDROID" key of MobVersion.
 */
package com.talverix.model.User;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MobAndroidVersion {
    @SerializedName("CreatedDate")
    @Expose
    public String createdDate;
    @SerializedName("Version")
    @Expose
    public String version;
}
