package com.talrinor.payment.quanotor.counter.protocol;

/**
 * 白条快捷支付确认 (btQuickPayConfirm). Its answer is a CPPayResponse, which CounterModel checks
 * again with processPayResult like any pay request.
 */
public class CPBTQuickPayConfirmParam extends CPPayParam {

    private static final long serialVersionUID = 1L;
}
