package com.quanotor.payment.generalflow.counter.entity;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * Answer of queryUserInfo: the real-name data the server holds for the user.
 */
public class UserInfoResult implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 姓名 (masked) */
    public String fullName;
    /** 证件号 (masked) */
    public String certNum;
    /** the channel an order payment goes on with once the user confirms */
    public PayChannel payChannel;

    /**
     * true when the server knows neither the name nor the certificate number.
     */
    public boolean isUserInfoEmpty() {
        return TextUtils.isEmpty(fullName) && TextUtils.isEmpty(certNum);
    }
}
