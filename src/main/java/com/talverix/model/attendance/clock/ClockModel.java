/*
 * Holds one flag, isPin, that starts as false rather than null.
 */
package com.talverix.model.attendance.clock;

public class ClockModel {
    public Boolean isPin = false;
}
