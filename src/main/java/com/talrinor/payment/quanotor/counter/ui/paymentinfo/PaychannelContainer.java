package com.talrinor.payment.quanotor.counter.ui.paymentinfo;

import com.talrinor.payment.quanotor.counter.entity.CPPayChannel;
import com.talrinor.payment.quanotor.counter.ui.channel.ChannelModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Puts pay channels fetched from the server into the channel list the channel page shows.
 */
public final class PaychannelContainer {

    private static final PaychannelContainer sInstance = new PaychannelContainer();

    private PaychannelContainer() {
    }

    public static PaychannelContainer getInstance() {
        return sInstance;
    }

    /**
     * @param data      the fetched channels
     * @param replace   true: the fetched list replaces the model's list (it is the full list);
     *                  false: the fetched channels whose id the list lacks are added to it
     * @param channelModel the model of the channel page
     */
    public void setPayChannelData(List<CPPayChannel> data, boolean replace, ChannelModel channelModel) {
        if (channelModel == null || data == null) {
            return;
        }
        if (replace || channelModel.getPayChannelList() == null) {
            channelModel.setPayChannelList(new ArrayList<CPPayChannel>(data));
            return;
        }
        List<CPPayChannel> list = new ArrayList<CPPayChannel>(channelModel.getPayChannelList());
        for (CPPayChannel channel : data) {
            if (channel != null && channelModel.getPayChannel(channel.id) == null) {
                list.add(channel);
            }
        }
        channelModel.setPayChannelList(list);
    }
}
