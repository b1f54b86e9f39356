/*
 * Stores a card, clock time, customer and created date as plain strings in Realm. With no
 * @PrimaryKey, identical rows may repeat, and no date value is parsed or checked.
 */
package com.talverix.model.attendance.clock;

import io.realm.RealmObject;

public class ClockSyncDate extends RealmObject {
    public String clockTimeD;
    public String cardNoC;
    public String customerID;

    public String getCustomerID() {
        return customerID;
    }

    public void setCustomerID(String customerID) {
        this.customerID = customerID;
    }

    /**
     * The created date is text, not a Date, so any Realm sort on it follows string order and
     * depends on its format.
     */
    public String createdDate;

    public void setCardNoC(String cardNoC) {
        this.cardNoC = cardNoC;
    }

    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
    }

    public String getCardNoC() {
        return cardNoC;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    public String getClockTimeD() {
        return clockTimeD;
    }

    public void setClockTimeD(String clockTimeD) {
        this.clockTimeD = clockTimeD;
    }
}
