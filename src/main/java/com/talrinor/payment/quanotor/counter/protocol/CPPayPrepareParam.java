package com.talrinor.payment.quanotor.counter.protocol;

/**
 * 准备支付 (preparePay): the order as the host passed it in; bizData carries only whether a
 * certificate exists.
 */
public class CPPayPrepareParam extends CPCounterPayParam {

    private static final long serialVersionUID = 1L;

    /** 指定的首选支付渠道 */
    public String topChannelId;
    /** t+d 信息 */
    public String tdSignedData;
    public String payWayType;
    public String bizParam;
    /** 设备能否使用指纹支付 */
    public boolean androidFingerCanUse;
    public String settleToken;
    /** 一键绑卡 token */
    public String oneKeyBindCardToken;

    public void setAndroidFingerCanUse(boolean androidFingerCanUse) {
        this.androidFingerCanUse = androidFingerCanUse;
    }

    public void setSettleToken(String settleToken) {
        this.settleToken = settleToken;
    }

    public void setOneKeyBindCardToken(String oneKeyBindCardToken) {
        this.oneKeyBindCardToken = oneKeyBindCardToken;
    }
}
