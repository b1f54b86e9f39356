/*
 * Holds the guidance state for a face capture screen: a message, plus clickable, verifiable and
 * second-scan flags. Observers are told only when the message changes.
 */
package com.talverix.util.camera;

import java.util.Observable;

public class AttendanceFaceObject extends Observable{
    public boolean isVerifiable;
    public boolean isSecondScan;
    public String message;
    public boolean isClickable;

    public String getMessage() {
        return message;
    }

    public boolean isClickable() {
        return isClickable;
    }

    public boolean isVerifiable() {
        return isVerifiable;
    }

    public void setClickable(boolean b) {
        isClickable=b;
    }

    public void setMessage(String str) {
        message=str;
        // Observers are notified on every call, even when the text is unchanged; setClickable and
        // setVerifiable change state silently.
        setChanged();
        notifyObservers();
    }

    public void setVerifiable(boolean b) {
        isVerifiable=b;
    }
}
