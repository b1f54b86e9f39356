/*
 * Holds the state of one face-recognition attempt and broadcasts it through java.util.Observable.
 * Callers set identity fields and flags, then call a save or dialog method, which marks the object
 * changed and notifies observers with a Boolean argument. The argument is true from
 * saveUserDetailsNoClockIn and spoofingDetected, and false from the two user-saving methods and
 * showMultiUserDialog. Observers read the flags through the getters to decide what to do. Because
 * notifyObservers does nothing unless setChanged came first, plain setters change state silently
 * until the next notifying call.
 */
package com.talverix.model.luxand;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.Observable;

/**
 * Only the fields declared here are serialized; Observable is not Serializable, so a deserialized
 * copy starts with no observers and the changed flag cleared.
 */
public class LuxandObject extends Observable implements Serializable {
    public String userName;
    public String lastName = "";
    public String message = "";
    public long userId;
    public boolean loggedIn;
    /**
     * Starts false and is set to true by saveAlreadyRegisteredUserDetails.
     */
    public boolean registrationProcessed = false;
    public boolean alreadyRegistered;
    public boolean firstTime;
    public boolean recognized;
    public boolean fromRegister;
    public boolean newRegister;
    public boolean afterEmployeeSelect;
    public boolean fromAdmin;
    public boolean multiUserFound;
    /**
     * Set together with multiUserIds by showMultiUserDialog.
     */
    public String[] multiUserNames;
    public long[] multiUserIds;
    public ArrayList<String> datFileList;
    public Date clockedInTime;
    public String pin;
    public boolean exception;
    public byte[] imageData;
    /**
     * Defaults to 10 until setEyeOpenPercentage replaces it.
     */
    public int eyeOpenPercentage = 10;
    public boolean spoofingDetected;

    public Date getClockedInTime() {
        return clockedInTime;
    }

    public void setClockedInTime(Date clockedInTime) {
        this.clockedInTime = clockedInTime;
    }

    public ArrayList<String> getDatFileList() {
        return datFileList;
    }

    public void setDatFileList(ArrayList<String> datFileList) {
        this.datFileList = datFileList;
    }

    public int getEyeOpenPercentage() {
        return eyeOpenPercentage;
    }

    public void setEyeOpenPercentage(int eyeOpenPercentage) {
        this.eyeOpenPercentage = eyeOpenPercentage;
    }

    public boolean isFirstTime() {
        return this.firstTime;
    }

    public void setFirstTime(boolean firstTime) {
        this.firstTime = firstTime;
    }

    /**
     * Records name and id, stamps clockedInTime with the current time, then notifies with false;
     * setChanged must run first or no observer is called.
     */
    public void saveUserDetails(String name,long id) {
        this.setName(name);
        this.setId(id);
        this.setClockedInTime(new Date());
        setChanged();
        notifyObservers(false);
    }

    /**
     * Same as saveUserDetails, but also marks registration processed before notifying, so
     * observers reading isRegistrationProcessed during the callback see true.
     */
    public void saveAlreadyRegisteredUserDetails(String name,long id) {
        this.setName(name);
        this.setId(id);
        this.setRegistrationProcessed(true);
        this.setClockedInTime(new Date());
        setChanged();
        notifyObservers(false);
    }

    /**
     * Notifies with true without touching name, id or clock-in time, so observers see whatever
     * values were set earlier.
     */
    public void saveUserDetailsNoClockIn() {
        setChanged();
        notifyObservers(true);
    }

    /**
     * Sends the same true notification as saveUserDetailsNoClockIn but does not set the
     * spoofingDetected field; isSpoofingDetected changes only through setSpoofingDetected.
     */
    public void spoofingDetected() {
        setChanged();
        notifyObservers(true);
    }

    public String getName() {
        return userName;
    }

    public long getId() {
        return userId;
    }

    public void setName(String name) {
        this.userName = name;
    }

    public void setId(long id) {
        this.userId = id;
    }

    public byte[] getImageData() {
        return imageData;
    }

    public void setImageData(byte[] imageData) {
        this.imageData = imageData;
    }


    public boolean isLoggedIn() {
        return this.loggedIn;
    }

    /**
     * Calls setChanged without notifying, so the change reaches observers only with the next
     * notifying call, such as saveUserDetails.
     */
    public void setLoggedIn(boolean value) {
        this.loggedIn = value;
        setChanged();
    }

    public boolean isRegistrationProcessed() {
        return this.registrationProcessed;
    }

    public void setRegistrationProcessed(boolean value) {
        this.registrationProcessed = value;
    }

    public String getMessage() {
        return this.message;
    }

    public void setMessage(String value) {
        this.message = value;
    }

    public String getLastName() {
        return this.lastName;
    }

    public void setLastName(String value) {
        lastName = value;
    }

    /**
     * Unlike the other notifying methods, this calls notifyObservers with no argument, so
     * observers receive null instead of a Boolean.
     */
    public void setNewRegister(boolean value) {
        this.newRegister = value;
        setChanged();
        notifyObservers();
    }

    public boolean isNewRegister() {
        return this.newRegister;
    }

    public boolean isRecoganized() {
        return this.recognized;
    }

    public void setRecoganized(boolean recognized) {
        this.recognized = recognized;
    }

    public boolean isFromRegister() {
        return this.fromRegister;
    }

    public void setFromRegister(boolean fromRegister) {
        this.fromRegister = fromRegister;
    }

    public boolean isFromAdmin() {
        return this.fromAdmin;
    }

    public void setFromAdmin(boolean value) {
        this.fromAdmin = value;
    }

    public boolean isAlreadyRegistered() {
        return this.alreadyRegistered;
    }

    public void setAlreadyRegistered(boolean alreadyRegistered) {
        this.alreadyRegistered = alreadyRegistered;
    }

    public void setMultiUserNames(String[] names) {
        this.multiUserNames = names;
    }

    public void setMultiUserIds(long[] ids) {
        this.multiUserIds = ids;
    }


    public String[] getMultiUserNames() {
        return this.multiUserNames;
    }

    public long[] getMultiUserIds() {
        return this.multiUserIds;
    }

    /**
     * Stores both arrays as given and notifies with false; it leaves multiUserFound unchanged,
     * which has its own setter.
     */
    public void showMultiUserDialog(String[] names, long[] ids) {
        this.setMultiUserNames(names);
        this.setMultiUserIds(ids);
        setChanged();
        notifyObservers(false);
    }

    public void setMultiUserFound(boolean multiUserFound) {
        this.multiUserFound = multiUserFound;
    }

    public boolean isMultiUserFound() {
        return this.multiUserFound;
    }

    public void setAfterEmployeeSelect(boolean afterEmployeeSelect) {
        this.afterEmployeeSelect = afterEmployeeSelect;
    }

    public boolean isAfterEmployeeSelect() {
        return this.afterEmployeeSelect;
    }

    public boolean isSpoofingDetected() {
        return spoofingDetected;
    }

    public void setSpoofingDetected(boolean spoofingDetected) {
        this.spoofingDetected = spoofingDetected;
    }

    public String getPin() {
        return pin;
    }

    public void setPin(String pin) {
        this.pin = pin;
    }

    public boolean isException() {
        return exception;
    }

    public void setException(boolean exception) {
        this.exception = exception;
    }




}
