/*
 * Queries the server for the quick-pay data of the current pay info and opens one of two pages
 * from the answer as the activity's first fragment. When the default card of the answer needs no
 * confirmation, a card-add page opens; any other answer opens a shortcut page. The callbacks share
 * the presenter's activity and pay data: back navigation is blocked while the request runs. A
 * failed request either only shows a toast or ends the counter with a cancel status, depending on
 * payInfoInvoke. pageDesc is written by isBtQuickAddNewCard and must be read after it, inside
 * onSuccess.
 */
package com.talrinor.payment.quanotor.counter.ui.pay;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.jd.lib.quanotor.R;
import com.branorio.sdk.net.ControlDataCallback;
import com.branorio.sdk.ui.SDKToast;
import com.talrinor.payment.quanotor.core.ui.CPActivity;
import com.talrinor.payment.quanotor.counter.entity.BankCardInfoQueryBtFastResponse;
import com.talrinor.payment.quanotor.counter.entity.BtFastResultDataResponse;
import com.talrinor.payment.quanotor.counter.entity.CPPayChannel;
import com.talrinor.payment.quanotor.counter.entity.CPPayInfo;
import com.talrinor.payment.quanotor.counter.entity.ControlInfo;
import com.talrinor.payment.quanotor.counter.protocol.QueryBtFastInfoParam;
import com.talrinor.payment.quanotor.counter.ui.cardoptimize.CardOptimizeBtQuickPresenter;
import com.talrinor.payment.quanotor.counter.ui.cardoptimize.CardOptimizeFragment;
import com.talrinor.payment.quanotor.counter.ui.cardoptimize.CardOptimizeModel;
import com.talrinor.payment.quanotor.counter.ui.receiptloanshortcut.ReceiptLoanShortCutFragment;
import com.talrinor.payment.quanotor.counter.ui.receiptloanshortcut.ReceiptLoanShortCutModel;
import com.talrinor.payment.quanotor.counter.ui.receiptloanshortcut.ReceiptLoanShortCutPresenter;
import com.talrinor.payment.quanotor.net.NetService;
import com.talrinor.payment.quanotor.util.QuanoTorLog;

public class CounterPresenter {

    /**
     * When true, the request shows and dismisses a progress dialog and a failure only shows a
     * toast; when false, no dialog is shown and a failure or verify failure ends the counter as
     * cancelled.
     */
    boolean payInfoInvoke; //标识（false）外部传递，还是内部调入;true:payInfo内部产生
    CPActivity mActivity;
    PayData mPayData;
    CPPayInfo mPayInfo;
    /**
     * Only ever written by isBtQuickAddNewCard on a match, so it keeps its last value when a later
     * answer has no matching card.
     */
    String pageDesc;//埋点需要的


    public CounterPresenter(CPActivity mActivity, CPPayInfo mPayInfo, PayData mPayData, boolean payInfoInvoke) {
        this.mActivity = mActivity;
        this.mPayInfo = mPayInfo;
        this.mPayData = mPayData;
        this.payInfoInvoke = payInfoInvoke;
    }

    /**
     * Fails when the activity, the pay data, its config or the config's default channel is
     * missing; the failure is logged before returning.
     */
    public boolean isCheckFail() {
        boolean isFail = true;
        if (!(mActivity == null || mPayData == null || mPayData.getPayConfig() == null || mPayData.getPayConfig().getDefaultChannel() == null)) {
            isFail = false;
        }

        if (isFail) {
            QuanoTorLog.e(QuanoTorLog.JDPAY_EXCEPTION, "data is null");
        }

        return isFail;
    }


    /**
     * Returns without any callback when the activity, pay data or pay info is missing.
     */
    public void queryBtFastInfo() {
        if (mActivity == null || mPayData == null || mPayInfo == null) {
            return;
        }
        QueryBtFastInfoParam queryBtFastInfoParam = new QueryBtFastInfoParam();
        queryBtFastInfoParam.setOrderInfo(mPayData.getOrderPayParam());
        queryBtFastInfoParam.setPayChannelInfo(mPayInfo.getPayChannel());
        queryBtFastInfoParam.clonePayParamByPayInfo(mPayInfo);
        // Reads the channel of the pay info without a null check, so mPayInfo must carry a channel
        // here.
        queryBtFastInfoParam.bizMethod = mPayInfo.getPayChannel().bizMethod;
        queryBtFastInfoParam.bankCard = null;
        // Called after every other field of the parameter is filled.
        queryBtFastInfoParam.setSignData();


        NetService.getInstance().btQuickQuery(queryBtFastInfoParam, new ControlDataCallback<BtFastResultDataResponse, ControlInfo>() {
            @Override
            public boolean onStart() {
                mPayData.canBack = false;
                boolean result = mActivity.checkNetWork();
                if (result) {
                    if (payInfoInvoke) {
                        result = mActivity.showNetProgress("");
                    }
                }
                return result;
            }

            public void onFinish() {
                // Restores back navigation, and dismisses only the dialog that onStart showed in
                // the internal flow.
                mPayData.canBack = true;
                if (payInfoInvoke) {
                    mActivity.dismissProgress();
                }
            }

            public void onVerifyFailure(String message, ControlInfo control) {
                SDKToast.show(message);
                // Only the external flow ends the counter; the internal flow stays on its current
                // page after the toast.
                if (!payInfoInvoke) {
                    mPayData.mPayStatus = "JDP_PAY_CANCEL";
                    ((CounterActivity) mActivity).payStatusFinish(null, null);
                }
            }

            public void onInternalVerifyFailure(String message) {
                SDKToast.show(message);
                // Unlike the other failures, this one ends the counter with a cancel status
                // whatever payInfoInvoke is.
                mPayData.mPayStatus = "JDP_PAY_CANCEL";
                ((CounterActivity) mActivity).payStatusFinish(null, null);
            }

            @Override
            public void onSuccess(BtFastResultDataResponse data, String message, ControlInfo control) {
                if (null == mPayData || null == data) {
                    return;
                }
                // The pay info handed to the next page is the presenter's own when the server
                // guides the flow. Otherwise it is the config default channel's default pay info,
                // or an empty CPPayInfo when the config or channel is missing.
                CPPayInfo cpPayInfo = new CPPayInfo();
                if (mPayData.isGuideByServer) {
                    cpPayInfo = mPayInfo;
                } else if (mPayData.getPayConfig() != null && mPayData.getPayConfig().getDefaultChannel() != null) {
                    cpPayInfo = mPayData.getPayConfig().getDefaultChannel().getDefaultPayInfo();
                }

                // This check also sets pageDesc, which the card-add model receives a few steps
                // later.
                if (isBtQuickAddNewCard(data)) {
                    CardOptimizeModel model = new CardOptimizeModel(mPayData,
                            data, cpPayInfo, mActivity.getString(R.string.jdpay_counter_add_bankcard));
                    if (model.isCheckFail()) {
                        QuanoTorLog.e(QuanoTorLog.JDPAY_EXCEPTION, "data is EXCEPTION");
                        return;
                    }
                    model.setPageDesc(pageDesc);
                    // Copies the supported-bank link from the answer into the model, so the answer
                    // must carry a url object.
                    model.getH5Url().supportBankUrl = data.getUrl().supportBankUrl;
                    // When the model data does not pass, nothing is opened and the current page
                    // stays.
                    if (CardOptimizeModel.checkModelData(model)) {
                        CardOptimizeFragment fragment = CardOptimizeFragment.newInstance();
                        new CardOptimizeBtQuickPresenter(fragment, mPayData, model);
                        mActivity.startFirstFragment(fragment);
                    }
                } else {
                    ReceiptLoanShortCutModel model = new ReceiptLoanShortCutModel(mPayData, data, cpPayInfo);
                    if (model.isCheckFail()) {
                        QuanoTorLog.e(QuanoTorLog.JDPAY_EXCEPTION, "data is EXCEPTION");
                        return;
                    }
                    // Only the shortcut branch copies account info and channel flags from the
                    // answer into the config, before its page is built.
                    initDefaultChannel(data);
                    ReceiptLoanShortCutFragment receiptLoanShortCutFragment = ReceiptLoanShortCutFragment.getReceiptLoanShortCutFragment();
                    new ReceiptLoanShortCutPresenter(receiptLoanShortCutFragment, model);
                    mActivity.startFirstFragment(receiptLoanShortCutFragment);
                }
            }

            @Override
            public void onFailure(int errorCode, String message, ControlInfo control) {
                SDKToast.show(message);
                if (!payInfoInvoke) {
                    mPayData.mPayStatus = "JDP_PAY_CANCEL";
                    ((CounterActivity) mActivity).payStatusFinish(null, null);
                }

            }

            // SMS answers are ignored by this query.
            @Override
            public void onSMS(@Nullable BtFastResultDataResponse data, String message, ControlInfo control) {
            }


        });
    }

    /**
     * 初始化渠道信息
     */
    final void initDefaultChannel(BtFastResultDataResponse data) {
        // Account info is replaced only when the answer carries one. The config itself is read
        // without a null check, so callers must have one set.
        if (data.getAccountInfo() != null) {
            mPayData.getPayConfig().accountInfo = data.getAccountInfo();
        }
        CPPayChannel cpPayChannel = mPayData.getPayConfig().getDefaultChannel();
        if (cpPayChannel != null) {
            cpPayChannel.needCheckPwd = data.getNeedCheckPwd();
            // Both channel flags are overwritten from the answer whenever a default channel
            // exists.
            cpPayChannel.commendPayWay = data.getCommendPayWay();
        }

    }

    /**
     * 组引导&& 是否添加银行卡卡
     */
    final boolean isBtQuickAddNewCard(BtFastResultDataResponse data) {
//        默认=》数据正确=》不需要短信验证=》等于默认=》新增界面
        if (data.getBankCardList() == null) {
            // True only when the answer has a card list, a non-empty default card id, and a card
            // with that id that needs no confirmation. For example, default id "A" with cards [B,
            // A(no confirm)] gives true and stores A's pageDesc; [A(needs confirm)] gives false.
            return false;
        }
        if (TextUtils.isEmpty(data.getDefaultBankCardId())) {
            return false;
        }

        for (BankCardInfoQueryBtFastResponse cardInfoQueryBtFastResponse : data.getBankCardList()) {
            String bankCardId = cardInfoQueryBtFastResponse.getBankCardId();
            // Cards are scanned in list order. The first card with the default id that needs no
            // confirmation wins; a matching card that needs confirmation is skipped and the scan
            // goes on.
            if (data.getDefaultBankCardId().equals(bankCardId)) {
                if (!cardInfoQueryBtFastResponse.isNeedConfirm()) {
                    pageDesc = cardInfoQueryBtFastResponse.getPageDesc();
                    return true;
                }
            }
        }
        return false;
    }

}
