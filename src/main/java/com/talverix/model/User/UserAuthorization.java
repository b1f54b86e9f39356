/*
 * Holds the signed-in user's profile and access data that Gson reads from the "UserAuthorization"
 * object of UserResult. It nests the Customer, the customer app list, the app rights and the
 * company list, all read through public fields.
 */
package com.talverix.model.User;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class UserAuthorization {
    @SerializedName("CompanyId")
    @Expose
    public int companyId;
    @SerializedName("Customer")
    @Expose
    public Customer customer;
    @SerializedName("CustomerAppList")
    @Expose
    public List<CustomerAppList> customerAppList;
    /**
     * Typed as Object, so its runtime type follows the JSON (map, list, string, Double or null)
     * and must be checked before casting.
     */
    @SerializedName("CustomerList")
    @Expose
    public Object customerList;
    @SerializedName("Email")
    @Expose
    public String email;
    @SerializedName("EmpCode")
    @Expose
    public String empCode;
    /**
     * Gson matches this annotation string exactly as written, so changing its spelling would stop
     * the value from loading.
     */
    @SerializedName("FaceReconizationRequiredC")
    @Expose
    public String faceReconizationRequiredC;
    @SerializedName("InfoTechUserId")
    @Expose
    public int infoTechUserId;
    @SerializedName("IsETMSBackupApprover")
    @Expose
    public boolean isETMSBackupApprover;
    @SerializedName("IsETMSPrimaryApprover")
    @Expose
    public boolean isETMSPrimaryApprover;
    @SerializedName("LastLogon")
    @Expose
    public String lastLogon;
    @SerializedName("LoginUserSubType")
    @Expose
    public int loginUserSubType;
    @SerializedName("LoginUserType")
    @Expose
    public int loginUserType;
    @SerializedName("PasswordChangedOn")
    @Expose
    public String passwordChangedOn;
    @SerializedName("ProfileImage")
    @Expose
    public String profileImage;
    /**
     * All three list fields stay null rather than empty when their key is missing, so iterate only
     * after a null check.
     */
    @SerializedName("UserAppRightList")
    @Expose
    public List<UserAppRightList> userAppRightList = null;
    /**
     * A single string kept beside the UserCompanyList list. Each is filled from its own key,
     * independently of the other.
     */
    @SerializedName("UserCompany")
    @Expose
    public String userCompany;
    @SerializedName("UserCompanyList")
    @Expose
    public List<UserCompany> userCompanyList;
    @SerializedName("UserId")
    @Expose
    public int userId;
    @SerializedName("UserName")
    @Expose
    public String userName;


}
