/*
 * Realm-persisted record holding a log text, an image encoded as Base64 text and a clock-in date,
 * all as plain strings. It has no primary key, so each saved instance is a separate row, even when
 * the values repeat.
 */
package com.talverix.model.attendance.history;

import io.realm.RealmObject;

public class HistoryFailureModel extends RealmObject {

    public String logString;

    public String imageBase64;

    public String clockInDate;

    /**
     * Realm needs a public no-argument constructor to create instances when reading them back.
     */
    public HistoryFailureModel() {
    }

    public String getClockInDate() {
        return clockInDate;
    }

    public String getImageBase64() {
        return imageBase64;
    }

    public String getLogString() {
        return logString;
    }

    public void setClockInDate(String clockInDate) {
        this.clockInDate = clockInDate;
    }

    public void setImageBase64(String imageBase64) {
        this.imageBase64 = imageBase64;
    }

    public void setLogString(String logString) {
        this.logString = logString;
    }
}
