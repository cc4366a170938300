/*
 * Receives the result of a request for the full pay channel list and, on success, stores the list
 * in the pay config and opens the channel picker. The list is written to both the pay config and
 * the captured channel model before the model is validated. So the config is updated even when the
 * picker does not open. Both kinds of failure log the same event and show the message as a toast.
 */
package com.talrinor.payment.quanotor.counter.ui.pay;

import com.talrinor.maframe.ResultHandler;
import com.talrinor.payment.quanotor.bury.AutoBurier;
import com.talrinor.payment.quanotor.counter.entity.CPPayChannelList;
import com.talrinor.payment.quanotor.counter.ui.channel.ChannelFragment;
import com.talrinor.payment.quanotor.counter.ui.channel.ChannelModel;
import com.talrinor.payment.quanotor.counter.ui.channel.ChannelPresenter;
import com.talrinor.payment.quanotor.util.ListUtil;
import com.talrinor.payment.quanotor.widget.CPToast;

class PayInfoFragment$8
extends ResultHandler<CPPayChannelList> {
    final PayInfoFragment this$0;
    final ChannelModel val$channelModel;

    PayInfoFragment$8(PayInfoFragment payInfoFragment, ChannelModel channelModel) {
        this.this$0 = payInfoFragment;
        this.val$channelModel = channelModel;
    }

    /**
     * Shows the network progress and returns its result to the handler.
     */
    protected boolean onStart() {
        return this.this$0.showNetProgress(null);
    }

    protected void onFailure(int code, String message) {
        AutoBurier.onEvent("1270");
        CPToast.makeText(message).show();
    }

    protected void onVerifyFailure(String message) {
        AutoBurier.onEvent("1270");
        CPToast.makeText(message).show();
    }

    protected void onSuccess(CPPayChannelList payChannelList, String message) {
        // Ignored unless the fragment is still added, the list is non-empty and a pay config
        // exists. In that case needFetchMore is set false together with storing the list.
        if (this.this$0.isAdded() && payChannelList != null && !ListUtil.isEmpty(payChannelList.payChannelList) && this.this$0.mPayData.counterProcessor != null && this.this$0.mPayData.counterProcessor.getPayConfig() != null) {
            this.this$0.mPayData.counterProcessor.getPayConfig().needFetchMore = false;
            this.this$0.mPayData.counterProcessor.getPayConfig().payChannelList = payChannelList.payChannelList;
            this.val$channelModel.setChannelList(payChannelList.payChannelList);
            if (ChannelModel.checkModelData(this.val$channelModel)) {
                ChannelFragment channelFragment = ChannelFragment.newInstance();
                // The presenter is built around the new fragment and model but is not kept in a
                // field here.
                new ChannelPresenter(channelFragment, this.this$0.mPayData, this.val$channelModel);
                this.this$0.mActivity.startFragment(channelFragment);
            }
        }
    }

    /**
     * Progress is dismissed only while the fragment is added, after either success or failure.
     */
    protected void onFinish() {
        if (this.this$0.isAdded()) {
            this.this$0.dismissProgress();
        }
    }
}
