/*
 * Wraps the "ANDROID" object inside UserResult's "MobOS" entry, and is null when that key is
 * absent.
 */
package com.talverix.model.User;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MobVersion {
    @SerializedName("ANDROID")
    @Expose
    public MobAndroidVersion mobAndroidVersion;
}
