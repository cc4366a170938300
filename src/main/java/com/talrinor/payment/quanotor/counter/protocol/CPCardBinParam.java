package com.talrinor.payment.quanotor.counter.protocol;

/**
 * 银行卡识别 (verifyCardBin); the answer is a CPCardBinInfo. JDPVerifyCardBinParam, which has no
 * action of its own, is sent through this one.
 */
public class CPCardBinParam extends CPCounterPayParam {

    private static final long serialVersionUID = 1L;
}
