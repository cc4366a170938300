/*
 * Carries the fields of a route-judging request. CounterProtocol maps this class to the h5Judge
 * judgeRoute endpoint, and the response is read as JudgeRouteResultData.
 */
package com.talrinor.payment.quanotor.counter.protocol;

import com.talrinor.payment.quanotor.core.protocol.PayRequestParam;

/**
 * All six fields are plain strings that are set and read without any checks, so a field that is
 * never set stays null.
 */
public class CPJudgeRouteParam extends PayRequestParam {
    private String appId;
    private String appSource;
    private String appVersion;
    private String merchant;
    private String orderid;
    /**
     * payParam is carried as a single opaque string; nothing in this class parses or validates it.
     */
    private String payParam;

    public String getAppSource() {
        return this.appSource;
    }

    public void setAppSource(String appSource) {
        this.appSource = appSource;
    }

    public String getAppVersion() {
        return this.appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public String getPayParam() {
        return this.payParam;
    }

    public void setPayParam(String payParam) {
        this.payParam = payParam;
    }

    public String getAppId() {
        return this.appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getMerchant() {
        return this.merchant;
    }

    public void setMerchant(String merchant) {
        this.merchant = merchant;
    }

    public String getOrderid() {
        return this.orderid;
    }

    public void setOrderid(String orderid) {
        this.orderid = orderid;
    }
}
