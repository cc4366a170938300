package com.talrinor.payment.quanotor.counter.ui.paymentinfo;

import android.text.TextUtils;

import com.talrinor.payment.quanotor.counter.entity.CPPayConfig;
import com.talrinor.payment.quanotor.counter.ui.pay.PayData;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * 自动校验(指纹)的结果: the password a passed fingerprint check gives for the payment. It is kept
 * for the pay config of the pay data until the pay page's model ({@link PayInfoModel#getPayInfo},
 * which shares that config) takes it into the pay info it pays with, as the mobile pay password.
 */
public final class SMBaseAutoPresenter {

    private static final Map<CPPayConfig, String> sFingerprintPwd = new WeakHashMap<CPPayConfig, String>();

    private SMBaseAutoPresenter() {
    }

    /**
     * Keeps the fingerprint check's password for the next payment of the pay data's pay page; an
     * empty password or pay data without config keeps nothing.
     */
    public static void disposeCheckFingerprintPwd(PayData payData, String password) {
        if (payData == null || payData.getPayConfig() == null || TextUtils.isEmpty(password)) {
            return;
        }
        synchronized (sFingerprintPwd) {
            sFingerprintPwd.put(payData.getPayConfig(), password);
        }
    }

    /**
     * The password kept for the config, once: it is forgotten here. Null when there is none.
     */
    static String takeFingerprintPwd(CPPayConfig payConfig) {
        if (payConfig == null) {
            return null;
        }
        synchronized (sFingerprintPwd) {
            return sFingerprintPwd.remove(payConfig);
        }
    }
}
