/*
 * Holds the server's answer to verifying and opening face pay in one step, exposing just its
 * message text.
 */
package com.talrinor.payment.quanotor.counter.entity;

import java.io.Serializable;

/**
 * 刷脸支付校验并开通结果 (facePay/verifyAndOpen action).
 */
public class CPFacePayVerifyResultData implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * 提示信息
     */
    private String messageInfo;

    /**
     * Read-only here, since the class has no setter for this field.
     */
    public String getMessageInfo() {
        return messageInfo;
    }
}
