/*
 * One company entry of UserAuthorization's UserCompanyList, with its ID, logo string and name,
 * filled by Gson.
 */
package com.talverix.model.User;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UserCompany {
    @SerializedName("CompanyID")
    @Expose
    public int companyID;
    @SerializedName("CompanyLogo")
    @Expose
    public String companyLogo;
    @SerializedName("CompanyName")
    @Expose
    public String companyName;

}
