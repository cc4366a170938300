package com.talrinor.payment.quanotor.counter.protocol;

import com.talrinor.payment.quanotor.counter.entity.CPPayExtraInfo;

/**
 * 修改银行卡信息 (modifyBankCardInfo); the answer is a CPCardBinInfo.
 */
public class JDPCardInfoParam extends CPCounterPayParam {

    private static final long serialVersionUID = 1L;

    /** 支付渠道 id */
    public String payChannelId;
    public CPPayExtraInfo extraInfo;
}
