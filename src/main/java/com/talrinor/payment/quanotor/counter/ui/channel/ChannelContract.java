package com.talrinor.payment.quanotor.counter.ui.channel;

import androidx.annotation.NonNull;

import com.talrinor.payment.quanotor.BasePresenter;
import com.talrinor.payment.quanotor.BaseView;
import com.talrinor.payment.quanotor.core.ui.CPActivity;
import com.talrinor.payment.quanotor.counter.entity.CPPayChannel;

import java.util.List;

/**
 * 支付渠道面板: the list of the pay channels the user can switch to.
 */
public interface ChannelContract {

    interface View extends BaseView<Presenter> {

        CPActivity getActivityContext();

        void showTitle(String title);

        /**
         * @param selectedId the id of the channel the user pays with now, ticked in the list
         */
        void showChannelList(List<CPPayChannel> payChannelList, String selectedId);

        /**
         * Back to the page that opened the panel.
         */
        void goBack();
    }

    interface Presenter extends BasePresenter {

        /**
         * The user picked the channel in the list.
         */
        void selectItem(@NonNull CPPayChannel payChannel);
    }
}
