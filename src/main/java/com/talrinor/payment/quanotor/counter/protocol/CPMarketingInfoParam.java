package com.talrinor.payment.quanotor.counter.protocol;

/**
 * 支付后营销信息查询 (prizeAfterPayQuery), filled from the order like CPPayPrepareParam.
 */
public class CPMarketingInfoParam extends CPCounterPayParam {

    private static final long serialVersionUID = 1L;

    public String topChannelId;
    /** t+d 信息 */
    public String tdSignedData;
    public String payWayType;
    public String bizParam;
}
