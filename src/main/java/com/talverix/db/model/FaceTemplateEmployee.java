/*
 * Realm-stored log of one face-match result for an employee: the user name, the match count, who
 * they matched with, the average as text, the click-in user and a logic string. toString renders
 * every field as a JSON-like object inside square brackets.
 */
package com.talverix.db.model;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.Required;

/**
 * dateTime is the primary key (as DataMigration creates it): a save with a stored dateTime replaces
 * that row, so repeated matches for one employee, saved at different times, are kept side by side.
 */
public class FaceTemplateEmployee extends RealmObject {
    @PrimaryKey
    public String dateTime;
    public String employeeCode;
    @Required
    public String userName;
    /**
     * Starts at 0 until set.
     */
    public int totalMatch;
    public String matchedWithEmployee;
    /**
     * Held as a String, unlike the float average in FaceTemplate, so arithmetic on it needs
     * parsing first.
     */
    public String average;
    public String clickInUser;
    public String logic;

    public FaceTemplateEmployee() {
    }

    public String getDateTime() {
        return dateTime;
    }

    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }

    public String getEmployeeCode() {
        return employeeCode;
    }

    public void setEmployeeCode(String employeeCode) {
        this.employeeCode = employeeCode;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public int getTotalMatch() {
        return totalMatch;
    }

    public void setTotalMatch(int totalMatch) {
        this.totalMatch = totalMatch;
    }

    public String getMatchedWithEmployee() {
        return matchedWithEmployee;
    }

    public void setMatchedWithEmployee(String matchedWithEmployee) {
        this.matchedWithEmployee = matchedWithEmployee;
    }

    public String getAverage() {
        return average;
    }

    public void setAverage(String average) {
        this.average = average;
    }

    public String getClickInUser() {
        return clickInUser;
    }

    public void setClickInUser(String clickInUser) {
        this.clickInUser = clickInUser;
    }

    @Override
    public String toString() {
        // Values are joined in without escaping, and a null String prints as null inside quotes;
        // totalMatch alone is left unquoted. For example, dateTime d1 and totalMatch 2 give
        // [FaceTemplateEmployee =>{"dateTime":"d1",...,"totalMatch":2,...}].
        return "[" + "FaceTemplateEmployee =>" + "{" +
                "\"dateTime\":\"" + dateTime + "\"," +
                "\"employeeCode\":\"" + employeeCode + "\"," +
                "\"userName\":\"" + userName + "\"," +
                "\"totalMatch\":" + totalMatch + "," +
                "\"matchedWithEmployee\":\"" + matchedWithEmployee + "\"," +
                "\"average\":\"" + average + "\"," +
                "\"clickInUser\":\"" + clickInUser + "\"," +

                "\"logic\":\"" + logic + "\"" +
                "}" + "]";
    }

    /**
     * logic has no other use here beyond this getter, its setter and toString.
     */
    public String getLogic() {
        return logic;
    }

    public void setLogic(String logic) {
        this.logic = logic;
    }
}
