package com.talrinor.payment.quanotor.counter.entity;

import java.io.Serializable;

/**
 * The card an authorisation (CPAuthParam / CPAuthConfirmParam) is made with, copied from the
 * chosen UserCardInfo.
 */
public class AuthBankCardInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String cardId;
    private String userInfoId;
    private String needRealNameAuth;

    public void setCardId(String cardId) {
        this.cardId = cardId;
    }

    public void setUserInfoId(String userInfoId) {
        this.userInfoId = userInfoId;
    }

    public void setNeedRealNameAuth(String needRealNameAuth) {
        this.needRealNameAuth = needRealNameAuth;
    }
}
