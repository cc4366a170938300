/*
 * Request for the AKS report, which adds the report type and code entries to what
 * CommonAccountRequestParam carries.
 */
package com.selroza.payment.paymentcode.protocol;

import com.selroza.payment.paymentcode.entity.AKSPayCodeData;

import java.util.List;

/**
 * 上报AKS付款码数据
 */
public class AKSpushDataParam extends CommonAccountRequestParam {
    /**
     * 上报类型
     */
    public String collectType;
    public List<AKSPayCodeData> payCodeList;
}
