package com.talrinor.payment.quanotor.counter.entity;

import java.io.Serializable;

/**
 * 实名用户信息, one selectable person of the certification page. name, certNo and phone come
 * DES-encrypted and are decrypted for display.
 */
public class UserCardInfo implements Serializable {

    private String userInfoId;
    private String cardId;
    private String name;
    private String certTypeDesc;
    private String certNo;
    private String phone;
    private String needRealNameAuth;
    private String signData;

    public String getUserInfoId() {
        return userInfoId;
    }

    public String getCardId() {
        return cardId;
    }

    public String getName() {
        return name;
    }

    public String getCertTypeDesc() {
        return certTypeDesc;
    }

    public String getCertNo() {
        return certNo;
    }

    public String getPhone() {
        return phone;
    }

    public String getNeedRealNameAuth() {
        return needRealNameAuth;
    }

    public String getSignData() {
        return signData;
    }
}
