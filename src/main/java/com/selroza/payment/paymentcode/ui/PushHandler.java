/*
 * Handles pushed payment results on the main thread. It parses the PushContent JSON into
 * ResultPushInfo and stores it in paymentData. It then either opens LargeAmountVerifyActivity for
 * SMS checking or marks a result as pending and queries at once.
 */
package com.selroza.payment.paymentcode.ui;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.selroza.payment.paymentcode.entity.ResultPushInfo;
import com.selroza.payment.paymentcode.push.entity.PushContent;
import com.quanotor.payment.generalflow.util.JsonUtil;

/**
 * 处理推送的结果信息：需要短信验证时打开大额验证页，否则立即查询支付结果
 */
class PushHandler extends Handler {

    static final int MSG_PUSH_CONTENT = 2001;

    private final PaymentCodeActivity activity;

    PushHandler(PaymentCodeActivity activity) {
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // Other message codes, wrong payloads and a finishing activity all stop here.
        if (msg.what != MSG_PUSH_CONTENT || !(msg.obj instanceof PushContent) || activity.isFinishing()) {
            return;
        }
        String content = ((PushContent) msg.obj).content;
        if (TextUtils.isEmpty(content)) {
            return;
        }
        ResultPushInfo pushInfo = JsonUtil.jsonToObject(content, ResultPushInfo.class);
        // JSON that does not parse into ResultPushInfo is ignored.
        if (pushInfo == null) {
            return;
        }
        // Stored before branching, so the verification flow and later queries can read the latest
        // push.
        activity.paymentData.resultPushInfo = pushInfo;
        if (pushInfo.isSMSVerify()) {
            Intent intent = new Intent(activity, LargeAmountVerifyActivity.class);
            intent.putExtra(LargeAmountVerifyActivity.SMS_MESSAGE_KEY, pushInfo.D);
            intent.putExtra(LargeAmountVerifyActivity.ORDER_TRADE_NUM_KEY, pushInfo.tradeNo);
            // The activity's result handling must match request code 1501.
            activity.startActivityForResult(intent, 1501);
        } else {
            activity.resultPending = true;
            activity.queryPayResult();
        }
    }
}
