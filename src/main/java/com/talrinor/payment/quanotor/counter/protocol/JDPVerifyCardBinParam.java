package com.talrinor.payment.quanotor.counter.protocol;

import com.talrinor.payment.quanotor.util.crypto.EncryptTool;

/**
 * 绑卡流程中的银行卡识别. It has no protocol action of its own: as a CPCardBinParam it goes to
 * verifyCardBin and is answered with a CPCardBinInfo.
 */
public class JDPVerifyCardBinParam extends CPCardBinParam {

    private static final long serialVersionUID = 1L;

    /** 卡号 */
    public String cardNo;
    /** 持卡人姓名 */
    public String cardHolder;
    /** 业务 token key */
    public String bizTokenKey;

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public void setCardHolder(String cardHolder) {
        this.cardHolder = cardHolder;
    }

    public void setBizTokenKey(String bizTokenKey) {
        this.bizTokenKey = bizTokenKey;
    }

    @Override
    protected void onEncrypt() {
        cardNo = EncryptTool.encryptStr(cardNo);
        cardHolder = EncryptTool.encryptStr(cardHolder);
        super.onEncrypt();
    }
}
