/*
 * Drives a combined-payment screen in which a top channel and a commended (passive) channel are
 * shown and paid together. start() takes the combination response from the model, stops if it is
 * absent, then has the view build itself and fills both channel panels, their coupon and
 * installment rows, and the bottom logo. Clicks open child pages (channel list, installment,
 * coupon, password check, SMS), each given a presenter that receives the same PayData and
 * CombinePaymentModel instances this presenter uses. Paying builds a CPPayInfo from the model and
 * response, routes it through a password check, a risk-code fetch or a direct pay, then shows a
 * toast, follows server guidance or opens SMS verification. Coupon-list and plan network callbacks
 * write into the channel objects and redraw the affected rows.
 */
package com.talrinor.payment.quanotor.counter.ui.combinepayment;

import android.text.TextUtils;
import android.util.Log;

import com.branorio.common.bury.autobury.JDPayBury;
import com.talrinor.payment.quanotor.biometric.RiskCodeManager;
import com.talrinor.payment.quanotor.bury.BuryManager;
import com.talrinor.payment.quanotor.bury.PayChannel;
import com.talrinor.payment.quanotor.counter.entity.CPPayChannel;
import com.talrinor.payment.quanotor.counter.entity.CPPayCombinationResponse;
import com.talrinor.payment.quanotor.counter.entity.CPPayInfo;
import com.talrinor.payment.quanotor.counter.entity.CPPayResponse;
import com.talrinor.payment.quanotor.counter.entity.ChannelCoupon;
import com.talrinor.payment.quanotor.counter.entity.ChannelInstallment;
import com.talrinor.payment.quanotor.counter.entity.CheckErrorInfo;
import com.talrinor.payment.quanotor.counter.entity.CombineChannelInfo;
import com.talrinor.payment.quanotor.counter.entity.ControlInfo;
import com.talrinor.payment.quanotor.counter.entity.CouponInfo;
import com.talrinor.payment.quanotor.counter.entity.GuideInfo;
import com.talrinor.payment.quanotor.counter.entity.IData;
import com.talrinor.payment.quanotor.counter.entity.PlaneInfo;
import com.talrinor.payment.quanotor.counter.entity.ServerGuideInfo;
import com.talrinor.payment.quanotor.counter.ui.combinepaymentmethods.CombinePaymentMethodsFragment;
import com.talrinor.payment.quanotor.counter.ui.combinepaymentmethods.CombinePaymentMethodsPresenter;
import com.talrinor.payment.quanotor.counter.ui.coupon.CombineCouponPassivePresenter;
import com.talrinor.payment.quanotor.counter.ui.coupon.CombineCouponPresenter;
import com.talrinor.payment.quanotor.counter.ui.coupon.CouponFragment;
import com.talrinor.payment.quanotor.counter.ui.installment.CombineInstallmentPassivePresenter;
import com.talrinor.payment.quanotor.counter.ui.installment.CombineInstallmentPresenter;
import com.talrinor.payment.quanotor.counter.ui.installment.InstallmentFragment;
import com.talrinor.payment.quanotor.counter.ui.pay.CounterActivity;
import com.talrinor.payment.quanotor.counter.ui.pay.ICommonCallback;
import com.talrinor.payment.quanotor.counter.ui.pay.PayData;
import com.talrinor.payment.quanotor.counter.ui.paycheckpassword.PayCheckPasswordFragment;
import com.talrinor.payment.quanotor.counter.ui.paycheckpassword.PayCheckPasswordModel;
import com.talrinor.payment.quanotor.counter.ui.paycheckpassword.PayCheckPasswordPresenter;
import com.talrinor.payment.quanotor.counter.ui.sms.PaySMSFragment;
import com.talrinor.payment.quanotor.counter.ui.sms.PaySMSPresenterCombine;
import com.talrinor.payment.quanotor.counter.ui.sms.PayUPSMSFragment;
import com.talrinor.payment.quanotor.counter.ui.sms.PayUPSMSPresenterCombine;
import com.talrinor.payment.quanotor.counter.ui.sms.SMSModel;
import com.talrinor.payment.quanotor.net.IDataResultInterface;
import com.talrinor.payment.quanotor.net.NetService;
import com.talrinor.payment.quanotor.util.GuideByServerUtil;
import com.talrinor.payment.quanotor.util.ToastUtil;

import java.io.Serializable;

public class CombinePaymentPresenter implements CombinePaymentContract.Presenter {

    /**
     * Set by start() from the model; null means start() stopped before any view setup, and
     * onBackPressedClick and the two emptiness checks treat null as their fallback case.
     */
    CPPayCombinationResponse mCombinationResponse;
    /**
     * Set only when the response carries a top channel; otherwise it keeps its null default.
     */
    private CombineChannelInfo mTopChannel;
    /**
     * The commended channel from the response; it supplies the pay button text, the model's
     * current pay channel and the CPPayChannel that decides the pay route.
     */
    private CombineChannelInfo mPassiveChannel;

    PayData mPayData;
    CombinePaymentModel mCombinePaymentModel;
    /**
     * Null until the first pay attempt; each call to getPayParam replaces it, and controlBtnClick
     * passes whatever it last held.
     */
    CPPayInfo payParam;
    /**
     * Holds the last CPPayResponse from a successful pay callback; failure handling and server
     * guidance read it, so it may still be null when a first attempt fails.
     */
    CPPayResponse mPayResponse;
    CombinePaymentContract.View mView;

    /**
     * Binds itself to the view through setPresenter, so the view holds this presenter before
     * start() is called.
     */
    public CombinePaymentPresenter( PayData payData,CombinePaymentModel model, CombinePaymentContract.View view) {
        this.mPayData =  payData;
        this.mCombinePaymentModel = model;
        this.mView = view;
        this.mView.setPresenter(this);
    }

    @Override
    public void start() {
        // Without a combination response nothing is drawn: title bar, views, listeners and data
        // are all skipped.
        if (initPayDataFail()) {
            return;
        }

        // Views and listeners are set up first, then filled from the response by initViewData.
        mView.initTitleBar();
        mView.initView();
        mView.initListener();
        initViewData();

    }

    /**
     * 初始化框架数据异常
     *
     * @return
     */
    private boolean initPayDataFail() {
        // Caches the model's response in the field every later step reads; returns true only when
        // it is null.
        mCombinationResponse = mCombinePaymentModel.getCombinationResponse();
        if (mCombinationResponse == null) {
            return true;
        }
        return false;
    }

    private void initViewData() {
        // Fills the top promotion, then the top and passive channels, then the bottom logo; the
        // passive update is also where the pay button gets its listener.
        mView.setTopPromotion(mCombinationResponse.getCombineTips());
        updateTopChannel();
        updatePassiveChannel();
        updateBottomLogo();
    }

    /**
     * 更新支付按钮上面的 Logo
     */
    private void updateBottomLogo() {
        // Shows the logo only when PayData exists and reports a non-empty bottom description.
        if (mPayData != null && mPayData.isPayBottomDescNonEmpty()) {
            mView.updateBottomLogo(mPayData.getPayConfig().getNewBottomDesc());
        }
    }

    /**
     * 更新上面的支付渠道的信息
     */
    private void updateTopChannel() {
        // Without a top channel the whole top section, including its analytics events and coupon
        // and installment rows, is left untouched and mTopChannel stays null.
        if (mCombinationResponse.topChannel == null) {
            return;
        }
        mTopChannel = mCombinationResponse.topChannel;

        if (mTopChannel != null) {
            // Reports the channel's pid, and pid with desc, to the two analytics APIs under the
            // combination page's event keys.
            JDPayBury.onEvent("COMBINATION_OF_PAY2", mTopChannel.pid);
            BuryManager.getJPBury().onClick("PAY_COMBINATION_PAGE_PAYCHOOSE",
                    new PayChannel(mTopChannel.pid, mTopChannel.desc), PayCombinationByFragment.class);
        }

        mView.updateTopChannelInfo(mTopChannel);

        // Only channels for which isBaiTiaoChannel holds get coupon and installment rows, bound to
        // the top include layout; for the rest that layout is hidden.
        if (mTopChannel.isBaiTiaoChannel()) {
            mView.initCouponAndInstallmentResources(mView.getTopIncludeLayout());
            mView.setCouponAndInstallmentLayoutListener();
            updateInstallmentInfo(mTopChannel);
            updateCouponInfo(mTopChannel);
        }else {
            mView.hideCouponAndInstallmentLayout();
        }
    }

    /**
     * 更新下面的渠道的信息
     */
    private void updatePassiveChannel() {
        // The commended channel is dereferenced straight away, so the response must carry one.
        mPassiveChannel = mCombinationResponse.getCommendChannel();

        JDPayBury.onEvent("COMBINATION_OF_PAY2", mPassiveChannel.pid);
        BuryManager.getJPBury().onClick("PAY_COMBINATION_PAGE_PAYCHOOSE",
                new PayChannel(mPassiveChannel.pid, mPassiveChannel.desc), PayCombinationByFragment.class);

        mView.updatePassiveChannelInfo(mPassiveChannel);

        // Same as the top channel, but bound to the passive include layout with the passive
        // listeners, so row clicks reach the passive click handlers.
        if (mPassiveChannel.isBaiTiaoChannel()) {
            mView.initCouponAndInstallmentResources(mView.getPassiveIncludeLayout());
            mView.setCouponAndInstallmentLayoutPassiveListener();
            updateInstallmentInfo(mPassiveChannel);
            updateCouponInfo(mPassiveChannel);
        }else {
            mView.hidePassiveCouponAndInstallmentLayout();
        }

        // Records the passive channel as the model's current pay channel; onPayClick later pays
        // through this same channel.
        mCombinePaymentModel.setCurPayChannel(mPassiveChannel.getCPPayChannel());
        mView.setPayButtonText(mPassiveChannel.payBtnText);
        mView.setDiscountAmount(mPassiveChannel.promotionDesc);
        // The pay button listener is set only here, after the passive channel has been drawn.
        mView.setPayButtonOnClickListener();

    }

    /**
     * 更新白条的分期信息
     */
    private void updateInstallmentInfo(CombineChannelInfo mChannelInfo) {
        // Shows the row first, then hides it again when the plan info is not valid.
        mView.showInstallmentLayout();

        if (isPlanInfoValid(mChannelInfo)) {
            mView.showInstallmentLayout();
            mView.setInstallmentLabel(mChannelInfo.planInfo.planLabel);

            // Looks up the installment entry for the plan's default id; if none matches, the label
            // is set but the content text is left as it was.
            ChannelInstallment channelInstallment = mChannelInfo.getChannelInstallment(mChannelInfo.planInfo.defaultPlanId);
            Log.d("组合支付页面", "选择分期信息id " + mChannelInfo.planInfo.defaultPlanId);
            if (channelInstallment != null) {
                mView.setInstallmentContent(channelInstallment.selectInfo);
                Log.d("组合支付页面", "选择分期信息 " + channelInstallment.selectInfo);

            }

        } else {
            mView.hideInstallmentLayout();
        }
    }

    /**
     * plan 接口是否返回有效
     *
     * @param topChannel
     * @return
     */
    private boolean isPlanInfoValid(CombineChannelInfo topChannel) {
        // Valid means planInfo is present and its own isValid check passes; the coupon row also
        // depends on this.
        return topChannel.planInfo != null && topChannel.planInfo.isValid();
    }

    /**
     * 更新优惠券的信息
     *
     * @param mChannelInfo
     */
    private void updateCouponInfo(CombineChannelInfo mChannelInfo) {
        // Without valid plan info the coupon row is hidden and the installment refresh at the end
        // is skipped as well.
        if (!isPlanInfoValid(mChannelInfo)) {
            mView.hideCouponLayout();
            return;
        }

        CouponInfo couponInfo = mChannelInfo.getCouponInfo();
        // Decision chain for the coupon text: no label hides the row; empty total info shows no
        // coupon; empty usable desc shows not available; empty default id shows please choose; the
        // disuse id shows do not use; otherwise the default coupon's info. For example, label,
        // total info and usable desc all set but defaultCouponId empty gives please choose.
        if (couponInfo == null || TextUtils.isEmpty(couponInfo.couponLabel)) {
            mView.hideCouponLayout();

        } else {
            mView.showCouponLayout();
            mView.setCouponLabel(couponInfo.couponLabel);

            if (!TextUtils.isEmpty(couponInfo.getTotalCouponInfo())) {

                if (TextUtils.isEmpty(couponInfo.getCanUseCouponDesc())) {
                    mView.setCouponContentNotAvailable();
                } else {

                    if (TextUtils.isEmpty(couponInfo.defaultCouponId)) {
                        mView.setCouponContentPleaseChoose();

                    } else {

                        // JDPCOUPONDISUSE is the same id updatePlanInfoWhenNoAvailableCoupon sends
                        // to the plan request, and here it selects the do-not-use text.
                        if ("JDPCOUPONDISUSE".equals(couponInfo.defaultCouponId)) {
                            mView.setCouponContentDoNotUseNow();
                        } else {

                            // When hasCoupon is false none of the branches below runs and the row
                            // keeps only its label.
                            if (couponInfo.hasCoupon()) {
                                boolean foundChoiceFlag = false;
                                // Matches on the default coupon id together with the plan's
                                // default plan id, and needs available info before its text is
                                // used.
                                ChannelCoupon channelCoupon = mChannelInfo.getChannelCoupon(couponInfo.defaultCouponId, mChannelInfo.planInfo.defaultPlanId);
                                if (channelCoupon != null && channelCoupon.hasAvailableInfo()) {
                                    mView.setCouponContent(channelCoupon.info);
                                    foundChoiceFlag = true;
                                }


                                if (!foundChoiceFlag) {
                                    // 默认选择的优惠券不可用，按不使用优惠券重新获取分期信息
                                    updatePlanInfoWhenNoAvailableCoupon(mChannelInfo);
                                    // The plan request is asynchronous, so this text appears at
                                    // once while the installment text changes later in its
                                    // callback.
                                    mView.setCouponContentPleaseChoose();
                                }
                            }

                        }
                    }
                }
            } else { // 无优惠券
                mView.setCouponContentNoCoupon();
            }
        }

        // Runs on every path that passed the plan check, including when the coupon row was hidden
        // for lack of a label.
        updateChannelInstallmentInfo(mChannelInfo);
    }

    /**
     * 刷新白条的分期信息
     * @param mChannelInfo
     */
    private void updateChannelInstallmentInfo(CombineChannelInfo mChannelInfo) {
        // Acts only once the model has baiTiaoPlaneAmountInfo; the label comes from that model
        // object while the content comes from the channel's own default plan.
        if (mCombinePaymentModel.baiTiaoPlaneAmountInfo != null) {
            mView.setInstallmentLabel(mCombinePaymentModel.baiTiaoPlaneAmountInfo.planInfo.planLabel);
            ChannelInstallment channelInstallment = mChannelInfo.getChannelInstallment(mChannelInfo.planInfo.defaultPlanId);

            Log.d("组合支付页面", "刷新优惠券之后，选择分期信息id " + mChannelInfo.planInfo.defaultPlanId);
            if (channelInstallment != null) {
                mView.setInstallmentContent(channelInstallment.selectInfo);
                Log.d("组合支付页面", "刷新优惠券之后，选择分期信息 " + channelInstallment.selectInfo);
            }
        }
    }

    /**
     * 更新顶部的支付渠道的中间的提示金额部分
     */
    private void updateTopChannelAmountByCouponInfo() {
        // Updates the top price only when the model has plan amount info with a non-empty
        // realAmount.
        if (mCombinePaymentModel.baiTiaoPlaneAmountInfo != null &&
                !TextUtils.isEmpty(mCombinePaymentModel.baiTiaoPlaneAmountInfo.realAmount)) {
            mView.updateTopChannelPrice(mCombinePaymentModel.baiTiaoPlaneAmountInfo.realAmount);
        }
    }

    /**
     * 请求 plan 接口，获取支持的最佳的分期数等信息
     * @param mChannelInfo
     */
    private void updatePlanInfoWhenNoAvailableCoupon(CombineChannelInfo mChannelInfo) {
        // Builds a local coupon marked usable with the disuse id, so getPlanInfo passes its canUse
        // guard and asks for plans without a coupon.
        ChannelCoupon channelCouponSelected = new ChannelCoupon();
        channelCouponSelected.pid = "JDPCOUPONDISUSE";
        channelCouponSelected.canUse = true;
        getPlanInfo(channelCouponSelected, mPayData, mChannelInfo);
    }



    /**
     * 更换支付渠道的点击事件
     */
    @Override
    public void onChangeChannelClick() {
        // Fragment and presenter are created before the context check, so with no activity both
        // are dropped without being shown.
        CombinePaymentMethodsFragment fragment = CombinePaymentMethodsFragment.newInstance();
       new  CombinePaymentMethodsPresenter(fragment, mCombinePaymentModel, "SOURCE_TYPE_COMBINE");
        if (mView.getActivityContext() ==  null){
            return;
        }

        mView.getActivityContext().startFragment(fragment);
    }

    /**
     * 选择分期点击
     */
    @Override
    public void onInstallmentClick() {
        // Set before the fragment is created, and set even when no activity is present.
        mCombinePaymentModel.isFullFenQi = true; // 全屏显示
        InstallmentFragment installmentFragment = InstallmentFragment.newInstance();
        new CombineInstallmentPresenter(installmentFragment,mPayData,mCombinePaymentModel);
        if (mView.getActivityContext() == null){
            return;
        }
        mView.getActivityContext().startFragment(installmentFragment);
    }

    /**
     * 选择分期点击
     */
    @Override
    public void onInstallmentPassiveClick() {
        mCombinePaymentModel.isFullFenQi = true; // 全屏显示
        InstallmentFragment installmentFragment = InstallmentFragment.newInstance();
        // Same flow as onInstallmentClick; only the presenter class differs.
        new CombineInstallmentPassivePresenter(installmentFragment,mPayData,mCombinePaymentModel);
        if (mView.getActivityContext() == null){
            return;
        }
        mView.getActivityContext().startFragment(installmentFragment);
    }

    /**
     * 选择优惠券点击
     */
    @Override
    public void onCouponClick() {
        // When the coupon info asks for a list fetch, the page opens from the network success
        // callback; otherwise it opens at once.
        if (mTopChannel.getCouponInfo().isNeedFetchCouponList()) {
            queryCouponList(mTopChannel.token);
            Log.d("组合支付页面", "需要查询优惠券信息");
        } else {
            goToSelectCoupon();
            Log.d("组合支付页面", "不需要查询优惠券信息");
        }
    }

    /**
     * 选择优惠券点击
     */
    @Override
    public void onCouponPassiveClick() {
        // Mirrors onCouponClick using the passive channel's token and the passive coupon page.
        if (mPassiveChannel.getCouponInfo().isNeedFetchCouponList()) {
            queryCouponPassiveList(mPassiveChannel.token);
            Log.d("组合支付页面", "需要查询优惠券信息");
        } else {
            goToSelectCouponPassive();
            Log.d("组合支付页面", "不需要查询优惠券信息");
        }
    }


    /**
     * 跳转到选择优惠券页面
     */
    final void goToSelectCoupon() {
        CouponFragment fragment = new CouponFragment();
        // CombineCouponPresenter receives the same PayData and model instances this presenter
        // uses.
        new CombineCouponPresenter(fragment, mPayData, mCombinePaymentModel);
        if (mView.getActivityContext() == null) {
            return;
        }
        mView.getActivityContext().startFragment(fragment);
        Log.d("组合支付页面", "跳转到组合支付优惠券选择页面");
    }


    /**
     * 跳转到选择优惠券页面
     */
    final void goToSelectCouponPassive() {
        CouponFragment fragment = new CouponFragment();
        // Same as goToSelectCoupon but with CombineCouponPassivePresenter.
        new CombineCouponPassivePresenter(fragment, mPayData, mCombinePaymentModel);
        if (mView.getActivityContext() == null) {
            return;
        }
        mView.getActivityContext().startFragment(fragment);
        Log.d("组合支付页面", "跳转到组合支付优惠券选择页面");
    }

    /**
     * 返回键的点击事件
     */
    @Override
    public boolean onBackPressedClick() {
        // Returns true when the press is consumed by showing the exit dialog and false otherwise,
        // including when there is no response or no activity.
        if (mCombinationResponse == null) {
            return false;
        }

        // Routes on the response's goBack value: TOPAYCASHIER shows the exit dialog and returns
        // true; TOSELECTPAYCHANNEL calls goToSelectPaymentChannel and returns false; any other
        // value depends on isSpecifiedFragment.
        if ("TOPAYCASHIER".equals(mCombinationResponse.getGoBack())) {
            // 去收银台
            mView.showExitDialog();
            return true;
        } else if ("TOSELECTPAYCHANNEL".equals(mCombinationResponse.getGoBack())) {
            // 去支付渠道选择页面
            goToSelectPaymentChannel();
        } else {
            if (mView.getActivityContext() == null){
                return false;
            }
            // Not on the specified fragment: show the exit dialog and consume the press; otherwise
            // go to channel selection and return false.
            if (!mView.getActivityContext().isSpecifiedFragment()) {
                mView.showExitDialog();

                return true;
            }else
                {
                goToSelectPaymentChannel();
            }
        }

        return false;
    }

    /**
     * 跳转到选择支付渠道页面
     */
    private void goToSelectPaymentChannel() {

    }


    /**
     * “放弃支付”点击事件
     */
    @Override
    public void onAbandonPayDialogCancelListenerClick() {
        // The cancel status is stored before the context check, so it is set even when
        // payStatusFinish cannot be reached.
        mPayData.mPayStatus = "JDP_PAY_CANCEL";
        if (mView.getActivityContext() == null){
            return;
        }
        ((CounterActivity) mView.getActivityContext()).payStatusFinish(null, null);
    }


    /**
     * 查询优惠券列表
     *
     * @param token
     */
    private void queryCouponList(String token) {
        // Requests the coupon list for the given channel token with the combinPay source and the
        // order's pay params.
        NetService.getInstance().getCouponList(token, "combinPay",
                mPayData.getOrderPayParam(),
                new IDataResultInterface<CouponInfo>() {

                    @Override
                    public boolean onSuccess(boolean isIgnoreBack, final CouponInfo csb,
                                             String token) {
                        // A non-null result is merged into the top channel, the coupon row is
                        // redrawn and the coupon page opened; a null result only logs.
                        if (csb != null) {
                            Log.d("组合支付页面", "查询优惠券列表成功");

                            mTopChannel.insert(csb);

                            updateCouponInfo(mTopChannel);
                            goToSelectCoupon();
                        } else {
                            Log.e("组合支付页面", "查询优惠券列表成功,但是数据为null");
                        }
                        return true;
                    }

                    @Override
                    public boolean onSwitchSuccess(String SwitchInfo) {
                        // Switch responses return false; the other callbacks return true.
                        return false;
                    }

                    @Override
                    public boolean onFailure(String errorMsg, String token) {
                        // Failure and downgrade only log, so the coupon page is not opened.
                        Log.d("组合支付页面", "查询优惠券列表失败 " + errorMsg);
                        return true;
                    }

                    @Override
                    public boolean onDowngrade() {
                        Log.d("组合支付页面", "查询优惠券列表降级");
                        return true;
                    }
                });

    }

    /**
     * True when the response, its top channel or that channel's coupon info is null.
     */
    public boolean isTopChannelCouponInfoEmpty(){
        if (mCombinationResponse == null
                ||mCombinationResponse.topChannel == null
                ||mCombinationResponse.topChannel.getCouponInfo() == null ){
            return true;
        }else {
            return false;
        }
    }

    /**
     * True when the response, its commended channel or that channel's coupon info is null.
     */
    public boolean isPassiveChannelCouponInfoEmpty(){
        if (mCombinationResponse == null
                ||mCombinationResponse.getCommendChannel() == null
                ||mCombinationResponse.getCommendChannel().getCouponInfo() == null ){
            return true;
        }else {
            return false;
        }
    }


    /**
     * 查询优惠券列表
     *
     * @param token
     */
    private void queryCouponPassiveList(String token) {
        NetService.getInstance().getCouponList(token, "combinPay",
                mPayData.getOrderPayParam(), new IDataResultInterface<CouponInfo>() {

                    @Override
                    public boolean onSuccess(boolean isIgnoreBack, final CouponInfo csb,
                                             String token) {
                        if (csb != null) {
                            Log.d("组合支付页面", "查询优惠券列表成功");

                            // Same merge, redraw and open sequence as queryCouponList, applied to
                            // the passive channel.
                            mPassiveChannel.insert(csb);

                            updateCouponInfo(mPassiveChannel);
                            goToSelectCouponPassive();
                        } else {
                            Log.e("组合支付页面", "查询优惠券列表成功,但是数据为null");
                        }
                        return true;
                    }

                    @Override
                    public boolean onSwitchSuccess(String SwitchInfo) {
                        return false;
                    }

                    @Override
                    public boolean onFailure(String errorMsg, String token) {
                        Log.d("组合支付页面", "查询优惠券列表失败 " + errorMsg);
                        return true;
                    }

                    @Override
                    public boolean onDowngrade() {
                        Log.d("组合支付页面", "查询优惠券列表降级");
                        return true;
                    }
                });

    }


    /**
     * 封装支付参数
     *
     * @return
     */
    private CPPayInfo getPayParam() {

        // Starts from the model's pay info; payWayType is freepassword when the passive channel is
        // combine small-free and is reset to null otherwise.
        payParam = mCombinePaymentModel.getPayInfo();

        if (mPassiveChannel.isCombineSmallFree()) {
            payParam.payWayType = "freepassword";
        } else {
            payParam.payWayType = null;
        }

        // The response then fills in its combination fields and returns the object used from here
        // on; the business type from the pay config is added last.
        payParam = mCombinationResponse.setCombinePayParam(payParam);

        payParam.setBusinessTypeToPayParam(mPayData.getPayConfig().getBusinessType());

        return payParam;
    }

    /**
     * 支付
     */
    @Override
    public void onPayClick() {

        // Nothing happens until the passive channel exists, since it decides the route and is the
        // channel being paid.
        if (mPassiveChannel  == null ){
            return;
        }

        payParam = getPayParam();

        CPPayChannel cpPayChannel = mPassiveChannel.getCPPayChannel();

        // Three routes: a channel needing a check goes to the password page; otherwise
        // needTdSigned fetches a risk code first; otherwise pay runs with an empty string.
        if (cpPayChannel.needCheck()) {// 渠道需要鉴权

            PayCheckPasswordModel model = new PayCheckPasswordModel();
            model.setCombineChannelInfo(mPassiveChannel);
            model.setTopChannel(mTopChannel);

            // The password page opens only if the model's init accepts PayData and the built
            // params; when it returns false the click does nothing more.
            if (model.init(mPayData, payParam)) {

                PayCheckPasswordFragment fragment = new PayCheckPasswordFragment();
                new PayCheckPasswordPresenter(fragment, model, mPayData);
                mView.getActivityContext().startFragment(fragment);
            }
        } else { // 渠道不需要鉴权

            if (cpPayChannel.needTdSigned) { // 渠道需要做风控处理
                getJDTDSecurityStringByType();
            } else {
                pay("");
            }
        }

    }

    /**
     * 风控指令
     */
    public void getJDTDSecurityStringByType() {
        // Fetches a risk code asynchronously; success continues to pay with it, failure shows the
        // error code as a toast and goes no further.
        RiskCodeManager
                .getInstance(mView.getActivityContext())
                .getRiskCode("TDSDK_TYPE_NOTHING_PAYWAY",
                        new RiskCodeManager.OnRiskResultListener() {
                            @Override
                            public void onSuccess(String riskCode) {
                                pay(riskCode);
                            }

                            @Override
                            public void onFailed(String errCode) {
                                Log.d("组合支付页面", "getTDAuth1 error=" + errCode);
                                ToastUtil.showText(mView.getActivityContext(), errCode);
                            }
                        });
    }


    /**
     * 支付
     *
     * @param tdSignedData
     */

    @Override
    public void pay(String tdSignedData) {

        // pay rebuilds payParam through getPayParam, so it does not rely on the params built in
        // onPayClick.
        if (mPayData == null|| mView.getActivityContext() == null){
            return;
        }

        payParam = getPayParam();

        // The risk code, or an empty string when none was needed, is carried inside the pay
        // params.
        payParam.setTdSignedData(tdSignedData);

        mPayData.counterProcessor.pay(mView.getActivityContext(), payParam, new ICommonCallback() {

            @Override
            public void onSuccess(IData data, String des) {
                String msg = null;
                // A CPPayResponse is stored, the commended channel saved as default, and a toast
                // shows tipsMsg or, when that is empty, des; a GuideInfo instead goes to server
                // guidance with des as the tip.
                if (data instanceof CPPayResponse) {// 支付成功
                    mPayResponse = (CPPayResponse) data;

                    saveCombineChannelToDefaultPayChannel();

                    if (TextUtils.isEmpty(mPayResponse.tipsMsg)) {
                        msg = des;
                    } else {
                        msg = mPayResponse.tipsMsg;
                    }
                    ToastUtil.showText(mView.getActivityContext(), msg);
                } else if (data instanceof GuideInfo) {// 支付成功但操作为空
                    guideByServer(des);
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                // SMS codes open verification using mPayResponse, the last stored success
                // response; when no CPPayResponse is stored, toSMS and toUPSMS only log an
                // analytics event. Any other code is handed to the view with that response.
                switch (code) {
                    case ICommonCallback.TO_SMS_PAYMENT_STATE:
                        toSMS(mPayResponse, msg);
                        break;
                    case ICommonCallback.TO_UNIONSMS_PAYMENT_STATE:
                        toUPSMS(mPayResponse);
                        Log.d("组合支付页面", "your UnionPay Card not supported");
                        break;

                    default:
                        mView.showFailMsg(code, msg, mPayResponse);
                        break;
                }

            }
        });

    }


    /**
     * 处理服务器回退,错误码弹框点击确定回调 (包含交易完成的情况 )
     * guideByServer
     */
    public void guideByServer(Serializable tipMsg) {

        // Stores the response and tip text on PayData before guidance runs; a null tip becomes an
        // empty string.
        mPayData.mPayResponse = mPayResponse;

        mPayData.smsMessage = tipMsg != null ? tipMsg.toString() : "";

        // Overload resolution picks the private CPPayResponse version here, not this Serializable
        // one.
        guideByServer(mPayResponse);

    }


    /**
     * 保存组合支付的主动支付渠道到默认支付渠道里面
     */
    final void saveCombineChannelToDefaultPayChannel() {
        // Returns early when PayData, its pay config or the response is missing.
        if (mPayData == null || mPayData.isPayConfigEmpty()
                ||mCombinationResponse == null) {
            return;
        }

        CombineChannelInfo combineChannelInfo = mCombinationResponse.getCommendChannel();

        // Writes the commended pid as default, reads the resolved default channel into the model's
        // pay info, and falls back to the channel's own CPPayChannel when that lookup gives null.
        mPayData.getPayConfig().defaultPayChannel = combineChannelInfo.pid;
        mCombinePaymentModel.getPayInfo().payChannel = mPayData.getPayConfig().getDefaultChannel();

        if ( mCombinePaymentModel.getPayInfo().payChannel == null){
            mCombinePaymentModel.getPayInfo().payChannel = combineChannelInfo.getCPPayChannel();
        }
        mPayData.getPayConfig().defaultPayChannel = combineChannelInfo.pid;
    }


/**
 * 选取一个支持的优惠券后，Plan 接口更新分期信息和金额
 * @param selectCoupon
 * @param mPayData
 * @param mChannelInfo
 */
private void getPlanInfo(ChannelCoupon selectCoupon, final PayData mPayData ,
        final CombineChannelInfo mChannelInfo) {

    // Only a usable coupon with PayData present triggers the request;
    // updatePlanInfoWhenNoAvailableCoupon always passes one that qualifies. The mPayData parameter
    // shadows the field of the same name.
    if (selectCoupon == null
            || !selectCoupon.canUse
            || mPayData == null) {// 当前只支持可用优惠券逻辑
        return;
    }

    // Sends the channel token, order params, coupon pid and pay info, and the channel's current
    // default plan id.
    NetService.getInstance().getPlanInfo(mChannelInfo.token, mPayData.getOrderPayParam(),
            selectCoupon.pid, selectCoupon.couponPayInfo, mChannelInfo.planInfo.defaultPlanId,
            new IDataResultInterface<PlaneInfo>() {
                @Override
                public boolean onSuccess(boolean isIgnoreBack, final PlaneInfo data, String token) {
                    Log.d("组合支付页面", "获取Plan信息成功");
                    // Copies the channel's balanceInfo onto the new plan data before merging it
                    // into the channel, then refreshes the installment text and the top price.
                    data.balanceInfo = mChannelInfo.balanceInfo;
                    mChannelInfo.insert(data);


                    updateChannelInstallmentInfo(mChannelInfo);

                    updateTopChannelAmountByCouponInfo();
                    return true;
                }

                @Override
                public boolean onSwitchSuccess(String SwitchInfo) {
                    return false;
                }

                @Override
                public boolean onFailure(String errorMsg, String token) {
                    // Failure and downgrade leave the installment text and price as they were.
                    Log.d("组合支付页面", "获取Plan信息失败");
                    return true;
                }

                @Override
                public boolean onDowngrade() {
                    return true;
                }
            });
}



    /**
     * 处理服务器端返回指令 guideByServer
     */
    private void guideByServer(CPPayResponse mPayResponse) {

        // Builds a guide request with context, PayData, the response and its nextStep, an empty
        // error message and back-stack adding on, then hands it with the model's pay info to
        // GuideByServerUtil.
        ServerGuideInfo info = new ServerGuideInfo();
        info.setContext(mView.getActivityContext());
        info.setPayData(mPayData);
        info.setErrorMessage("");
        info.setNextStep(mPayResponse.nextStep);
        info.setAddBackStack(true);
        info.setData(mPayResponse);
        info.setFragment(mView.getFragmentContext());

        GuideByServerUtil.toGuideFragment(info, mCombinePaymentModel.getPayInfo());

    }

    /**
     * 跳转到验证码界面
     *  @param o
     */
     final void toSMS(Object o, Serializable tipMsg) {

        // The loading animation stops before the type check, so it stops even when no SMS page
        // opens.
        mView.stopLoadingAnimation(); // 停止loding Btn

        if (o instanceof CPPayResponse) { // 到二次验证界面
            CPPayResponse response = (CPPayResponse) o;

            // Stores the tip text for the SMS page; the SMS model carries both channels and is set
            // not to use the full view.
            mPayData.smsMessage = tipMsg != null ? tipMsg.toString() : "";
            PaySMSFragment paySMSFragment = PaySMSFragment.getInstance();
            SMSModel model = SMSModel.getSMSModel(mPayData, mCombinePaymentModel.getPayInfo(), response);
            model.setCombineChannelInfo(mPassiveChannel);
            model.setTopChannel(mTopChannel);
            model.setUseFullView(false);

            // The presenter is created before the context check, so with no activity nothing is
            // shown.
            new PaySMSPresenterCombine(paySMSFragment,mPayData,model);
            if (mView.getActivityContext() == null){
                return;
            }

            ((CounterActivity) mView.getActivityContext()).toSMS(paySMSFragment, false);

        } else {
            JDPayBury.onEvent("EXCEPTION_SERVER_RETURN_NULL", "pay-onSMS");
        }

    }


    /**
     * 跳转到短信验证界面
     */
     final void toUPSMS(Object o) {
        mView.stopLoadingAnimation(); // 停止loding Btn

        if (o instanceof CPPayResponse) { // 到二次验证界面
            CPPayResponse response = (CPPayResponse) o;

            // Unlike toSMS, no tip text is stored and setUseFullView is not called.
            PayUPSMSFragment payUPSMSFragment = PayUPSMSFragment.getInstance();
            SMSModel model = SMSModel.getSMSModel(mPayData, mCombinePaymentModel.getPayInfo(), response);
            model.setCombineChannelInfo(mPassiveChannel);
            model.setTopChannel(mTopChannel);
            new PayUPSMSPresenterCombine(payUPSMSFragment,mPayData,model);
            if (mView.getActivityContext() == null){
                return;
            }
            ((CounterActivity) mView.getActivityContext()).toSMS(payUPSMSFragment, false);
        } else {
            JDPayBury.onEvent("EXCEPTION_SERVER_RETURN_NULL", "pay-onSMS");
        }
    }

    /**
     * 拦截按钮跳转点击
     *
     * @param controlInfo
     */
    @Override
    public void controlBtnClick(ControlInfo controlInfo, CheckErrorInfo checkErrorInfo) {
        // Passes the last built payParam, which is still null if no pay attempt has run.
        controlInfo.onButtonClick(mView.getFragmentContext(),checkErrorInfo, mPayData, payParam);
    }

}
