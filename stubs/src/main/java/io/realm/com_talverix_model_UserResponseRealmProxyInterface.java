// Stand-in for the interface Realm's annotation processor generates for com.talverix.model.UserResponse.
package io.realm;

public interface com_talverix_model_UserResponseRealmProxyInterface {
    String realmGet$userName();
    void realmSet$userName(String value);
    String realmGet$execStatus();
    void realmSet$execStatus(String value);
    String realmGet$userStatus();
    void realmSet$userStatus(String value);
    String realmGet$interfaceLanguage();
    void realmSet$interfaceLanguage(String value);
    String realmGet$sessionID();
    void realmSet$sessionID(String value);
}
