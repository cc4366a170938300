package com.talrinor.payment.quanotor.counter.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 组合支付结果: the result of each channel of a partly paid combined payment, and the texts for
 * paying the rest.
 */
public class CombinPayResultInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * 各渠道的支付结果
     */
    public List<CombinPaySingleResult> resultInfo;
    /**
     * 订单说明
     */
    public String orderDesc;
    /**
     * 继续支付按钮文案
     */
    public String payBtnText;
}
