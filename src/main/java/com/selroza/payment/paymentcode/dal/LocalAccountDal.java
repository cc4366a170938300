/*
 * Persists one login-history record for each account as a JSON string in the shared preferences
 * that PaymentCodeConstants supplies, with the account name in the key. loadLoginHistory and
 * saveLoginHistory fetch the preferences and the account again on every call, so both must be set
 * before anything is read or stored. getLocalAccount wraps the load so that callers never receive
 * null.
 */
package com.selroza.payment.paymentcode.dal;

import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.selroza.payment.paymentcode.PaymentCodeConstants;
import com.selroza.payment.paymentcode.entity.LoginHistoryData;

/**
 * 本地账户数据：当前账户（PaymentCodeConstants.setAccount）的登录记录，以JSON存于付款码缓存文件
 */
public class LocalAccountDal {

    /**
     * Prefix joined with the account so each account gets its own entry; for example, account "a1"
     * is stored under PAY_CODE_LOGIN_HISTORY_a1.
     */
    private static final String LOGIN_HISTORY_KEY = "PAY_CODE_LOGIN_HISTORY_";

    /**
     * @return 当前账户的登录记录；没有记录或无法读取时为null
     */
    public LoginHistoryData loadLoginHistory() {
        SharedPreferences preferences = PaymentCodeConstants.getPreferences();
        String account = PaymentCodeConstants.getAccount();
        if (preferences == null || account == null) {
            return null;
        }
        String json = preferences.getString(LOGIN_HISTORY_KEY + account, null);
        if (json == null) {
            return null;
        }
        // Gson throws on malformed JSON, and the stored value is then treated as absent instead of
        // failing the caller.
        try {
            return new Gson().fromJson(json, LoginHistoryData.class);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 保存当前账户的登录记录；账户未设置时不保存
     */
    public void saveLoginHistory(LoginHistoryData loginHistoryData) {
        SharedPreferences preferences = PaymentCodeConstants.getPreferences();
        String account = PaymentCodeConstants.getAccount();
        if (preferences == null || account == null || loginHistoryData == null) {
            return;
        }
        // apply() updates the in-memory preferences at once and writes to disk in the background,
        // so a load straight after this one sees the new record.
        preferences.edit().putString(LOGIN_HISTORY_KEY + account, new Gson().toJson(loginHistoryData)).apply();
    }

    /**
     * @return 当前账户的登录记录，没有时为一条空记录（不为null）
     */
    public LoginHistoryData getLocalAccount() {
        LoginHistoryData loginHistoryData = loadLoginHistory();
        // The blank record carries the current account, which is itself null when no account is
        // set.
        if (loginHistoryData == null) {
            loginHistoryData = new LoginHistoryData();
            loginHistoryData.account = PaymentCodeConstants.getAccount();
        }
        return loginHistoryData;
    }
}
