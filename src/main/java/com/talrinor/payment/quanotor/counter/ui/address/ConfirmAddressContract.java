/*
 * Pairs the presenter and view of the quick-pay address confirmation page. The view supplies the
 * entered area and detail address, shows errors and gives the presenter its activity and fragment.
 * The presenter answers the confirm button and takes its other callbacks from
 * PayCheckBaseFragment.Presenter.
 */
package com.talrinor.payment.quanotor.counter.ui.address;

import com.talrinor.payment.quanotor.BaseView;
import com.talrinor.payment.quanotor.core.ui.CPActivity;
import com.talrinor.payment.quanotor.core.ui.CPFragment;
import com.talrinor.payment.quanotor.counter.entity.ControlInfo;
import com.talrinor.payment.quanotor.counter.ui.paycheckbirthday.PayCheckBaseFragment;

/**
 * 白条快捷支付确认收货地址页面的MVP接口
 */
public interface ConfirmAddressContract {

    /**
     * ConfirmAddressPresenter implements this, including the start and onErrorDialogMainClick
     * callbacks it gets from the parent interface.
     */
    interface Presenter extends PayCheckBaseFragment.Presenter {

        /**
         * 确认地址：发送短信验证码，成功后进入短信页
         */
        void onSureClick();
    }

    interface View extends BaseView<Presenter> {

        void initView();

        void hideBottomLogo();

        void setBottomLogo(String bottomDesc);

        /**
         * 所在地区
         */
        String getArea();

        /**
         * 详细地址
         */
        String getAddressDetail();

        /**
         * 显示错误信息，有控制按钮时弹框，否则toast
         */
        void showErrorDialog(String message, ControlInfo controlInfo);

        /**
         * The presenter treats a null activity as no page to act on and sends no request.
         */
        CPActivity getActivityContext();

        CPFragment getFragmentContext();
    }
}
