/*
 * Pairs the view and presenter of the success page: the presenter drives title bar and content
 * setup through the view and handles closing the page.
 */
package com.talrinor.payment.quanotor.payset.guideopensmallsuccesspage;

import com.talrinor.payment.quanotor.BasePresenter;
import com.talrinor.payment.quanotor.BaseView;
import com.talrinor.payment.quanotor.core.ui.CPActivity;
import com.talrinor.payment.quanotor.counter.entity.PayWayResultData;

/**
 * 开通极速支付页
 */
public interface GuideOpenSmallSuccessPageContract {

    interface View extends BaseView<Presenter> {

        CPActivity getActivityContext();

        void initTitileBar();

        void initView(PayWayResultData data);

    }


    interface Presenter extends BasePresenter {
        void guideSuccessClose();
    }

}
