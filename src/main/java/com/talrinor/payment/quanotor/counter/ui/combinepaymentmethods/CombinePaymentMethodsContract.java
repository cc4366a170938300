package com.talrinor.payment.quanotor.counter.ui.combinepaymentmethods;

import com.talrinor.payment.quanotor.BasePresenter;
import com.talrinor.payment.quanotor.BaseView;
import com.talrinor.payment.quanotor.core.ui.CPActivity;
import com.talrinor.payment.quanotor.counter.entity.CombineChannelInfo;

import java.util.List;

/**
 * 组合支付的补足渠道选择页: the channels that can pay the rest of a combined payment.
 */
public interface CombinePaymentMethodsContract {

    interface View extends BaseView<Presenter> {

        CPActivity getActivityContext();

        /**
         * @param selectedId the pid of the channel chosen now, ticked in the list
         */
        void showChannelList(List<CombineChannelInfo> channelList, String selectedId);

        void goBack();
    }

    interface Presenter extends BasePresenter {

        void selectChannel(CombineChannelInfo channelInfo);
    }
}
