/*
 * Declares the view and presenter of the 白条 quick pay page, where the user confirms the card,
 * name, ID number and phone number before paying. The view shows, hides or makes editable each
 * field as the presenter directs. It hands back what was typed through getName, getCertNum and
 * getPhoneNum. The presenter handles card choice, the protocol link, confirming and giving up.
 */
package com.talrinor.payment.quanotor.counter.ui.receiptloanshortcut;

import com.talrinor.payment.quanotor.BasePresenter;
import com.talrinor.payment.quanotor.BaseView;
import com.talrinor.payment.quanotor.core.ui.CPActivity;

/**
 * 白条极速支付页面：显示（或输入）付款的银行卡、姓名、身份证号和手机号，确认后按白条推荐的方式校验
 */
public interface ReceiptLoanShortCutContract {

    interface View extends BaseView<Presenter> {

        void initTitleBar();

        void initView();

        /**
         * @param checked 协议是否默认勾选
         */
        void initCheckProtocol(boolean checked);

        /**
         * 显示银行卡一行
         */
        void showCardInfo();

        /**
         * 没有银行卡：隐藏银行卡一行
         */
        void hiddenCardInfo();

        void showCardLogo(String logo);

        void hiddenCardLogo();

        void showCardNumMask(String cardDesc);

        void hiddenCardNumMask();

        /**
         * 银行卡一行的箭头（有多张卡可选时显示）
         */
        void showArrow();

        void hiddenArrow();

        /**
         * 点击银行卡一行时选择其他银行卡
         */
        void onChannelBankClick();

        /**
         * @param editable 是否可以输入；不可输入时显示掩码
         */
        void showNameMask(boolean editable, String nameMask);

        void hideNameMask();

        void showCertNumMask(boolean editable, String certNumMask);

        void hideCertNumMask();

        void showMobileMask(boolean editable, String phoneMask);

        void hiddenMobileMask();

        /**
         * 打开协议页面
         */
        void onProtocolClick(String url);

        String getName();

        String getCertNum();

        String getPhoneNum();

        CPActivity getActivityContext();
    }

    interface Presenter extends BasePresenter {

        boolean isShowCardInfo();

        /**
         * The fragment checks this on every card-row click before calling toChooseBank.
         */
        boolean isShowArrow();

        /**
         * 选择其他银行卡
         */
        void toChooseBank();

        void onProtocolClick();

        /**
         * 确认付款
         */
        void onNext();

        /**
         * 放弃白条极速支付
         */
        void finishReceiptLoanShortCut();
    }
}
