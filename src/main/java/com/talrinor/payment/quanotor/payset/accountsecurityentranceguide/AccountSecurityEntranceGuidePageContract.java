/*
 * Contract pairing the account-security entrance guide page's view and presenter. The presenter
 * reports whether small free pay is open, opens or closes it, and handles the protocol link. The
 * view fills in the matching open or close title and tips, along with the logo, remark and dialog.
 */
package com.talrinor.payment.quanotor.payset.accountsecurityentranceguide;

import com.talrinor.payment.quanotor.BasePresenter;
import com.talrinor.payment.quanotor.BaseView;
import com.talrinor.payment.quanotor.core.ui.CPActivity;

public interface AccountSecurityEntranceGuidePageContract {
    interface View extends BaseView<Presenter> {
        /**
         * 更新底部logo
         */
        void updateBottomLogo(String url);

        void hideBottomLogo();

        void initRemark(String url);

        void onProtocol(String url);

        void initOpenSmallFreeViewData(String title, String tips);

        void initCloseSmallFreeViewData(String title, String tips);

        void showDialog();

        void initTitleBar();

        void initView();

        CPActivity getActivityContext();
    }

    interface Presenter extends BasePresenter {

        void openSmallFree();

        boolean smallFreeIsOpen();

        boolean isCloseShouldCheckPassword();

        void closeSmallFree();

        boolean isPayWayResultDataProtocolUrlNonEmpty();

        void onClickProtocol();

        void updateViewData();

    }
}
