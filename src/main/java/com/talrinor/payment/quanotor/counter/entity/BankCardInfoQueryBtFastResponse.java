package com.talrinor.payment.quanotor.counter.entity;

import java.io.Serializable;

/**
 * 极速借款查询返回的银行卡: one card of BtFastResultDataResponse.bankCardList, with the masked
 * holder data the loan page shows.
 */
public class BankCardInfoQueryBtFastResponse implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * 银行卡id
     */
    private String bankCardId;
    /**
     * 是否需要用户确认
     */
    private boolean needConfirm;
    /**
     * 页面描述
     */
    private String pageDesc;
    private String logo;
    /**
     * 卡描述, e.g. 银行名称和尾号
     */
    private String cardDesc;
    /**
     * 银行卡信息, sent back with the pay request
     */
    private String cardInfo;
    private String nameMask;
    private String certNumMask;
    private String phoneMask;

    public String getBankCardId() {
        return bankCardId;
    }

    public boolean isNeedConfirm() {
        return needConfirm;
    }

    public String getPageDesc() {
        return pageDesc;
    }

    public String getLogo() {
        return logo;
    }

    public String getCardDesc() {
        return cardDesc;
    }

    public String getCardInfo() {
        return cardInfo;
    }

    public String getNameMask() {
        return nameMask;
    }

    public String getCertNumMask() {
        return certNumMask;
    }

    public String getPhoneMask() {
        return phoneMask;
    }

    public void setPhoneMask(String phoneMask) {
        this.phoneMask = phoneMask;
    }
}
