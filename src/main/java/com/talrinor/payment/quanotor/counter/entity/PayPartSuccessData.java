package com.talrinor.payment.quanotor.counter.entity;

import java.io.Serializable;

/**
 * 组合支付部分成功数据: the results so far and what is needed to pay the rest.
 */
public class PayPartSuccessData implements Serializable {

    public CombinPayResultInfo resultInfo;
    public CPPayCombinationResponse continuePayInfo;

}
