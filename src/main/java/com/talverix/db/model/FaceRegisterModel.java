/*
 * Realm-stored record that pairs an employee code with a card number and an image string, with
 * getters and setters that read and write the public fields directly.
 */
package com.talverix.db.model;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class FaceRegisterModel extends RealmObject {
    /**
     * Primary key: a Realm update-style save with an employee code already stored replaces that
     * row.
     */
    @PrimaryKey
    public String employeeCode;
    public String cardNo;
    public String imageBase64;

    public FaceRegisterModel() {
    }

    public String getEmployeeCode() {
        return employeeCode;
    }

    public void setEmployeeCode(String employeeCode) {
        this.employeeCode = employeeCode;
    }

    public String getCardNo() {
        return cardNo;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public String getImageBase64() {
        return imageBase64;
    }

    public void setImageBase64(String imageBase64) {
        this.imageBase64 = imageBase64;
    }
}
