package com.branorio.bury.utils;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.branorio.bury.RunningContext;

/**
 * Device details for the bury requests.
 */
public class ToolUtils {

    /**
     * 运营商名称: the name of the mobile network the phone is registered on, "" when there is none
     * (no SIM, Wi-Fi only) or before RunningContext has a context.
     */
    public static String getOperator() {
        if (RunningContext.sAppContext == null) {
            return "";
        }
        try {
            TelephonyManager manager = (TelephonyManager) RunningContext.sAppContext
                    .getSystemService(Context.TELEPHONY_SERVICE);
            String operator = manager == null ? null : manager.getNetworkOperatorName();
            return operator == null ? "" : operator;
        } catch (Exception e) {
            return "";
        }
    }
}
