package com.quanotor.payment.generalflow.counter.entity;

import java.io.Serializable;

/**
 * 证件信息 of a card holder.
 */
public class CertInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 姓名; encrypted by the server, decrypted by the activity when the card arrives */
    public String fullName;
    /** 证件号 (masked) */
    public String certNum;
}
