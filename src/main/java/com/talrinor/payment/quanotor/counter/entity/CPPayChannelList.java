package com.talrinor.payment.quanotor.counter.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 支付渠道列表 (fetchPayChannel action); replaces the channel list of the pay config. The list
 * starts empty, never null.
 */
public class CPPayChannelList implements Serializable {

    private static final long serialVersionUID = 1L;

    public List<CPPayChannel> payChannelList = new ArrayList<CPPayChannel>();
}
