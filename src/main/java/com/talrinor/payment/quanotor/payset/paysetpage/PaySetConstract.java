/*
 * Defines both sides of the pay-set screen. The fragment implements View and forwards clicks and
 * back presses to Presenter, and PaySetAdapter reports each tapped row through
 * updatePayWayInfoList.
 */
package com.talrinor.payment.quanotor.payset.paysetpage;

import com.talrinor.payment.quanotor.BasePresenter;
import com.talrinor.payment.quanotor.BaseView;
import com.talrinor.payment.quanotor.core.ui.CPActivity;
import com.talrinor.payment.quanotor.core.ui.CPFragment;
import com.talrinor.payment.quanotor.counter.entity.PayWayInfo;

/**
 * Contract between the pay-set screen and its presenter.
 */
public interface PaySetConstract {

    interface View extends BaseView<Presenter> {

        void initPaySetTitle();

        void initPaySetView();

        void initBottomLogo(String url);

        void showFeedback(String url);

        void showHelpUrl(String url);

        CPActivity getActivityContext();

        CPFragment getFragmentContext();

        boolean isViewAdded();

    }

    interface Presenter extends BasePresenter {

        /**
         * The presenter fills the adapter the view has just created.
         */
        void updateAdapter(PaySetAdapter adapter);

        /**
         * Fills the bottom list's adapter; initPaySetView calls it right after updateAdapter, with
         * a new adapter on each call.
         */
        void updateBottomAdapter(PaySetAdapter adapter);

        /**
         * Receives the entry of the tapped row, looked up in the adapter's current list at that
         * row's position.
         */
        void updatePayWayInfoList(PayWayInfo clickInfo);

        PayWayInfo getPayWayInfo(PayWayInfo payWayInfo);

        boolean isToSetSmallFree(PayWayInfo payWayInfo);

        void initRemarkData();

        boolean isPayWayInfoFreeRemarkNonEmpty();

        boolean isPayBottomDescNonEmpty();

        String payBottomDesc();

        boolean isNeedRefreshPayChannel();

        boolean isPreParePayFreshData();

        boolean isEmptyCounterProcessor();

        boolean isPaySetting();

        void onClickFeedback();

        void onClickHelpUrl();

        /**
         * The title bar back icon and the system back key both call this, and the fragment then
         * reports back as handled.
         */
        void onBack();
    }

}
