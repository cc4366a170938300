/*
 * Reports whether the app may post notifications by calling AppOpsManager's checkOpNoThrow with
 * the OP_POST_NOTIFICATION constant, both looked up through reflection. It answers true below API
 * 19 and whenever the reflective lookup or call throws.
 */
package com.talrinor.payment.quanotor.util;

import android.app.AppOpsManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class NotificationManagerUtil {

    private static final String CHECK_OP_NO_THROW = "checkOpNoThrow";
    private final static String OP_POST_NOTIFICATION = "OP_POST_NOTIFICATION";

    /**
     * 判断系统是否允许发起通知
     */
    public static boolean isNotificationEnabled(Context context) {
        // AppOpsManager is only used from API 19 up; older versions go straight to the final true.
        if (Build.VERSION.SDK_INT >= 19) {
            try {
                AppOpsManager mAppOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
                ApplicationInfo appInfo = context.getApplicationInfo();
                String pkg = context.getApplicationContext().getPackageName();
                int uid = appInfo.uid;
                Class appOpsClass = Class.forName(AppOpsManager.class.getName());
                Method checkOpNoThrowMethod = appOpsClass.getMethod(CHECK_OP_NO_THROW, Integer.TYPE
                        , Integer.TYPE, String.class);
                Field opPostNotificationValue = appOpsClass.getDeclaredField
                        (OP_POST_NOTIFICATION);
                // The field is read as a static, so the argument passed to get is not used as an
                // instance.
                int value = (int) opPostNotificationValue.get(Integer.class);
                // Only MODE_ALLOWED counts as enabled; every other mode returns false.
                return ((int) checkOpNoThrowMethod.invoke(mAppOps, value, uid, pkg) == AppOpsManager
                        .MODE_ALLOWED);
            } catch (Exception e) {
                e.printStackTrace();
                QuanoTorLog.e(QuanoTorLog.TAG,e.getMessage());
            }
        }
        // Reached below API 19 or after any exception, so the answer defaults to enabled.
        return true;
    }
}
