/*
 * Drives the post-payment settings screen by feeding model data into the view. Construction wires
 * the presenter into the view. start() then builds the title bar and views, fills them from the
 * model and fires an asynchronous prize query whose result is applied only while the view is still
 * added. Most interface methods pass straight through to PaySuccessSetModel. The action methods
 * all need the view's activity context and silently do nothing without it. paySuccessSetFinish and
 * onJumpUrlClick also cast that context to CounterActivity.
 */
package com.talrinor.payment.quanotor.counter.ui.paysuccessset;

import android.text.TextUtils;

import com.branorio.sdk.net.DataCallback;
import com.talrinor.payment.quanotor.core.RunningContext;
import com.talrinor.payment.quanotor.counter.entity.CPOrderPayParam;
import com.talrinor.payment.quanotor.counter.entity.PrizeAfterPayResponse;
import com.talrinor.payment.quanotor.counter.entity.ShowPrizeInfo;
import com.talrinor.payment.quanotor.counter.protocol.CPMarketingInfoParam;
import com.talrinor.payment.quanotor.counter.ui.pay.CounterActivity;
import com.talrinor.payment.quanotor.counter.ui.setmobilepaypasswords.SetMobilePayPasswordFragment;
import com.talrinor.payment.quanotor.counter.ui.setmobilepaypasswords.SetMobilePayPasswordPresenter;
import com.talrinor.payment.quanotor.net.NetService;
import com.talrinor.payment.quanotor.payset.SmallFreeSetInfoUtil;
import com.talrinor.payment.quanotor.util.QuanoTorLog;
import com.talrinor.payment.quanotor.util.ListUtil;
import com.talrinor.payment.quanotor.util.StringUtils;

/**
 * 描述：支付成功页面持有类
 */
public class PaySuccessSetPresenter implements PaySuccessSetContract.Presenter {

    PaySuccessSetContract.View mView;
    private PaySuccessSetModel mPaySuccessSetModel;

    public PaySuccessSetPresenter(PaySuccessSetContract.View view, PaySuccessSetModel model) {
        mView = view;
        mPaySuccessSetModel = model;
        // The view receives this presenter here, so creating the presenter is enough to connect
        // the two before start() is called.
        mView.setPresenter(this);
    }

    @Override
    public void start() {//启动View操作，这里是Presenter层真正向View层发出指令。
        // Order matters here. The title bar and views must exist before initViewData fills them,
        // and the prize query runs last because its callback updates views built in these steps.
        mView.initTitleBar();
        mView.initView();
        initViewData();
        getPrizeAfterPay();
    }

    //对初始化获取的数据进行View呈现。
    private void initViewData() {
        // 初始化底部log
        if (mPaySuccessSetModel.isPayBottomDescNonEmpty()) {
            // isPayBottomDescNonEmpty and getPayConfig come from the base model, filled by the
            // model factory from PayData.
            mView.initViewBottomLog(mPaySuccessSetModel.getPayConfig().getNewBottomDesc());
        }
        // This is checked separately from the bottom log, so with the direct-business flag set the
        // log text may be set and the logo still hidden.
        if (RunningContext.KTR_DIRECT_BUSINESS) {
            mView.hideBottomLogo();
        }
        //设置免密按钮
        if (isShowNeedSetButton()) {
            mView.showNeedSetButton(buttonText());
        }
        //设置实名认证信息
        if (isShowRealNameInfo()) {
            // Real-name info appears only when both the auth description and the auth name are
            // non-empty. Otherwise it is explicitly hidden rather than left in its previous state.
            mView.showRealNameInfo(mPaySuccessSetModel.authDesc(), mPaySuccessSetModel.authName());
        } else {
            mView.hideRealNameInfo();
        }
        // 显示订单支付信息
        if (isOrderPayDescNonEmpty()) {
            mView.showPaySuccessOrderInfo(mPaySuccessSetModel.orderPayDesc());
        }
        //显示总金额
        if (isAmountNonEmpty()) {
            mView.showAmount(mPaySuccessSetModel.amount());
        }
        //显示商品信息
        if (isGoodsInfoNonEmpty()) {
            mView.showGoodsInfo(mPaySuccessSetModel.goodsInfos());
        }
    }

    @Override
    public String title() {
        return mPaySuccessSetModel.title();
    }

    @Override
    public String desc() {
        return mPaySuccessSetModel.desc();
    }

    @Override
    public String remark() {
        return mPaySuccessSetModel.remark();
    }

    @Override
    public boolean isRemarkNonEmpty() {
        return mPaySuccessSetModel.isRemarkNonEmpty();
    }

    @Override
    public boolean isDescNonEmpty() {
        return mPaySuccessSetModel.isDescNonEmpty();
    }

    @Override
    public boolean isTitleNonEmpty() {
        return mPaySuccessSetModel.isTitleNonEmpty();
    }

    @Override
    public boolean isButtonTextNonEmpty() {
        return mPaySuccessSetModel.isButtonTextNonEmpty();
    }

    @Override
    public boolean isProtocalUrlNonEmpty() {
        return mPaySuccessSetModel.isProtocalUrlNonEmpty();
    }

    @Override
    public String protocalUrl() {
        return mPaySuccessSetModel.protocalUrl();
    }

    @Override
    public String feedbackUrl() {
        return mPaySuccessSetModel.feedbackUrl();
    }

    @Override
    public boolean isFeedbackUrlNonEmpty() {
        return mPaySuccessSetModel.isFeedbackUrlNonEmpty();
    }

    @Override
    public boolean isGoodsInfoNonEmpty() {
        return mPaySuccessSetModel.isGoodsInfoNonEmpty();
    }

    @Override
    public boolean isAmountNonEmpty() {
        return mPaySuccessSetModel.isAmountNonEmpty();
    }

    @Override
    public boolean isOrderPayDescNonEmpty() {
        return mPaySuccessSetModel.isOrderPayDescNonEmpty();
    }

    @Override
    public boolean isShowRealNameInfo() {
        return mPaySuccessSetModel.isAuthDescNonEmpty() && mPaySuccessSetModel.isAuthNameNonEmpty();
    }

    @Override
    public String buttonText() {
        return mPaySuccessSetModel.buttonText();
    }

    @Override
    public boolean isShowNeedSetButton() {
        return mPaySuccessSetModel.isShowNeedSetButton();
    }

    @Override
    public void setMobilePwd() {
        if (mView.getActivityContext() == null) {
            return;
        }
        SetMobilePayPasswordFragment fragment = SetMobilePayPasswordFragment.newInstance();
        // The presenter built here is not stored. It is constructed with the pay set info and pay
        // data before the fragment is handed to the activity.
        new SetMobilePayPasswordPresenter(fragment, mPaySuccessSetModel.getPaySetInfo(), mPaySuccessSetModel.getPayData());
        mView.getActivityContext().startFragment(fragment);
    }

    @Override
    public void setSmallFree() {
        if (mView.getActivityContext() == null) {
            return;
        }
        // Passes the activity and pay data to the small-free helper, which runs the setup guidance
        // itself.
        new SmallFreeSetInfoUtil(mView.getActivityContext(), mPaySuccessSetModel.getPayData()).guideToSetSmallFree();
    }

    @Override
    public void paySuccessSetFinish() {
        if (mView.getActivityContext() == null) {
            return;
        }
        // Copies extraMsg from the pay response's result info into the pay data's result message
        // before finishing. This assumes both mPayResponse and resultInfo are non-null, and the
        // activity must be a CounterActivity for the cast.
        mPaySuccessSetModel.getPayData().mResultMsg = mPaySuccessSetModel.getPayData().mPayResponse.resultInfo.extraMsg;
        ((CounterActivity) (mView.getActivityContext())).payStatusFinish(null, null);
    }

    @Override
    public void initSuccessDialog() {//成功Dialog显示。
        // Whether to show it depends on the model's popup rule: server guide flag set, display
        // data present and DisplayData asking for it.
        if (mPaySuccessSetModel.isNeedPopup()) {
            mView.showJDPayCreateSuccessDialog(mPaySuccessSetModel);
        }
    }

    private void getPrizeAfterPay() {
        CPMarketingInfoParam cpMarketingInfoParam = getCPMarketingInfoParam();
        // No request is sent when the order pay parameters are missing (the builder returns null)
        // or the activity is gone.
        if (cpMarketingInfoParam == null || mView.getActivityContext() == null) {
            return;
        }
        NetService.getInstance().queryPrizeAfterPay(cpMarketingInfoParam, new DataCallback<PrizeAfterPayResponse>() {
            @Override
            public void onSuccess(PrizeAfterPayResponse response, String jsonString) {
                // The response can arrive after the view has been removed. This check keeps
                // marketing updates off a detached view.
                if (mView.isViewAdded()) {
                    updateMarketingInfo(response);
                }
            }

            @Override
            public void onFailure(int errorCode, String jsonString) {
            }

            @Override
            public void onFinish() {

            }

            @Override
            public boolean onStart() {
                return true;
            }
        });
    }

    private CPMarketingInfoParam getCPMarketingInfoParam() {
        CPMarketingInfoParam cpMarketingInfoParam = new CPMarketingInfoParam();
        // The order pay parameters come from PayData. Without them the query cannot be built, so
        // the builder logs and returns null.
        CPOrderPayParam orderParam = mPaySuccessSetModel.getPayData().getOrderPayParam();
        if (orderParam == null) {
            QuanoTorLog.e(QuanoTorLog.JDPAY_EXCEPTION, "orderParam is null");
            return null;
        }
        // appId and payParam are always copied. The optional fields are copied only when
        // non-empty, so an empty value never overwrites the parameter object's own default.
        cpMarketingInfoParam.appId = orderParam.appId;
        cpMarketingInfoParam.payParam = orderParam.payParam;
        if (!TextUtils.isEmpty(orderParam.topChannelId)) {
            cpMarketingInfoParam.topChannelId = orderParam.topChannelId;
        }
        if (!TextUtils.isEmpty(orderParam.tdSignedData)) {
            cpMarketingInfoParam.tdSignedData = orderParam.tdSignedData;
        }
        if (!TextUtils.isEmpty(orderParam.payWayType)) {
            cpMarketingInfoParam.payWayType = orderParam.payWayType;
        }
        if (!TextUtils.isEmpty(orderParam.bizParam)) {
            cpMarketingInfoParam.bizParam = orderParam.bizParam;
        }
        return cpMarketingInfoParam;
    }

    final void updateMarketingInfo(PrizeAfterPayResponse response) {
        // A null response or an empty prize list leaves the view untouched: the marketing area is
        // neither shown nor hidden.
        if (response != null && ListUtil.isNotEmpty(response.getMainPrizes())) {
            // A null first entry hides the marketing area. Otherwise the area is shown, and each
            // text field is set only if it is non-empty.
            ShowPrizeInfo prizeInfo = response.getMainPrizes().get(0);//只显示第一个奖品
            if (prizeInfo == null) {
                mView.hideMarketingInfo();
            } else {
                mView.showMarketingInfo();
                if (!StringUtils.isEmpty(prizeInfo.getPrizeAmount())) {
                    mView.showPrizeAmount(prizeInfo.getPrizeAmount());
                }
                if (!StringUtils.isEmpty(prizeInfo.getPrizeName())) {
                    mView.showPrizeName(prizeInfo.getPrizeName());
                }
                if (!StringUtils.isEmpty(prizeInfo.getPrizeDesc())) {
                    mView.showPrizeDesc(prizeInfo.getPrizeDesc());
                }
                // isUrl picks showJumpDesc or showNotUrlJumpDesc. Both calls are made only when
                // the prize description is non-empty, and both receive the jump description and
                // the prize URL.
                if (prizeInfo.isUrl()) {
                    if (!StringUtils.isEmpty(prizeInfo.getPrizeDesc())) {
                        mView.showJumpDesc(prizeInfo.getJumpDesc(), prizeInfo.getPrizeUrl());
                    }
                } else {
                    if (!StringUtils.isEmpty(prizeInfo.getPrizeDesc())) {
                        mView.showNotUrlJumpDesc(prizeInfo.getJumpDesc(), prizeInfo.getPrizeUrl());
                    }
                }
            }
        }
    }

    @Override
    public void onJumpUrlClick(String url) {
        if (mView.getActivityContext() == null) {
            return;
        }
        // A null URL is ignored. Otherwise CounterActivity.openUrl receives it with the flag
        // false.
        if (mView.getActivityContext() != null && url != null) {
            ((CounterActivity) mView.getActivityContext()).openUrl(url, false);
        }
    }
}
