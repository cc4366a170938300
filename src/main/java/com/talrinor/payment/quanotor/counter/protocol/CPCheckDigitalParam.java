package com.talrinor.payment.quanotor.counter.protocol;

/**
 * 数字证书状态查询 (account/certificate/getStatus): the session, and in bizData whether the
 * certificate exists on this device.
 */
public class CPCheckDigitalParam extends CPCounterPayParam {

    private static final long serialVersionUID = 1L;
}
