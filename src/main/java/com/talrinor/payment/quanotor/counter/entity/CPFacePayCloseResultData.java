/*
 * Holds the server's answer to closing face pay, exposing just its message text through a getter.
 */
package com.talrinor.payment.quanotor.counter.entity;

import java.io.Serializable;

/**
 * 关闭刷脸支付结果 (facePay/facepayClose action).
 */
public class CPFacePayCloseResultData implements Serializable {

    /**
     * A fixed version id keeps serialized copies readable while the fields stay the same.
     */
    private static final long serialVersionUID = 1L;

    /**
     * 提示信息
     */
    private String messageInfo;

    public String getMessageInfo() {
        return messageInfo;
    }
}
