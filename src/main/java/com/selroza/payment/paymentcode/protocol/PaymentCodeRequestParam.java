/*
 * Abstract serializable base for payment-code requests that reports
 * PaymentCodeConstants.SDK_VERSION as its SDK version.
 */
package com.selroza.payment.paymentcode.protocol;

import com.selroza.payment.paymentcode.PaymentCodeConstants;
import com.talrinor.payment.quanotor.core.protocol.PayRequestParam;

import java.io.Serializable;

public abstract class PaymentCodeRequestParam extends PayRequestParam implements Serializable {

    public String getSdkVersion() {
        return PaymentCodeConstants.SDK_VERSION;
    }
}
