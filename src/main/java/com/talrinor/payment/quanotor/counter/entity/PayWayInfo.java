package com.talrinor.payment.quanotor.counter.entity;

import java.io.Serializable;

/**
 * 支付方式设置项, one row of the pay settings list.
 */
public class PayWayInfo implements Serializable {

    /** 类型: "smallfree", "jdFacePay", "fingerprint", "digitalCert", "payorder"... */
    public String payWayType;
    public String desc;
    public String payWayDesc;
    public String remark;
    /** 非空时点击只打开此页面 */
    public String webUrl;
    /** 是否展示 */
    public boolean isShow;

    public String getPayWayType() {
        return payWayType;
    }

    public String getWebUrl() {
        return webUrl;
    }

    public boolean isShow() {
        return isShow;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
