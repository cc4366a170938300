package com.talrinor.payment.quanotor.counter.entity;

import java.io.Serializable;

/**
 * 扫码支付参数: what the host passes to JDPay.scanCodePay, and what CounterActivityAdapter builds
 * for a payment-code entry. It travels inside CPPayProcessor, so it is Serializable.
 */
public class QRCodeParam implements Serializable {

    /** 登录态 */
    public String sessionKey;
    /** 扫到的码 */
    public String code;
    /** 调用来源 */
    public String source;
    /** 账户模式 */
    public String mode;

}
