/*
 * Callback for a pay-way query made through SmallFreeSetInfoUtil.PlatformAdapter. Either outcome
 * dismisses progress, records the query status on the pay data and ends the payment status on the
 * host CounterActivity. This happens only while the host, its pay data and the activity are all
 * still available.
 */
package com.talrinor.payment.quanotor.payset;

import com.branorio.sdk.net.DataCallback;
import com.talrinor.payment.quanotor.counter.entity.CPPayResultInfo;
import com.talrinor.payment.quanotor.counter.entity.ShowPayWayResultData;
import com.talrinor.payment.quanotor.counter.ui.pay.CounterActivity;

class PlatformAdapterQueryCallback extends DataCallback<ShowPayWayResultData> {

    final SmallFreeSetInfoUtil.PlatformAdapter adapter;

    PlatformAdapterQueryCallback(SmallFreeSetInfoUtil.PlatformAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public boolean onStart() {
        return adapter.baseOnStart();
    }

    @Override
    public void onFinish() {
        adapter.dismissProgress();
    }

    @Override
    public void onSuccess(ShowPayWayResultData data, String message) {
        adapter.dismissProgress();
        SmallFreeSetInfoUtil owner = adapter.host.get();
        CounterActivity activity = adapter.getHostActivity();
        if (owner != null && owner.mPayData != null && activity != null) {
            // Creates the result info when absent, so the pay-way list filtered by getIsShow
            // always has a place to be stored.
            if (owner.mPayData.mPayResponse.resultInfo == null) {
                owner.mPayData.mPayResponse.resultInfo = new CPPayResultInfo();
            }
            owner.mPayData.mPayResponse.resultInfo.payWayInfoList = owner.getIsShow(data);
            // Success and failure both call payStatusFinish(null, null); only queryStatus tells
            // them apart.
            owner.mPayData.queryStatus = "JDP_QUERY_SUCCESS";
            activity.payStatusFinish(null, null);
        }
    }

    @Override
    public void onFailure(int errorCode, String message) {
        adapter.dismissProgress();
        SmallFreeSetInfoUtil owner = adapter.host.get();
        CounterActivity activity = adapter.getHostActivity();
        if (owner != null && activity != null && owner.mPayData != null) {
            owner.mPayData.queryStatus = "JDP_QUERY_FAIL";
            activity.payStatusFinish(null, null);
        }
    }
}
