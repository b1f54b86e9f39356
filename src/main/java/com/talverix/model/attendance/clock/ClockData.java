/*
 * Stores one attendance entry as a Realm object: identity strings, position, image text,
 * timestamps and two flags, each read and written through a plain getter and setter pair. No field
 * carries @PrimaryKey, so Realm accepts any number of rows with identical values. The string
 * fields share names with ClockDataRequest fields, but nothing in this class converts between the
 * two.
 */
package com.talverix.model.attendance.clock;

import io.realm.RealmObject;

import java.util.Date;

/**
 * Realm needs a public no-argument constructor, and the implicit one provides it. Adding a
 * constructor with parameters therefore also requires declaring an empty one.
 */
public class ClockData extends RealmObject {
    public String getPunchAction() {
        return punchAction;
    }

    public void setPunchAction(String punchAction) {
        this.punchAction = punchAction;
    }

    public String punchAction;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String name;

    public String getEmployeeCode() {
        return employeeCode;
    }

    public void setEmployeeCode(String employeeCode) {
        this.employeeCode = employeeCode;
    }

    public String employeeCode;


    public String getCardNoC() {
        return cardNoC;
    }

    public void setCardNoC(String cardNoC) {
        this.cardNoC = cardNoC;
    }

    public String cardNoC;

    public String getPin() {
        return pin;
    }

    public void setPin(String pin) {
        this.pin = pin;
    }

    public String pin;

    public String getClockTimeD() {
        return clockTimeD;
    }

    public void setClockTimeD(String clockTimeD) {
        this.clockTimeD = clockTimeD;
    }

    public String clockTimeD;

    public String getJobCode() {
        return jobCode;
    }

    public void setJobCode(String jobCode) {
        this.jobCode = jobCode;
    }

    public String jobCode;

    public String getImageBase64() {
        return imageBase64;
    }

    public void setImageBase64(String imageBase64) {
        this.imageBase64 = imageBase64;
    }

    public String imageBase64;

    public String getLatN() {
        return latN;
    }

    public void setLatN(String latN) {
        this.latN = latN;
    }

    public String getLngN() {
        return lngN;
    }

    public void setLngN(String lngN) {
        this.lngN = lngN;
    }

    /**
     * Coordinates are kept as strings, so no numeric range check applies, and whatever text the
     * setter receives is stored.
     */
    public String latN;
    public String lngN;

    public String getLocationNameC() {
        return locationNameC;
    }

    public void setLocationNameC(String locationNameC) {
        this.locationNameC = locationNameC;
    }

    public String locationNameC;

    public String getCreatedDateString() {
        return createdDateString;
    }

    public void setCreatedDateString(String createdDateString) {
        this.createdDateString = createdDateString;
    }

    /**
     * A text form kept beside createdDate. The setters do not tie the two together, so each must
     * be set on its own.
     */
    public String createdDateString;

    public Date getCreatedDate() {
        return createdDate;
    }

    public void setCreatedDate(Date createdDate) {
        this.createdDate = createdDate;
    }

    public Date createdDate;

    public Date getSyncedDate() {
        return syncedDate;
    }

    public void setSyncedDate(Date syncedDate) {
        this.syncedDate = syncedDate;
    }

    public Date syncedDate;

    public boolean isSynced() {
        return isSynced;
    }

    public void setSynced(boolean synced) {
        this.isSynced = synced;
    }

    /**
     * This is a primitive, so a new object starts unsynced (false) until setSynced(true) is
     * called.
     */
    public boolean isSynced;

    public String getSyncStartTime() {
        // Returns an empty string instead of null: a fresh object gives "", and after
        // setSyncStartTime("x") it gives "x".
        return syncStartTime == null ? "" : syncStartTime;
    }

    public void setSyncStartTime(String syncStartTime) {
        this.syncStartTime = syncStartTime;
    }

    public String syncStartTime;

    public boolean isException() {
        return isException;
    }

    public void setException(boolean exception) {
        this.isException = exception;
    }

    public boolean isException;
}
