/*
 * Data for the large-amount check page; the fragment shown reads smsMessage and orderTradeNum.
 */
package com.selroza.payment.paymentcode.ui;

import com.talrinor.maframe.UIData;

/**
 * 大额支付验证页面的数据
 */
public class LargeAmountVerifyUIData implements UIData {

    private static final long serialVersionUID = 1L;

    /**
     * 短信提示
     */
    public String smsMessage;

    /**
     * 支付订单号
     */
    public String orderTradeNum;

    /**
     * 验证方式
     */
    public int verifyType;
}
