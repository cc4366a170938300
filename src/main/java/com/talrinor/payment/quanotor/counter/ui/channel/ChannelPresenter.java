package com.talrinor.payment.quanotor.counter.ui.channel;

import androidx.annotation.NonNull;

import com.talrinor.payment.quanotor.counter.entity.CPPayChannel;
import com.talrinor.payment.quanotor.counter.entity.CPPayConfig;
import com.talrinor.payment.quanotor.counter.ui.pay.PayData;
import com.talrinor.payment.quanotor.widget.CPToast;

import java.util.ArrayList;

/**
 * 支付渠道面板的Presenter: a picked channel becomes the default channel of the pay config, which
 * the pay page takes as its current channel when it shows again.
 */
public class ChannelPresenter implements ChannelContract.Presenter {

    private final ChannelContract.View mView;

    private final PayData mPayData;

    private final ChannelModel mModel;

    public ChannelPresenter(@NonNull ChannelContract.View view, @NonNull PayData payData, @NonNull ChannelModel model) {
        mView = view;
        mPayData = payData;
        mModel = model;
        mView.setPresenter(this);
    }

    @Override
    public void start() {
        mView.showTitle(mModel.getTitle());
        mView.showChannelList(mModel.getPayChannelList(), mModel.getCurChannelId());
    }

    /**
     * A channel that cannot be used only shows its remark. Any other one becomes the config's
     * default channel; when the list was fetched (needFetchMore) and the config lacks the channel,
     * the fetched list becomes the config's list.
     */
    @Override
    public void selectItem(@NonNull CPPayChannel payChannel) {
        if (!payChannel.canUse) {
            CPToast.makeText(payChannel.remark).show();
            return;
        }
        CPPayConfig payConfig = mPayData.getPayConfig();
        if (payConfig == null) {
            return;
        }
        if (payConfig.getPayChannel(payChannel.id) == null && mModel.getPayChannelList() != null) {
            payConfig.payChannelList = new ArrayList<CPPayChannel>(mModel.getPayChannelList());
        }
        payConfig.defaultPayChannel = payChannel.id;
        mView.goBack();
    }
}
