/*
 * Wraps a list of ClockDataRequest entries together with a device identifier and a customer
 * identifier into one JSON payload for Gson, each under the key named in its @SerializedName.
 */
package com.talverix.model.attendance.clock;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ClockRequest {


    @SerializedName("ClockInData")
    @Expose
    public List<ClockDataRequest> clockInData;

    public String getDeviceIDN() {
        return deviceIDN;
    }

    public void setDeviceIDN(String deviceIDN) {
        this.deviceIDN = deviceIDN;
    }

    @SerializedName("DeviceIDN")
    @Expose
    public String deviceIDN;

    public String getCustomerID() {
        return customerID;
    }

    public void setCustomerID(String customerID) {
        this.customerID = customerID;
    }

    @SerializedName("CustomerID")
    @Expose
    public String customerID;


    /**
     * @return The clockInData
     */
    public List<ClockDataRequest> getClockInData() {
        return clockInData;
    }

    /**
     * @param clockInData The ClockInData
     */
    public void setClockInData(List<ClockDataRequest> clockInData) {
        this.clockInData = clockInData;
    }
}
