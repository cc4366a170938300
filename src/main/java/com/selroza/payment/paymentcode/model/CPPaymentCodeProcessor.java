/*
 * Serializable carrier that wraps the caller's code parameters so they can travel as an Intent
 * extra; the reference is final and set once in the constructor.
 */
package com.selroza.payment.paymentcode.model;

import com.selroza.payment.paymentcode.JDPayCodeParam;

import java.io.Serializable;

/**
 * 付款码页面的启动参数，随Intent传给 PaymentCodeActivity
 */
public class CPPaymentCodeProcessor implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * 接入方的付款码参数
     */
    public final JDPayCodeParam mJDPayCodeParam;

    public CPPaymentCodeProcessor(JDPayCodeParam jdPayCodeParam) {
        mJDPayCodeParam = jdPayCodeParam;
    }
}
