package com.talrinor.payment.quanotor.counter.protocol;

/**
 * 审核：the confirmation sent to the "payConfirm" endpoint instead of "pay". It carries the same
 * fields as CPPayConfirmParam, so the counter's combined-pay step can fill either.
 */
public class CPPayParamVerify extends CPPayConfirmParam {

    private static final long serialVersionUID = 1L;
}
