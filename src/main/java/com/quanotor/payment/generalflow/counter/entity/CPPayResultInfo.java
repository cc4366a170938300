package com.quanotor.payment.generalflow.counter.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 结果: what the general flow hands back to the host, as JSON under the result extra
 * "JDPAY_ACCOUNT_RESULT". Also the resultInfo of a CPPayResponse.
 */
public class CPPayResultInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 支付状态, e.g. JDP_PAY_SUCCESS, JDP_PAY_FAIL, JDP_PAY_CANCEL */
    public String payStatus;
    /** error code of a failed flow */
    public String errorCode;
    /** 回传给调用方的附加数据 (the chosen channel) */
    public ReturnExtraData extraData;
    /** the flow's pay type (PayConfig.getPayType) */
    public String payType;
    /** 服务端返回的附加信息 */
    public String extraMsg;
    /** REAL_NAME_SUCCESS / REAL_NAME_FAIL */
    public String realNameStatus;
    /** name of the certified user */
    public String authName;
    /** status of the payment query (pay flow only) */
    public String queryStatus;
    /** 支付方式开通状态列表 (pay flow only) */
    public List<PayWayInfo> payWayInfoList;
}
