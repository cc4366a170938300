/*
 * Plain holder for the two prompt strings; SmsFragment reads smsMessage, and either may be null.
 */
package com.selroza.payment.paymentcode.ui;

import com.talrinor.maframe.UIData;

/**
 * 开通付款码时校验页面（密码、短信）的数据
 */
public class PaymentVerifyData implements UIData {

    private static final long serialVersionUID = 1L;

    /**
     * 密码校验页的提示
     */
    public String checkMessage;

    /**
     * 短信校验页的提示
     */
    public String smsMessage;
}
