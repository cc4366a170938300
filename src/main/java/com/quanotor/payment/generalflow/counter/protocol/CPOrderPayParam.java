package com.quanotor.payment.generalflow.counter.protocol;

import java.io.Serializable;

/**
 * The order the flow works for, as the host hands it in the processor.
 */
public class CPOrderPayParam implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 商户应用id */
    public String appId;
    /** 订单支付参数 */
    public String payParam;
}
