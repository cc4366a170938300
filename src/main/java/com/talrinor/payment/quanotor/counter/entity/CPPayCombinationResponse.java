package com.talrinor.payment.quanotor.counter.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 组合支付信息 (getCombinInfo action): the channel that pays first (topChannel), the channels that
 * can pay the rest (combinList) and the one recommended of them (commendChannel, a pid of
 * combinList).
 */
public class CPPayCombinationResponse implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * 组合支付的主渠道
     */
    public CombineChannelInfo topChannel;
    /**
     * 可组合的渠道列表
     */
    public List<CombineChannelInfo> combinList;
    /**
     * 推荐的组合渠道id
     */
    public String commendChannel;
    /**
     * 组合支付说明
     */
    public String desc;
    /**
     * 顶部营销提示
     */
    private String combineTips;
    /**
     * 返回时的去向: "TOPAYCASHIER" or "TOSELECTPAYCHANNEL"
     */
    private String goBack;

    public String getCombineTips() {
        return combineTips;
    }

    public String getGoBack() {
        return goBack;
    }

    /**
     * The channel of combinList whose pid is commendChannel, or null.
     */
    public CombineChannelInfo getCommendChannel() {
        if (combinList == null || commendChannel == null) {
            return null;
        }
        for (CombineChannelInfo channelInfo : combinList) {
            if (channelInfo != null && commendChannel.equals(channelInfo.pid)) {
                return channelInfo;
            }
        }
        return null;
    }

    /**
     * Marks the pay info as a combined payment: its extra info gets the top channel's pid as the
     * combination id. Returns the same pay info (a new one for null).
     */
    public CPPayInfo setCombinePayParam(CPPayInfo payInfo) {
        if (payInfo == null) {
            payInfo = new CPPayInfo();
        }
        if (payInfo.extraInfo == null) {
            payInfo.extraInfo = new CPPayExtraInfo();
        }
        if (topChannel != null) {
            payInfo.extraInfo.combinId = topChannel.pid;
        }
        return payInfo;
    }
}
