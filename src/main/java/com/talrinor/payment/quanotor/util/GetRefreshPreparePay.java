/*
 * Returns the cashier to the payment-info page, either after fetching a fresh pay config through
 * the counter processor's preparePay or with a config already at hand. Both entry points first get
 * the activity through the fragment. When built with closeWithoutOrder, they end the counter
 * instead if the order lacks an appId or a payParam. A fetched config is stored in the shared
 * PayData before toPayInfo navigates, and for TYPE_PAY the previous pay status and response are
 * reset first. Failures only toast their message when it is non-empty.
 */
package com.talrinor.payment.quanotor.util;

import android.text.TextUtils;

import com.branorio.sdk.ui.SDKToast;
import com.talrinor.payment.quanotor.core.ui.CPActivity;
import com.talrinor.payment.quanotor.core.ui.CPFragment;
import com.talrinor.payment.quanotor.core.ui.CounterResultProcessor;
import com.talrinor.payment.quanotor.counter.entity.CPOrderPayParam;
import com.talrinor.payment.quanotor.counter.entity.CPPayConfig;
import com.talrinor.payment.quanotor.counter.entity.CPPayPrepareResponse;
import com.talrinor.payment.quanotor.counter.entity.CPPayResponse;
import com.talrinor.payment.quanotor.counter.ui.pay.CounterActivity;
import com.talrinor.payment.quanotor.counter.ui.pay.PayData;
import com.talrinor.payment.quanotor.counter.ui.paymentinfo.PayInfoFragment;

import java.io.Serializable;

/**
 * 回到收银台首页（支付信息页）：重新拉取支付配置（preparePay）后显示，或直接用已有的支付配置显示。
 */
public class GetRefreshPreparePay {

    /**
     * 从支付流程回到首页（如错误弹框的“返回收银台首页”）：之前的支付结果作废
     */
    public static final int TYPE_PAY = 1;
    /**
     * 从支付设置回到首页
     */
    public static final int TYPE_PAY_SET = 2;

    private final CPFragment mFragment;
    private final PayData mPayData;
    /**
     * TYPE_PAY makes toPayInfo reset the previous payment result; any other value, TYPE_PAY_SET
     * included, keeps it.
     */
    private final int mType;
    /**
     * 没有订单时（单独打开的支付设置）是否直接结束收银台
     */
    private final boolean mCloseWithoutOrder;

    public GetRefreshPreparePay(CPFragment fragment, PayData payData, int type) {
        // With closeWithoutOrder false, a missing order never ends the counter here.
        this(fragment, payData, type, false);
    }

    /**
     * @param type              {@link #TYPE_PAY}或{@link #TYPE_PAY_SET}
     * @param closeWithoutOrder 没有订单可支付时结束收银台，而不是回到首页
     */
    public GetRefreshPreparePay(CPFragment fragment, PayData payData, int type, boolean closeWithoutOrder) {
        mFragment = fragment;
        mPayData = payData;
        mType = type;
        mCloseWithoutOrder = closeWithoutOrder;
    }

    /**
     * 重新拉取支付配置，成功后回到支付信息页
     */
    public void refreshPreparePay() {
        final CPActivity activity = getActivity();
        // Without an activity or a processor nothing can be fetched or shown, so the call is
        // dropped silently.
        if (activity == null || mPayData == null || mPayData.counterProcessor == null) {
            return;
        }
        if (closeIfNoOrder(activity)) {
            return;
        }
        // The progress shown in onStart stays up until onFinish dismisses it; onStart passes on
        // what showNetProgress returns.
        mPayData.counterProcessor.preparePay(activity, mPayData.getOrderPayParam(), new CounterResultProcessor() {
            @Override
            public boolean onStart() {
                return activity.showNetProgress(null);
            }

            @Override
            public void onFinish() {
                activity.dismissProgress();
            }

            @Override
            public void onSuccess(Object data, Serializable msg) {
                // A response that is not a CPPayPrepareResponse, or one with no payMethod, counts
                // as a failure: msg is toasted and the page stays as it is.
                CPPayConfig payConfig = data instanceof CPPayPrepareResponse ? ((CPPayPrepareResponse) data).payMethod : null;
                if (payConfig == null) {
                    showMessage(msg == null ? null : msg.toString());
                    return;
                }
                // The flag is cleared and the config stored before navigating, so the info page
                // gets PayData that already holds the new config.
                mPayData.getControlViewUtil().setPreParePayFreshData(false);
                mPayData.setPayConfig(payConfig);
                toPayInfo(activity);
            }

            @Override
            public void onSMS(Object data, Serializable msg) {
                // An SMS result goes through the same config check and navigation as a success.
                onSuccess(data, msg);
            }

            @Override
            public void onFailure(int code, String msg, String errorCode) {
                showMessage(msg);
            }

            @Override
            public void onVerifyFailure(String msg, String errorCode, Object control) {
                showMessage(msg);
            }
        });
    }

    /**
     * 不重新拉取：用给定的支付配置回到支付信息页
     *
     * @param payConfig 支付配置，为null时用PayData里已有的
     */
    public void initPreParePayFreshData(CPPayConfig payConfig) {
        CPActivity activity = getActivity();
        if (activity == null || mPayData == null) {
            return;
        }
        if (closeIfNoOrder(activity)) {
            return;
        }
        // Only a different instance replaces the stored config; null or the same instance keeps
        // what PayData already holds.
        if (payConfig != null && payConfig != mPayData.getPayConfig()) {
            mPayData.setPayConfig(payConfig);
        }
        // With no config at all the info page is not shown, and nothing is reported.
        if (mPayData.getPayConfig() == null) {
            return;
        }
        toPayInfo(activity);
    }

    private void toPayInfo(CPActivity activity) {
        if (mType == TYPE_PAY) {
            // A payment that failed or was stopped is over: the page starts afresh.
            mPayData.mPayStatus = "JDP_PAY_CANCEL";
            mPayData.mPayResponse = new CPPayResponse();
        }
        activity.backToFragment(PayInfoFragment.class, mPayData);
    }

    /**
     * @return true when there is no order to pay and the counter was ended instead
     */
    private boolean closeIfNoOrder(CPActivity activity) {
        CPOrderPayParam order = mPayData.getOrderPayParam();
        // For example, an order whose appId is set but whose payParam is "" counts as no order.
        boolean noOrder = order == null || TextUtils.isEmpty(order.appId) || TextUtils.isEmpty(order.payParam);
        // Only a CounterActivity is finished here; in any other activity this returns false and
        // the caller carries on.
        if (mCloseWithoutOrder && noOrder && activity instanceof CounterActivity) {
            ((CounterActivity) activity).payStatusFinish(null, null);
            return true;
        }
        return false;
    }

    private CPActivity getActivity() {
        // A null fragment gives a null activity, which makes both entry points return early.
        return mFragment == null ? null : mFragment.getCurrentActivity();
    }

    private void showMessage(String msg) {
        // A null or empty message shows nothing.
        if (!TextUtils.isEmpty(msg)) {
            SDKToast.show(msg);
        }
    }
}
