/*
 * Realm-stored record of a registered employee, keyed by employeeCode, holding a name, a numeric
 * user ID, a supervisor flag and a date. The public getters and setters go through
 * realmGet$/realmSet$. On a managed Realm object, Realm's proxy subclass overrides those methods
 * to use the database instead of these fields. Code should therefore use the accessors rather than
 * reading the fields directly.
 */
package com.talverix.model.Register;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.com_talverix_model_Register_RegisterModelRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

import java.util.Date;

public class RegisterModel extends RealmObject implements com_talverix_model_Register_RegisterModelRealmProxyInterface {

    /**
     * employeeCode is the primary key, so saving a registration for a stored code replaces that row.
     */
    public String userName;
    /**
     * Primitive long, so an unset user ID reads as 0, never null.
     */
    public long userID;
    @PrimaryKey
    public String employeeCode;
    public boolean isSupervisor;
    public Date date ;

    public RegisterModel() {
        // Only a Realm proxy subclass passes this check. It binds its object context during
        // construction so its accessors can reach the database, while a plain new RegisterModel()
        // skips it.
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public Date getDate() {
        return realmGet$date();
    }

    public String getEmployeeCode() {
        return realmGet$employeeCode();
    }

    public long getUserID() {
        return realmGet$userID();
    }

    public String getUserName() {
        return realmGet$userName();
    }

    public boolean isSupervisor() {
        return realmGet$isSupervisor();
    }

    public void setDate(Date date) {
        realmSet$date(date);
    }

    public void setEmployeeCode(String employeeCode) {
        realmSet$employeeCode(employeeCode);
    }

    public void setSupervisor(boolean supervisor) {
        realmSet$isSupervisor(supervisor);
    }

    public void setUserID(long userID) {
        realmSet$userID(userID);
    }

    public void setUserName(String userName) {
        realmSet$userName(userName);
    }

    @Override
    public Date realmGet$date() {
        return date;
    }

    @Override
    public String realmGet$employeeCode() {
        return employeeCode;
    }

    @Override
    public long realmGet$userID() {
        return userID;
    }

    @Override
    public String realmGet$userName() {
        return userName;
    }

    @Override
    public boolean realmGet$isSupervisor() {
        return isSupervisor;
    }

    @Override
    public void realmSet$date(Date date) {
        this.date=date;
    }

    @Override
    public void realmSet$employeeCode(String employeeCode) {
        this.employeeCode=employeeCode;
    }

    @Override
    public void realmSet$isSupervisor(boolean isSupervisor) {
        this.isSupervisor=isSupervisor;
    }

    @Override
    public void realmSet$userID(long userID) {
        this.userID=userID;
    }

    @Override
    public void realmSet$userName(String userName) {
        this.userName=userName;
    }
}
