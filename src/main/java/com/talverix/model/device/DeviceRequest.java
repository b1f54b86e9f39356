/*
 * Gson request body naming a card, a customer and a unique ID, sent under the keys CardNoC,
 * CustomerID and UniqueID.
 */
package com.talverix.model.device;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DeviceRequest {

    @SerializedName("CardNoC")
    @Expose
    public String cardNoC;

    /**
     * Being a primitive int, it defaults to 0 and is always written, whereas string fields left
     * null are omitted under Gson's default settings.
     */
    @SerializedName("CustomerID")
    @Expose
    public int customerID;

    @SerializedName("UniqueID")
    @Expose
    public String uniqueID;

    public String getCardNoC() {
        return cardNoC;
    }

    public int getCustomerID() {
        return customerID;
    }

    public String getUniqueID() {
        return uniqueID;
    }

    public void setCardNoC(String cardNoC) {
        this.cardNoC = cardNoC;
    }

    public void setCustomerID(int customerID) {
        this.customerID = customerID;
    }

    public void setUniqueID(String uniqueID) {
        this.uniqueID = uniqueID;
    }
}
