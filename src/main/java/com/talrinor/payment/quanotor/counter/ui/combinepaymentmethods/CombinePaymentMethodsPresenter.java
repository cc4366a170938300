package com.talrinor.payment.quanotor.counter.ui.combinepaymentmethods;

import androidx.annotation.NonNull;

import com.talrinor.payment.quanotor.counter.entity.CPPayCombinationResponse;
import com.talrinor.payment.quanotor.counter.entity.CombineChannelInfo;
import com.talrinor.payment.quanotor.counter.ui.combinepayment.CombinePaymentModel;
import com.talrinor.payment.quanotor.widget.CPToast;

/**
 * 补足渠道选择: the channel chosen for the combined payment page (source "SOURCE_TYPE_COMBINE")
 * becomes the combination's recommended channel, which that page pays with when it shows again.
 */
public class CombinePaymentMethodsPresenter implements CombinePaymentMethodsContract.Presenter {

    /**
     * The list was opened by the combined payment page.
     */
    private static final String SOURCE_TYPE_COMBINE = "SOURCE_TYPE_COMBINE";

    private final CombinePaymentMethodsContract.View mView;

    private final CombinePaymentModel mModel;

    private final String mSourceType;

    /**
     * @param sourceType the page that opens the list; only {@link #SOURCE_TYPE_COMBINE} takes the
     *                   choice over
     */
    public CombinePaymentMethodsPresenter(@NonNull CombinePaymentMethodsContract.View view,
            @NonNull CombinePaymentModel model, String sourceType) {
        mView = view;
        mModel = model;
        mSourceType = sourceType;
        mView.setPresenter(this);
    }

    @Override
    public void start() {
        CPPayCombinationResponse response = mModel.getCombinationResponse();
        if (response == null) {
            return;
        }
        mView.showChannelList(response.combinList, response.commendChannel);
    }

    /**
     * A channel that cannot be used only shows its description.
     */
    @Override
    public void selectChannel(CombineChannelInfo channelInfo) {
        CPPayCombinationResponse response = mModel.getCombinationResponse();
        if (channelInfo == null || response == null) {
            return;
        }
        if (!channelInfo.canUse) {
            CPToast.makeText(channelInfo.desc).show();
            return;
        }
        if (SOURCE_TYPE_COMBINE.equals(mSourceType)) {
            response.commendChannel = channelInfo.pid;
        }
        mView.goBack();
    }
}
