package com.talrinor.payment.quanotor.counter.entity;

import java.io.Serializable;

/**
 * 组合支付单渠道结果: how one channel of a combined payment went.
 */
public class CombinPaySingleResult implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * 支付描述, e.g. "余额支付2.4元"
     */
    public String info;
    /**
     * 结果说明
     */
    public String remark;
    /**
     * 是否成功
     */
    public boolean success;
    public String logo;
}
