package com.talverix.model.User;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Wraps the "ANDROID" entry under the "Talverix_Version" key of UserResult.
 */
public class TalverixVersion {
    @SerializedName("ANDROID")
    @Expose
    private Android android;

    public Android getAndroid() {
        return android;
    }

    public void setAndroid(Android android) {
        this.android = android;
    }
}
