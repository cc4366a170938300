package com.talrinor.payment.quanotor.counter.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Data of the showPayWayList answer: the pay ways of the pay settings page. PaySetResultData.copy
 * takes it over for the settings presenter.
 */
public class ShowPayWayResultData implements Serializable {

    public ArrayList<PayWayInfo> payWayInfoList;
    public ArrayList<PayWayInfo> bottomPayWayInfoList;
    public String bizId;
    public String accountParam;
    public String feedbackUrl;
    public String helpUrl;
    /** 是否从支付设置入口进入 */
    public boolean fromSetting;

    public boolean isFromSetting() {
        return fromSetting;
    }

    public void setAccountParam(String accountParam) {
        this.accountParam = accountParam;
    }
}
