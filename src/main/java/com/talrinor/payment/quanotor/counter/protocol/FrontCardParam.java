package com.talrinor.payment.quanotor.counter.protocol;

import com.talrinor.payment.quanotor.front.protocol.FrontCardBinParam;

/**
 * 前置流程银行卡识别 (preVerifyCardBin) as the counter sends it; the answer is a CPCardBinInfo.
 * The wire fields are FrontCardBinParam's cardNo and cardHolder. Some callers fill them under
 * the names cardNum and cardHolderName instead: those are transient (never sent) and stand in
 * for cardNo and cardHolder when these are not set.
 */
public class FrontCardParam extends FrontCardBinParam {

    private static final long serialVersionUID = 1L;

    /** 卡号，以 cardNo 上送 */
    public transient String cardNum;
    /** 持卡人姓名，以 cardHolder 上送 */
    public transient String cardHolderName;

    @Override
    protected void onEncrypt() {
        if (cardNo == null) {
            cardNo = cardNum;
        }
        if (cardHolder == null) {
            cardHolder = cardHolderName;
        }
        super.onEncrypt();
    }
}
