/*
 * Holds the order's app id and pay param, the outside top channel and title, and the answers of
 * the channel list and card bin queries. The front pages share these public fields, which have no
 * checks, so any of them may be null.
 */
package com.talrinor.payment.quanotor.front.entity;

import com.talrinor.maframe.UIData;
import com.talrinor.payment.quanotor.counter.entity.CPCardBinInfo;
import com.talrinor.payment.quanotor.counter.entity.FrontPayChannelResponse;

/**
 * 支付前置页面数据：FrontActivity创建，各前置页面（选渠道、卡bin、补全卡信息）共用
 */
public class FrontData implements UIData {

    /**
     * If UIData is serializable, changing this value makes copies saved under the old value
     * unreadable.
     */
    private static final long serialVersionUID = 1L;

    /**
     * 下单后获取的token标识
     */
    public String appId;
    /**
     * 下单后获得的用于确认支付参数的加密串
     */
    public String payParam;
    /**
     * 外部指定的置顶支付渠道id
     */
    public String topChannelId;
    /**
     * 选渠道页面的标题
     */
    public String title;
    /**
     * 支付渠道列表接口返回信息
     */
    public FrontPayChannelResponse frontPayChannelResponse;
    /**
     * 卡bin识别接口返回信息
     */
    public CPCardBinInfo frontCardBinResponse;
}
