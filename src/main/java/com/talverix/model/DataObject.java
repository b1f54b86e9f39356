/*
 * Mutable holder that bundles image and template bytes with identity fields, a float score and two
 * outcome flags.
 */
package com.talverix.model;

public class DataObject {
    public byte[] imageByte;
    public byte[] templateByte;
    public String name;
    public String cardNumber;
    public String employeeCode;
    public String punchAction;
    public float percentage;
    public boolean isSuccess;
    public boolean isNotRegistered;
}
