package com.talrinor.payment.quanotor.counter.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Data of the paySet answer, and the pay settings presenter's working copy of a
 * ShowPayWayResultData. The presenters edit the entries of payWayInfoList in place.
 */
public class PaySetResultData implements Serializable {

    /** Never null after construction or copy; the presenters read its size without a check. */
    public ArrayList<PayWayInfo> payWayInfoList = new ArrayList<PayWayInfo>();
    public ArrayList<PayWayInfo> bottomPayWayInfoList;
    public String bizId;
    public String accountParam;
    public String feedbackUrl;
    public String helpUrl;

    /**
     * Takes over the show-pay-way result. The lists are new lists holding the same PayWayInfo
     * objects; a missing pay way list becomes an empty one.
     */
    public void copy(ShowPayWayResultData data) {
        if (data == null) {
            return;
        }
        payWayInfoList = data.payWayInfoList == null ? new ArrayList<PayWayInfo>() : new ArrayList<PayWayInfo>(data.payWayInfoList);
        bottomPayWayInfoList = data.bottomPayWayInfoList == null ? null : new ArrayList<PayWayInfo>(data.bottomPayWayInfoList);
        bizId = data.bizId;
        accountParam = data.accountParam;
        feedbackUrl = data.feedbackUrl;
        helpUrl = data.helpUrl;
    }

    public ArrayList<PayWayInfo> getPayWayInfoList() {
        return payWayInfoList;
    }

    public ArrayList<PayWayInfo> getBottomPayWayInfoList() {
        return bottomPayWayInfoList;
    }

    public String getBizId() {
        return bizId;
    }

    public String getAccountParam() {
        return accountParam;
    }

    public String getFeedbackUrl() {
        return feedbackUrl;
    }

    public String getHelpUrl() {
        return helpUrl;
    }
}
