/*
 * Drives the payment-information screen. It reads the pay config from PayData and the selected
 * channel from PayInfoModel, then pushes amounts, account, installment, coupon, recommendation,
 * protocol and button text to the view. start() must run once after construction: it initializes
 * the view, selects the default channel, then refreshes the view and click listeners. User actions
 * open sub-screens (channel, coupon, installment, password, SMS), each built with a new presenter
 * over the same PayData and PayInfoModel, or enter the pay flow. The pay flow fills extraInfo on
 * the shared pay info and hands it to counterProcessor, with isLaunched guarding against
 * overlapping attempts.
 */
package com.talrinor.payment.quanotor.counter.ui.paymentinfo;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.jd.lib.quanotor.R;
import com.branorio.sdk.ui.SDKToast;
import com.talrinor.payment.quanotor.biometric.RiskCodeManager;
import com.talrinor.payment.quanotor.core.RunningContext;
import com.talrinor.payment.quanotor.counter.entity.CPPayChannel;
import com.talrinor.payment.quanotor.counter.entity.CPPayConfig;
import com.talrinor.payment.quanotor.counter.entity.CPPayInfo;
import com.talrinor.payment.quanotor.counter.entity.CPPayResponse;
import com.talrinor.payment.quanotor.counter.entity.ChannelCoupon;
import com.talrinor.payment.quanotor.counter.entity.ChannelInstallment;
import com.talrinor.payment.quanotor.counter.entity.CheckErrorInfo;
import com.talrinor.payment.quanotor.counter.entity.CommonChannelCoupon;
import com.talrinor.payment.quanotor.counter.entity.CommonCouponInfo;
import com.talrinor.payment.quanotor.counter.entity.ControlInfo;
import com.talrinor.payment.quanotor.counter.entity.CouponInfo;
import com.talrinor.payment.quanotor.counter.entity.GoodsInfo;
import com.talrinor.payment.quanotor.counter.entity.PlaneInfo;
import com.talrinor.payment.quanotor.counter.entity.ServerGuideInfo;
import com.talrinor.payment.quanotor.counter.ui.channel.ChannelFragment;
import com.talrinor.payment.quanotor.counter.ui.channel.ChannelModel;
import com.talrinor.payment.quanotor.counter.ui.channel.ChannelPresenter;
import com.talrinor.payment.quanotor.counter.ui.commoncoupon.CommonCouponFragment;
import com.talrinor.payment.quanotor.counter.ui.commoncoupon.CommonCouponPresenter;
import com.talrinor.payment.quanotor.counter.ui.coupon.CouponFragment;
import com.talrinor.payment.quanotor.counter.ui.coupon.CouponPresenter;
import com.talrinor.payment.quanotor.counter.ui.installment.InstallmentFragment;
import com.talrinor.payment.quanotor.counter.ui.installment.InstallmentPresenter;
import com.talrinor.payment.quanotor.counter.ui.pay.CounterActivity;
import com.talrinor.payment.quanotor.counter.ui.pay.CounterPresenter;
import com.talrinor.payment.quanotor.counter.ui.pay.PayData;
import com.talrinor.payment.quanotor.counter.ui.paycheckpassword.PayCheckPasswordFragment;
import com.talrinor.payment.quanotor.counter.ui.paycheckpassword.PayCheckPasswordModel;
import com.talrinor.payment.quanotor.counter.ui.paycheckpassword.PayCheckPasswordPresenter;
import com.talrinor.payment.quanotor.counter.ui.sms.PaySMSFragment;
import com.talrinor.payment.quanotor.counter.ui.sms.PaySMSPresenter;
import com.talrinor.payment.quanotor.counter.ui.sms.PaySMSPresenterDigitalCer;
import com.talrinor.payment.quanotor.counter.ui.sms.PayUPSMSFragment;
import com.talrinor.payment.quanotor.counter.ui.sms.PayUPSMSPresenter;
import com.talrinor.payment.quanotor.counter.ui.sms.SMSModel;
import com.talrinor.payment.quanotor.net.NetCallback;
import com.talrinor.payment.quanotor.net.NetService;
import com.talrinor.payment.quanotor.util.GuideByServerUtil;
import com.talrinor.payment.quanotor.util.QuanoTorLog;
import com.talrinor.payment.quanotor.util.StringUtils;
import com.talrinor.payment.quanotor.util.crypto.DesUtil;
import com.talrinor.payment.quanotor.util.payloading.interf.FingerPayListener;

import java.io.Serializable;
import java.util.List;

/**
 * Implements the payment-info contract. The shared model and PayData objects are also handed to
 * every child presenter it creates, so changes those screens make are seen here on the next
 * refresh.
 */
public class PayInfoPresenter implements PayInfoContract.Presenter {

    /**
     * Written to RunningContext.DEFAULT_PAYTOOL_RECOMMEND_STATUS at pay time when the
     * recommendation was shown and the user applied it through updateChannel(true).
     */
    private static final String DEFAULT_PAYTOOL_RECOMMEND_STATUS_SET = "1";
    /**
     * Written instead when the recommendation was shown but updateChannel was last called with
     * false or never called.
     */
    private static final String DEFAULT_PAYTOOL_RECOMMEND_STATUS_NO_SET = "0";

    /**
     * Passed to setNextClick when the selected channel id is JDP_ADD_NEWCARD.
     */
    private static final int CLICK_TYPE_ADD_BANK_CARD = 0;

    /**
     * Passed to setNextClick when there is no selected channel or its id is empty, so the button
     * opens channel selection.
     */
    private static final int CLICK_TYPE_OPTION = 1;

    /**
     * Passed to setNextClick for any other selected channel, so the button starts the pay check.
     */
    private static final int CLICK_TYPE_CHECK_PAY = 2;

    /**
     * Final and bound to this presenter in the constructor; most methods call into it without a
     * null check.
     */
    final PayInfoContract.View mView;

    /**
     * Shared with child presenters and with counterProcessor; status, canBack and smsMessage are
     * written on it here.
     */
    final PayData mPayData;

    /**
     * True while a pay attempt or fingerprint check is running. While true, option, installment
     * and coupon clicks are ignored, and a fingerprint channel shows loading button text. It is
     * cleared by finishPay, onFinal, toSMS, toUPSMS and the fingerprint cancel and fail callbacks.
     */
    boolean isLaunched = false;

    /**
     * Holds the current channel and the pay info sent to the server; every update method re-reads
     * the current channel from it rather than caching it.
     */
    PayInfoModel mPayInfoModel;

    /**
     * Kept in a field so the listener handed to the activity outlives checkFingerprint.
     */
    private FingerPayListener mFingerPayListener;

    /**
     * Set when updateView shows the recommendation and never reset here; onPayCheckClick only
     * writes the recommend status when it is true.
     */
    private boolean isShowRecommend = false;

    /**
     * Records the flag of the last updateChannel call for the recommend status written at pay
     * time.
     */
    private boolean isSetRecommend = false;

    /**
     * Null until initViewData runs. canShowHelpImage, updateProtocolStatus and a few others check
     * for null; the rest assume start has run.
     */
    CPPayConfig mPayConfig;

    /**
     * Once true, needShowRecommend always returns false. updateChannel sets it, and so does
     * restoring a default channel with a BAITIAO id.
     */
    private boolean isHasSwitchBaitiao = false;

    /**
     * Stores the collaborators and registers with the view; no data is read until start.
     */
    public PayInfoPresenter(@NonNull PayInfoContract.View view, @NonNull PayData payData, @NonNull PayInfoModel payInfoModel) {
        mView = view;
        mPayData = payData;
        mPayInfoModel = payInfoModel;

        // Lets the view route its click callbacks back into this instance.
        mView.setPresenter(this);
    }

    @Override
    public void start() {
        // Without a counterProcessor the method returns before initView, so the screen keeps no
        // data and no listeners.
        if (initPayDataFail()) {
            QuanoTorLog.e(QuanoTorLog.JDPAY_EXCEPTION, "data is exception");
            return;
        }

        // initView runs before initViewData because the latter writes into view widgets.
        // initViewData sets mPayConfig, which updateViewAndListener relies on, so the order must
        // stay.
        mView.initView();
        initViewData();
        mView.initListener();
        updateViewAndListener();
    }

    private boolean initPayDataFail() {
        return mPayData.counterProcessor == null;
    }

    /**
     * 控件初始化
     */
    public void initViewData() {
        // Marks the shared control-view helper so its settings button is shown.
        mPayData.getControlViewUtil().setShowSetBtn(true);
        // Caches the config; every later read in this class goes through this field except
        // updateCurrentChannel's first check.
        mPayConfig = mPayData.getPayConfig();
        // 设置顶部文案
        if (mPayConfig.isPayTopDescNonEmpty()) {
            mView.setTitleImageView(mPayConfig.payTopDesc);
        }
        // Shows the placeholder mode text; updateChannelAndProfit replaces it once a channel with
        // a non-empty id is selected.
        mView.setPaymentModePleaseSelect();
    }

    @Override
    public boolean canShowHelpImage() {
        // The null check makes this callable before start has populated the config.
        return mPayConfig != null && mPayConfig.isHelpUrlNotEmpty();
    }

    private String getHelpUrl() {
        // Assumes mPayConfig and its url are non-null; only reached from the help click, which
        // canShowHelpImage gates in the view.
        return mPayConfig.url.helpUrl;
    }

    private List<GoodsInfo> getGoodsInfo() {
        return mPayConfig.orderDisInfo.goodsInfo;
    }

    @Override
    public boolean canBack() {
        // Returns false when PayData is missing, so the screen blocks back navigation by default.
        return mPayData != null && mPayData.canBack;
    }

    @Override
    public void cancelPay() {
        if (mView.getActivityContext() == null) return;
        // The cancel status is stored before the activity is told to finish; the cast assumes the
        // hosting activity is a CounterActivity.
        mPayData.mPayStatus = "JDP_PAY_CANCEL";
        ((CounterActivity) mView.getActivityContext()).payStatusFinish(null, null);
    }

    @Override
    public void finishPay(CPPayResponse response) {
        // After the activity receives the response, back navigation is re-enabled and isLaunched
        // is cleared so a new attempt is possible.
        if (mView.getActivityContext() == null) return;
        ((CounterActivity) mView.getActivityContext()).finishPay(response);

        mPayData.canBack = true;
        isLaunched = false;
    }

    /**
     * 调用风控获取风控数据后支付
     */
    @Override
    public void getJDTDSecurityStringByType() {
        // Fetches risk data, then always pays. An errCode of 0 or below is treated as failure and
        // replaced by an empty string, so errCode 0 with data "abc" still calls pay("").
        RiskCodeManager.getInstance(mView.getActivityContext()).getRiskCode("TDSDK_TYPE_NOTHING_PAYWAY", new RiskCodeManager.IGetRiskCodeListener() {
            @Override
            public void onCompleted(int errCode, String data) {
                if (errCode <= 0) {
                    // 有问题
                    data = "";
                }
                pay(data);
            }
        });
    }

    /**
     * 更新点击事件, 每次获取的都是当前选中的通道, 所以每次更新的时候点击事件内都调用私有方法在触发的时候获取的当前选中的通道进行最新处理
     */
    @Override
    public void updateClickListener() {
        // Rebinds the listeners each time the selected channel changes.
        if (mPayInfoModel == null) return;

        final CPPayChannel choosePayChannel = mPayInfoModel.getCurPayChannel();

        // The option listener is set first, then cleared for the add-new-card channel. Reversing
        // these two calls would leave that channel with the option listener.
        mView.setChannelClickListenerToOptionClickListener();

        if (choosePayChannel != null && "JDP_ADD_NEWCARD".equals(choosePayChannel.id)) {
            mView.setChannelClickListenerNull();
        }

        mView.setChannelClick();
        mView.setInstallmentClick();
        mView.setCouponClick();
        mView.setCommonCouponClick();

        // For example, a channel with id "" gives CLICK_TYPE_OPTION (1), JDP_ADD_NEWCARD gives 0,
        // and any other id gives 2.
        if (choosePayChannel == null || StringUtils.isEmpty(choosePayChannel.id)) {
            mView.setNextClick(CLICK_TYPE_OPTION);
        } else {
            if ("JDP_ADD_NEWCARD".equals(choosePayChannel.id)) { // 添加新卡
                mView.setNextClick(CLICK_TYPE_ADD_BANK_CARD);
            } else {
                mView.setNextClick(CLICK_TYPE_CHECK_PAY);
            }
        }
    }

    /**
     * 更新视图
     */
    @Override
    public void updateView() {
        // Order matters: amounts from updateChannelAndProfit are overwritten by
        // updateRealPriceAndOriginPriceAndDiscountDescByDefault, which can in turn be overwritten
        // by the coupon and installment updates below.
        mView.showSureButton();

        updateChannelAndProfit();
        updateAmountAndAccountInfo();
        updateRealPriceAndOriginPriceAndDiscountDescByDefault();

        //白条渠道展示分期信息, 其他渠道展示常用优惠券
        if (mPayInfoModel.getCurPayChannel() != null) {
            if (mPayInfoModel.getCurPayChannel().isBaiTiaoChannel()) {
                updateInstallmentInfo();
                mView.hideCommonCouponInfo();
            } else {
                updateCommonCouponInfo();
                mView.hideInstallmentInfo();
            }
        } else {
            mView.hideCommonCouponInfo();
            mView.hideInstallmentInfo();
        }

        // The flag is only ever set here and feeds the recommend status written in
        // onPayCheckClick.
        if (needShowRecommend()) {
            isShowRecommend = true;
            mView.showRecommendInfo(mPayConfig.getRecommendData());
        } else {
            mView.hideRecommendInfo();
        }

        // The returned text is not needed here; the call sets the button itself.
        updateBtnText();

        updateProtocolStatus();
    }

    /**
     * Returns true only when recommend data exists, the default channel is neither BAITIAO id, no
     * switch has happened yet, and the global NEED_SHOW_RECOMMEND_PAYTOOL flag is set.
     */
    private boolean needShowRecommend() {

        // 如果默认渠道是白条则不显示
        if (mPayConfig != null && mPayConfig.getRecommendData() != null) {
            if ("JDP_BAITIAO".equals(mPayConfig.defaultPayChannel)
                    || "JDP_BAITIAO_ONE".equals(mPayConfig.defaultPayChannel)) {
                return false;
            } else {
                if (!isHasSwitchBaitiao && RunningContext.NEED_SHOW_RECOMMEND_PAYTOOL) {
                    return true;
                } else {
                    return false;
                }
            }
        }

        return false;
    }

    /**
     * 更新显示不显示 跨境协议
     */
    private void updateProtocolStatus() {
        // Before start there is no config, so the protocol views are left as they are.
        if (mPayConfig == null) {
            return;
        }
        // When shown, the check state comes from the config, so the view can require the protocol
        // to be ticked.
        if (mPayConfig.needShowCrossBorderProtocol()) {
            mView.showCrossBorderProtocol();
            boolean needCheckProtocol = mPayConfig.isCrossBorderNeedCheckProtocol();
            mView.initCheckProtocol(needCheckProtocol);
        } else {
            mView.hideCrossBorderProtocol();
        }
    }

    @Override
    public void getRecDialogInfo() {
        // Does nothing when there is no recommend data, so a stray click is harmless.
        if (mPayConfig != null && mPayConfig.getRecommendData() != null) {
            mView.showRecommendDialog(mPayConfig.getRecommendData());
        }

    }

    @Override
    public String updateBtnText() {

        // Text is chosen by successive overrides where the last match wins. For example, under
        // isGuideByServer a face channel with bizMethod "/btQuickQuery" ends with the quick-pay
        // text, not the face text.
        String sureButtonText = mView.getStringResources(R.string.counter_pay_comfirm);

        final CPPayChannel choosePayChannel = mPayInfoModel.getCurPayChannel();
        // No selection makes the button read as "next", matching CLICK_TYPE_OPTION in
        // updateClickListener.
        if (choosePayChannel == null) {
            sureButtonText = mView.getStringResources(R.string.jdpay_sdk_button_next);
        }

        // Besides the text, the add-card case restyles the button, moves the amount and hides the
        // mode row.
        if (choosePayChannel != null && choosePayChannel.isAddNewCardChannel()) {
            sureButtonText = mView.getStringResources(R.string.jdpay_addbankcard);

            mView.setSureButtonImageAsAddNewCard();

            mView.setAmountViewPositionWhenNewAddCardPay();

            mView.hidePayModeLayout();
        }

        // Runs whatever channel is selected, so an empty default in the config also forces
        // add-card text; it needs mPayConfig non-null.
        if (mPayConfig.isDefaultPayChannelEmpty()) { // 选择添加银行卡的时候
            sureButtonText = mView.getStringResources(R.string.jdpay_addbankcard);

            mView.setSureButtonImageAsAddNewCard();
        }

        if (choosePayChannel != null && choosePayChannel.isNeedCheckFace()) { // 选择的是人脸的情况
            sureButtonText = mView.getStringResources(R.string.jdpay_use_face_pay_btn_text);
        }

        // The loading text appears only while isLaunched is true, meaning a fingerprint check has
        // been started.
        if (choosePayChannel != null && choosePayChannel.isNeedCheckFingerprint() && isLaunched) {
            sureButtonText = mView.getStringResources(R.string.jdpay_fingerprint_pay_tip_loading);
        }

        // 设置立即借款的文案
        if (mPayData != null && mPayData.isGuideByServer && choosePayChannel != null && !TextUtils.isEmpty(choosePayChannel.bizMethod)) {
            if ("/btQuickQuery".equals(choosePayChannel.bizMethod)) {
                sureButtonText = mView.getStringResources(R.string.jdpay_bt_quick_pay_btn);
            }
        }

        // The view gets the same text that is returned to callers.
        mView.setSureButton(sureButtonText);

        return sureButtonText;
    }

    /**
     * 更新支付通道和体验最优相关
     */
    @Override
    public void updateChannelAndProfit() {
        // 设置需要支付的金额
        if (mPayConfig.getOrderDisInfo() != null) {
            // Shows the order-level amount first;
            // updateRealPriceAndOriginPriceAndDiscountDescByDefault later replaces it with the
            // channel's realAmount when a channel exists.
            mView.setRealAmount(mPayConfig.getOrderDisInfo().getAmount());
        }

        CPPayChannel choosePayChannel = mPayInfoModel.getCurPayChannel();
        // With no channel the mode row keeps the placeholder set in initViewData.
        if (choosePayChannel == null) {
            return;
        }

        // 设置"选择支付方式"中需要显示的内容
        if (!StringUtils.isEmpty(choosePayChannel.id)) {
            // The second argument marks the quick-query channel, using the same condition as the
            // button text and the pay check.
            if (mPayData.isGuideByServer && !TextUtils.isEmpty(choosePayChannel.bizMethod)
                    && "/btQuickQuery".equals(choosePayChannel.bizMethod)) { // 借款的渠道
                mView.setPaymentMode(choosePayChannel, true);
            } else {
                mView.setPaymentMode(choosePayChannel, false);
            }
        }
    }

    @Override
    public void updateChannel(boolean isSetRecommend) {
        // Ignored unless recommend data and a channel list exist, so the switch flag stays
        // unchanged in that case.
        if (mPayConfig != null && mPayConfig.getRecommendData() != null && mPayConfig.payChannelList != null) {
            this.isSetRecommend = isSetRecommend;
            // Set before the view refresh below, so needShowRecommend already returns false during
            // that refresh.
            isHasSwitchBaitiao = true; // 替换白条的标识 后续不在进行替换
            String recommendChannelId = mPayConfig.getRecommendData().getRecommendChannelId();
            // When no id matches, this fresh channel object is selected, so updateCurrentChannel
            // always receives a non-null value from here.
            CPPayChannel recommendChannel = new CPPayChannel();
            for (CPPayChannel payChannel : mPayConfig.payChannelList) {
                if (!TextUtils.isEmpty(recommendChannelId) && recommendChannelId.equals(payChannel.id)) {
                    recommendChannel = payChannel;
                    break;
                }
            }
            // 直接更新当前用户选中的渠道
            updateCurrentChannel(recommendChannel);

            //更新视图和点击事件
            updateView();
            // Listeners must follow the view refresh because they depend on the new channel id.
            updateClickListener();
            // 隐藏推荐模块
            mView.hideRecommendInfo();
        }
    }

    /**
     * 默认展示, 原价 最多优惠 和 当前实际要支付的金额
     */
    @Override
    public void updateRealPriceAndOriginPriceAndDiscountDescByDefault() {
        // Without a channel there is no original price or discount to show, so both are hidden.
        CPPayChannel choosePayChannel = mPayInfoModel.getCurPayChannel();
        if (choosePayChannel == null) {
            mView.hideOriginPriceAndDiscountDesc();
            return;
        } else {
            mView.showOriginPriceAndDiscountDesc();
        }

        // 更新实际支付金额
        mView.setRealAmount(choosePayChannel.realAmount);

        // 更新最多优惠
        if (!StringUtils.isEmpty(choosePayChannel.topDiscountDesc)) {
            // An empty discount leaves any earlier text in place.
            mView.setTopDiscountInfo(choosePayChannel.topDiscountDesc);
        }

        // Set unconditionally, even when shouldPayDesc is empty.
        mView.setTopOriginPriceDesc(choosePayChannel.shouldPayDesc);
    }

    @Override
    public void updateCurrentChannel(CPPayChannel recommendChannel) {
        // Checks the config through PayData, but the restore branch below uses the cached
        // mPayConfig.
        if (mPayData == null || mPayData.getPayConfig() == null) {
            return;
        }

        // A non-null channel also rewrites defaultPayChannel in the config, so a later restore
        // with null keeps the new choice.
        if (recommendChannel != null) { // 改变当前的选中渠道
            mPayData.getPayConfig().defaultPayChannel = recommendChannel.id;

            mPayInfoModel.setCurPayChannel(recommendChannel);
        } else { // 还原到默认渠道
            // Null restores the channel whose id matches defaultPayChannel; start uses this path
            // for the initial selection.
            mPayInfoModel.setCurPayChannel(mPayConfig.getPayChannel(mPayConfig.defaultPayChannel));

            // A BAITIAO default blocks any later recommendation switch.
            if ("JDP_BAITIAO".equals(mPayConfig.defaultPayChannel)
                    || "JDP_BAITIAO_ONE".equals(mPayConfig.getDefaultChannel())) {
                isHasSwitchBaitiao = true; // 替换白条的标识 后续不在进行替换
            }
        }
    }

    /**
     * 更新金额和账户信息
     */
    @Override
    public void updateAmountAndAccountInfo() {
        // 金额
        if (mPayConfig.isOrderPayDescNotEmpty()) {
            mView.setPaymentReminders(mPayConfig.getOrderDisInfo().getOrderPayDesc());
        }

        // 如果买家活动信息存在
        if (mPayConfig.isOrderPayPromotionNotEmpty()) {
            // The concatenation with an empty string makes sure a String reaches the view.
            mView.setOrderPromotionDesc("" + mPayConfig.getOrderDisInfo().getOrderPromotionDesc());
        }
        // 如果外汇订单信息存在
        if (mPayConfig.isOrderForeignExchangeDescNotEmpty()) {
            mView.setOrderForeignExchangeDesc("" + mPayConfig.getOrderDisInfo().getOrderForeignExchangeDesc());
        }

        // 如果商品信息
        if (mPayConfig.isGoodInfoNotEmpty()) {
            // Goods info only enables the image; the list itself is read on click in
            // onOrderDetailImageClick.
            mView.showPaymentRemindersImage();
        }

        // Order-level text is already set above, so only the account row depends on the channel.
        if (mPayInfoModel.getCurPayChannel() == null) {
            mView.hideAccountInfo();
            return;
        }

        //账户信息
        if (mPayInfoModel.getCurPayChannel().isOwnerInfoNotEmpty()) {
            mView.setAccountInfo(mPayInfoModel.getCurPayChannel());
        } else {
            mView.hideAccountInfo();
        }
    }

    /**
     * 更新常用优惠券信息和设置文案
     */
    @Override
    public void updateCommonCouponInfo() {
        // Used for non-BAITIAO channels; hides the section when there is no channel, no discount
        // info or no coupon label.
        CPPayChannel choosePayChannel = mPayInfoModel.getCurPayChannel();

        if (choosePayChannel == null) {
            mView.hideCommonCouponInfo();
            return;
        }

        // This guard repeats updateView's channel test, so the method is also safe to call
        // directly.
        if (choosePayChannel.isBaiTiaoChannel() || !choosePayChannel.hasDiscountOffInfo()) {
            mView.hideCommonCouponInfo();
            return;
        }

        CommonCouponInfo commonCouponInfo = choosePayChannel.getDiscountOffInfo();
        if (commonCouponInfo.hasCouponLabel()) {
            showCommonCouponInfo(commonCouponInfo);
        } else {
            mView.hideCommonCouponInfo();
        }
    }

    /**
     * 更新分期信息
     */
    @Override
    public void updateInstallmentInfo() {
        // Hidden first so each early return below leaves the section hidden instead of showing
        // stale data.
        mView.hideInstallmentInfo();
        CPPayChannel choosePayChannel = mPayInfoModel.getCurPayChannel();
        if (choosePayChannel == null) {
            return;
        }

        PlaneInfo planeInfo = choosePayChannel.getPlanInfo();
        if (planeInfo == null || planeInfo.isInvalid()) {
            return;
        }

        mView.showInstallmentLabel(planeInfo.planLabel);

        // The content line shows only when the default plan id resolves to an installment; the
        // label shows either way.
        ChannelInstallment channelInstallment = choosePayChannel.getChannelInstallment(planeInfo.defaultPlanId);
        if (channelInstallment != null) {
            mView.showInstallmentContent(channelInstallment.selectInfo);
        }

        // Coupon availability depends on the plan, so coupons are refreshed for the same default
        // plan id.
        updateCouponInfo(planeInfo.defaultPlanId);
    }

    /**
     * 展示常用优惠券
     */
    @Override
    public void showCommonCouponInfo(@NonNull CommonCouponInfo commonCouponInfo) {
        // The label always shows; the count line depends on its own description.
        mView.showCommonCouponLabel(commonCouponInfo.getCouponLabel());
        if (commonCouponInfo.hasAvailableCouponNumberDesc()) {
            mView.showAvailableCommonCouponNumber(commonCouponInfo.getCanUseCouponDesc());
        } else {
            mView.hideAvailableCommonCouponNumber();
        }
        // A default coupon id, not "do not use", and an available coupon lead to default-coupon
        // prices and text. A "do not use" state uses the not-use coupon's amount. Anything else
        // shows not-available.
        if (commonCouponInfo.hasAvailableDefaultCouponId()) {
            if (!commonCouponInfo.isDoNotUseNow()) {
                if (commonCouponInfo.hasAvailableCoupon()) {
                    CommonChannelCoupon commonChannelCoupon = commonCouponInfo.getDefaultCommonCoupon();
                    /**更新当前tv实际支付，原价，优惠文案信息**/
                    mView.updateRealPriceAndOriginPriceAndDiscountDescByCommonCoupon(commonChannelCoupon);
                    mView.setCommonCouponContentDesc(commonCouponInfo.getDefaultCouponDesc());
                } else {
                    mView.setCommonCouponContentNotAvailable();
                }
            } else { //不使用
                // The real amount comes from the model's not-use coupon, and the original price is
                // hidden because no discount applies.
                CommonChannelCoupon commonChannelCoupon = mPayInfoModel.getNotUseNowCommonCoupon();
                mView.setRealAmount(commonChannelCoupon.getRealAmount());
                mView.hideOriginPriceAndDiscountDesc();
                mView.setCommonCouponContentDoNotUseNow();
            }
        } else {
            mView.setCommonCouponContentNotAvailable();
        }

    }

    /**
     * 更新优惠券信息
     */
    @Override
    public void updateCouponInfo(String planId) {
        // Content text is set in two passes and later calls win. Final order: not using coupons
        // gives do-not-use; else an empty total gives no-coupon; else an empty can-use description
        // gives not-available; else the coupon found for the default id and plan.
        CPPayChannel choosePayChannel = mPayInfoModel.getCurPayChannel();
        if (choosePayChannel == null) {
            return;
        }

        CouponInfo couponInfo = choosePayChannel.getCouponInfo();
        // With no label the whole coupon layout is hidden and nothing else is touched.
        if (couponInfo == null || StringUtils.isEmpty(couponInfo.getCouponLabel())) {
            mView.hideCouponLayout();
            return;
        }

        mView.showCouponLabel(couponInfo.getCouponLabel());

        if (StringUtils.isEmpty(couponInfo.getTotalCouponInfo())) {
            mView.setCouponContentNoCoupon();
        } else {
            if (StringUtils.isEmpty(couponInfo.getCanUseCouponDesc())) {
                mView.setCouponContentNotAvailable();
            } else {
                if (choosePayChannel.isUseCoupon) {
                    if (StringUtils.isEmpty(couponInfo.getDefaultCouponId()) || !couponInfo.hasCoupon()) {
                        mView.setCouponContentPleaseChoose();
                    } else {
                        ChannelCoupon choosedCoupon = couponInfo.getSelectedCouponBySelectPlanId(planId);
                        if (choosedCoupon == null || !choosedCoupon.hasAvailableInfo()) {
                            mView.setCouponContentPleaseChoose();
                        } else {
                            mView.showCouponContent(choosedCoupon.getInfo());
                        }
                    }
                } else {
                    mView.setCouponContentDoNotUseNow();
                }
            }
        }

        // Looks up the default coupon for the given plan; its result overrides the content set by
        // the first pass.
        ChannelCoupon usedCoupom = choosePayChannel.getChannelCoupon(choosePayChannel.getCouponInfo().getDefaultCouponId(), planId);

        if (usedCoupom == null) {
            mView.setCouponContentPleaseChoose();
            // 获取优惠券信息
            ChannelCoupon channelCoupon = new ChannelCoupon();
            channelCoupon.pid = "JDPCOUPONDISUSE";
            channelCoupon.canUse = true;
            this.getPlanInfo(channelCoupon, mPayData, mPayInfoModel);

        } else {
            mView.showCouponContent(usedCoupom.getInfo());
        }

        // 不可用
        if (StringUtils.isEmpty(couponInfo.getCanUseCouponDesc())) {
            // The overrides below are applied in this order, so the last matching one decides the
            // text.
            mView.setCouponContentNotAvailable();
        }

        // 没有
        if (StringUtils.isEmpty(couponInfo.getTotalCouponInfo())) {
            mView.setCouponContentNoCoupon();
        }

        // 不使用优惠券
        if (!choosePayChannel.isUseCoupon) {
            mView.setCouponContentDoNotUseNow();

            // 隐藏“支付方式”中“有优惠”的角标
            mView.hidePayChannelDiscountInfo();
        }

        // Plan amounts returned for a coupon replace the real, top-discount and should-pay texts.
        if (mPayInfoModel.baiTiaoPlaneAmountInfo != null) { // 白条信息的返回
            mView.updateRealAmountAndTopDiscountDescAndShouldPayDescByCoupon(mPayInfoModel.baiTiaoPlaneAmountInfo);
        }

        // Runs for every channel that has a coupon label.
        mView.updateCouponTotalCanUse(couponInfo);
    }

    private void updateViewAndListener() {
        // Null selects the default channel, which the refresh and listeners then read.
        updateCurrentChannel(null); // 初始化选中的渠道
        updateView();
        updateClickListener();
    }

    @Override
    public void goToSelectCommonCoupon() {
        // Each navigation creates a new fragment and presenter sharing PayData and the model; the
        // presenter reference is not kept here.
        if (mView.getActivityContext() == null) return;

        CommonCouponFragment commonCouponFragment = CommonCouponFragment.newInstance();
        new CommonCouponPresenter(commonCouponFragment, mPayData, mPayInfoModel);

        mView.getActivityContext().startFragment(commonCouponFragment);
    }

    @Override
    public void goToSelectCoupon() {
        if (mView.getActivityContext() == null) return;

        CouponFragment fragment = CouponFragment.newInstance();
        new CouponPresenter(fragment, mPayData, mPayInfoModel);

        mView.getActivityContext().startFragment(fragment);
    }

    @Override
    public void goToSelectPaymentMode(ChannelModel channelModel) {
        // Nothing happens when the model fails its check, so the click is silently ignored.
        if (ChannelModel.checkModelData(channelModel)) {
            ChannelFragment channelFragment = ChannelFragment.newInstance();
            new ChannelPresenter(channelFragment, mPayData, channelModel);
            // Unlike the other goTo methods, the context is not null-checked here.
            mView.getActivityContext().startFragment(channelFragment);
        }
    }

    @Override
    public void onPaymentOptionClick() {
        // Ignored while a pay attempt runs.
        if (isLaunched) return;

        if (mPayConfig == null) {
            SDKToast.show("数据错误");
            return;
        }

        ChannelModel channelModel = prepareChannelModel();

        // When the config asks for more channels, the list is fetched before navigating; otherwise
        // the cached list is used.
        if (mPayConfig.needFetchMore) {
            queryPayChannelList(channelModel);
        } else {
            goToSelectPaymentMode(channelModel);
        }
    }

    private ChannelModel prepareChannelModel() {
        List<CPPayChannel> payChannelList = mPayConfig.payChannelList;
        // A null id tells the channel screen that nothing is selected.
        String id = mPayInfoModel.getCurPayChannel() != null ? mPayInfoModel.getCurPayChannel().id : null;

        // A missing context only loses the title; the model is still built.
        if (mView.getActivityContext() == null) {
            return new ChannelModel(payChannelList, id, "");
        } else {
            return new ChannelModel(payChannelList, id, mView.getActivityContext().getString(R.string.counter_payoption_title));
        }
    }

    @Override
    public void onInstallmentClick() {
        if (isLaunched) return;

        if (mView.getActivityContext() == null) return;

        // Flag on the shared model, set before the installment screen opens.
        mPayInfoModel.isFullFenQi = true;

        InstallmentFragment installmentFragment = InstallmentFragment.newInstance();
        new InstallmentPresenter(installmentFragment, mPayData, mPayInfoModel);

        mView.getActivityContext().startFragment(installmentFragment);
    }

    @Override
    public void onHelpImageClick() {
        mView.showHelpWebView(getHelpUrl());
    }

    @Override
    public void onOrderDetailImageClick() {
        mView.showOrderDetail(getGoodsInfo());
    }

    @Override
    public void onCouponClick() {
        if (isLaunched) return;

        // When the model requires it, the coupon list is fetched first using the channel token;
        // with no channel the click does nothing.
        if (mPayInfoModel.needQueryChannelCouponList) {
            if (mPayInfoModel.getCurPayChannel() != null) {
                queryCouponList(mPayInfoModel.getCurPayChannel().token);
            }
        } else {
            goToSelectCoupon();
        }
    }

    @Override
    public void onAddNewCardPayClick() {
        // Card input opens only if the certificate check passes.
        if (!checkQrLimit()) return;

        ((CounterActivity) mView.getActivityContext()).toCardInput(false);
    }

    /**
     * 二维码限制时检查是否安装证书, 未安装则跳转安装证书界面
     *
     * @return false 表示需要先安装证书
     */
    private boolean checkQrLimit() {
        // Only QR-limited configs check for a certificate; the result is also stored in
        // RunningContext.CERT_EXISTS.
        if (mPayConfig.isQrCodeLimit()) {
            RunningContext.CERT_EXISTS = DesUtil.checkCertExists(mView.getActivityContext(), RunningContext.SERVER_PIN);
            // true for 存在
            if (!RunningContext.CERT_EXISTS) {
                // The install flow gets a fresh pay info and response rather than the current
                // ones.
                SMSModel model = SMSModel.getSMSModel(mPayData, new CPPayInfo(), new CPPayResponse());
                model.setUseFullView(true);

                PaySMSFragment paySMSFragment = new PaySMSFragment();
                new PaySMSPresenterDigitalCer(paySMSFragment, mPayData, model, "INSTALL_CERT_FOR_PAY");
                mView.getActivityContext().startFragment(paySMSFragment);

                // False tells callers to stop; the certificate screen has already been opened.
                return false;
            }
        }
        return true;
    }

    @Override
    public void onPayCheckClick() {
        // Order: certificate check, installment and coupon fields, common coupon, recommend
        // status, quick-query shortcut, then small-free, face, fingerprint or card checks, then
        // password, then direct pay.
        if (!checkQrLimit()) return;

        if (mPayData.counterProcessor == null) {
            return;
        }

        CPPayChannel choosePayChannel = mPayInfoModel.getCurPayChannel();

        //分期设置
        if (choosePayChannel != null && choosePayChannel.planInfo != null) {
            ChannelInstallment installment = choosePayChannel.getChannelInstallment(choosePayChannel.planInfo.defaultPlanId);
            if (installment != null) {
                mPayInfoModel.getPayInfo().extraInfo.planId = installment.pid;
                mPayInfoModel.getPayInfo().extraInfo.planPayInfo = installment.planPayInfo;
            }

            // isUseCoupon is recomputed from the default coupon id, overwriting any earlier value
            // on the channel.
            choosePayChannel.isUseCoupon = !(choosePayChannel.couponInfo == null || StringUtils.isEmpty(choosePayChannel.couponInfo.defaultCouponId));
            if (choosePayChannel.isUseCoupon) {
                mPayInfoModel.getPayInfo().extraInfo.couponId = choosePayChannel.couponInfo.defaultCouponId;
            } else {
                mPayInfoModel.getPayInfo().extraInfo.couponId = "";
            }
        } else {
            // Channels without installments clear all three fields so values from an earlier
            // selection are not sent.
            mPayInfoModel.getPayInfo().extraInfo.couponId = "";
            mPayInfoModel.getPayInfo().extraInfo.planId = "";
            mPayInfoModel.getPayInfo().extraInfo.planPayInfo = "";
        }

        //常用优惠券设置
        setCommonCouponPayInfo(choosePayChannel);

        // Written only when the global flag is on and the recommendation was shown in updateView.
        if (RunningContext.NEED_SHOW_RECOMMEND_PAYTOOL) {
            if (isShowRecommend) {
                if (isSetRecommend) {
                    RunningContext.DEFAULT_PAYTOOL_RECOMMEND_STATUS = DEFAULT_PAYTOOL_RECOMMEND_STATUS_SET;
                } else {
                    RunningContext.DEFAULT_PAYTOOL_RECOMMEND_STATUS = DEFAULT_PAYTOOL_RECOMMEND_STATUS_NO_SET;
                }
            }
        }

        //bizMethod为btQuickQuery的时候, 直接, 走极速版查询
        if (mPayData.isGuideByServer && choosePayChannel != null && !TextUtils.isEmpty(choosePayChannel.bizMethod)) {
            // The quick-query path bypasses isLaunched and goes through a separate
            // CounterPresenter.
            if ("/btQuickQuery".equals(choosePayChannel.bizMethod)) {

                CounterPresenter counterPresenter =
                        new CounterPresenter(mView.getActivityContext(), mPayInfoModel.getPayInfo(), mPayData, true);

                // A failed check stops here with nothing else done.
                if (counterPresenter.isCheckFail()) {
                    return;
                }

                counterPresenter.queryBtFastInfo();
                return;
            }
        }

        // This block handles commendPayWay; choosePayChannel is dereferenced without a null check
        // from here on.
        if (!isLaunched) {
            isLaunched = true;
            if (!StringUtils.isEmpty(choosePayChannel.commendPayWay)) {
                // Small-free payments disable the button and pay right away, skipping password
                // checks; isLaunched stays true until onFinal.
                if ("smallfree".equals(choosePayChannel.commendPayWay)) {

                    if (choosePayChannel.needTdSigned) {
                        mView.setSureButtonDisabled();

                        getJDTDSecurityStringByType();

                    } else {
                        mView.setSureButtonDisabled();

                        pay("");
                    }
                    return;
                }
                if (choosePayChannel.isNeedCheckFace()) {
                    mView.openFaceIdentity();
                    // Face identity runs in the view, so the flag is cleared for the next click.
                    isLaunched = false;
                    return;
                } else if (choosePayChannel.isNeedCheckFingerprint()) {
                    // Fingerprint leaves isLaunched true; the listener callbacks clear it.
                    checkFingerprint();
                    return;
                }


                //跳转到填写卡号和手机号界面
                if (choosePayChannel.isNeedCheckCardNumberAndPhone()) {
                    ((CounterActivity) mView.getActivityContext())
                            .toCheckCardAndPhone(choosePayChannel.getDefaultPayInfo(), (PayInfoFragment) mView.getFragmentContext(), false);

                    // The card and phone screen takes over, so the flag is cleared.
                    isLaunched = false;
                    return;
                }
            }
            // Cleared so the direct pay block below can run for channels handled by none of the
            // cases above.
            isLaunched = false;
        }

        // Password channels open the password screen and never reach the direct pay below.
        if (choosePayChannel.needCheck()) {
            checkPassword();
            return;
        }

        // The button is disabled before paying and re-enabled in onFinal.
        if (!isLaunched) {
            mView.setSureButtonDisabled();

            isLaunched = true;

            if (choosePayChannel.needTdSigned) {
                getJDTDSecurityStringByType();
            } else {
                pay("");
            }
            // Cleared as soon as the call returns; onFinal clears it again.
            isLaunched = false;
        }
    }

    private void checkFingerprint() {
        // Password success continues to payment; cancel and failures stop the loading and clear
        // isLaunched.
        mFingerPayListener = new FingerPayListener() {
            @Override
            public void onGetPassword(String password) {
                // The fingerprint password is applied to PayData before the channel is re-read and
                // the pay call is made.
                SMBaseAutoPresenter.disposeCheckFingerprintPwd(mPayData, password);
                CPPayChannel choosePayChannel = mPayInfoModel.getCurPayChannel();

                if (choosePayChannel.needTdSigned) {
                    getJDTDSecurityStringByType();
                } else {
                    pay("");
                }
            }

            @Override
            public void onCancel() {
                // Cancel only stops the loading; the fingerprint tips stay.
                mView.startLoadingAnimation(false);
                isLaunched = false;
            }

            @Override
            public void onPayFailAndCanUse() {
                mView.startLoadingAnimation(false);
                // Both failure callbacks also close the fingerprint tips.
                mPayData.getControlViewUtil().closeFingerprintTips();
                isLaunched = false;
            }


            @Override
            public void onPayFail() {
                mView.startLoadingAnimation(false);
                mPayData.getControlViewUtil().closeFingerprintTips();
                isLaunched = false;
            }

            @Override
            public void onFastPay() {

            }
        };
        // Loading starts before the activity launches the check, and the listener callbacks stop
        // it.
        mView.startLoadingAnimation(true);
        ((CounterActivity) mView.getActivityContext()).toCheckFingerprint(mFingerPayListener, true);
    }

    private void checkPassword() {
        PayCheckPasswordModel checkPasswordModel = new PayCheckPasswordModel();
        mPayData.clearPwdCommonTip();
        // The screen opens only when the model initializes; otherwise nothing is shown.
        if (checkPasswordModel.init(mPayData, mPayInfoModel.getPayInfo())) {
            PayCheckPasswordFragment payCheckPasswordFragment = new PayCheckPasswordFragment();
            new PayCheckPasswordPresenter(payCheckPasswordFragment, checkPasswordModel, mPayData);
            mView.getActivityContext().startFragment(payCheckPasswordFragment);
            return;
        }
    }

    /**
     * For example, a labelled discount with a default id and not "do not use" sends the default
     * coupon pay info. "Do not use" sends the not-use coupon's info. A missing id or label sends
     * "".
     */
    private void setCommonCouponPayInfo(CPPayChannel choosePayChannel) {
        if (choosePayChannel == null) {
            return;
        }
        //获取默认的常用优惠券
        if (choosePayChannel.hasDiscountOffInfo() && choosePayChannel.getDiscountOffInfo().hasCouponLabel()) {
            CommonCouponInfo commonCouponInfo = choosePayChannel.getDiscountOffInfo();
            if (commonCouponInfo.hasAvailableDefaultCouponId()) {
                if (!commonCouponInfo.isDoNotUseNow()) {
                    //设置常用优惠券
                    mPayInfoModel.getPayInfo().extraInfo.setCouponPayInfo(commonCouponInfo.getDefaultCouponPayInfo());
                } else { //设置不使用
                    mPayInfoModel.getPayInfo().extraInfo.setCouponPayInfo(mPayInfoModel.getNotUseNowCommonCoupon().getCouponPayInfo());
                }
            } else {
                mPayInfoModel.getPayInfo().extraInfo.setCouponPayInfo("");
            }
        } else {
            mPayInfoModel.getPayInfo().extraInfo.setCouponPayInfo("");
        }
    }

    /**
     * 获取优惠券列表
     */
    @Override
    public void queryCouponList(String token) {
        // Requests the list with the "payIndex" source and the order parameters; failure only
        // shows the message.
        NetService.getInstance().getCouponList(token, "payIndex", mPayInfoModel.getOrderPayParam(), new NetCallback<FetchCouponList>() {
            @Override
            public void onSuccess(FetchCouponList data) {
                // 设置优惠券相关信息
                PayCouponContainer.getInstance().setFetchCouponList(data);

                // 跳转到优惠券界面
                goToSelectCoupon();
            }

            @Override
            public void onFailure(String code, String msg, Serializable data) {
                SDKToast.show(msg);
            }
        });
    }


    /**
     * 根据选中的优惠券重新获取分期信息
     */
    private void getPlanInfo(final ChannelCoupon coupon, final PayData payData, final PayInfoModel payInfoModel) {
        // A null coupon, an unusable coupon or a missing model skips the request.
        if (coupon == null || !coupon.canUse || payInfoModel == null) {
            return;
        }

        // Assumes the current channel and its planInfo are non-null.
        String choosePlanId = payInfoModel.getCurPayChannel().planInfo.defaultPlanId;
        // 重新获取分期信息
        NetService.getInstance().getPlanInfo(payInfoModel.getCurPayChannel().token, mPayInfoModel.getOrderPayParam()
                , coupon.pid, coupon.couponPayInfo, choosePlanId, new NetCallback<PlaneInfo>() {
                    @Override
                    public void onSuccess(PlaneInfo planeInfo) {
                        // On success the coupon is recorded as used for the current channel.
                        PaySMContainer.getInstance().setUsedCoupon(payInfoModel.getCurPayChannel(), coupon, payInfoModel);
                    }

                    @Override
                    public void onFailure(String code, String msg, Serializable data) {
                        SDKToast.show(msg);
                    }
                });
    }

    @Override
    public void pay(String signedData) {
        // Both guards return before any pay info is changed.
        if (mPayData == null) return;

        if (mView.getActivityContext() == null) return;

        // Signed data may be the empty string when risk data was unavailable or not required.
        mPayInfoModel.getPayInfo().setTdSignedData(signedData);

        //判断当前是否是小额免密, 进行pay-way设置
        if (mPayInfoModel.getCurPayChannel().isSmallFree()) {
            mPayInfoModel.getPayInfo().payWayType = "freepassword";
        } else {
            mPayInfoModel.getPayInfo().payWayType = null;
        }

        //设置业务类型
        mPayInfoModel.getPayInfo().setBusinessTypeToPayParam(mPayConfig.getBusinessType());

        // 直接调用支付接口
        mPayData.counterProcessor.pay(mView.getActivityContext(), mPayInfoModel.getPayInfo(), new ICPPayCallback() {
            @Override
            public void onStart() {
                // Loading starts when the processor reports the start, not when pay is called.
                mView.startLoadingAnimation(true);
            }

            @Override
            public void onSuccess() {
            }

            @Override
            public void onFailure(int bizCode, String errCode, Object data) {
                // Only String failure data is shown; other types are ignored here.
                if (data instanceof String) {
                    SDKToast.show((String) data);
                }
            }

            @Override
            public void onRetry() {
                // Retries through the processor's network proxy with no new parameters.
                mPayData.counterProcessor.proxyOfNetwork().pay();
            }

            @Override
            public void onFinal() {
                // The final callback restores the button and clears isLaunched whatever the
                // outcome.
                mView.stopLoadingAnimation(false);
                mView.setSureButtonEnabled();

                isLaunched = false;
            }

            @Override
            public void toGuideByServer(CPPayResponse data) {
                // Server-directed next steps go through guideByServer.
                guideByServer(data);
            }

            @Override
            public void toSMS(Object data, Serializable smsMsg) {
                // Qualified with the class name to call the outer toSMS, not this callback method.
                PayInfoPresenter.this.toSMS(data, smsMsg);
            }

            @Override
            public void toMobileActive(Object data) {
                // Mobile activation uses the UP SMS screen.
                toUPSMS(data);
            }
        });
    }

    /**
     * A null model shows a generic error toast without a request.
     */
    private void queryPayChannelList(final ChannelModel channelModel) {
        if (channelModel != null) {
            NetService.getInstance().getPayChannelList(mPayInfoModel.getOrderPayParam(), new NetCallback<List<CPPayChannel>>() {
                @Override
                public void onSuccess(List<CPPayChannel> data) {
                    // 缓存到数据池中
                    PaychannelContainer.getInstance().setPayChannelData(data, true, channelModel);
                    // 跳转到支付方式界面
                    goToSelectPaymentMode(channelModel);
                }

                @Override
                public void onFailure(String code, String msg, Serializable data) {
                    // Auth-required codes show a lock dialog and return first; then forced
                    // redirect, then QG bind; any other code shows the message.
                    if (NetMsg.isNecessaryAuth(code)) {
                        LockUtil.showWithTitle(code, msg);
                        return;
                    }

                    if (NetMsg.RC_FORCE_REDIRECT_BW.equals(code)) {
                        LockUtil.showWithTitle(msg);
                    } else if (NetMsg.RC_QG_BIND.equals(code)) {
                        if (data instanceof ForceQGResponse) {
                            // Builds a response with the bind code as nextStep and the server
                            // payway, then routes with a copy of PayData marked as not the
                            // counter.
                            CPPayResponse response = new CPPayResponse();
                            response.nextStep = code;
                            ForceQGResponse resultData = (ForceQGResponse) data;
                            response.payway = resultData.payway;
                            PayData payData = new PayData(PayInfoPresenter.this.mPayData, response, null);
                            payData.isCounter = false;
                            new RouteQG().handle(payData);
                        } else {
                            SDKToast.show(ForceQGResponse.EXP_MESSAGE);
                        }
                    } else {
                        SDKToast.show(msg);
                    }
                }
            });
        } else {
            SDKToast.show("数据错误");
        }
    }

    /**
     * 支付授权验证后按服务端下发的下一步进行引导
     */
    final void guideByServer(CPPayResponse data) {
        // Packs context, PayData, server response, next step and this fragment for the guide
        // utility; the step is added to the back stack.
        ServerGuideInfo serverGuideInfo = new ServerGuideInfo();
        serverGuideInfo.setContext(mView.getActivityContext());
        serverGuideInfo.setPayData(mPayData);
        serverGuideInfo.setErrorMessage("");
        serverGuideInfo.setNextStep(data.nextStep);
        serverGuideInfo.setAddBackStack(true);
        serverGuideInfo.setData(data);
        serverGuideInfo.setFragment(mView.getFragmentContext());
        GuideByServerUtil.toGuideFragment(serverGuideInfo, mPayInfoModel.getPayInfo());
    }

    @Override
    public void onErrorDialogMainClick(ControlInfo controlInfo, CheckErrorInfo checkErrorInfo) {
        // The control info handles the button with this fragment and the current pay info.
        controlInfo.onButtonClick(mView.getFragmentContext(), checkErrorInfo, mPayData, mPayInfoModel.getPayInfo());
    }

    @Override
    public void onProtocolClick() {
        // The protocol opens only when a cross-border URL exists.
        if (!StringUtils.isEmpty(mPayConfig.url.getCrossBorderProtocol())) {
            mView.onProtocolClick(mPayConfig.url.getCrossBorderProtocol());
        }
    }

    final void toSMS(Object object, Serializable smsMsg) {
        // Cleared first so the SMS path always releases the pay guard.
        isLaunched = false;
        if (object instanceof CPPayResponse) {
            CPPayResponse data = (CPPayResponse) object;
            // A null message becomes "", never the text "null".
            mPayData.smsMessage = String.valueOf(smsMsg != null ? smsMsg.toString() : "");
            // Full view is turned off on both the model and the control helper before the SMS
            // screen is created.
            mPayInfoModel.setUseFullView(false);
            mPayData.getControlViewUtil().setUseFullView(false);

            PaySMSFragment fragment = PaySMSFragment.getInstance();
            SMSModel model = SMSModel.getSMSModel(mPayData, mPayInfoModel.getPayInfo(), data);
            model.setUseFullView(false);
            new PaySMSPresenter(fragment, mPayData, model);
            ((CounterActivity) mView.getActivityContext()).toSMS(fragment, false);

            // Loading and button are restored here because the SMS screen takes over.
            mView.stopLoadingAnimation(false);
            mView.setSureButtonEnabled();
        }
    }

    final void toUPSMS(Object object) {
        // Like toSMS, except it neither stores an SMS message nor sets full view on the SMS model.
        isLaunched = false;

        if (object instanceof CPPayResponse) {
            CPPayResponse data = (CPPayResponse) object;

            mPayInfoModel.setUseFullView(false);
            mPayData.getControlViewUtil().setUseFullView(false);

            PayUPSMSFragment fragment = PayUPSMSFragment.getInstance();
            SMSModel model = SMSModel.getSMSModel(mPayData, mPayInfoModel.getPayInfo(), data);
            new PayUPSMSPresenter(fragment, mPayData, model);
            ((CounterActivity) mView.getActivityContext()).toSMS(fragment, false);

            // Restores loading and button state as toSMS does.
            mView.stopLoadingAnimation(false);
            mView.setSureButtonEnabled();
        }
    }
}
