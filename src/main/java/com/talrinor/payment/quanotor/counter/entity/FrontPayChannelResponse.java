package com.talrinor.payment.quanotor.counter.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Data of the getPrePayChannel answer (收银台_指定支付通道). The add-new-card entry reads the
 * cert info and the H5 urls from it; the front channel page lists payChannelList.
 */
public class FrontPayChannelResponse implements Serializable {

    public CertInfo certInfo;
    public H5Url url;
    /** 可选支付渠道列表 */
    public List<CPPayChannel> payChannelList;

}
