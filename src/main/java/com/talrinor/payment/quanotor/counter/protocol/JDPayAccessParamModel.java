package com.talrinor.payment.quanotor.counter.protocol;

import com.talrinor.payment.quanotor.core.protocol.PayRequestParam;
import com.talrinor.payment.quanotor.counter.entity.AccessParam;

import java.io.Serializable;

/**
 * 访问控制接入 (the visit-control "access" action) of the merchant's order the host passed to
 * JDPay.access; the answer is a JDPayAccessReturnModel.
 */
public class JDPayAccessParamModel extends PayRequestParam implements Serializable {

    private static final long serialVersionUID = 1L;

    public String orderId;
    public String merchant;
    public String sessionKey;
    public String source;
    public String signData;
    public String mode;
    public String extraInfo;

    public JDPayAccessParamModel(AccessParam param) {
        orderId = param.getOrderId();
        merchant = param.getMerchant();
        sessionKey = param.getSessionKey();
        source = param.getSource();
        signData = param.getSignData();
        mode = param.getMode();
        extraInfo = param.getExtraInfo();
    }
}
