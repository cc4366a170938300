package com.talrinor.payment.quanotor.counter.protocol;

/**
 * 白条快捷支付发送短信 (btQuickPaySendSMS): built like a pay request, with the card info of the
 * default card.
 */
public class QueryBtFastSendSmsParam extends CPPayParam {

    private static final long serialVersionUID = 1L;
}
