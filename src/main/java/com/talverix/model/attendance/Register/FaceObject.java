/*
 * Plain holder for one registered face, its employee details and a selection flag. It has no Gson
 * annotations, so any serialisation would use the Java field names.
 */
package com.talverix.model.attendance.Register;

public class FaceObject {
    public String persistedFaceID;
    public String employeeName;
    public String cardNo;
    public String customerCode;
    public String empCode;
    /**
     * Boxed Boolean: the constructor sets it to false, but setSelected(null) can make it null
     * again, and unboxing null in a condition throws NullPointerException.
     */
    public Boolean isSelected ;

    public String getCardNo() {
        return cardNo;
    }

    public String getCustomerCode() {
        return customerCode;
    }

    public String getEmpCode() {
        return empCode;
    }

    public String getEmployeeName() {
        return employeeName;
    }

    public String getPersistedFaceID() {
        return persistedFaceID;
    }

    public Boolean getSelected() {
        return isSelected;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public void setCustomerCode(String customerCode) {
        this.customerCode = customerCode;
    }

    public void setEmpCode(String empCode) {
        this.empCode = empCode;
    }

    public void setEmployeeName(String employeeName) {
        this.employeeName = employeeName;
    }

    public void setPersistedFaceID(String persistedFaceID) {
        this.persistedFaceID = persistedFaceID;
    }

    public void setSelected(Boolean selected) {
        isSelected = selected;
    }

    /**
     * Starts every new instance unselected, so getSelected() returns false rather than null until
     * it is changed.
     */
    public FaceObject(){
        isSelected = false ;

    }
}
