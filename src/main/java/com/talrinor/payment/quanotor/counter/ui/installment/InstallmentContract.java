package com.talrinor.payment.quanotor.counter.ui.installment;

import com.talrinor.payment.quanotor.BasePresenter;
import com.talrinor.payment.quanotor.BaseView;
import com.talrinor.payment.quanotor.core.ui.CPActivity;
import com.talrinor.payment.quanotor.counter.entity.ChannelInstallment;
import com.talrinor.payment.quanotor.counter.entity.PlaneInfo;

/**
 * 分期选择页: the installments of a BaiTiao channel, for the pay page and for both channels of the
 * combined payment page.
 */
public interface InstallmentContract {

    interface View extends BaseView<Presenter> {

        /**
         * 查找控件; comes before the other calls of the presenter's start
         */
        void initView();

        void showTitleBar();

        /**
         * 白条说明
         */
        void showRemark(String remark);

        /**
         * @param isFullInstallment true when every item supports installments, so every plan can be
         *                          chosen; false greys the plans that cannot be used
         */
        void showInstallment(PlaneInfo planInfo, boolean isFullInstallment);

        void notifyDataSetChanged();

        CPActivity getActivityContext();

        void goBack();
    }

    interface Presenter extends BasePresenter {

        void onCreate();

        void onDestroy();

        void initView();

        void initTitleInfo();

        void initTopRemark();

        /**
         * The user leaves the page without choosing.
         */
        void cancelSelect();

        void selectInstallment(ChannelInstallment installment);
    }
}
