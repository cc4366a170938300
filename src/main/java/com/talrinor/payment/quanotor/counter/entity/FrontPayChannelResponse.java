package com.talrinor.payment.quanotor.counter.entity;

import java.io.Serializable;

/**
 * Data of the getPrePayChannel answer (收银台_指定支付通道). The add-new-card entry reads the
 * cert info and the H5 urls from it.
 */
public class FrontPayChannelResponse implements Serializable {

    public CertInfo certInfo;
    public H5Url url;

}
