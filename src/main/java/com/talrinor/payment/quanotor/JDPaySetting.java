package com.talrinor.payment.quanotor;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.talrinor.payment.quanotor.core.RunningContext;

/**
 * 项目初始化: entries that do not go through JDPay (the entry activity, the payment code) call
 * this first, so the counter has the application context and the host's app source.
 */
public class JDPaySetting {

    private JDPaySetting() {
    }

    /**
     * Keeps the application context of the given one; a null context changes nothing.
     */
    public static void init(Context context) {
        init(context, null);
    }

    /**
     * As init(context), and appSource (the host app's name for the server, e.g.
     * "jingdongshangcheng") becomes RunningContext.APP_SOURCE when it is not empty.
     */
    public static void init(Context context, String appSource) {
        if (context == null) {
            return;
        }
        Context appContext = context.getApplicationContext();
        if (appContext instanceof Application) {
            RunningContext.init((Application) appContext);
        } else {
            RunningContext.sAppContext = appContext != null ? appContext : context;
        }
        if (!TextUtils.isEmpty(appSource)) {
            RunningContext.APP_SOURCE = appSource;
        }
    }
}
