/*
 * Declares the MVP contract for the payment info screen, pairing a Presenter with a View. The
 * Presenter declares the actions the screen can trigger: paying, cancelling, picking channels,
 * coupons and installments, handling protocol, help and error-dialog clicks, and refresh requests.
 * The View declares how the screen is driven: setters, show and hide calls, button state, loading
 * and success animations, and callbacks for signing results. View extends BaseView typed with this
 * Presenter, which ties each View implementation to this Presenter interface.
 */
package com.talrinor.payment.quanotor.counter.ui.paymentinfo;

import android.support.annotation.NonNull;

import com.talrinor.payment.quanotor.BasePresenter;
import com.talrinor.payment.quanotor.BaseView;
import com.talrinor.payment.quanotor.core.ui.CPActivity;
import com.talrinor.payment.quanotor.core.ui.CPFragment;
import com.talrinor.payment.quanotor.counter.entity.CPPayChannel;
import com.talrinor.payment.quanotor.counter.entity.CPPayConfig;
import com.talrinor.payment.quanotor.counter.entity.CPPayResponse;
import com.talrinor.payment.quanotor.counter.entity.CheckErrorInfo;
import com.talrinor.payment.quanotor.counter.entity.CommonChannelCoupon;
import com.talrinor.payment.quanotor.counter.entity.CommonCouponInfo;
import com.talrinor.payment.quanotor.counter.entity.ControlInfo;
import com.talrinor.payment.quanotor.counter.entity.CouponInfo;
import com.talrinor.payment.quanotor.counter.entity.GoodsInfo;
import com.talrinor.payment.quanotor.counter.entity.PlaneInfoResult;
import com.talrinor.payment.quanotor.counter.ui.channel.ChannelModel;

import java.util.List;

public interface PayInfoContract {
    /**
     * Extends BasePresenter; every member here is either a user action or a refresh request.
     */
    interface Presenter extends BasePresenter {
        /**
         * The payment password arrives as a plain string parameter.
         */
        void pay(String payPwd);

        /**
         * Receives the pay response that ends the flow.
         */
        void finishPay(CPPayResponse cpPayResponse);

        void cancelPay();

        void updateView();

        void updateChannelAndProfit();

        void updateInstallmentInfo();

        void updateAmountAndAccountInfo();

        /**
         * Coupon refresh is parameterised by a type string, while the common-coupon refresh takes
         * no argument.
         */
        void updateCouponInfo(String type);

        void updateCommonCouponInfo();

        void onCouponClick();

        void updateCurrentChannel(CPPayChannel recommendChannel);

        void getJDTDSecurityStringByType();

        /**
         * Boolean queries the view can use to decide whether the help image is shown.
         */
        boolean canShowHelpImage();

        /**
         * Returns the button text to the caller instead of setting it itself.
         */
        String updateBtnText();

        void updateRealPriceAndOriginPriceAndDiscountDescByDefault();

        void goToSelectPaymentMode(ChannelModel channel);

        void goToSelectCoupon();

        void goToSelectCommonCoupon();

        /**
         * One entry point serves both coupon kinds, chosen by the string argument.
         */
        void queryCouponList(String couponOrCommonCoupon);

        void onInstallmentClick();

        void onPaymentOptionClick();

        void onOrderDetailImageClick();

        void updateClickListener();

        void onPayCheckClick();

        /**
         * Annotated NonNull, so callers must pass an actual CommonCouponInfo.
         */
        void showCommonCouponInfo(@NonNull CommonCouponInfo commonCouponInfo);

        void onHelpImageClick();

        /**
         * Boolean answer for whether back navigation is allowed.
         */
        boolean canBack();

        void getRecDialogInfo();

        /**
         * A flag tells whether the recommended channel should be applied.
         */
        void updateChannel(boolean isSetRecommend);

        void onAddNewCardPayClick();

        /**
         * The error dialog's main button passes both the control info and the check error info
         * back to the presenter.
         */
        void onErrorDialogMainClick(ControlInfo controlInfo, CheckErrorInfo checkErrorInfo);

        void onProtocolClick();
    }

    /**
     * Typed as BaseView of this contract's Presenter, so an implementation is bound to that
     * interface.
     */
    interface View extends BaseView<Presenter> {

        void initView();

        void initListener();

        void setTitleImageView(String imgUrl);

        void showOrderDetail(List<GoodsInfo> disGoodsInfos);

        void setOrderPromotionDesc(String promotionDesc);

        void setTopOriginPriceDesc(String orderPriceDesc);

        void setTopDiscountInfo(String totalDiscountDesc);

        void setAccountInfo(CPPayChannel payChannel);

        void hideAccountInfo();

        void setPaymentMode(CPPayChannel cpPayChannel, boolean isLoan);

        void setRealAmount(String realAmount);

        void setSureButton(String mSureBtnContent);

        void setSureButtonEnabled();

        void setSureButtonDisabled();

        /**
         * Both animation calls take a boolean, one for loading state and one for success.
         */
        void startLoadingAnimation(boolean isLoading);

        void stopLoadingAnimation(boolean isSuccess);

        void showCouponLabel(String label);

        void showCouponContent(String selectNumText);

        void showInstallmentLabel(String label);

        void showInstallmentContent(String content);

        /**
         * Exposes the hosting fragment so the presenter can reach fragment-level helpers.
         */
        CPFragment getFragmentContext();

        /**
         * The three signing callbacks report a success with the sign string, a failure, or a wait
         * within a time limit.
         */
        void getTDSingePaySuccess(String jdpaySign);

        void getTDSingePayFailed();

        void waitingForGetTDSingedDataInLimitedTime();

        /**
         * NonNull parameter; the coupon result must be supplied.
         */
        void updateRealAmountAndTopDiscountDescAndShouldPayDescByCoupon(@NonNull PlaneInfoResult couponResult);

        void showHelpWebView(String helpUrl);

        void setAnimationLoading();

        void setAnimationStop();

        /**
         * The autoFinish flag accompanies the response when the success animation starts.
         */
        void startOkAnimation(CPPayResponse cpPayResponse, boolean autoFinish);

        void setSureButtonImageAsAddNewCard();

        void showSureButton();

        /**
         * Takes an int click count.
         */
        void setNextClick(int nextClickNum);

        void setPayProcessRunFlag();

        void setCouponContentNoCoupon();

        void setCouponContentNotAvailable();

        void setCouponContentPleaseChoose();

        void setPaymentModePleaseSelect();

        void hideCouponLayout();

        void setCommonCouponContentDesc(String commonCoupon);

        void showCommonCouponLabel(String commonCouponLabel);

        void showAvailableCommonCouponNumber(String availableCommonCoupon);

        void setCommonCouponContentNotAvailable();

        void hideAvailableCommonCouponNumber();

        void hideCommonCouponInfo();

        void hidePayChannelDiscountInfo();

        /**
         * NonNull parameter; the coupon totals must be supplied.
         */
        void updateCouponTotalCanUse(@NonNull CouponInfo couponInfo);

        void hideInstallmentInfo();

        void hideOriginPriceAndDiscountDesc();

        void showOriginPriceAndDiscountDesc();

        /**
         * NonNull parameter; the chosen channel coupon must be supplied.
         */
        void updateRealPriceAndOriginPriceAndDiscountDescByCommonCoupon(@NonNull CommonChannelCoupon channelCoupon);

        void setCouponClick();

        void setInstallmentClick();

        void setChannelClickListenerNull();

        void setChannelClick();

        void setChannelClickListenerToOptionClickListener();

        void setPaymentReminders(String msg);

        void showPaymentRemindersImage();

        void setCouponContentDoNotUseNow();

        void setCommonCouponClick();

        void setCommonCouponContentDoNotUseNow();

        /**
         * Resolves a string resource id through the view's context.
         */
        String getStringResources(int resId);

        /**
         * Gives the presenter the hosting activity as a CPActivity.
         */
        CPActivity getActivityContext();

        void setOrderForeignExchangeDesc(String foreignExchangeDesc);

        void hidePayModeLayout();

        void setAmountViewPositionWhenNewAddCardPay();

        /**
         * RecommendData is a nested type of CPPayConfig and is passed both to the inline info and
         * to the dialog.
         */
        void showRecommendInfo(CPPayConfig.RecommendData recommendData);

        void hideRecommendInfo();

        void showRecommendDialog(CPPayConfig.RecommendData recommendData);

        void showCrossBorderProtocol();

        void hideCrossBorderProtocol();

        /**
         * The boolean says whether the protocol needs checking.
         */
        void initCheckProtocol(boolean needCheck);

        /**
         * Unlike the Presenter's no-argument onProtocolClick, the View's version takes the URL to
         * open.
         */
        void onProtocolClick(String url);

        void openFaceIdentity();
    }
}
