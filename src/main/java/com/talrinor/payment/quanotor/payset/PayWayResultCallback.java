/*
 * Network callback for the pay-way result request made for SmallFreeSetInfoUtil. Back navigation
 * is blocked while the request runs. A progress view is shown or skipped depending on whether the
 * flow came from the account-security entrance. On success, the returned pay config is stored in
 * both the pay data and its counter processor, and the flow is routed to a guide or the small-free
 * setup page.
 */
package com.talrinor.payment.quanotor.payset;

import com.branorio.sdk.net.DataCallback;
import com.branorio.sdk.ui.SDKToast;
import com.talrinor.payment.quanotor.JDPay;
import com.talrinor.payment.quanotor.core.RunningContext;
import com.talrinor.payment.quanotor.counter.entity.PayWayResultData;
import com.talrinor.payment.quanotor.counter.ui.pay.CounterActivity;

class PayWayResultCallback extends DataCallback<PayWayResultData> {

    final SmallFreeSetInfoUtil owner;

    PayWayResultCallback(SmallFreeSetInfoUtil owner) {
        this.owner = owner;
    }

    @Override
    public boolean onStart() {
        owner.mPayData.canBack = false;
        // On the account-security entrance path, or while the activity is finishing, no progress
        // view is shown. Without network the payment status is finished and false is returned,
        // otherwise true; in all other cases the result of showCustomNetProgress is returned.
        if (owner.mPayData.getControlViewUtil().isComeAccountSecurityEntrance() || owner.mActivity.isFinishing()) {
            if (!owner.mActivity.checkNetWork()) {
                ((CounterActivity) owner.mActivity).payStatusFinish(null, null);
                return false;
            } else {
                return true;
            }
        } else {
            return owner.mActivity.showCustomNetProgress(null);
        }
    }

    @Override
    public void onFinish() {
        // The progress view is only shown outside the account-security entrance path, so it is
        // only dismissed there.
        if (!owner.mPayData.getControlViewUtil().isComeAccountSecurityEntrance()) {
            owner.mActivity.dismissCustomProgress();
        }
    }

    @Override
    public void onSuccess(PayWayResultData resultData, String message) {
        if (!owner.mPayData.getControlViewUtil().isComeAccountSecurityEntrance()) {
            owner.mActivity.dismissCustomProgress();
        }
        if (resultData != null) {
            RunningContext.SECURE_KEYBOARD_CANUSE = resultData.isSafeKeyboard(); // 设置是否可以显示安全键盘
        }
        // Routing happens only when a counter processor exists; canBack is restored below either
        // way.
        if (owner.mPayData.counterProcessor != null) {
            owner.mPayData.setPayWayResultDataPayConfig(resultData);
            owner.mPayData.counterProcessor.setPayWayResultDataPayConfig(resultData);
            if (owner.mPayData.getControlViewUtil().isComeAccountSecurityEntrance()
                    || owner.mPayData.getControlViewUtil().isComePaySet()) {
                // JDPay.mUnify picks the guide: face pay, fingerprint pay, or else the
                // account-security entrance guide.
                if ("JDPAY_FACE_PAY".equals(JDPay.mUnify)) {
                    owner.goToFacePayGuide(owner.mActivity);
                } else if ("JDPAY_FINGER_PAY".equals(JDPay.mUnify)) {
                    owner.goToFingerPayGuide(owner.mActivity);
                } else {
                    owner.goAccountSecurityEntranceGuidePage(owner.mActivity);
                }
            } else {
                owner.goToSmallFreeSet(owner.mActivity);
            }
        }
        owner.mPayData.canBack = true;
    }

    @Override
    public void onFailure(int errorCode, String message) {
        if (!owner.mPayData.getControlViewUtil().isComeAccountSecurityEntrance()) {
            owner.mActivity.dismissCustomProgress();
        }
        // Back navigation is re-enabled on failure as well, so the user is not stuck on the page.
        owner.mPayData.canBack = true;
        SDKToast.show(message);
        owner.mPayData.queryStatus = "JDP_QUERY_FAIL";
    }
}
