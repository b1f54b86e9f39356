// Stand-in for the interface Realm's annotation processor generates for com.talverix.model.Register.RegisterModel.
package io.realm;

import java.util.Date;

public interface com_talverix_model_Register_RegisterModelRealmProxyInterface {
    String realmGet$userName();
    void realmSet$userName(String value);
    long realmGet$userID();
    void realmSet$userID(long value);
    String realmGet$employeeCode();
    void realmSet$employeeCode(String value);
    boolean realmGet$isSupervisor();
    void realmSet$isSupervisor(boolean value);
    Date realmGet$date();
    void realmSet$date(Date value);
}
