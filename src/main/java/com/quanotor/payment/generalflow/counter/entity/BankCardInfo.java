package com.quanotor.payment.generalflow.counter.entity;

import java.io.Serializable;

/**
 * A bank card of the user as the bank card query returns it.
 */
public class BankCardInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 银行名称 */
    public String bankName;
    /** 卡号 (masked) */
    public String bankCardNum;
    /** 持卡人证件信息; null when the card needs no certification */
    public CertInfo certInfo;
}
