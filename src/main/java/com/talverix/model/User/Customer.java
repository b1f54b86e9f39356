/*
 * Carries a customer record that Gson fills from the "Customer" object of UserAuthorization. Every
 * field is public and read directly, and each JSON key differs in case from its Java name.
 */
package com.talverix.model.User;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Customer {
    @SerializedName("Address")
    @Expose
    public String address;
    /**
     * Primitive int and boolean fields fall back to 0 or false when their key is missing, so a
     * missing key cannot be told apart from a real zero or false.
     */
    @SerializedName("CompanyCount")
    @Expose
    public int companyCount;
    @SerializedName("ConnectionString")
    @Expose
    public String connectionString;
    @SerializedName("ContactPerson1")
    @Expose
    public String contactPerson1;
    @SerializedName("ContactPhone1")
    @Expose
    public String contactPhone1;
    @SerializedName("Country")
    @Expose
    public String country;
    @SerializedName("CustomerCode")
    @Expose
    public String customerCode;
    @SerializedName("CustomerGUID")
    @Expose
    public String customerGUID;
    @SerializedName("CustomerId")
    @Expose
    public int customerId;
    /**
     * Typed as Object, as is licenseKey, so Gson chooses the runtime type from the JSON: a string
     * gives String, a number gives Double, an object gives a map, and null stays null. Check the
     * type before casting.
     */
    @SerializedName("CustomerMACID")
    @Expose
    public Object customerMACID;
    @SerializedName("CustomerName")
    @Expose
    public String customerName;
    @SerializedName("DBName")
    @Expose
    public String dBName;
    @SerializedName("Email1")
    @Expose
    public String email1;
    @SerializedName("IsActive")
    @Expose
    public boolean isActive;
    @SerializedName("IsAntiSpoofing")
    @Expose
    public boolean isAntispoofing;
    @SerializedName("LicenseKey")
    @Expose
    public Object licenseKey;
    @SerializedName("LocalConnectionString")
    @Expose
    public String localConnectionString;
    @SerializedName("RegistrationDate")
    @Expose
    public String registrationDate;
    @SerializedName("ServerName")
    @Expose
    public String serverName;
    @SerializedName("VMName")
    @Expose
    public String vMName;
    @SerializedName("Zip")
    @Expose
    public String zip;

}
