/*
 * Defines the two sides of the certification screen. The view offers setup hooks that the
 * presenter calls while starting, plus access to the hosting activity and string resources. The
 * presenter receives the row selection, the certification button press and the request to quit to
 * the pay success page.
 */
package com.talrinor.payment.quanotor.counter.ui.certification;

import com.talrinor.payment.quanotor.BasePresenter;
import com.talrinor.payment.quanotor.BaseView;
import com.talrinor.payment.quanotor.core.ui.CPActivity;
import com.talrinor.payment.quanotor.counter.entity.UserCardInfo;

public interface CertificationContract {

    interface View extends BaseView<CertificationContract.Presenter> {

        void initView();

        void initTitleBar(String title);

        void initUserInfoList(CertificationAdapter adapter);

        void initTips(String tip);

        void setCertificationButtonOnClickListener();

        /**
         * Used by the presenter both as a Context for the adapter and request model and to start
         * the next fragment.
         */
        CPActivity getActivityContext();

        String getStringResources(int id);
    }

    interface Presenter extends BasePresenter {

        void onUserInfoItemClick(UserCardInfo userCardInfo);

        void onCertificationClick();

        void goToPaySuccessPage();
    }

}
