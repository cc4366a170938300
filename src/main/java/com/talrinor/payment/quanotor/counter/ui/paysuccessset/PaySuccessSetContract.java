/*
 * Declares the presenter and view pair of the pay-success page, which can lead the user to set a
 * mobile pay password or turn on small-amount password-free paying. The view exposes show and hide
 * calls for the page's blocks and for the guide dialog. The presenter answers the is...NonEmpty
 * queries, and the fragment asks them before it reads the matching text. So what the page draws
 * depends only on the presenter's answers.
 */
package com.talrinor.payment.quanotor.counter.ui.paysuccessset;

import com.talrinor.payment.quanotor.BasePresenter;
import com.talrinor.payment.quanotor.BaseView;
import com.talrinor.payment.quanotor.core.ui.CPActivity;
import com.talrinor.payment.quanotor.counter.entity.GoodsInfo;

import java.util.List;

/**
 * 支付成功页（可引导设置手机支付密码或小额免密）的MVP接口
 */
public interface PaySuccessSetContract {

    /**
     * The is...NonEmpty checks pair with the getters beside them. In the fragment's dialog, the
     * title, desc, remark and button text are each read only after their check returns true.
     */
    interface Presenter extends BasePresenter {

        String title();

        String desc();

        String remark();

        boolean isRemarkNonEmpty();

        boolean isDescNonEmpty();

        boolean isTitleNonEmpty();

        boolean isButtonTextNonEmpty();

        boolean isProtocalUrlNonEmpty();

        String protocalUrl();

        String feedbackUrl();

        boolean isFeedbackUrlNonEmpty();

        boolean isGoodsInfoNonEmpty();

        boolean isAmountNonEmpty();

        boolean isOrderPayDescNonEmpty();

        boolean isShowRealNameInfo();

        String buttonText();

        boolean isShowNeedSetButton();

        /**
         * 去设置手机支付密码
         */
        void setMobilePwd();

        /**
         * 去开通小额免密
         */
        void setSmallFree();

        /**
         * 完成：把支付结果返回给调用方
         */
        void paySuccessSetFinish();

        /**
         * 服务端要求弹框引导设置时显示弹框
         */
        void initSuccessDialog();

        /**
         * The fragment routes the feedback url, the prize jump url and the protocal url through
         * this one method.
         */
        void onJumpUrlClick(String url);
    }

    interface View extends BaseView<Presenter> {

        void initTitleBar();

        void initView();

        void initViewBottomLog(String bottomDesc);

        void hideBottomLogo();

        void showNeedSetButton(String buttonText);

        void showRealNameInfo(String authDesc, String authName);

        void hideRealNameInfo();

        void showPaySuccessOrderInfo(String orderPayDesc);

        void showAmount(String amount);

        void showGoodsInfo(List<GoodsInfo> goodsInfos);

        void showMarketingInfo();

        void hideMarketingInfo();

        void showPrizeAmount(String prizeAmount);

        void showPrizeName(String prizeName);

        void showPrizeDesc(String prizeDesc);

        /**
         * 奖品的跳转文案，点击打开url
         */
        void showJumpDesc(String jumpDesc, String url);

        /**
         * 奖品的跳转文案，不是链接时只显示文案
         */
        void showNotUrlJumpDesc(String jumpDesc, String url);

        /**
         * 引导设置的弹框
         */
        void showJDPayCreateSuccessDialog(PaySuccessSetModel model);

        /**
         * The fragment's version may return null, and its title bar and dialog code check for that
         * before using it.
         */
        CPActivity getActivityContext();
    }
}
