/*
 * Realm-stored face data for one card number: up to three byte-array templates, a similarity score
 * for each, an average score, a failure flag, and the employee code and name. Every accessor only
 * reads or writes its public field. Nothing here derives the average from the three similarities,
 * so it holds whatever value was last set.
 */
package com.talverix.db.model;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class FaceTemplate extends RealmObject {
    public String employeeCode;
    public String name;
    /**
     * cardNo is the primary key, not employeeCode, so two rows may share an employee code but
     * never a card number.
     */
    @PrimaryKey
    public String cardNo;
    public byte[] template;
    public byte[] secondTemplate;
    public byte[] thirdTemplate;
    /**
     * The scores start at 0f, so a score that was never set reads as 0.
     */
    public float firstSimilarity=0f;
    public float secondSimilarity=0f;
    public float thirdSimilarity=0f;
    public float average=0f;
    /**
     * Starts false, as a Java boolean field does.
     */
    public boolean isfailed;
    public FaceTemplate() {
    }

    public String getEmployeeCode() {
        return employeeCode;
    }

    public void setEmployeeCode(String employeeCode) {
        this.employeeCode = employeeCode;
    }

    public byte[] getTemplate() {
        return template;
    }

    public void setTemplate(byte[] template) {
        this.template = template;
    }
    public byte[] getSecondTemplate() {
        return secondTemplate;
    }
    public byte[] getThirdTemplate() {
        return thirdTemplate;
    }
    public void setSecondTemplate(byte[] secondTemplate) {
        this.secondTemplate = secondTemplate;
    }
    public void setThirdTemplate(byte[] thirdTemplate) {
        this.thirdTemplate = thirdTemplate;
    }


    public float getFirstSimilarity() {
        return firstSimilarity;
    }
    public float getSecondSimilarity() {
        return secondSimilarity;
    }
    public float getThirdSimilarity() {
        return thirdSimilarity;
    }
    public void setFirstSimilarity(float firstSimilarity) {
        this.firstSimilarity = firstSimilarity;
    }
    public void setSecondSimilarity(float secondSimilarity) {
        this.secondSimilarity = secondSimilarity;
    }
    public void setThirdSimilarity(float thirdSimilarity) {
        this.thirdSimilarity = thirdSimilarity;
    }
    public float getAverage() {
        return average;
    }
    public void setAverage(float average) {
        this.average = average;
    }

    public String getCardNo() {
        return cardNo;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    /**
     * Returns the same field as isIsfailed below.
     */
    public boolean getIsfailed() {
        return isfailed;
    }

    public boolean isIsfailed() {
        return isfailed;
    }

    public void setIsfailed(boolean isfailed) {
        this.isfailed = isfailed;
    }
    public String getName() {
        return name;
    }
    public void setName(String name) {
        this.name = name;
    }
}
