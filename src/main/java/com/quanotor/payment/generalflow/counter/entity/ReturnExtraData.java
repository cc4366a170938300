package com.quanotor.payment.generalflow.counter.entity;

import java.io.Serializable;

/**
 * 回传数据: the channel chosen in the flow, returned to the host in CPPayResultInfo.extraData.
 */
public class ReturnExtraData implements Serializable {

    private static final long serialVersionUID = 1L;

    /** id of the chosen pay channel */
    public String channelID;
}
