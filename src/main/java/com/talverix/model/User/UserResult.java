/*
 * Top-level login response read by Gson, wrapping the message, the UserAuthorization data and two
 * version entries. Talverix_Version and MobOS each hold an ANDROID object with CreatedDate and
 * Version.
 */
package com.talverix.model.User;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UserResult {
    @SerializedName("bIFNewApi")
    @Expose
    public boolean bIFNewApi;
    @SerializedName("IDNumber")
    @Expose
    public String idNumber;
    @SerializedName("Talverix_Version")
    @Expose
    public TalverixVersion talverixVersion;
    @SerializedName("MobOS")
    @Expose
    public MobVersion mobVersion;
    @SerializedName("strMessage")
    @Expose
    public String strMessage;
    @SerializedName("UserAuthorization")
    @Expose
    public UserAuthorization userAuthorization;

}
