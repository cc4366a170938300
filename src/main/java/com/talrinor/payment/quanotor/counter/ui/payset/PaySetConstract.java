package com.talrinor.payment.quanotor.counter.ui.payset;

import com.talrinor.payment.quanotor.BasePresenter;
import com.talrinor.payment.quanotor.BaseView;
import com.talrinor.payment.quanotor.core.ui.CPActivity;
import com.talrinor.payment.quanotor.core.ui.CPFragment;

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

        void toSmallSetInfo();

        /**
         * The presenter fills the adapter the view has just created.
         */
        void updateAdapter(PaySetAdapter adapter);

        void updatePayWayInfoList(int position);

        void onClickFeedback();

        void onClickHelpUrl();

        void onBack();
    }

}
