package com.talrinor.payment.quanotor.counter.entity;

import java.io.Serializable;

/**
 * 账户信息: which payment passwords the user has set (the check page offers the mobile (short)
 * password first and the pc (long) password otherwise) and the user's real-name CertInfo.
 */
public class AccountInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * 是否设置了短密码(移动端支付密码)
     */
    public boolean hasMobilePwd;

    /**
     * 是否设置了长密码(pc支付密码)
     */
    public boolean hasPcPwd;

    /**
     * 实名信息
     */
    public CertInfo certInfo;
}
