/*
 * Holds the data of the 白条 quick pay page: the pay data, the 白条 query response, the pay info to
 * pay with, and the card currently chosen. The three constructor values are fixed, and only the
 * chosen card changes, through setDefaultCardInfo. isCheckFail tells whether the page can be
 * built, and the response getters below assume it returned false.
 */
package com.talrinor.payment.quanotor.counter.ui.receiptloanshortcut;

import android.text.TextUtils;

import com.talrinor.payment.quanotor.BaseDataModel;
import com.talrinor.payment.quanotor.counter.entity.BankCardInfoQueryBtFastResponse;
import com.talrinor.payment.quanotor.counter.entity.BtFastResultDataResponse;
import com.talrinor.payment.quanotor.counter.entity.CPPayInfo;
import com.talrinor.payment.quanotor.counter.ui.pay.PayData;

/**
 * 白条极速支付页面的数据：白条查询结果、白条的支付信息和当前选中的银行卡
 */
public class ReceiptLoanShortCutModel extends BaseDataModel {

    private final PayData mPayData;
    private final BtFastResultDataResponse mResponse;
    private final CPPayInfo mPayInfo;
    private BankCardInfoQueryBtFastResponse mDefaultCardInfo;

    public ReceiptLoanShortCutModel(PayData payData, BtFastResultDataResponse response, CPPayInfo payInfo) {
        mPayData = payData;
        mResponse = response;
        mPayInfo = payInfo;
    }

    /**
     * @return 缺少支付数据、白条查询结果或支付信息（及其渠道）时为true
     */
    public boolean isCheckFail() {
        // A pay info without a pay channel also counts as a failure, even when the response and
        // pay data are present.
        return mPayData == null || mResponse == null || mPayInfo == null || mPayInfo.getPayChannel() == null;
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

    /**
     * @return 白条查询结果里的默认银行卡id
     */
    public String getDefaultCardId() {
        // Reads mResponse with no null check, so call this only after isCheckFail returned false.
        return mResponse.getDefaultBankCardId();
    }

    /**
     * @return 银行卡列表里id为cardId的卡，没有时为null
     */
    public BankCardInfoQueryBtFastResponse getDefaultBankCard(String cardId) {
        // An empty id or a missing list gives null before the loop. Null cards are skipped, and
        // the first card whose id equals cardId is returned, so with duplicate ids the earliest
        // entry wins.
        if (TextUtils.isEmpty(cardId) || mResponse.getBankCardList() == null) {
            return null;
        }
        for (BankCardInfoQueryBtFastResponse card : mResponse.getBankCardList()) {
            if (card != null && cardId.equals(card.getBankCardId())) {
                return card;
            }
        }
        return null;
    }

    public BankCardInfoQueryBtFastResponse getDefaultCardInfo() {
        return mDefaultCardInfo;
    }

    /**
     * getDefaultBankCard only searches the list; the chosen card is kept only when it is set here.
     */
    public void setDefaultCardInfo(BankCardInfoQueryBtFastResponse defaultCardInfo) {
        mDefaultCardInfo = defaultCardInfo;
    }
}
