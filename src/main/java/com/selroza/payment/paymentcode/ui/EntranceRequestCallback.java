/*
 * Drives the page's blocking entry request. prepare shows a loading dialog that is created on
 * first use, notifyFinish hides it, and success stores the result and redraws the page. onEntrance
 * is the static step that EntranceCallback also uses: it copies session values into
 * CommenNetParam, decodes the info and saves it.
 */
package com.selroza.payment.paymentcode.ui;

import android.content.Context;
import android.text.TextUtils;

import com.selroza.payment.paymentcode.JDPayCode;
import com.selroza.payment.paymentcode.PaymentCodeConstants;
import com.selroza.payment.paymentcode.dal.LocalAccountDal;
import com.selroza.payment.paymentcode.entity.PaymentcodeInfo;
import com.selroza.payment.paymentcode.protocol.CommenNetParam;

/**
 * 付款码页面请求入口信息的回调：请求期间显示加载框，成功后刷新页面
 */
class EntranceRequestCallback extends ToastErrorCallback<PaymentcodeInfo> {

    private final PaymentCodeActivity activity;

    EntranceRequestCallback(PaymentCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean prepare(Context context) {
        if (!activity.isFinishing()) {
            if (activity.loadingDialog == null) {
                activity.loadingDialog = new LoadingDialog(activity);
            }
            activity.loadingDialog.show();
        }
        // The dialog is skipped for a finishing page, but prepare returns true either way.
        return true;
    }

    @Override
    public void notifySuccess(PaymentcodeInfo data, String message) {
        onEntrance(data);
        activity.updateView();
    }

    @Override
    public void notifyFinish() {
        // The dialog may never have been created or shown if prepare skipped it.
        if (activity.loadingDialog != null && activity.loadingDialog.isShowing()) {
            activity.loadingDialog.dismiss();
        }
    }

    /**
     * 入口信息返回后：记下会话参数，解密seed信息并缓存。新信息没有seed时保留缓存中的seed
     */
    static void onEntrance(PaymentcodeInfo info) {
        if (info == null) {
            return;
        }
        // The token is taken from the caller's parameters on every call, while bizTokenKey and
        // openResult below are replaced only by non-empty new values.
        CommenNetParam.token = JDPayCode.mJDPayCodeParam.token;
        if (!TextUtils.isEmpty(info.bizTokenKey)) {
            CommenNetParam.bizTokenKey = info.bizTokenKey;
        }
        if (!TextUtils.isEmpty(info.openResult)) {
            CommenNetParam.openResult = info.openResult;
        }
        // Decoding comes first so the emptiness test below sees the seed as it is after decoding.
        info.decode();
        PaymentcodeInfo cached = new LocalAccountDal().getLocalAccount().mPaymentcodeInfo;
        // The cache is read before savePaymentcodeInfo overwrites it, so the earlier seed survives
        // when the new info has none.
        if (TextUtils.isEmpty(info.seed) && cached != null) {
            info.seed = cached.seed;
        }
        PaymentCodeConstants.savePaymentcodeInfo(info);
    }
}
