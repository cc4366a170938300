package com.talrinor.payment.quanotor.counter.ui.option.bury;

/**
 * 支付方式埋点
 *
 */
public class PayOptionBury {
    /** 支付方式模块id */
    public static final String MODULEID = "PAY_OPTION";
    /** 支付方式模块名 */
    public static final String MODULENAME = "支付方式";
}
