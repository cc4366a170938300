/*
 * Starts the order-payment flow by passing the session mode and key held in RunningContext, plus a
 * fixed app source, through a Bundle to the deeplink helper.
 */
package com.obnelia.pay;

import android.app.Activity;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.weltetia.common.deeplinkhelper.DeeplinkJDPayGeneralFlowSdkHelper;
import com.talrinor.payment.quanotor.core.RunningContext;

public class PayLauncher {
    public void startPayment(@NonNull Activity activity) {
        Bundle bundle = new Bundle();
        bundle.putString("JDPAY_ENTRANCE_VERIFY", "JD_PAY_GENERAL_FLOW_PAYMENT_ORDER");
        // Mode and key are read from static RunningContext fields when the call runs, so they must
        // be set before startPayment.
        bundle.putString("JDPAY_ACCOUNT_MODE", RunningContext.SESSION_MODE);// 设置会话模式
        bundle.putString("JDPAY_SESSIONKEY", RunningContext.SESSION_KEY);// 设置sessionkey
        // The literal "jdmall" equals BuildConfig.SOURCE but is not read from it.
        bundle.putString("JDPAY_APP_SOURCE", "jdmall");
        DeeplinkJDPayGeneralFlowSdkHelper.startJDPayActivityForResult(activity, bundle, 2048);
    }

    public void startPaymentWithIds(@NonNull Activity activity,@NonNull String mOrderId,@NonNull String merchant) {

    }
}
