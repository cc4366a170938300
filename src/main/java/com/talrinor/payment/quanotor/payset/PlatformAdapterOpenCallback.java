/*
 * Callback for the request that opens a payment setting through
 * SmallFreeSetInfoUtil.PlatformAdapter. The adapter reaches its SmallFreeSetInfoUtil through
 * host.get(), which can return null, so each handler checks it and the host activity before use.
 * Success attaches the request's account parameter to the result and passes it to openPaySetting.
 * Failure shows any message, marks the query failed and finishes the payment status.
 */
package com.talrinor.payment.quanotor.payset;

import com.branorio.sdk.net.DataCallback;
import com.branorio.sdk.ui.SDKToast;
import com.talrinor.payment.quanotor.counter.entity.CPShowSerParam;
import com.talrinor.payment.quanotor.counter.entity.ShowPayWayResultData;
import com.talrinor.payment.quanotor.counter.ui.pay.CounterActivity;
import com.talrinor.payment.quanotor.util.QuanoTorLog;
import com.talrinor.payment.quanotor.util.StringUtils;

class PlatformAdapterOpenCallback extends DataCallback<ShowPayWayResultData> {

    final SmallFreeSetInfoUtil.PlatformAdapter adapter;
    final CPShowSerParam                       param;

    PlatformAdapterOpenCallback(SmallFreeSetInfoUtil.PlatformAdapter adapter, CPShowSerParam param) {
        this.adapter = adapter;
        this.param = param;
    }

    @Override
    public boolean onStart() {
        return adapter.baseOnStart();
    }

    @Override
    public void onFinish() {
        SmallFreeSetInfoUtil smallFreeSetInfoUtil = adapter.host.get();
        // canBack is re-enabled only while the host and its pay data still exist.
        if (smallFreeSetInfoUtil != null && smallFreeSetInfoUtil.mPayData != null) {
            smallFreeSetInfoUtil.mPayData.canBack = true;
        }
        adapter.dismissProgress();
    }

    @Override
    public void onSuccess(ShowPayWayResultData resultData, String message) {
        adapter.dismissProgress();
        SmallFreeSetInfoUtil sofUtil = adapter.host.get();
        // Any missing piece aborts with a log entry, and no setting is opened.
        if (adapter.getHostActivity() == null || sofUtil == null || sofUtil.mPayData == null || resultData == null) {
            QuanoTorLog.e(QuanoTorLog.JDPAY_EXCEPTION, "PayData is null or PaySetResultData is null");
            return;
        }
        // The account parameter comes from the request param, not from the response.
        resultData.setAccountParam(param.getAccountParam());
        sofUtil.openPaySetting(resultData);
    }

    @Override
    public void onFailure(int errorCode, String message) {
        if (!StringUtils.isEmpty(message)) {
            SDKToast.show(message);
        }
        adapter.dismissProgress();
        SmallFreeSetInfoUtil sofUtil = adapter.host.get();
        CounterActivity activity = adapter.getHostActivity();
        if (activity == null || sofUtil == null || sofUtil.mPayData == null) {
            return;
        }
        sofUtil.mPayData.queryStatus = "JDP_QUERY_FAIL";
        activity.payStatusFinish(null, null);
    }
}
