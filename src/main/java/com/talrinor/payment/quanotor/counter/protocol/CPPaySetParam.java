/*
 * Request parameters for the paySet action: the shared counter pay fields plus the t+d signed
 * data.
 */
package com.talrinor.payment.quanotor.counter.protocol;

/**
 * 支付设置 (paySet).
 */
public class CPPaySetParam extends CPCounterPayParam {

    private static final long serialVersionUID = 1L;

    /** t+d 信息 */
    public String tdSignedData;

    public void setTdSignedData(String tdSignedData) {
        this.tdSignedData = tdSignedData;
    }
}
