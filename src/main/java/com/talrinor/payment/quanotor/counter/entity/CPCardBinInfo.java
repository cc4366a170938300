package com.talrinor.payment.quanotor.counter.entity;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * 卡bin识别结果: the card recognised from a typed card number, and the token to continue binding
 * it with.
 */
public class CPCardBinInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * 识别出的银行卡信息
     */
    public BankCardInfo bankCardInfo;
    /**
     * 绑卡token
     */
    public String token;

    /**
     * True when the result can be used: it has a card and a non-empty token.
     */
    public static boolean checkData(CPCardBinInfo cardBinInfo) {
        return cardBinInfo != null && cardBinInfo.bankCardInfo != null && !TextUtils.isEmpty(cardBinInfo.token);
    }
}
