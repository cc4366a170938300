/*
 * Carries payment results as a final Result subtype that adds status code constants and hands each
 * constructor's arguments unchanged to the matching Result constructor, holding no state of its
 * own.
 */
package com.talrinor.payment.quanotor.core.protocol;

import com.talrinor.maframe.Result;

public final class PayResult<DataType> extends Result<DataType> {
    /**被冻结的账户*/
    public static final int PAY_ACCOUNT_NOT_AUTH = -5;
    /**处理中*/
    public static final int PROCESSING = -7;
    /**用户未注册钱包*/
    public static final int PAY_USER_NOT_EXIST = 2006;
    /**创建渠道支付账户失败*/
    public static final int JRB_CREATE_ACCOUNT_FAIL = 17007;
    /**被删除的设备*/
    public static final int DEVICE_DELETED = 97;
    /**不是最后一台设备*/
    public static final int DEVICE_NOT_LAST = 99;
    /**登录完成*/
    public static final int LOGIN_COMPLETE = 100;

    public PayResult() {
    }

    public PayResult(int code, Throwable e) {
        super(code, e);
    }

    /**
     * Takes a separate jdcode and jdmsg beside code, and all three go to Result's three-argument
     * constructor as given.
     */
    public PayResult(int code, int jdcode, String jdmsg) {
        super(code, jdcode, jdmsg);
    }

	public PayResult(int code) {
		super(code);
	}

	public PayResult(int code, int jdcode, Throwable e) {
		super(code, jdcode, e);
	}

	public PayResult(int code, String msg) {
		super(code, msg);
	}
}
