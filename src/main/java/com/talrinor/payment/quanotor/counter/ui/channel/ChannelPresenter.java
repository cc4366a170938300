package com.talrinor.payment.quanotor.counter.ui.channel;

import androidx.annotation.NonNull;

import com.talrinor.maframe.ResultHandler;
import com.talrinor.payment.quanotor.core.ui.CPActivity;
import com.talrinor.payment.quanotor.counter.entity.CPPayChannel;
import com.talrinor.payment.quanotor.counter.entity.CPPayCombinationResponse;
import com.talrinor.payment.quanotor.counter.entity.CPPayConfig;
import com.talrinor.payment.quanotor.counter.model.CounterModel;
import com.talrinor.payment.quanotor.counter.ui.combinepayment.PayCombinationByFragment;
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
     * A channel that cannot be used only shows its remark; one that needs combining (needCombin)
     * opens the combined-pay page with the server's combination for it. Any other one becomes the config's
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
        if (payChannel.needCombin) {
            toCombination(payChannel);
            return;
        }
        if (payConfig.getPayChannel(payChannel.id) == null && mModel.getPayChannelList() != null) {
            payConfig.payChannelList = new ArrayList<CPPayChannel>(mModel.getPayChannelList());
        }
        payConfig.defaultPayChannel = payChannel.id;
        mView.goBack();
    }

    /**
     * 组合支付: the combination the server offers for the channel (getCombinInfo) is kept in PayData
     * and its page opens over the pay-info page; a refusal shows its message.
     */
    private void toCombination(CPPayChannel payChannel) {
        final CPActivity activity = mView.getActivityContext();
        if (activity == null) {
            return;
        }
        new CounterModel(activity).getPayCombineBy(mPayData.getOrderPayParamWithBusinessType(), payChannel.id,
                new ResultHandler<CPPayCombinationResponse>() {
                    @Override
                    protected void onSuccess(CPPayCombinationResponse data, String message) {
                        if (data == null) {
                            onFailure(1, message);
                            return;
                        }
                        mPayData.setCombinationResponse(data);
                        activity.backToStackFragment(PayCombinationByFragment.class, mPayData);
                    }

                    @Override
                    protected void onFailure(int resultCode, String message) {
                        CPToast.makeText(message).show();
                    }

                    @Override
                    protected void onVerifyFailure(String message) {
                        CPToast.makeText(message).show();
                    }
                });
    }
}
