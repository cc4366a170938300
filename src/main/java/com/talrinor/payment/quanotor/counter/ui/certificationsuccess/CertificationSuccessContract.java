/*
 * Defines the view and presenter pair for the certification-success page: the presenter decides
 * what the page shows and calls the view's show and hidden methods, while the view supplies the
 * hosting activity and forwards button and back-key events to the presenter.
 */
package com.talrinor.payment.quanotor.counter.ui.certificationsuccess;

import com.talrinor.payment.quanotor.BasePresenter;
import com.talrinor.payment.quanotor.BaseView;
import com.talrinor.payment.quanotor.core.ui.CPActivity;

/**
 * 认证成功页面协议
 */
public interface CertificationSuccessContract {
    /**
     * Implemented by CertificationSuccessFragment, where initView looks up the widgets, so it must
     * run before initTitleBar and the show methods.
     */
    interface View extends BaseView<Presenter> {
        CPActivity getActivityContext();
        void initTitleBar();
        void initView();
        void showRealNameData(String realNameData, String desKey);
        void hiddenRealNameData();
        void showRealNameTips(String realNameTipsData);
        void hiddenRealNameTips();
        void showButtonTextIKown();
        void showPayBottomDesc(String payBottomDesc);
        void showDisDataPaySetInfoButtonText(String setInfoButtonText);
    }

    /**
     * start comes from BasePresenter; in CertificationSuccessPresenter, toPaySuccessView and
     * onBackCardRealNameSuccess both finish the pay flow with the stored SMS pay response.
     */
    interface Presenter extends BasePresenter {
        void initCardRealNameSuccessTitleInfo();
        void showCardRealNameSuccessView();
        void showRealNameTips();
        void showRealNameData();
        void onBackCardRealNameSuccess();
        void showPayBottomDesc();
        void showDisDataPaySetInfoButtonText();
        void toPaySuccessView();
    }
}
