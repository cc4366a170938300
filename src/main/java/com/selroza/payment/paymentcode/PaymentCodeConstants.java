/*
 * Holds the payment code SDK's constants and its account-scoped local storage. setAccount stores
 * the current account in a static field that accountKey appends to every preference key, so
 * getValue and putValue read and write only the values of the account set last. Login history,
 * including the cached payment code info, goes through LocalAccountDal. SharedPreferences come
 * from RunningContext.sAppContext and are null until that is set.
 */
package com.selroza.payment.paymentcode;

import android.content.Context;
import android.content.SharedPreferences;

import com.selroza.payment.paymentcode.dal.LocalAccountDal;
import com.selroza.payment.paymentcode.entity.LoginHistoryData;
import com.selroza.payment.paymentcode.entity.PaymentcodeInfo;
import com.talrinor.payment.quanotor.core.RunningContext;

/**
 * 付款码常量与本地缓存
 */
public class PaymentCodeConstants {

    /**
     * 付款码SDK版本
     */
    public static final String SDK_VERSION = "2.8.0.0";

    /**
     * 付款码服务地址（JDPayCode.changeNet 可切换）
     */
    public static String baseUrl = RunningContext.URL_COUNTER_PAY_CODE;

    /**
     * 服务端密钥
     */
    public static String secretKey = "";

    /**
     * 缓存文件名
     */
    private static final String PREFERENCES_NAME = "jdpay_paymentcode";

    /**
     * 当前账户（京东号）
     */
    static String sAccount;

    /**
     * 设置当前账户；该账户没有本地记录时新建一条
     */
    public static void setAccount(String account, String source) {
        sAccount = account;
        LocalAccountDal localAccountDal = new LocalAccountDal();
        // A record is made only when loadLoginHistory returns null, so an existing record keeps
        // its stored account and source even when new ones are passed.
        if (localAccountDal.loadLoginHistory() == null) {
            LoginHistoryData loginHistoryData = new LoginHistoryData();
            loginHistoryData.account = account;
            loginHistoryData.source = source;
            localAccountDal.saveLoginHistory(loginHistoryData);
        }
    }

    /**
     * @return 当前账户，未设置时为null
     */
    public static String getAccount() {
        return sAccount;
    }

    /**
     * 取当前账户下缓存的值，没有时为null
     */
    public static String getValue(String key) {
        SharedPreferences preferences = getPreferences();
        // Without an app context, reads give null and writes are skipped.
        return preferences == null ? null : preferences.getString(accountKey(key), null);
    }

    /**
     * 缓存当前账户下的值
     */
    public static void putValue(String key, String value) {
        SharedPreferences preferences = getPreferences();
        if (preferences != null) {
            preferences.edit().putString(accountKey(key), value).apply();
        }
    }

    /**
     * 保存付款码信息到当前账户的登录记录
     */
    public static void savePaymentcodeInfo(PaymentcodeInfo paymentcodeInfo) {
        LocalAccountDal localAccountDal = new LocalAccountDal();
        LoginHistoryData loginHistoryData = localAccountDal.getLocalAccount();
        loginHistoryData.mPaymentcodeInfo = paymentcodeInfo;
        localAccountDal.saveLoginHistory(loginHistoryData);
    }

    /**
     * 清除当前账户缓存的付款码信息
     */
    public static void clearCache() {
        LocalAccountDal localAccountDal = new LocalAccountDal();
        LoginHistoryData loginHistoryData = localAccountDal.loadLoginHistory();
        // With no stored history there is nothing to clear.
        if (loginHistoryData != null) {
            loginHistoryData.mPaymentcodeInfo = null;
            localAccountDal.saveLoginHistory(loginHistoryData);
        }
    }

    /**
     * @return 缓存文件；应用Context未初始化时为null
     */
    public static SharedPreferences getPreferences() {
        if (RunningContext.sAppContext == null) {
            return null;
        }
        // MODE_PRIVATE keeps the file to this app, and each call for the same name returns the
        // same preferences.
        return RunningContext.sAppContext.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    private static String accountKey(String key) {
        // For example, key "code" with account "a1" gives "code_a1"; before setAccount the suffix
        // is "null", giving "code_null".
        return key + "_" + sAccount;
    }
}
