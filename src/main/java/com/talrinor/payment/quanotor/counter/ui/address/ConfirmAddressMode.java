/*
 * Holds the state of the address page. The pay data, quick-pay query response and pay info are
 * fixed at construction. The default card, the entered bank card and the encrypted card data are
 * set afterwards and may stay null. The presenter dereferences the pay info, its channel, the
 * response and counterProcessor without checks of its own, so isCheckFail is the guard for these.
 */
package com.talrinor.payment.quanotor.counter.ui.address;

import com.talrinor.payment.quanotor.BaseDataModel;
import com.talrinor.payment.quanotor.counter.entity.BankCardInfo;
import com.talrinor.payment.quanotor.counter.entity.BankCardInfoQueryBtFastResponse;
import com.talrinor.payment.quanotor.counter.entity.BtFastResultDataResponse;
import com.talrinor.payment.quanotor.counter.entity.CPPayInfo;
import com.talrinor.payment.quanotor.counter.ui.pay.PayData;
import com.talrinor.payment.quanotor.util.QuanoTorLog;

/**
 * 白条快捷支付确认收货地址页面的数据：快捷支付查询的返回、支付信息和选中的银行卡
 */
public class ConfirmAddressMode extends BaseDataModel {

    private final PayData mPayData;
    private final BtFastResultDataResponse mResponse;
    private final CPPayInfo mPayInfo;
    /**
     * 快捷支付默认的银行卡
     */
    private BankCardInfoQueryBtFastResponse mDefaultCardInfo;
    /**
     * 用户填写的银行卡，没有时为null
     */
    private BankCardInfo mBankCardInfo;
    /**
     * 加密后的卡信息，没有时为null
     */
    private String mBtEncryptedData;

    public ConfirmAddressMode(PayData payData, BtFastResultDataResponse response, CPPayInfo payInfo) {
        mPayData = payData;
        mResponse = response;
        mPayInfo = payInfo;
        // A null payData leaves the pay config unset, so getPayBottomDesc then returns null.
        // isCheckFail reports the null payData itself.
        if (payData != null) {
            setPayConfig(payData.getPayConfig());
            setGuideByServer(payData.isGuideByServer);
        }
    }

    /**
     * 收银台数据、快捷支付返回、支付信息或支付渠道缺失时返回true，不能打开页面
     */
    public boolean isCheckFail() {
        // counterProcessor is included because the SMS request is sent through it. Example: a pay
        // info whose channel is null makes fail true, and the error is logged once per call.
        boolean fail = mPayData == null || mPayData.counterProcessor == null || mResponse == null
                || mPayInfo == null || mPayInfo.getPayChannel() == null;
        if (fail) {
            QuanoTorLog.e(QuanoTorLog.JDPAY_EXCEPTION, "ConfirmAddressMode data is null");
        }
        return fail;
    }

    public PayData getPayData() {
        return mPayData;
    }

    public BtFastResultDataResponse getResponse() {
        return mResponse;
    }

    public CPPayInfo getPayInfo() {
        return mPayInfo;
    }

    public BankCardInfoQueryBtFastResponse getDefaultCardInfo() {
        return mDefaultCardInfo;
    }

    public void setDefaultCardInfo(BankCardInfoQueryBtFastResponse defaultCardInfo) {
        mDefaultCardInfo = defaultCardInfo;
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

    /**
     * 支付底部文案（品牌），没有时为null
     */
    public String getPayBottomDesc() {
        // The presenter shows the bottom logo only when this returns a non-empty string.
        return getPayConfig() != null ? getPayConfig().getNewBottomDesc() : null;
    }
}
