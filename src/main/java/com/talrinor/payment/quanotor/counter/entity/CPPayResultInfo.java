package com.talrinor.payment.quanotor.counter.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 支付结果: what the counter hands back to the host app, as JSON under the result extra
 * "jdpay_Result". Also the resultInfo of a CPPayResponse.
 */
public class CPPayResultInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * 支付状态, e.g. JDP_PAY_SUCCESS, JDP_PAY_FAIL, JDP_PAY_CANCEL
     */
    public String payStatus;
    /**
     * 回传给调用方的附加数据(绑卡/选卡结果)
     */
    public ReturnExtraData extraData;
    /**
     * 服务端返回的附加信息
     */
    public String extraMsg;
    /**
     * 查询状态 of a pay-set entry (JDP_QUERY_SUCCESS, JDP_QUERY_FAIL)
     */
    public String queryStatus;
    /**
     * 支付方式开通状态列表
     */
    public List<PayWayInfo> payWayInfoList;
}
