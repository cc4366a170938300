package com.talrinor.payment.quanotor.counter.entity;

import com.talrinor.payment.quanotor.core.protocol.PayRequestParam;

/**
 * Request of the qrVisitControl action, filled by CounterModel.twoDimensionPay from a
 * QRCodeParam: token carries the scanned code, sessionKey the account pin.
 */
public class QRCodeReqParam extends PayRequestParam {

    public String sessionKey;
    public String source;
    public String mode;
    /** The RSA-encrypted session key (RunningContext.DES_KEY_RSA). */
    public String data;

}
