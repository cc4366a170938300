package com.talrinor.payment.quanotor.counter.ui.combinepayment;

import com.talrinor.payment.quanotor.BasePresenter;
import com.talrinor.payment.quanotor.BaseView;
import com.talrinor.payment.quanotor.core.ui.CPActivity;
import com.talrinor.payment.quanotor.core.ui.CPFragment;
import com.talrinor.payment.quanotor.counter.entity.CPPayResponse;
import com.talrinor.payment.quanotor.counter.entity.CheckErrorInfo;
import com.talrinor.payment.quanotor.counter.entity.CombineChannelInfo;
import com.talrinor.payment.quanotor.counter.entity.ControlInfo;

/**
 * 组合支付页: the channel that pays first (top) and the one that pays the rest (passive), each
 * with its installment and coupon rows when it is BaiTiao, and the pay button.
 */
public interface CombinePaymentContract {

    interface View extends BaseView<Presenter> {

        void initTitleBar();

        void initView();

        void initListener();

        CPActivity getActivityContext();

        CPFragment getFragmentContext();

        /**
         * 顶部营销提示
         */
        void setTopPromotion(String promotion);

        void updateTopChannelInfo(CombineChannelInfo channelInfo);

        void updateTopChannelPrice(String price);

        void updatePassiveChannelInfo(CombineChannelInfo channelInfo);

        /**
         * The installment and coupon layout of the top channel.
         */
        android.view.View getTopIncludeLayout();

        /**
         * The installment and coupon layout of the passive channel.
         */
        android.view.View getPassiveIncludeLayout();

        /**
         * The installment and coupon calls below write into the given layout (one of the two
         * include layouts) until the next call.
         */
        void initCouponAndInstallmentResources(android.view.View includeLayout);

        /**
         * The rows of the top channel's layout open its installment and coupon pages.
         */
        void setCouponAndInstallmentLayoutListener();

        /**
         * The rows of the passive channel's layout open its installment and coupon pages.
         */
        void setCouponAndInstallmentLayoutPassiveListener();

        void hideCouponAndInstallmentLayout();

        void hidePassiveCouponAndInstallmentLayout();

        void showInstallmentLayout();

        void hideInstallmentLayout();

        void setInstallmentLabel(String label);

        void setInstallmentContent(String content);

        void showCouponLayout();

        void hideCouponLayout();

        void setCouponLabel(String label);

        void setCouponContent(String content);

        void setCouponContentNoCoupon();

        void setCouponContentNotAvailable();

        void setCouponContentPleaseChoose();

        void setCouponContentDoNotUseNow();

        void setPayButtonText(String text);

        void setPayButtonOnClickListener();

        /**
         * 优惠金额
         */
        void setDiscountAmount(String discount);

        /**
         * 支付按钮下的品牌文案
         */
        void updateBottomLogo(String bottomDesc);

        void stopLoadingAnimation();

        void showFailMsg(int code, String msg, CPPayResponse response);

        /**
         * Asks whether to give up the payment.
         */
        void showExitDialog();
    }

    interface Presenter extends BasePresenter {

        void onChangeChannelClick();

        void onInstallmentClick();

        void onInstallmentPassiveClick();

        void onCouponClick();

        void onCouponPassiveClick();

        /**
         * @return true when the back press was handled here
         */
        boolean onBackPressedClick();

        /**
         * The user gave up the payment in the exit dialog.
         */
        void onAbandonPayDialogCancelListenerClick();

        void onPayClick();

        void pay(String tdSignedData);

        void controlBtnClick(ControlInfo controlInfo, CheckErrorInfo checkErrorInfo);
    }
}
