package com.talrinor.payment.quanotor.counter.ui.realname;

import com.talrinor.payment.quanotor.BasePresenter;
import com.talrinor.payment.quanotor.BaseView;
import com.talrinor.payment.quanotor.core.ui.CPActivity;

/**
 * 绑卡支付同时完成实名认证后的结果页
 */
public interface CardRealNameSuccessContract {

    interface View extends BaseView<Presenter> {

        void initTitleBar();

        /**
         * 结果标题，为空时不显示
         */
        void showResultTitle(String title);

        /**
         * 认证说明和实名，为空时不显示
         */
        void showAuthName(String authText);

        void showNextButton(String text);

        void showBottomBrand(String brand);

        CPActivity getActivityContext();
    }

    interface Presenter extends BasePresenter {

        /**
         * 点击按钮或标题栏的“完成”
         */
        void onNext();

        /**
         * 返回键：结束收银台
         */
        void onBack();
    }
}
