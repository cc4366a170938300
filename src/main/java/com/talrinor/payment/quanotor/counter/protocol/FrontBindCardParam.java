/*
 * Request body for binding a bank card, carrying the channel, SMS code and card. Encryption is
 * delegated to the nested card and is skipped when the card is null.
 */
package com.talrinor.payment.quanotor.counter.protocol;

import com.talrinor.payment.quanotor.counter.entity.BankCardInfo;
import com.talrinor.payment.quanotor.front.protocol.FrontCommonParam;

public class FrontBindCardParam extends FrontCommonParam {

    public String payChannelId;
    public String activeCode;//短信验证码
    public BankCardInfo bankCard;
    public String channelSign;

    @Override
    protected void onEncrypt() {
        if (this.bankCard != null) {
            bankCard.onEncrypt();
        }
    }

}
