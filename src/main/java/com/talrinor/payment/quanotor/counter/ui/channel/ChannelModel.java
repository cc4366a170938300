package com.talrinor.payment.quanotor.counter.ui.channel;

import com.talrinor.payment.quanotor.counter.entity.CPPayChannel;
import com.talrinor.payment.quanotor.util.ListUtil;

import java.util.List;

/**
 * 支付渠道面板的数据: the channels to list, the one paid with now and the panel's title.
 */
public class ChannelModel {

    private List<CPPayChannel> mPayChannelList;

    private final String mCurChannelId;

    private final String mTitle;

    /**
     * @param payChannelList the channels to list
     * @param curChannelId   the id of the channel paid with now, null for none
     * @param title          the panel's title
     */
    public ChannelModel(List<CPPayChannel> payChannelList, String curChannelId, String title) {
        mPayChannelList = payChannelList;
        mCurChannelId = curChannelId;
        mTitle = title;
    }

    /**
     * The panel can show the model when there is a model with at least one channel.
     */
    public static boolean checkModelData(ChannelModel model) {
        return model != null && !ListUtil.isEmpty(model.mPayChannelList);
    }

    public List<CPPayChannel> getPayChannelList() {
        return mPayChannelList;
    }

    public void setPayChannelList(List<CPPayChannel> payChannelList) {
        mPayChannelList = payChannelList;
    }

    /**
     * The listed channel with the given id, or null.
     */
    public CPPayChannel getPayChannel(String channelId) {
        if (mPayChannelList == null || channelId == null) {
            return null;
        }
        for (CPPayChannel channel : mPayChannelList) {
            if (channel != null && channelId.equals(channel.id)) {
                return channel;
            }
        }
        return null;
    }

    public String getCurChannelId() {
        return mCurChannelId;
    }

    public String getTitle() {
        return mTitle;
    }
}
