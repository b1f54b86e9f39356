/*
 * Sets up the saved login state a test device starts from, using the company server's data file.
 * It looks up a user, then that user's customer and employee records, then a device of the
 * customer. It fills a UserResult from those records and writes it through LoginUtil and
 * SharedPreferences, together with a country choice and two sync flags. It also sets the system
 * ANDROID_ID to the device's id and finally calls FSDK.Initialize(). The overload without an email
 * uses the first user in the file.
 */
package com.talverix;

import android.content.Context;
import android.provider.Settings;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.luxand.FSDK;
import com.talverix.model.User.Customer;
import com.talverix.model.User.CustomerAppList;
import com.talverix.model.User.UserAuthorization;
import com.talverix.model.User.UserResult;
import com.talverix.util.LoginUtil;
import com.talverix.util.SharedPreferences;
import com.talverix.views.CountryPickerModel;

import java.util.Collections;

import stubs.server.CompanyServer;

/**
 * What a device holds after its supervisor logged in on a customer with the TMS licence: the first
 * user of the server stand-in's data file, the country India, and the customer's first device (an
 * active one) as its ANDROID_ID.
 */
public class LicensedDevice {

    /**
     * Assumes the "users" array has at least one entry; if the array is empty, get(0) throws.
     */
    public static JsonObject user() {
        return CompanyServer.data().getAsJsonArray("users").get(0).getAsJsonObject();
    }

    /**
     * Scans in order and returns the first object whose field, read as a string, equals value, or
     * null when none does. Numeric fields compare by their string form, so an id 7 matches "7".
     * Every element must carry the key, because a missing field makes getAsString throw a
     * NullPointerException.
     */
    static JsonObject find(JsonArray array, String key, String value) {
        for (int i = 0; i < array.size(); i++) {
            if (array.get(i).getAsJsonObject().get(key).getAsString().equals(value)) {
                return array.get(i).getAsJsonObject();
            }
        }
        return null;
    }

    /**
     * Uses the first user's email, so the default device is logged in as that user.
     */
    public static void store(Context app) {
        store(app, user().get("email").getAsString());
    }

    /** The same for another user of the data file, by email. */
    public static void store(Context app, String email) {
        // The lookups chain: the user's "customer" gives the customer id, its "empCode" gives the
        // employee, and the first device whose "customer" matches supplies uniqueId. An unknown
        // email, or a customer with no device, makes find return null and the next call throw.
        JsonObject data = CompanyServer.data();
        JsonObject user = find(data.getAsJsonArray("users"), "email", email);
        JsonObject customer = find(data.getAsJsonArray("customers"), "id", user.get("customer").getAsString());
        JsonObject employee = find(data.getAsJsonArray("employees"), "code", user.get("empCode").getAsString());
        String deviceId = find(data.getAsJsonArray("devices"), "customer", customer.get("id").getAsString()).get("uniqueId").getAsString();

        UserResult result = new UserResult();
        result.bIFNewApi = customer.get("newApi").getAsBoolean();
        result.idNumber = employee.get("card").getAsString();
        result.userAuthorization = new UserAuthorization();
        result.userAuthorization.userId = user.get("userId").getAsInt();
        result.userAuthorization.empCode = user.get("empCode").getAsString();
        result.userAuthorization.userName = employee.get("name").getAsString();
        result.userAuthorization.companyId = user.get("companyId").getAsInt();
        result.userAuthorization.userCompany = user.get("company").getAsString();
        result.userAuthorization.customer = new Customer();
        result.userAuthorization.customer.customerId = customer.get("id").getAsInt();
        result.userAuthorization.customer.customerGUID = customer.get("guid").getAsString();
        result.userAuthorization.customer.customerName = customer.get("name").getAsString();
        result.userAuthorization.customer.isAntispoofing = customer.get("antispoofing").getAsBoolean();
        // The customer app list holds exactly one entry, with appID 1.
        CustomerAppList tms = new CustomerAppList();
        tms.appID = 1;
        result.userAuthorization.customerAppList = Collections.singletonList(tms);

        LoginUtil loginUtil = new LoginUtil();
        // Country endPointId is 3. getIdentifier returns 0 when no drawable named flag_in exists
        // in the app package.
        CountryPickerModel india = new CountryPickerModel();
        india.name = "India";
        india.endPointId = 3;
        india.imageResourceId = app.getResources().getIdentifier("flag_in", "drawable", app.getPackageName());
        loginUtil.saveCountryId(app, india);
        // The key must match the app's spelling exactly, typo included, or the flag is never read
        // back.
        SharedPreferences.set(app, app.getString(R.string.sp_app), "first_unsync_exisisting_table", true);
        loginUtil.setLoggedInStatus(app);
        loginUtil.saveUserDetails(app, result, user.get("email").getAsString(), user.get("password").getAsString());
        loginUtil.saveSyncTemplateStatus(app, true);
        loginUtil.saveCardNumber(app, result.idNumber);
        loginUtil.saveNewTalveRixStatus(app, result.bIFNewApi);
        // Writes the system ANDROID_ID and saves the same id through saveDeviceEMI, so both values
        // agree.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, deviceId);
        loginUtil.saveDeviceEMI(app, deviceId);
        FSDK.Initialize();
    }
}
