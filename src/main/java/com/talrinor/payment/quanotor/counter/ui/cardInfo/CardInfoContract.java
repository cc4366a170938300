/*
 * Declares the view and presenter for the page that completes a recognized card's details before
 * binding. The view fills itself from a CardInfoModel, wires the next button, the card-number icon
 * and the blank-area tap, and builds the submitted BankCardInfo from its inputs. The presenter
 * receives the next click as bindCard, takes the certificate and phone input saved before
 * submission, and moves back to card entry or on to protocol pages. It also scrolls the page
 * around the secure keyboard and carries the tracking hooks for the validity date, CVV,
 * certificate number and mobile fields.
 */
package com.talrinor.payment.quanotor.counter.ui.cardInfo;

import com.talrinor.payment.quanotor.BasePresenter;
import com.talrinor.payment.quanotor.BaseView;
import com.talrinor.payment.quanotor.core.ui.CPActivity;
import com.talrinor.payment.quanotor.core.ui.CPFragment;
import com.talrinor.payment.quanotor.counter.entity.BankCardInfo;
import com.talrinor.payment.quanotor.counter.entity.ControlInfo;
import com.talrinor.payment.quanotor.widget.input.CPCVVInput;
import com.talrinor.payment.quanotor.widget.input.CPPhoneInput;

/**
 * 补全银行卡信息（有效期、CVV、持卡人、证件、手机号）页面
 */
public interface CardInfoContract {

    /**
     * updateView and getBankCardInfo each take the model as an argument, so the view does not need
     * to keep one.
     */
    interface View extends BaseView<CardInfoContract.Presenter> {

        /**
         * 找到页面上的控件
         */
        void initView();

        /**
         * 按Model填写页面上的各项
         */
        void updateView(CardInfoModel model);

        void setNextButtonOnClickListener();

        /**
         * 卡号旁的图标：点击后回到输入卡号页面
         */
        void setCardNumTipOnClickListener();

        /**
         * 点击空白处收起键盘
         */
        void clickBlankHideKeyBoard();

        /**
         * 焦点移到第一个需要填写的输入项
         */
        void setCardInfoFocus();

        void showBottomBrand(String brand);

        /**
         * 错误提示：有按钮列表时弹控制框，否则只提示文字
         */
        void showErrorDialog(String message, ControlInfo controlInfo);

        /**
         * 给持卡人姓名弹出系统键盘
         */
        void showSoftKeyBoardForNameInput();

        /**
         * 报告还没有填写的输入项
         */
        void checkIsAllCompleted();

        /**
         * @return 用页面上的输入拼成的银行卡信息（提交用）
         */
        BankCardInfo getBankCardInfo(CardInfoModel model);

        /**
         * Lets the presenter read string resources through the view.
         */
        String getResourceString(int id);

        CPActivity getActivityContext();

        CPFragment getFragment();
    }

    /**
     * changeScrollView has two forms, told apart by argument: an int keyboard offset or a target
     * View.
     */
    interface Presenter extends BasePresenter {

        /**
         * 点击下一步：提交银行卡信息
         */
        void bindCard();

        /**
         * 提交前保存输入的证件信息
         */
        void saveCertInfo(String certType, String certNum);

        /**
         * 提交前保存输入的手机号
         */
        void savePhoneNum(String phoneNum);

        /**
         * 回到输入卡号页面换卡
         */
        void toBindCardPage();

        void toProtocolPage();

        void toBankProtocolPage();

        /**
         * 有效期的说明
         */
        void showValidDateDialog();

        /**
         * 稍后给持卡人姓名弹出系统键盘
         */
        void delayShowSoftKeyboard();

        /**
         * 安全键盘高出占位区时把页面向上滚动
         *
         * @param offset        键盘超出占位区的高度
         * @param isMobileFirst 手机号是否还没有输入过
         */
        void changeScrollView(int offset, boolean isMobileFirst);

        /**
         * 把页面滚动到指定控件
         */
        void changeScrollView(android.view.View view);

        /**
         * @return true表示已处理返回键
         */
        boolean onBackPressed();

        void buryPage();

        void buryValidDate();

        /**
         * The CVV and mobile hooks receive the input widget itself, while the validity-date and
         * certificate-number hooks take no argument.
         */
        void buryCVV(CPCVVInput cvvInput);

        void buryCertNum();

        void buryMobile(CPPhoneInput phoneInput);
    }
}
