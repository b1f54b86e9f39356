/*
 * Job entry that Gson fills from JSON and Realm can store as is. Each serialized name maps a JSON
 * key onto a field, and the coordinates and workflow stay as raw strings.
 */
package com.talverix.model.attendance.job;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class JobResult extends RealmObject {

    /**
     * As the Realm primary key, jobCodeC must be unique, and saving another object with the same
     * code through Realm's update-style copy replaces the stored one.
     */
    @PrimaryKey
    @SerializedName("JobCodeC")
    @Expose
    public String jobCodeC;

    @SerializedName("JobNameC")
    @Expose
    public String jobNameC;

    /**
     * Kept as the string received, so callers must parse it before doing any numeric use.
     */
    @SerializedName("latn")
    @Expose
    public String latn;

    @SerializedName("lngn")
    @Expose
    public String lngn;

    /**
     * Same JSON key as DeviceResponse.attendanceWorkFlow, which keeps a separate copy of the value
     * for the device.
     */
    @SerializedName("AttendanceWorkFlow")
    @Expose
    public String attendanceWorkFlow;


    public String getAttendanceWorkFlow() {
        return attendanceWorkFlow;
    }

    public String getJobCodeC() {
        return jobCodeC;
    }

    public String getJobNameC() {
        return jobNameC;
    }

    public String getLatn() {
        return latn;
    }

    public String getLngn() {
        return lngn;
    }

    public void setAttendanceWorkFlow(String attendanceWorkFlow) {
        this.attendanceWorkFlow = attendanceWorkFlow;
    }

    public void setJobCodeC(String jobCodeC) {
        this.jobCodeC = jobCodeC;
    }

    public void setJobNameC(String jobNameC) {
        this.jobNameC = jobNameC;
    }

    public void setLatn(String latn) {
        this.latn = latn;
    }

    public void setLngn(String lngn) {
        this.lngn = lngn;
    }
}
