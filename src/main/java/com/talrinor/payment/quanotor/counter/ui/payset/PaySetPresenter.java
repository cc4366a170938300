/*
 * Runs the pay-settings screen's logic between a view and the pay data. The constructor registers
 * the presenter with its view, and the view's start call then builds the title, the lists and the
 * bottom logo in that order. Before the list adapter gets the result data, the "smallfree" entries
 * take their remark from the static ControlViewUtil.payWayInfoFreeRemark, which is then cleared.
 * Row, help, feedback and back actions each record an event, then open the small-free setup, a
 * browser page or a prepare-pay refresh. Static ControlViewUtil flags are shared with the rest of
 * the flow.
 */
package com.talrinor.payment.quanotor.counter.ui.payset;

import com.talrinor.payment.quanotor.JDPay;
import com.talrinor.payment.quanotor.bury.AutoBurier;
import com.talrinor.payment.quanotor.counter.entity.PaySetResultData;
import com.talrinor.payment.quanotor.counter.entity.PayWayInfo;
import com.talrinor.payment.quanotor.counter.protocol.CPFreeCheckParam;
import com.talrinor.payment.quanotor.counter.ui.pay.PayData;
import com.talrinor.payment.quanotor.util.ControlViewUtil;
import com.talrinor.payment.quanotor.util.GetRefreshPreparePay;

import java.util.ArrayList;

/**
 * Holds no list state of its own: every change is written into the shared PaySetResultData, so the
 * adapter and PayData see the same objects.
 */
public class PaySetPresenter implements PaySetConstract.Presenter {

    private PaySetConstract.View mPaySetView;

    private PayData mPayData;

    private PaySetResultData mPaySetResultData;

    public PaySetPresenter(PaySetResultData mPaySetResultData, PaySetConstract.View mPaySetView, PayData mPayData) {
        this.mPaySetResultData = mPaySetResultData;
        this.mPaySetView = mPaySetView;
        this.mPayData = mPayData;
        // The view keeps this reference, so a caller can build the presenter and discard the
        // result, as PaySetUtil does.
        this.mPaySetView.setPresenter(this);

    }

    @Override
    public void toSmallSetInfo() {

        // The param object only gathers the two values; smallFree receives them as separate
        // arguments.
        CPFreeCheckParam param = new CPFreeCheckParam();
        param.bizId = "quanotor";
        param.accountParam = mPaySetResultData.getAccountParam();
        /* 设置弹框的状态，不强制开通 */
        ControlViewUtil.isGuide = false;
        // The static flags are set before the call so the small-free flow it starts reads the
        // non-forcing state.
        ControlViewUtil.isShowCompleteBtn = false;

        JDPay.smallFree(mPaySetView.getActivityContext(), param.accountParam, param.bizId);
    }

    @Override
    public void updateAdapter(PaySetAdapter paySetAdapter) {
        // The remark patch must run first, because the adapter copies entry references when it
        // filters.
        initData();
        paySetAdapter.setPaySetResultData(mPaySetResultData);
    }

    /**
     * Edits entries in place and returns the same object, not a copy. For example, with three
     * entries where only index 1 has type "smallfree", only index 1 gets the static remark; an
     * empty list returns unchanged.
     */
    public PaySetResultData getPayWayResultData() {
        PaySetResultData paySetResultData = mPaySetResultData;
        ArrayList<PayWayInfo> payWayInfos = mPaySetResultData.getPayWayInfoList();
        for (int i = 0; i < payWayInfos.size(); i++) {
            if ("smallfree".equals(payWayInfos.get(i).payWayType)) {
                mPaySetResultData.getPayWayInfoList().get(i).remark = ControlViewUtil.payWayInfoFreeRemark;
            }
        }
        return paySetResultData;
    }

    @Override
    public void updatePayWayInfoList(int position) {
        // The position indexes the full pay-way list held here.
        PayWayInfo info = mPaySetResultData.getPayWayInfoList().get(position);
        toSet(info);
    }

    private void toSet(PayWayInfo payWayInfo) {

        // Any other pay-way type is ignored, with no event recorded.
        if ("smallfree".equals(payWayInfo.payWayType)) {
            // 小额免密免签设置
            AutoBurier.onEvent("1720");
            toSmallSetInfo();
        }

    }

    @Override
    public void onClickFeedback() {
        // The event is recorded even when no page opens. The check uses PayData, but the URL comes
        // from the result data.
        AutoBurier.onEvent("1740");
        if (mPayData.isFeedBackUrlNonEmpty()) {
            mPaySetView.showFeedback(getFeedbackUrl());
        }
    }

    @Override
    public void onClickHelpUrl() {
        AutoBurier.onEvent("1730");
        if (mPayData.isHelpUrlNonEmpty()) {
            mPaySetView.showHelpUrl(getHelpUrl());
        }
    }

    @Override
    public void onBack() {

        // The third argument is passed through unchanged.
        GetRefreshPreparePay mGetRefreshPreparePay = new GetRefreshPreparePay(mPaySetView.getFragmentContext(),
                mPayData, 2);
        AutoBurier.onEvent("1750");
        // PaySetUtil's constructor clears this flag, so the first back press after it takes the
        // init path.
        if (ControlViewUtil.isPreParePayFreshData) {
            mGetRefreshPreparePay.refreshPreparePay();
        } else {
            // Without a processor no pay config exists and nothing is refreshed.
            if (mPayData != null && mPayData.counterProcessor != null) {
                mGetRefreshPreparePay.initPreParePayFreshData(mPayData.counterProcessor.getPayConfig());
            }
        }
    }

    private void initData() {
        if (mPayData.isPayWayInfoFreeRemarkNonEmpty()) {
            getPayWayResultData();
        }
        // Cleared even when no patch ran, so a later updateAdapter won't reapply an old remark.
        ControlViewUtil.payWayInfoFreeRemark = null;
    }

    @Override
    public void start() {
        this.mPaySetView.initPaySetTitle();
        this.mPaySetView.initPaySetView();
        // Runs after initPaySetView because that call is what finds the logo view.
        initBottomLogo();
    }

    /**
     * 初始化底部Logo
     */
    private void initBottomLogo() {
        if (mPayData.isPayBottomDescNonEmpty()) {
            mPaySetView.initBottomLogo(mPayData.counterProcessor.getPayConfig().payBottomDesc);
        }
    }

    private String getFeedbackUrl() {
        return mPaySetResultData.getFeedbackUrl();
    }

    private String getHelpUrl() {
        return mPaySetResultData.getHelpUrl();
    }

}
