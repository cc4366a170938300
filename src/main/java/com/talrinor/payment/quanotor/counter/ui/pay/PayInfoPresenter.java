/*
 * Drives the counter's main pay-info screen. It reads order, channel, installment and coupon data
 * from the shared PayData and pushes them into the view. It also turns the view's clicks into
 * sub-screens or server requests. start must succeed first; after that, updateViewAndListener
 * refreshes the screen in a fixed order: copy the current channel into the view data, redraw, then
 * rebind clicks. Channel, coupon and installment screens each get a fresh presenter over the same
 * PayData, so their changes appear here on the next refresh. Paying fills the shared pay info and
 * hands it to the counter processor, whose callbacks lead to success, SMS, server-guided or error
 * handling.
 */
package com.talrinor.payment.quanotor.counter.ui.pay;

import android.support.annotation.NonNull;

import com.jd.jr.risk.manager.IEncryptCompletionBlock;
import com.jd.lib.quanotor.R;
import com.talrinor.maframe.ResultHandler;
import com.talrinor.payment.quanotor.bury.AutoBurier;
import com.talrinor.payment.quanotor.core.RunningContext;
import com.talrinor.payment.quanotor.core.ui.CPActivity;
import com.talrinor.payment.quanotor.core.ui.CounterResultProcessor;
import com.talrinor.payment.quanotor.counter.entity.CPPayChannel;
import com.talrinor.payment.quanotor.counter.entity.CPPayChannelList;
import com.talrinor.payment.quanotor.counter.entity.CPPayConfig;
import com.talrinor.payment.quanotor.counter.entity.CPPayCombinationResponse;
import com.talrinor.payment.quanotor.counter.entity.CPPayExtraInfo;
import com.talrinor.payment.quanotor.counter.entity.CPPayInfo;
import com.talrinor.payment.quanotor.counter.entity.CPPayResponse;
import com.talrinor.payment.quanotor.counter.entity.CheckErrorInfo;
import com.talrinor.payment.quanotor.counter.entity.ChannelCoupon;
import com.talrinor.payment.quanotor.counter.entity.ChannelCouponList;
import com.talrinor.payment.quanotor.counter.entity.ChannelInstallment;
import com.talrinor.payment.quanotor.counter.entity.CommonChannelCoupon;
import com.talrinor.payment.quanotor.counter.entity.CommonCouponInfo;
import com.talrinor.payment.quanotor.counter.entity.ControlInfo;
import com.talrinor.payment.quanotor.counter.entity.CouponInfo;
import com.talrinor.payment.quanotor.counter.entity.GoodsInfo;
import com.talrinor.payment.quanotor.counter.entity.PlaneInfo;
import com.talrinor.payment.quanotor.counter.entity.PlaneInfoResult;
import com.talrinor.payment.quanotor.counter.entity.ServerGuideInfo;
import com.talrinor.payment.quanotor.counter.model.CounterModel;
import com.talrinor.payment.quanotor.counter.ui.channel.ChannelFragment;
import com.talrinor.payment.quanotor.counter.ui.channel.ChannelModel;
import com.talrinor.payment.quanotor.counter.ui.channel.ChannelPresenter;
import com.talrinor.payment.quanotor.counter.ui.combinepayment.PayCombinationByFragment;
import com.talrinor.payment.quanotor.counter.ui.commoncoupon.CommonCouponFragment;
import com.talrinor.payment.quanotor.counter.ui.commoncoupon.CommonCouponPresenter;
import com.talrinor.payment.quanotor.counter.ui.coupon.CouponFragment;
import com.talrinor.payment.quanotor.counter.ui.coupon.CouponPresenter;
import com.talrinor.payment.quanotor.counter.ui.installment.InstallmentFragment;
import com.talrinor.payment.quanotor.counter.ui.installment.InstallmentPresenter;
import com.talrinor.payment.quanotor.counter.ui.paycheck.PayCheckFragment;
import com.talrinor.payment.quanotor.util.GuideByServerUtil;
import com.talrinor.payment.quanotor.util.QuanoTorLog;
import com.talrinor.payment.quanotor.util.ListUtil;
import com.talrinor.payment.quanotor.util.StringUtils;
import com.talrinor.payment.quanotor.widget.CPToast;
import com.talrinor.payment.quanotor.widget.dialog.PayNewErrorDialog;

import java.io.Serializable;
import java.util.List;

public class PayInfoPresenter implements PayInfoContract.Presenter {

    /**
     * The constructor registers this presenter on the view, so the view can call back into it as
     * soon as construction ends.
     */
    final PayInfoContract.View mView;
    /**
     * The same object is handed to every sub-presenter created here. Its current channel and pay
     * info are what updateCurrentChannel and pay later read.
     */
    final PayData mPayData;
    /**
     * Null until start or initViewData copies it from mPayData. Most update methods dereference it
     * without a null check, so they need start to have succeeded.
     */
    PayViewData mPayViewData = null;
    /**
     * Re-entry guard for onPayCheckClick. It is set true around the TD and pay steps and set back
     * to false as soon as those calls return, so it only blocks nested calls made during them.
     */
    private boolean isLaunched = false;

    /**
     * Snapshot taken by setOriginalPayInfo. resetOriginalPayInfo restores it into mPayData once
     * and then nulls both fields, so a second reset does nothing.
     */
    private CPPayChannel mOriginalPayChannel;
    private CPPayExtraInfo mOriginalExtraInfo;

    public PayInfoPresenter(@NonNull PayInfoContract.View view, @NonNull PayData payData) {
        mView = view;
        mPayData = payData;
        mView.setPresenter(this);
    }

    @Override
    public void start() {
        // The short-circuit order matters: initPayViewDataFail also caches mPayViewData, and it
        // only runs once the processor exists. On either failure the view is never initialised and
        // no listeners are bound.
        if (initPayDataFail() || initPayViewDataFail()) {
            return;
        }
        // initView runs before initViewData so the widgets exist before the title and the
        // please-select text are set. initListener runs before updateViewAndListener, which then
        // rebinds listeners to suit the current channel.
        mView.initView();
        initViewData();
        mView.initListener();
        updateViewAndListener();
    }

    private boolean initPayDataFail() {
        // The counter processor is the only thing checked here. Every later read of the pay config
        // goes through it, so a null processor would break them all.
        return mPayData.counterProcessor == null;
    }

    private boolean initPayViewDataFail() {
        // The assignment happens as a side effect so that start has the cached reference even
        // though the method only reports failure.
        mPayViewData = mPayData.mPayViewData;
        return mPayViewData == null;

    }


    public void initViewData() {
        // This reassigns the reference start already cached, which lets initViewData also work if
        // called on its own.
        mPayViewData = mPayData.mPayViewData;
        // Overwrites the view data's amount with the order amount from the pay config.
        // updateChannelAndProfit shows that amount first, and later steps may replace it.
        saveOriginalPrice();
        if (mPayData != null && mPayData.isPayTopDescNonEmpty()) {
            mView.setTitleImageView(mPayData.counterProcessor.getPayConfig().payTopDesc);
        }

        // This placeholder stays visible until updateChannelAndProfit finds a current channel with
        // a non-empty id.
        mView.setPaymentModePleaseSelect();
    }

    @Override
    public boolean canShowHelpImage() {
        // Null-safe, unlike getHelpUrl, so the view can ask this before start has cached the view
        // data.
        return mPayViewData != null && mPayViewData.isHelpUrlNotEmpty();
    }

    private String getHelpUrl() {
        // Only reached from onHelpImageClick, and the help image is only shown when
        // canShowHelpImage found a non-empty URL.
        return mPayViewData.url.helpUrl;
    }


    private List<GoodsInfo> getGoodsInfo() {
        // This assumes orderDisInfo is set. The order-detail image is only shown when
        // isGoodInfoNotEmpty holds in updateAmountAndAccountInfo.
        return mPayViewData
                .orderDisInfo.goodsInfo;
    }


    private void saveOriginalPrice() {
        // If the config or its orderDisInfo is missing, the view data keeps whatever amount it
        // already held.
        CPPayConfig payConfig = mPayData.counterProcessor.getPayConfig();
        if (payConfig != null) {
            if (payConfig.orderDisInfo != null) {
                mPayViewData.amount = payConfig.orderDisInfo.amount;
            }
        }
    }

    @Override
    public void cancelPay() {
        // Only records the status in PayData; leaving the screen is up to the caller.
        mPayData.mPayStatus = "JDP_PAY_CANCEL";
    }

    @Override
    public void finishPay(CPPayResponse response) {
        ((CounterActivity) mView.getActivityContext()).finishPay(response);
        // The activity is cast to CounterActivity, so this presenter only works hosted there.
        // canBack is turned on after the response has been handed on.
        mPayData.canBack = true;
    }

    @Override
    public synchronized void getJDTDSecurityStringByType(String tdType) {
        // The view is told a pay process is running before waiting on the risk service.
        mView.setPayProcessRunFlag();
        try {
            // 在一定的时间内潜在停顿一下，等待TD返回加密后的数据；
            mView.waitingForGetTDSingedDataInLimitedTime();
            // The result only comes back through the callback below. Code 0 hands the encrypted
            // string to the view, code 1 reports failure, and any other code is ignored. In that
            // last case the sure button stays as onPayCheckClick left it, which is disabled.
            CPActivity.mJDTDRiskService.payRiskValidationWithData(
                    mView.getActivityContext(),
                    mView.getActivityContext().getResources().getString(R.string.app_name),
                    "", tdType, new IEncryptCompletionBlock() {
                @Override
                public void getEncryptedData(int errorCode, String encryptedData) {
                    QuanoTorLog.e(QuanoTorLog.TD_SIGNE, "resultCode:" + errorCode);

                    switch (errorCode) {
                        case 0:// success
                            mView.getTDSingePaySuccess(encryptedData);
                            break;
                        case 1:// failure
                            mView.getTDSingePayFailed();
                            break;
                        default:
                            break;
                    }
                }
            });
        } catch (Exception e) {
            // Any exception from the wait or from the service call is swallowed after logging an
            // analytics event. No callback result reaches the view in that case.
            AutoBurier.onEvent("1051");
        }
    }

    @Override
    public void updateClickListener() {
        // Returns before touching the view when there is no config, so the listeners bound earlier
        // stay as they were.
        if (mPayData == null || mPayData.counterProcessor == null || mPayData.counterProcessor.getPayConfig() == null) {
            return;
        }
        CPPayChannel curPayChannel = mPayData.getCurPayChannel();
        // The channel row first gets its normal option listener back, and the check below may then
        // remove it again.
        mView.setChannelClickListenerToOptionClickListener();

        // The channel row only becomes unclickable when a default channel exists, the user has not
        // picked a mode, and the current channel is the add-new-card entry. Example:
        // defaultPayChannel "X", isSelectPayMode false, current id JDP_ADD_NEWCARD, so the
        // listener is cleared.
        if (!"".equals(mPayData.counterProcessor.getPayConfig().defaultPayChannel) && !mPayData.isSelectPayMode && curPayChannel != null && "JDP_ADD_NEWCARD".equals(curPayChannel.id)) {
            mView.setChannelClickListenerNull();
        }

        mView.setChannelClick();
        mView.setInstallmentClick();
        mView.setCouponClick();
        mView.setCommonCouponClick();

        // An empty default channel always makes the next button add a card. Otherwise the current
        // channel decides: the add-new-card id adds a card, any other non-empty id checks and
        // pays, and no channel or an empty id opens the option list. A null defaultPayChannel is
        // not equal to "", so it takes the else branch.
        if ("".equals(mPayData.counterProcessor.getPayConfig().defaultPayChannel)) {
            mView.setNextClick(CLICK_TYPE_ADD_BANK_CARD);
        } else {
            if (curPayChannel != null && !StringUtils.isEmpty(curPayChannel.id)) {
                if ("JDP_ADD_NEWCARD".equals(curPayChannel.id)) {
                    mView.setNextClick(CLICK_TYPE_ADD_BANK_CARD);
                } else {
                    mView.setNextClick(CLICK_TYPE_CHECK_PAY);
                }
            } else {
                mView.setNextClick(CLICK_TYPE_OPTION);
            }
        }
    }

    /**
     * These codes are passed to setNextClick. What each one does is decided by the view.
     */
    private static final int CLICK_TYPE_ADD_BANK_CARD = 0;

    private static final int CLICK_TYPE_OPTION = 1;

    private static final int CLICK_TYPE_CHECK_PAY = 2;


    @Override
    public void updateView() {
        // Each step may overwrite the amount the previous one set. First the order amount is
        // shown, then the channel's real amount, and then the coupon or installment block may
        // replace it again.
        mView.showSureButton();
        updateChannelAndProfit();
        updateAmountAndAccountInfo();
        updateRealPriceAndOriginPriceAndDiscountDescByDefault();
        if (mPayViewData.getCurChannel() != null) {
            // BaiTiao channels show installment and coupon details, while other channels show the
            // common coupon block. Each branch hides the other block, so at most one of the two is
            // visible.
            if (mPayViewData.getCurChannel().isBaiTiaoChannel()) {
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
        // Runs last so the add-card button image it may set is not overwritten by the earlier
        // steps.
        updateBtnText();
    }

    @Override
    public String updateBtnText() {
        String title;
        // The label is chosen by successive overrides. Confirm is the default, "next" applies when
        // there is no channel, and add-card applies for the add-new-card channel. An empty default
        // channel also gives add-card and wins because it is checked last.
        title = mView.getStringResources(R.string.counter_pay_comfirm);
        CPPayChannel curPayChannel = mPayViewData.getCurChannel();
        if (curPayChannel == null) {
            title = mView.getStringResources(R.string.next);
        }
        if (curPayChannel != null && curPayChannel.isAddNewCardChannel()) {
            // This event fires on every refresh of the button text while the add-new-card channel
            // is current, not just once.
            AutoBurier.onEvent("0180");
            title = mView.getStringResources(R.string.jdpay_addbankcard);
            mView.setSureButtonImageAsAddNewCard();
        }

        if (mPayData.isDefaultPayChannelEmpty()) {
            title = mView.getStringResources(R.string.jdpay_addbankcard);
            mView.setSureButtonImageAsAddNewCard();
        }

        mView.setSureButton(title);
        return title;
    }

    @Override
    public void updateChannelAndProfit() {
        // Shows the order amount stored by saveOriginalPrice. The later steps of updateView may
        // replace it.
        mView.setRealAmount(mPayViewData.getAmount());

        CPPayChannel curPayChannel = mPayViewData.getCurChannel();
        // With no channel or an empty id, the mode label stays at the please-select text from
        // initViewData.
        if (curPayChannel != null && !StringUtils.isEmpty(curPayChannel.id)) {
            mView.setPaymentMode(curPayChannel);
        }
    }

    @Override
    public void updateRealPriceAndOriginPriceAndDiscountDescByDefault() {
        CPPayChannel curPayChannel = mPayViewData.getCurChannel();
        // Without a channel, the original price and discount lines are hidden. With one, its real
        // amount, top discount text (when non-empty) and should-pay text are shown. A different
        // analytics event is logged depending on whether a top discount exists.
        if (curPayChannel == null) {
            mView.hideOriginPriceAndDiscountDesc();
        } else {
            mView.showOriginPriceAndDiscountDesc();
            mView.setRealAmount(curPayChannel.realAmount);
            if (!StringUtils.isEmpty(curPayChannel.topDiscountDesc)) {
                mView.setTopDiscountInfo(curPayChannel.topDiscountDesc);
                AutoBurier.onEvent("0180");
            } else {
                AutoBurier.onEvent("1600");
            }
            mView.setTopOriginPriceDesc(curPayChannel.shouldPayDesc);
        }
    }


    @Override
    public void updateCurrentChannel() {
        // Every update method reads the channel from mPayViewData, not from PayData. This copy
        // must therefore run before them, as updateViewAndListener does.
        mPayViewData.setCurChannel(mPayData.getCurPayChannel());
    }


    @Override
    public void updateAmountAndAccountInfo() {
        // Empty values leave the matching widget untouched instead of clearing it.
        if (mPayViewData.isOrderPayDescNotEmpty()) {
            mView.setPaymentReminders(mPayViewData.orderDisInfo.orderPayDesc);
        }

        if (mPayViewData.isOrderPayPromotionNotEmpty()) {
            mView.setOrderPromotionDesc("" + mPayViewData.orderDisInfo.orderPromotionDesc);
        }

        if (mPayViewData.isGoodInfoNotEmpty()) {
            mView.showPaymentRemindersImage();
        }

        // Account info needs both a current channel and non-empty owner info; otherwise the row is
        // hidden.
        if (mPayViewData.curChannel == null) {
            mView.hideAccountInfo();
        } else {
            if (mPayViewData.isOwnerInfoNotEmpty()) {
                mView.setAccountInfo(mPayViewData.getCurChannel());
            } else {
                mView.hideAccountInfo();
            }
        }
    }

    @Override
    public void updateCommonCouponInfo() {
        CPPayChannel curPayChannel = mPayViewData.getCurChannel();
        if (curPayChannel == null) {
            mView.hideCommonCouponInfo();
        } else {
            // The BaiTiao check repeats the one in updateView so this method also holds when
            // called on its own. The block shows only when the channel has discount-off info that
            // carries a coupon label.
            if (!curPayChannel.isBaiTiaoChannel() && curPayChannel.hasDiscountOffInfo()) {
                CommonCouponInfo info = curPayChannel.getDiscountOffInfo();
                if (info.hasCouponLabel()) {
                    showCommonCouponInfo(info);
                } else {
                    mView.hideCommonCouponInfo();
                }
            } else {
                mView.hideCommonCouponInfo();
            }
        }
    }

    @Override
    public void updateInstallmentInfo() {
        // Hides the area first, so every early return leaves it hidden. It is shown again only for
        // a present, valid plan.
        mView.hideInstallmentInfo();
        CPPayChannel curChannel = mPayViewData.curChannel;
        if (curChannel != null) {
            PlaneInfo planInfo = curChannel.getPlanInfo();
            if (planInfo == null || planInfo.isInvalid()) {
                return;
            }
            mView.showInstallmentLabel(planInfo.planLabel);
            // The content row uses the installment that matches the plan's default plan id; if
            // none matches, only the label shows. Coupons are then refreshed for that same plan id
            // so the coupon shown belongs to the shown plan.
            ChannelInstallment channelInstallment = curChannel.getChannelInstallment(planInfo.defaultPlanId);
            if (channelInstallment != null) {
                mView.showInstallmentContent(channelInstallment.selectInfo);
            }
            updateCouponInfo(planInfo.defaultPlanId);
        }
    }

    @Override
    public void showCommonCouponInfo(@NonNull CommonCouponInfo info) {
        // The label always shows. The available-count text appears only when a description exists.
        mView.showCommonCouponLabel(info.getCouponLabel());
        if (info.hasAvailableCouponNumberDesc()) {
            mView.showAvailableCommonCouponNumber(info.getCanUseCouponDesc());
        } else {
            mView.hideAvailableCommonCouponNumber();
        }

        // When a default coupon id exists there are three outcomes. A usable coupon rewrites the
        // prices from that coupon. No available coupon shows not-available. An opt-out takes the
        // price from the view data's not-use-now coupon and hides the original price and discount.
        // Without a default coupon id, the block shows not-available.
        if (info.hasAvailableDefaultCouponId()) {
            if (!info.isDoNotUseNow()) {
                if (info.hasAvailableCoupon()) {
                    CommonChannelCoupon channelCoupon = info.getDefaultCommonCoupon();
                    mView.updateRealPriceAndOriginPriceAndDiscountDescByCommonCoupon(channelCoupon);
                    mView.setCommonCouponContentDesc(info.getDefaultCouponDesc());
                } else {
                    mView.setCommonCouponContentNotAvailable();
                }
            } else {
                // This assumes the view data holds a not-use-now coupon whenever the user has
                // opted out. Its real amount replaces the channel's.
                CommonChannelCoupon channelCoupon = mPayViewData.getNotUseNowCommonCoupon();
                mView.setRealAmount(channelCoupon.getRealAmount());
                mView.hideOriginPriceAndDiscountDesc();
                mView.setCommonCouponContentDoNotUseNow();
            }
        } else {
            mView.setCommonCouponContentNotAvailable();
        }
    }

    @Override
    public void updateCouponInfo(String selectPlanId) {
        // With no current channel nothing changes, and the coupon layout keeps its earlier state.
        CPPayChannel curChannel = mPayViewData.curChannel;
        if (curChannel != null) {
            CouponInfo couponInfo = curChannel.getCouponInfo();
            if (couponInfo == null || StringUtils.isEmpty(couponInfo.getCouponLabel())) {
                mView.hideCouponLayout();
            } else {
                mView.showCouponLabel(couponInfo.getCouponLabel());
                // The first pass picks the content text by precedence. No total info gives
                // no-coupon, and no can-use text gives not-available. An opt-out gives do-not-use.
                // Otherwise the coupon selected for selectPlanId is shown, falling back to
                // please-choose.
                if (!StringUtils.isEmpty(couponInfo.getTotalCouponInfo())) {
                    if (!StringUtils.isEmpty(couponInfo.getCanUseCouponDesc())) {
                        if (mPayViewData.isUseCoupon) {
                            if (!StringUtils.isEmpty(couponInfo.getDefaultCouponId()) && couponInfo.hasCoupon()) {
                                ChannelCoupon channelCoupon = couponInfo.getSelectedCouponBySelectPlanId(selectPlanId);
                                if (channelCoupon != null && channelCoupon.hasAvailableInfo()) {
                                    mView.showCouponContent(channelCoupon.getInfo());
                                } else {
                                    mView.setCouponContentPleaseChoose();
                                }
                            } else {
                                mView.setCouponContentPleaseChoose();
                            }
                        } else {
                            mView.setCouponContentDoNotUseNow();
                        }
                    } else {
                        mView.setCouponContentNotAvailable();
                    }
                } else {
                    mView.setCouponContentNoCoupon();
                }

                // The second pass overrides the first. It looks up the default coupon for this
                // plan; if that is missing, it shows please-choose and requests plan amounts for
                // the not-use coupon. The states below are then applied again so that no-coupon,
                // not-available and opt-out always win.
                ChannelCoupon couponInfoSelect = curChannel.getChannelCoupon(
                        curChannel.getCouponInfo().getDefaultCouponId(), selectPlanId);
                if (couponInfoSelect == null) {
                    mView.setCouponContentPleaseChoose();
                    // This placeholder coupon carries a fixed pid and canUse true so that
                    // getPlanInfo's guard lets it through. Its result is only stored in the view
                    // data, so it shows on a later refresh.
                    ChannelCoupon channelCoupon = new ChannelCoupon();
                    channelCoupon.pid = "JDPCOUPONDISUSE";
                    channelCoupon.canUse = true;
                    getPlanInfo(channelCoupon, mPayData);
                } else {
                    mView.showCouponContent(couponInfoSelect.getInfo());
                }
                if (StringUtils.isEmpty(couponInfo.getCanUseCouponDesc())) {
                    mView.setCouponContentNotAvailable();
                }
                if (StringUtils.isEmpty(couponInfo.getTotalCouponInfo())) {
                    mView.setCouponContentNoCoupon();
                }
                // 选择不使用优惠券
                if (!mPayViewData.isUseCoupon) {
                    mView.setCouponContentDoNotUseNow();
                    mView.hidePayChannelDiscountInfo();
                }

                // Plan amounts cached by an earlier getPlanInfo success replace the real amount
                // and discount texts set by updateView's earlier steps.
                if (mPayViewData.baiTiaoPlaneAmountInfo != null) {
                    mView.updateRealAmountAndTopDiscountDescAndShouldPayDescByCoupon(
                            mPayViewData.baiTiaoPlaneAmountInfo);
                }
                mView.updateCouponTotalCanUse(couponInfo);
            }
        }
    }

    /**
     * The order is required. The channel copy comes first because redrawing reads it from the view
     * data, and listeners are bound last from PayData's channel and config. This also runs after a
     * failed combined-pay request to rebuild the screen from the reset data.
     */
    final void updateViewAndListener() {
        updateCurrentChannel();
        updateView();
        updateClickListener();
    }

    @Override
    public void goToSelectCommonCoupon() {
        // Each sub-screen gets a new presenter over the same PayData, so changes it makes are
        // visible here afterwards. The presenter instance is not stored in this class.
        CommonCouponFragment fragment = CommonCouponFragment.newInstance();
        new CommonCouponPresenter(fragment, mPayData);
        mView.getActivityContext().startFragment(fragment);
    }

    @Override
    public void goToSelectCoupon() {
        CouponFragment fragment = CouponFragment.newInstance();
        new CouponPresenter(fragment, mPayData);
        mView.getActivityContext().startFragment(fragment);
    }

    @Override
    public void goToSelectPaymentMode(ChannelModel channelModel) {
        // The list only opens when checkModelData accepts the model; otherwise the click does
        // nothing.
        if (ChannelModel.checkModelData(channelModel)) {
            ChannelFragment fragment = ChannelFragment.newInstance();
            new ChannelPresenter(fragment, mPayData, channelModel);
            mView.getActivityContext().startFragment(fragment);
        }
    }

    @Override
    public void onPaymentOptionClick() {
        // The same config guard as updateClickListener, except that here the user gets a
        // data-error toast.
        if (mPayData == null || mPayData.counterProcessor == null || mPayData.counterProcessor.getPayConfig() == null) {
            CPToast.makeText("数据错误").show();
            return;
        }

        ChannelModel model = prepareChannelModel();
        // When the config says more channels exist, the full list is fetched first.
        // queryPayChannelList then clears needFetchMore, so the next click opens the list
        // directly.
        if (mPayData.counterProcessor.getPayConfig().needFetchMore) {
            queryPayChannelList(model);
        } else {
            goToSelectPaymentMode(model);
        }
    }


    private ChannelModel prepareChannelModel() {
        List<CPPayChannel> payChannelList = null;
        // The list comes straight from the config, so it may be partial until queryPayChannelList
        // replaces it.
        payChannelList = mPayData.counterProcessor.getPayConfig().payChannelList;


        String selectPayChannelId = null;
        // The current channel's id preselects that entry; with no current channel nothing is
        // preselected.
        if (mPayData.getCurPayChannel() != null) {
            selectPayChannelId = mPayData.getCurPayChannel().id;
        }

        // 用于标识设置按钮的显示与隐藏
        mPayData.getControlViewUtil().setShowSetBtn(true);
        return new ChannelModel(payChannelList, selectPayChannelId, mView.getActivityContext().getString(R.string.counter_payoption_title));
    }

    @Override
    public void onInstallmentClick() {
        // Full-installment mode is set in the shared view data before the installment screen
        // opens, so that screen sees it.
        mPayViewData.isFullFenQi = true;
        InstallmentFragment fragment = InstallmentFragment.newInstance();
        new InstallmentPresenter(fragment, mPayData);
        mView.getActivityContext().startFragment(fragment);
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
        AutoBurier.onEvent("0150");
        // When the coupon list still has to be fetched, it is requested with the current channel's
        // token, and the click is ignored if there is no current channel. Otherwise the coupon
        // screen opens with the data already loaded.
        if (mPayViewData.needQueryChannelCouponList) {
            if (mPayData.getCurPayChannel() != null) {
                queryCouponList(mPayData.getCurPayChannel().token);
            }
        } else {
            goToSelectCoupon();
        }

    }

    @Override
    public void onPayCheckClick() {
        // This event is logged even when the processor is missing and nothing else happens.
        AutoBurier.onEvent("0020");
        if (mPayData.counterProcessor == null) {
            return;
        }
        if (mPayData.isAddNewCard()) {
            AutoBurier.onEvent("0190");
        } else {
            AutoBurier.onEvent("1610");
        }

        CPPayChannel curPayChannel = mPayData.getCurPayChannel();
        // The user's choices are copied into the pay info before paying. A channel with plan info
        // sends the default plan's id and plan pay info when that installment is found; without
        // plan info, coupon id, plan id and plan pay info are all cleared. If no installment
        // matches, planId and planPayInfo keep their earlier values.
        if (curPayChannel.planInfo != null) {
            ChannelInstallment channelInstallment = curPayChannel.getChannelInstallment(curPayChannel.planInfo.defaultPlanId);

            if (channelInstallment != null) {
                mPayData.getPayInfo().extraInfo.planId = channelInstallment.pid;
                mPayData.getPayInfo().extraInfo.planPayInfo = channelInstallment.planPayInfo;
            }

            // isUseCoupon is recomputed from the channel's default coupon id, which replaces any
            // earlier value of the flag.
            mPayViewData.isUseCoupon = (curPayChannel.couponInfo != null) && !StringUtils
                    .isEmpty(curPayChannel.couponInfo.defaultCouponId);
            if (mPayViewData.isUseCoupon) {
                mPayData.getPayInfo().extraInfo.couponId = curPayChannel.couponInfo.defaultCouponId;
            } else {
                mPayData.getPayInfo().extraInfo.couponId = "";
            }
        } else {
            mPayData.getPayInfo().extraInfo.couponId = "";
            mPayData.getPayInfo().extraInfo.planId = "";
            mPayData.getPayInfo().extraInfo.planPayInfo = "";
        }

        // Runs after the plan and coupon fields so the common-coupon pay info is set for every
        // channel type. A null channel leaves the earlier value.
        setCommonCouponPayInfo(curPayChannel);

        // 收银台TD计算
        if (!isLaunched) {
            isLaunched = true;
            // A channel recommending the smallfree pay way skips the check screen entirely. The
            // button is disabled, then either TD signing is requested with its result arriving
            // through the callback, or payment starts with no signature. The early return keeps
            // needCheck from running. Other channels fall through.
            if (curPayChannel != null && !StringUtils.isEmpty(curPayChannel.commendPayWay)) {
                if ("smallfree".equals(curPayChannel.commendPayWay)) {
                    // 需要TD计算
                    if (curPayChannel.needTdSigned) {
                        mView.setSureButtonDisabled();
                        getJDTDSecurityStringByType("TDSDK_TYPE_NOTHING_PAYWAY");
                        isLaunched = false;
                        return;
                    }
                    // 不需要TD计算直接支付
                    mView.setSureButtonDisabled();
                    pay("");
                    isLaunched = false;
                    return;
                }
            }
            isLaunched = false;
        }

        // Because each earlier path resets isLaunched, it is false here. A pending bank-card or
        // password check opens PayCheckFragment. Otherwise the button is disabled and TD signing
        // or a direct payment starts, and the button is enabled again from pay's callbacks.
        if (needCheck(curPayChannel)) {
            PayCheckFragment fragment = new PayCheckFragment();
            mView.getActivityContext().startFragment(fragment);
        } else {
            if (!isLaunched) {
                // 支付按钮设置为不可用
                mView.setSureButtonDisabled();
                isLaunched = true;
                if (curPayChannel != null && curPayChannel.needTdSigned) {
                    getJDTDSecurityStringByType("TDSDK_TYPE_NOTHING_PAYWAY");
                } else {
                    pay("");
                }
                isLaunched = false;
            }
        }
    }

    private void setCommonCouponPayInfo(CPPayChannel curPayChannel) {
        // Common-coupon pay info is set from one of three sources. It is the default coupon's
        // value when the coupon is in use, and the not-use-now coupon's value on opt-out.
        // Otherwise it is "", which covers a missing default id or no labelled discount info.
        if (curPayChannel != null) {
            if (curPayChannel.hasDiscountOffInfo() && curPayChannel.getDiscountOffInfo().hasCouponLabel()) {
                CommonCouponInfo couponInfo = curPayChannel.getDiscountOffInfo();
                if (couponInfo.hasAvailableDefaultCouponId()) {
                    if (!couponInfo.isDoNotUseNow()) {
                        mPayData.getPayInfo().extraInfo.setCouponPayInfo(
                                couponInfo.getDefaultCouponPayInfo());
                    } else {
                        mPayData.getPayInfo().extraInfo.setCouponPayInfo(mPayViewData.getNotUseNowCommonCoupon().getCouponPayInfo());
                    }
                } else {
                    mPayData.getPayInfo().extraInfo.setCouponPayInfo("");
                }
            } else {
                mPayData.getPayInfo().extraInfo.setCouponPayInfo("");
            }
        }
    }

    private boolean needCheck(CPPayChannel curPayChannel) {
        // A null channel means no check. The bank-card check is tested before the password check,
        // and either one alone is enough.
        if (curPayChannel == null) {
            return false;
        } else if (mPayData.needCheckBankCardInfo(curPayChannel.bankCardInfo)) {
            return true;
        }
        return curPayChannel.isNeedCheckPwd();
    }

    private void getPayCombineBy(final String bizType) {
        // A null business type makes no request. On success, the response is stored in PayData and
        // the combined-pay page opens.
        if (bizType == null) {
            return;
        }
        CounterModel counterModel;
        counterModel = new CounterModel(mView.getActivityContext());
        counterModel.getPayCombineBy(mPayData.getOrderPayParamWithBusinessType(), bizType,
                new ResultHandler<CPPayCombinationResponse>() {
                    @Override
                    protected boolean onStart() {
                        return mView.showUINetProgress(null);
                    }

                    @Override
                    protected void onFinish() {
                        if (mView.isViewAdded()) {
                            mView.dismissUINetProgress();
                        }
                    }

                    @Override
                    protected void onVerifyFailure(String message) {
                        if (mView.isViewAdded()) {
                            mView.dismissUINetProgress();
                        }
                        AutoBurier.onEvent("1250");
                        CPToast.makeText(message).show();
                        // 重置支付流程
                        mPayData.setPayDateDefault();
                        updateViewAndListener();
                    }

                    @Override
                    protected void onFailure(int resultCode, String message) {
                        // resultCode is dropped and both failure kinds share the toast, reset and
                        // rebuild.
                        onVerifyFailure(message);
                    }

                    @Override
                    protected void onSuccess(CPPayCombinationResponse data, String bizMsg) {
                        mView.dismissUINetProgress();
                        if (data != null) {
                            mPayData.combinationResponse = data;
                            // The global page name is set before the combined-pay fragment opens.
                            RunningContext.GLOABLE_NAME = "组合支付页";
                            mView.getActivityContext().startFragment(new PayCombinationByFragment());
                        }
                    }
                });
    }

    @Override
    public void queryCouponList(String token) {
        CounterModel counterModel = new CounterModel(mView.getActivityContext());
        counterModel.getCouponList(token, "payIndex", mPayData.getOrderPayParam(), new ResultHandler<ChannelCouponList>() {

            @Override
            protected boolean onStart() {
                return mView.showUINetProgress(null);
            }

            @Override
            protected void onFailure(int resultCode, String message) {
                AutoBurier.onEvent("1260");
                // The base handling runs before the toast and before the analytics event has any
                // effect on the screen.
                super.onFailure(resultCode, message);
                CPToast.makeText(message).show();
            }

            @Override
            protected void onSuccess(ChannelCouponList data, String bizMsg) {
                // Results that arrive after the view was detached are ignored.
                if (!mView.isViewAdded()) {
                    return;
                }
                // A missing or empty list is turned into a failure with bizMsg. A non-empty list
                // is only used when canGetBaiTiaoCouponInfo holds; otherwise nothing happens and
                // no screen opens.
                if (data != null && !ListUtil.isEmpty(data.couponList)) {
                    if (mPayData.canGetBaiTiaoCouponInfo()) {
                        // The list is written into the config's channel with the current id, and
                        // that config entry is then made current again.
                        mPayData.counterProcessor.getPayConfig().getPayChannel(mPayData.getCurPayChannel().id).couponInfo.couponList = data.couponList;
                        mPayData.setCurPayChannel(mPayData.counterProcessor.getPayConfig().getPayChannel(mPayData.getCurPayChannel().id));
                        // Clearing the flag makes the next coupon click open the screen directly,
                        // without another request.
                        mPayViewData.needQueryChannelCouponList = false;
                        // 选择优惠券
                        goToSelectCoupon();
                    }
                } else {
                    onFailure(1, bizMsg);
                }
            }

            @Override
            protected void onFinish() {
                if (mView.isViewAdded()) {
                    mView.dismissUINetProgress();
                }
            }
        });
    }

    private void getPlanInfo(final ChannelCoupon channelCoupon, final PayData payData) {
        // A null or unusable coupon, or null pay data, sends no request.
        if (channelCoupon == null || !channelCoupon.canUse || payData == null) {
            return;
        }
        CounterModel counterModel = new CounterModel(mView.getActivityContext());
        // Reads the token and planInfo.defaultPlanId from the current channel, so a current
        // channel with plan info is required here.
        counterModel.getPlanInfo(
                payData.getCurPayChannel().token,
                payData.getOrderPayParam(),
                channelCoupon.pid, channelCoupon.couponPayInfo,
                payData.getCurPayChannel().planInfo.defaultPlanId,
                new ResultHandler<PlaneInfoResult>() {
                    @Override
                    protected boolean onStart() {
                        // Going back is blocked while the request runs. It is allowed again on
                        // finish, on failure, and when the view is gone.
                        payData.canBack = false;
                        // The network availability check becomes onStart's result.
                        return RunningContext.checkNetWork();
                    }

                    @Override
                    protected void onSuccess(PlaneInfoResult baiTiaoPlaneAmountInfo, String msg) {
                        if (!mView.isViewAdded()) {
                            payData.canBack = true;
                            return;
                        }
                        // Only a result with a non-empty plan list is kept. It becomes the cached
                        // amounts, switches on full installment, clears the selected coupon id,
                        // makes the coupon's pid the default coupon and replaces the channel's
                        // plan info. Anything else is handled as a failure toast.
                        if (baiTiaoPlaneAmountInfo != null && baiTiaoPlaneAmountInfo.planInfo != null && !ListUtil.isEmpty(baiTiaoPlaneAmountInfo.planInfo.planList)) {
                            payData.mPayViewData.baiTiaoPlaneAmountInfo = baiTiaoPlaneAmountInfo;
                            payData.mPayViewData.isFullFenQi = true;
                            payData.mPayViewData.selectCouponId = "";
                            if (payData.getCurPayChannel() != null) {
                                if (payData.getCurPayChannel().couponInfo != null) {
                                    payData.getCurPayChannel().couponInfo.defaultCouponId = channelCoupon.pid;
                                }
                                payData.getCurPayChannel().planInfo = baiTiaoPlaneAmountInfo.planInfo;
                            }
                        } else {
                            onFailure(1, msg);
                        }

                    }

                    @Override
                    protected void onFailure(int resultCode, String bizMsg) {
                        CPToast.makeText(bizMsg).show();
                        payData.canBack = true;
                    }

                    @Override
                    protected void onFinish() {
                        payData.canBack = true;
                    }
                });
    }

    @Override
    public void pay(String tdSignedData) {
        // 设置TD加密数据
        if (!StringUtils.isEmpty(tdSignedData)) {
            mPayData.getPayInfo().tdSignedData = tdSignedData;
        } else {
            mPayData.getPayInfo().tdSignedData = null;
        }

        // 判断是否是免密支付流程
        if ((mPayData != null) && (mPayData.isSmallFree())) {
            mPayData.getPayInfo().payWayType = "freepassword";
        } else {
            mPayData.getPayInfo().payWayType = null;
        }

        // businessType 在此处入参
        mPayData.setBusinessTypeToPayParam(mPayData.getPayInfo());

        mPayData.counterProcessor.pay(mView.getActivityContext(), mPayData.getPayInfo(), new CounterResultProcessor() {
            @Override
            public boolean onStart() {
                // Returning true lets the pay request go ahead once the loading animation starts.
                mView.startLoadingAnimation();
                return true;
            }

            @Override
            public void onFinish() {
                if (mView.isViewAdded()) {
                    // 恢复按钮为可用，用于重新操作
                    mView.setSureButtonEnabled();
                }
            }

            @Override
            public void onSuccess(Object data, Serializable bizLabel) {
                if (!mView.isViewAdded()) {
                    return;
                }
                mView.stopLoadingAnimation();
                // If the server asks for a password check next, the response is stored and the
                // flow moves to pay check. Otherwise, a server-guided flow saves the guide info
                // and routes by nextStep. If neither applies, the status becomes success and the
                // ok animation plays.
                if ("JDP_CHECKPWD".equals(((CPPayResponse) data).nextStep)) {
                    mPayData.mPayResponse = (CPPayResponse) data;
                    ((CounterActivity) mView.getActivityContext()).toPayCheck();
                } else {
                    if (mPayData.isGuideByServer) {
                        mPayData.saveServerGuideInfo((CPPayResponse) data, bizLabel);
                        CPPayResponse response = (CPPayResponse) data;
                        guideByServer(response);
                    } else {
                        mPayData.mPayStatus = "JDP_PAY_SUCCESS";
                        mView.startOkAnimation((CPPayResponse) data, mPayData.isSmallFree());
                    }
                }
            }

            @Override
            public void onSMS(Object data, Serializable bizLabel) {
                mView.stopLoadingAnimation();
                if (data != null && data instanceof CPPayResponse) {
                    mPayData.mPayResponse = (CPPayResponse) data;
                }
                // A null biz label gives an empty SMS message. The full view is switched off
                // before the SMS screen opens.
                mPayData.smsMessage = bizLabel != null ? bizLabel.toString() : "";
                mPayData.mPayViewData.useFullView = false;

                ((CounterActivity) mView.getActivityContext()).toSMS();
                mView.setSureButtonEnabled();
            }

            @Override
            public void onVerifyFailure(String message, String code, Object data) {
                if (!mView.isViewAdded()) {
                    return;
                }
                mView.stopLoadingAnimation();
                // An error carrying a non-empty control list logs its error code as an event and
                // shows a dialog through the activity. The dialog's main button hands the error
                // info and PayData to ControlInfo.onButtonClick. Any other error just shows a
                // toast.
                if (data != null && data instanceof ControlInfo && !ListUtil.isEmpty(((ControlInfo) data).controlList)) {
                    final ControlInfo info = (ControlInfo) data;
                    AutoBurier.onEvent(info.errorCode);
                    PayNewErrorDialog dialog = new PayNewErrorDialog(mView.getActivityContext());
                    dialog.setControlListner(new PayNewErrorDialog.ControlListener() {

                        @Override
                        public void onShow() {

                        }

                        @Override
                        public void onDismiss() {
                        }

                        @Override
                        public void onMainClick(CheckErrorInfo errorInfo) {
                            info.onButtonClick(mView.getFragmentContext(), errorInfo, mPayData);
                        }
                    });
                    ((CounterActivity) mView.getActivityContext()).processErrorControl(message, (ControlInfo) data, dialog);
                } else {
                    CPToast.makeText(message).show();
                }

                // Reached on both branches, so the user can try again after either kind of error.
                mView.setSureButtonEnabled();
            }

            @Override
            public void onFailure(int resultCode, String message, String errorNo) {
                // Unlike the verify-failure path, this runs without checking whether the view is
                // still added.
                mPayData.mPayStatus = "JDP_PAY_FAIL";
                mView.stopLoadingAnimation();
                CPToast.makeText(message).show();
                mView.setSureButtonEnabled();
            }
        });
    }


    private void queryPayChannelList(final ChannelModel model) {
        // A null model shows the same data-error toast as onPaymentOptionClick's guard.
        if (model == null) {
            CPToast.makeText("数据错误").show();
            return;
        }
        new CounterModel(mView.getActivityContext()).getPayChannelList(mPayData.getOrderPayParam(), new ResultHandler<CPPayChannelList>() {

            @Override
            protected boolean onStart() {
                return mView.showUINetProgress(null);
            }

            @Override
            protected void onFailure(int code, String message) {
                AutoBurier.onEvent("1270");
                CPToast.makeText(message).show();
            }

            @Override
            protected void onVerifyFailure(String message) {
                AutoBurier.onEvent("1270");
                CPToast.makeText(message).show();
            }

            @Override
            protected void onSuccess(CPPayChannelList list, String msg) {
                if (!mView.isViewAdded()) {
                    return;
                }
                // An empty list or a missing config just leaves the progress to be dismissed,
                // without opening the selection screen.
                if (list != null && !ListUtil.isEmpty(list.payChannelList)) {
                    if (mPayData.counterProcessor != null && mPayData.counterProcessor.getPayConfig() != null) {
                        // Clearing the flag and storing the full list in the config means later
                        // clicks skip this request.
                        mPayData.counterProcessor.getPayConfig().needFetchMore = false;
                        mPayData.counterProcessor.getPayConfig().payChannelList = list.payChannelList;
                        model.setChannelList(list.payChannelList);
                        goToSelectPaymentMode(model);
                    }
                }
            }

            @Override
            protected void onFinish() {
                if (mView.isViewAdded()) {
                    mView.dismissUINetProgress();
                }
            }
        });
    }

    final void guideByServer(CPPayResponse response) {
        // The response's nextStep decides which fragment the guide util opens. The error message
        // is empty and the step is added to the back stack.
        ServerGuideInfo serverGuideInfo = new ServerGuideInfo();
        serverGuideInfo.setContext(mView.getActivityContext());
        serverGuideInfo.setPayData(mPayData);
        serverGuideInfo.setErrorMessage("");
        serverGuideInfo.setNextStep(response.nextStep);
        serverGuideInfo.setAddBackStack(true);
        serverGuideInfo.setData(response);

        GuideByServerUtil.toGuideFragment(serverGuideInfo);
    }

    @Override
    public void resetOriginalPayInfo() {
        // Restores the snapshot only when one exists and consumes it, so later resets are no-ops
        // until setOriginalPayInfo runs again.
        if (mOriginalPayChannel != null) {
            mPayData.resetDefaultPayInfo(mOriginalPayChannel, mOriginalExtraInfo);
            mOriginalPayChannel = null;
            mOriginalExtraInfo = null;
        }
    }

    @Override
    public void setOriginalPayInfo(CPPayInfo payInfo) {
        // Only the references are stored, so later changes to these objects also show in the
        // restored values.
        mOriginalPayChannel = payInfo.payChannel;
        mOriginalExtraInfo = payInfo.extraInfo;
    }
}
