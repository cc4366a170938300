package com.talrinor.payment.quanotor.counter.ui.paymentinfo;

import androidx.annotation.NonNull;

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

/**
 * 支付信息页: the first page after the order is loaded. It shows the amount, the channel the user
 * pays with (and its installments and coupons) and the button that leads to paying.
 */
public interface PayInfoContract {

    interface View extends BaseView<Presenter> {

        /**
         * 查找控件
         */
        void initView();

        /**
         * 设置不随渠道变化的点击事件(返回, 帮助, 订单详情, 协议)
         */
        void initListener();

        CPActivity getActivityContext();

        CPFragment getFragmentContext();

        String getStringResources(int resId);

        /**
         * 顶部图片
         */
        void setTitleImageView(String imgUrl);

        void showHelpWebView(String helpUrl);

        void showOrderDetail(List<GoodsInfo> goodsInfo);

        /**
         * 实付金额
         */
        void setRealAmount(String realAmount);

        /**
         * 支付对象描述(金额上方的提示)
         */
        void setPaymentReminders(String msg);

        /**
         * 有商品信息时显示订单详情入口
         */
        void showPaymentRemindersImage();

        void setOrderPromotionDesc(String promotionDesc);

        void setOrderForeignExchangeDesc(String foreignExchangeDesc);

        /**
         * 最多优惠
         */
        void setTopDiscountInfo(String topDiscountDesc);

        /**
         * 原价(划线)
         */
        void setTopOriginPriceDesc(String shouldPayDesc);

        void showOriginPriceAndDiscountDesc();

        void hideOriginPriceAndDiscountDesc();

        /**
         * 隐藏"支付方式"中的优惠信息
         */
        void hidePayChannelDiscountInfo();

        void setAccountInfo(CPPayChannel payChannel);

        void hideAccountInfo();

        /**
         * 支付方式
         *
         * @param isLoan true for the loan channel (bizMethod "/btQuickQuery") of a guided payment
         */
        void setPaymentMode(CPPayChannel payChannel, boolean isLoan);

        /**
         * "请选择支付方式"
         */
        void setPaymentModePleaseSelect();

        /**
         * 添加新卡支付时隐藏支付方式一栏
         */
        void hidePayModeLayout();

        /**
         * 添加新卡支付时金额的位置
         */
        void setAmountViewPositionWhenNewAddCardPay();

        void showInstallmentLabel(String label);

        void showInstallmentContent(String content);

        void hideInstallmentInfo();

        void showCouponLabel(String label);

        void showCouponContent(String content);

        void setCouponContentNoCoupon();

        void setCouponContentNotAvailable();

        void setCouponContentPleaseChoose();

        void setCouponContentDoNotUseNow();

        void hideCouponLayout();

        void updateCouponTotalCanUse(@NonNull CouponInfo couponInfo);

        /**
         * 白条按优惠券查询到的实付金额, 优惠和原价
         */
        void updateRealAmountAndTopDiscountDescAndShouldPayDescByCoupon(@NonNull PlaneInfoResult planeInfoResult);

        void showCommonCouponLabel(String label);

        void showAvailableCommonCouponNumber(String availableNumberDesc);

        void hideAvailableCommonCouponNumber();

        void setCommonCouponContentDesc(String desc);

        void setCommonCouponContentNotAvailable();

        void setCommonCouponContentDoNotUseNow();

        void hideCommonCouponInfo();

        void updateRealPriceAndOriginPriceAndDiscountDescByCommonCoupon(@NonNull CommonChannelCoupon coupon);

        void showRecommendInfo(CPPayConfig.RecommendData recommendData);

        void hideRecommendInfo();

        void showRecommendDialog(CPPayConfig.RecommendData recommendData);

        void showCrossBorderProtocol();

        void hideCrossBorderProtocol();

        /**
         * @param needCheck true when the user has to tick the protocol before paying
         */
        void initCheckProtocol(boolean needCheck);

        void onProtocolClick(String url);

        void showSureButton();

        void setSureButton(String text);

        void setSureButtonEnabled();

        void setSureButtonDisabled();

        void setSureButtonImageAsAddNewCard();

        /**
         * @param isLoading true starts, false stops the button's loading animation
         */
        void startLoadingAnimation(boolean isLoading);

        /**
         * Stops the button's loading animation.
         *
         * @param isSuccess true ends it as a success
         */
        void stopLoadingAnimation(boolean isSuccess);

        /**
         * What the sure button does: 0 adds a new card, 1 opens the channel list, 2 pays.
         */
        void setNextClick(int clickType);

        /**
         * The channel row will open the channel list (see setChannelClick).
         */
        void setChannelClickListenerToOptionClickListener();

        /**
         * The channel row will have no action (see setChannelClick).
         */
        void setChannelClickListenerNull();

        /**
         * Applies the channel row's action: with none, the row is not clickable.
         */
        void setChannelClick();

        void setInstallmentClick();

        void setCouponClick();

        void setCommonCouponClick();

        /**
         * 人脸识别后支付
         */
        void openFaceIdentity();
    }

    interface Presenter extends BasePresenter {

        boolean canShowHelpImage();

        boolean canBack();

        void cancelPay();

        void finishPay(CPPayResponse response);

        void getJDTDSecurityStringByType();

        void updateClickListener();

        void updateView();

        void getRecDialogInfo();

        String updateBtnText();

        void updateChannelAndProfit();

        /**
         * Pays with the recommended channel.
         *
         * @param isSetRecommend true when the user also makes it the default pay tool
         */
        void updateChannel(boolean isSetRecommend);

        void updateRealPriceAndOriginPriceAndDiscountDescByDefault();

        void updateCurrentChannel(CPPayChannel recommendChannel);

        void updateAmountAndAccountInfo();

        void updateCommonCouponInfo();

        void updateInstallmentInfo();

        void showCommonCouponInfo(@NonNull CommonCouponInfo commonCouponInfo);

        void updateCouponInfo(String planId);

        void goToSelectCommonCoupon();

        void goToSelectCoupon();

        void goToSelectPaymentMode(ChannelModel channelModel);

        void onPaymentOptionClick();

        void onInstallmentClick();

        void onHelpImageClick();

        void onOrderDetailImageClick();

        void onCouponClick();

        void onAddNewCardPayClick();

        void onPayCheckClick();

        void queryCouponList(String token);

        void pay(String signedData);

        void onErrorDialogMainClick(ControlInfo controlInfo, CheckErrorInfo checkErrorInfo);

        void onProtocolClick();
    }
}
