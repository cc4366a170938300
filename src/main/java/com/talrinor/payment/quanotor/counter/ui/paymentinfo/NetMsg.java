package com.talrinor.payment.quanotor.counter.ui.paymentinfo;

import android.text.TextUtils;

/**
 * Error codes the server sends with a refused request (as the errorCode of its control info, see
 * NetCallback.onFailure) that the pay page handles itself instead of only showing the message.
 */
public final class NetMsg {

    /**
     * 账户被锁定, 需要用户先去解锁(认证)
     */
    public static final String RC_ACCOUNT_LOCKED = "ACCOUNT_LOCKED";

    /**
     * 支付密码被锁定, 需要用户先去找回(认证)
     */
    public static final String RC_PAY_PWD_LOCKED = "PAY_PWD_LOCKED";

    /**
     * 需要强制跳转(到浏览器)处理, 收银台只展示提示
     */
    public static final String RC_FORCE_REDIRECT_BW = "FORCE_REDIRECT_BW";

    /**
     * 需要强制绑卡; the answer's data is a {@link ForceQGResponse}
     */
    public static final String RC_QG_BIND = "QG_BIND";

    private NetMsg() {
    }

    /**
     * True for the codes that stop the payment until the user has authenticated (a locked account
     * or pay password).
     */
    public static boolean isNecessaryAuth(String code) {
        return !TextUtils.isEmpty(code) && (RC_ACCOUNT_LOCKED.equals(code) || RC_PAY_PWD_LOCKED.equals(code));
    }
}
