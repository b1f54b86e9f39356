/*
 * User session record that serves both as a Gson reply item, through PascalCase keys, and as a
 * Realm object, so the instance Gson builds can be handed straight to Realm. Getters and setters
 * call the realmGet$/realmSet$ pair. On a managed instance, Realm's proxy overrides that pair to
 * read and write the database, while an unmanaged instance just uses the private fields.
 */
package com.talverix.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.com_talverix_model_UserResponseRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

public class UserResponse extends RealmObject implements com_talverix_model_UserResponseRealmProxyInterface {

    @SerializedName("UserName")
    @Expose
    private String userName;
    @SerializedName("ExecStatus")
    @Expose
    private String execStatus;
    @SerializedName("UserStatus")
    @Expose
    private String userStatus;
    @SerializedName("InterfaceLanguage")
    @Expose
    private String interfaceLanguage;
    /**
     * SessionID is stored exactly as received; nothing here validates or clears it.
     */
    @SerializedName("SessionID")
    @Expose
    private String sessionID;

    public UserResponse() {
        // Only Realm's proxy subclass passes this check and binds its object context here; a plain
        // new UserResponse(), as Gson creates, stays unmanaged.
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public String getExecStatus() {
        return realmGet$execStatus();
    }

    public String getInterfaceLanguage() {
        return realmGet$interfaceLanguage();
    }

    public String getSessionID() {
        return realmGet$sessionID();
    }

    public String getUserName() {
        return realmGet$userName();
    }

    public String getUserStatus() {
        return realmGet$userStatus();
    }

    public void setExecStatus(String execStatus) {
        realmSet$execStatus(execStatus);
    }

    public void setInterfaceLanguage(String interfaceLanguage) {
        realmSet$interfaceLanguage(interfaceLanguage);
    }

    public void setSessionID(String sessionID) {
        realmSet$sessionID(sessionID);
    }

    public void setUserName(String userName) {
        realmSet$userName(userName);
    }

    public void setUserStatus(String userStatus) {
        realmSet$userStatus(userStatus);
    }

    @Override
    public String realmGet$execStatus() {
        return execStatus;
    }

    @Override
    public void realmSet$execStatus(String s) {
        execStatus = s;
    }

    @Override
    public String realmGet$interfaceLanguage() {
        return interfaceLanguage;
    }

    @Override
    public void realmSet$interfaceLanguage(String s) {
        interfaceLanguage = s;
    }

    @Override
    public String realmGet$sessionID() {
        return sessionID;
    }

    @Override
    public void realmSet$sessionID(String s) {
        sessionID = s;
    }

    @Override
    public String realmGet$userName() {
        return userName;
    }

    @Override
    public void realmSet$userName(String s) {
        userName = s;
    }

    @Override
    public String realmGet$userStatus() {
        return userStatus;
    }

    @Override
    public void realmSet$userStatus(String s) {
        userStatus = s;
    }
}
