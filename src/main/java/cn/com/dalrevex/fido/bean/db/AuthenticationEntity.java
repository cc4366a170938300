package cn.com.dalrevex.fido.bean.db;

/**
 * One registration kept on this device: the key keyID that the authenticator aaid made for
 * userName at the relying party appID.
 */
public class AuthenticationEntity {

    private final String keyID;
    private final String aaid;
    private final String appID;
    private final String userName;

    public AuthenticationEntity(String keyID, String aaid, String appID, String userName) {
        this.keyID = keyID;
        this.aaid = aaid;
        this.appID = appID;
        this.userName = userName;
    }

    /**
     * The key's id as the server knows it (base64url).
     */
    public String getKeyID() {
        return keyID;
    }

    public String getAaid() {
        return aaid;
    }

    public String getAppID() {
        return appID;
    }

    public String getUserName() {
        return userName;
    }

    @Override
    public String toString() {
        return "AuthenticationEntity{keyID=" + keyID + ", aaid=" + aaid + ", appID=" + appID
                + ", userName=" + userName + "}";
    }
}
