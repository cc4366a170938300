/*
 * Holds the open-pay login page's data. init fills it from PayData and must succeed before the
 * getters are used, since they read the stored visit control without null checks. The model also
 * keeps the phone that the last code went to and when it was sent, and getResendSeconds counts
 * down the resend wait from that time.
 */
package com.talrinor.payment.quanotor.counter.ui.login;

import android.text.TextUtils;

import com.talrinor.payment.quanotor.BaseDataModel;
import com.talrinor.payment.quanotor.counter.entity.JDPOpenPayParam;
import com.talrinor.payment.quanotor.counter.entity.JDPVisitControlReturnModel;
import com.talrinor.payment.quanotor.counter.ui.pay.PayData;
import com.talrinor.payment.quanotor.util.QuanoTorLog;
import com.talrinor.payment.quanotor.util.crypto.DesUtil;

/**
 * 开放支付登录页面的数据：访问控制返回的手机号和重发参数、开放支付的订单参数，以及上次发送短信的时间
 */
public class LoginModel extends BaseDataModel {

    /**
     * 两次发送短信之间的最短间隔
     */
    public static final long RESEND_INTERVAL = 60 * 1000;

    private PayData mPayData;
    private JDPVisitControlReturnModel mVisitControl;
    private JDPOpenPayParam mOpenPayParam;
    /**
     * 发送短信使用的手机号，登录时提交
     */
    private String mPhone;
    /**
     * 上次发送短信的时间，0表示还没有发送
     */
    private long mLastSendTime;

    /**
     * @return 访问控制返回或开放支付参数缺失时返回false，不能打开登录页
     */
    public boolean init(PayData payData) {
        // Any missing piece logs the error and returns false, leaving the model's fields
        // unchanged.
        if (payData == null || payData.jdpVisitControlResultData == null || payData.counterProcessor == null
                || payData.counterProcessor.getJDPOpenPayParam() == null) {
            QuanoTorLog.e(QuanoTorLog.JDPAY_EXCEPTION, "login data is null");
            return false;
        }
        mPayData = payData;
        mVisitControl = payData.jdpVisitControlResultData;
        mOpenPayParam = payData.counterProcessor.getJDPOpenPayParam();
        // The pay config and the guide-by-server flag are copied into the base data model.
        setPayConfig(payData.getPayConfig());
        setGuideByServer(payData.isGuideByServer);
        return true;
    }

    public JDPOpenPayParam getOpenPayParam() {
        return mOpenPayParam;
    }

    /**
     * 账户绑定的手机号（服务端加密下发），没有时为空串
     */
    public String getPinPhone() {
        if (TextUtils.isEmpty(mVisitControl.pinPhone)) {
            return "";
        }
        // The encrypted phone is decrypted with DesUtil on every call; nothing is cached.
        return DesUtil.decrypt(mVisitControl.pinPhone, "YOUR_DES_KEY");
    }

    /**
     * 是否可以修改手机号
     */
    public boolean isEditPhone() {
        return mVisitControl.isEditPhone;
    }

    public String getRepeatParam() {
        return mVisitControl.repeatParam;
    }

    public String getPhone() {
        return mPhone;
    }

    /**
     * 短信已发送到phone
     */
    public void onSmsSent(String phone, long time) {
        // Called only after the server accepted the send, so getPhone stays empty until a code has
        // gone out.
        mPhone = phone;
        mLastSendTime = time;
    }

    /**
     * 距离可以再次发送短信的秒数，0表示现在可以发送
     */
    public int getResendSeconds(long now) {
        if (mLastSendTime == 0) {
            return 0;
        }
        // Example: a code sent at 10 000 ms and now at 25 500 ms leaves 44 500 ms, and (44 500 +
        // 999) / 1000 gives 45 seconds, so the count rounds up. At 70 000 ms, left is 0 and 0 is
        // returned.
        long left = RESEND_INTERVAL - (now - mLastSendTime);
        return left > 0 ? (int) ((left + 999) / 1000) : 0;
    }
}
