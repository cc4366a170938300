/*
 * Pairs the certificate page's view and presenter: the presenter fills the title and status
 * through the view, and the view passes the install tap back to installCert.
 */
package com.talrinor.payment.quanotor.payset.digitalcercheck;

import com.talrinor.payment.quanotor.BasePresenter;
import com.talrinor.payment.quanotor.BaseView;
import com.talrinor.payment.quanotor.core.ui.CPActivity;

/**
 * 数字证书页：显示本机是否已安装支付数字证书，未安装时可以安装
 */
public interface DigitalCertificationContract {

    interface View extends BaseView<Presenter> {

        void initTitleBar();

        /**
         * @param installed 本机是否已安装证书
         */
        void showCertStatus(boolean installed);

        /**
         * The presenter starts the SMS page from this activity and does nothing when it is null.
         */
        CPActivity getActivityContext();
    }

    interface Presenter extends BasePresenter {

        /**
         * 安装证书：进入短信验证页面
         */
        void installCert();
    }
}
