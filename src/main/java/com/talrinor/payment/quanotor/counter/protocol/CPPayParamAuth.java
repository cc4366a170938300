/*
 * Holds channel, bank card, signature and token fields for a payment request, and encrypts the
 * bank card before handing off to the base request's encryption.
 */
package com.talrinor.payment.quanotor.counter.protocol;

import com.talrinor.payment.quanotor.core.protocol.PayRequestParam;
import com.talrinor.payment.quanotor.counter.entity.BankCardInfo;

public class CPPayParamAuth extends PayRequestParam {
    public String payChannelId;
    public BankCardInfo bankCard;
    public String signData;
    public String bizTokenKey;


    @Override
    protected void onEncrypt() {
        // A null card is allowed and skips card encryption.
        if (null != bankCard) {
            bankCard.onEncrypt();
        }
        super.onEncrypt();
    }
}
