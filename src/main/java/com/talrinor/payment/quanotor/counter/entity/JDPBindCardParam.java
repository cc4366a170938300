package com.talrinor.payment.quanotor.counter.entity;

import java.io.Serializable;

/**
 * 绑卡参数: what the payment code screen hands to JDPay.bindCard. The card flows copy token and
 * bizTokenKey into their auth requests.
 */
public class JDPBindCardParam implements Serializable {

    public String token;
    public String bizTokenKey;

}
