/*
 * Declares the view and presenter for the page where a new bank card number and holder name are
 * entered. The presenter fills the view through updateView and showBottomBrand and reports errors
 * through showErrorDialog. The view forwards the next-step click as getCardInfoByCardNum, plus the
 * support-bank link, back presses and the tracking hooks.
 */
package com.talrinor.payment.quanotor.counter.ui.card;

import com.talrinor.payment.quanotor.BasePresenter;
import com.talrinor.payment.quanotor.BaseView;
import com.talrinor.payment.quanotor.core.ui.CPActivity;
import com.talrinor.payment.quanotor.counter.entity.ControlInfo;
import com.talrinor.payment.quanotor.widget.input.CPNameInput;

/**
 * 添加银行卡（输入卡号和持卡人）页面
 */
public interface CardContract {

    interface View extends BaseView<CardContract.Presenter> {

        /**
         * 按Model填写页面：标题、持卡人、支持银行入口
         *
         * @param title          页面标题
         * @param holderName     已实名时显示的持卡人姓名（掩码），未实名时为null
         * @param holderEditable 持卡人是否可以修改
         * @param showSupportBank 是否显示“支持银行”入口
         */
        void updateView(String title, String holderName, boolean holderEditable, boolean showSupportBank);

        /**
         * 底部品牌文案
         */
        void showBottomBrand(String brand);

        /**
         * 错误提示：有按钮列表时弹控制框，否则只提示文字
         */
        void showErrorDialog(String message, ControlInfo controlInfo);

        /**
         * Gives the presenter the hosting activity, which it uses for strings, the network check
         * and opening the next page.
         */
        CPActivity getActivityContext();
    }

    /**
     * CardPresenter implements this; its subclasses for other binding flows replace the card
     * lookup and can override the tracking hooks.
     */
    interface Presenter extends BasePresenter {

        /**
         * 识别卡号，成功后进入补全银行卡信息页面
         */
        void getCardInfoByCardNum(String cardNo, String name);

        /**
         * 打开支持银行列表
         */
        void toSupportBankPage();

        /**
         * @return true表示已处理返回键
         */
        boolean onBackPressed();

        /**
         * 页面打开的埋点
         */
        void buryPage();

        /**
         * 点击支持银行的埋点
         */
        void burySupportBank();

        /**
         * 给持卡人输入项设置埋点
         */
        void buryName(CPNameInput nameInput);
    }
}
