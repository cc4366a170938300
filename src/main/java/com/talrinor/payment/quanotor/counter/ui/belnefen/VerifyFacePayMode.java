/*
 * Holds the data for the face check in the credit fast-pay flow: the pay data, pay info and query
 * result fixed at construction, plus a card, an encrypted identity string and a default card that
 * are set later through setters. isCheckBtFastFail tells whether the fixed inputs are complete
 * before the rest is used. The settable fields start as null, so their getters return null until
 * the matching setter has run.
 */
package com.talrinor.payment.quanotor.counter.ui.belnefen;

import com.talrinor.payment.quanotor.BaseDataModel;
import com.talrinor.payment.quanotor.counter.entity.BankCardInfo;
import com.talrinor.payment.quanotor.counter.entity.BankCardInfoQueryBtFastResponse;
import com.talrinor.payment.quanotor.counter.entity.BtFastResultDataResponse;
import com.talrinor.payment.quanotor.counter.entity.CPPayInfo;
import com.talrinor.payment.quanotor.counter.ui.pay.PayData;

/**
 * 白条极速支付刷脸核身的数据：白条查询结果、选中的银行卡，以及用户输入的身份信息（加密后）
 */
public class VerifyFacePayMode extends BaseDataModel {

    /**
     * The three constructor values are final and may be null; callers test them with
     * isCheckBtFastFail.
     */
    private final PayData mPayData;
    private final CPPayInfo mPayInfo;
    private final BtFastResultDataResponse mResponse;
    /**
     * 用户输入的姓名、证件号和手机号
     */
    private BankCardInfo mBankCardInfo;
    /**
     * 用户输入的身份信息加密后的串
     */
    private String mBtEncryptedData;
    /**
     * 默认银行卡
     */
    private BankCardInfoQueryBtFastResponse mDefaultCardInfo;

    public VerifyFacePayMode(PayData payData, CPPayInfo payInfo, BtFastResultDataResponse response) {
        mPayData = payData;
        mPayInfo = payInfo;
        mResponse = response;
    }

    /**
     * @return 缺少支付数据、支付信息（及其渠道）或白条查询结果时为true
     */
    public boolean isCheckBtFastFail() {
        // Pay info is tested before its channel, so a null mPayInfo returns true without calling
        // getPayChannel; a pay info present but with a null channel also returns true.
        return mPayData == null || mPayInfo == null || mPayInfo.getPayChannel() == null || mResponse == null;
    }

    public PayData getPayData() {
        return mPayData;
    }

    public CPPayInfo getPayInfo() {
        return mPayInfo;
    }

    public BtFastResultDataResponse getResponse() {
        return mResponse;
    }

    public BankCardInfo getBankCardInfo() {
        return mBankCardInfo;
    }

    public void setBankCardInfo(BankCardInfo bankCardInfo) {
        mBankCardInfo = bankCardInfo;
    }

    public String getBtEncryptedData() {
        return mBtEncryptedData;
    }

    public void setBtEncryptedData(String btEncryptedData) {
        mBtEncryptedData = btEncryptedData;
    }

    public BankCardInfoQueryBtFastResponse getDefaultCardInfo() {
        return mDefaultCardInfo;
    }

    public void setDefaultCardInfo(BankCardInfoQueryBtFastResponse defaultCardInfo) {
        mDefaultCardInfo = defaultCardInfo;
    }
}
