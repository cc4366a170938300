/*
 * Holds one prize of the prizeAfterPayQuery answer read-only: it has getters and no setters.
 */
package com.talrinor.payment.quanotor.counter.entity;

import java.io.Serializable;

/**
 * 支付后奖品信息 shown on the pay-success page.
 */
public class ShowPrizeInfo implements Serializable {

    private String prizeName;
    private String prizeAmount;
    private String prizeDesc;
    private String jumpDesc;
    private String prizeUrl;
    /** prizeUrl是否为网页地址 */
    private boolean isUrl;

    public String getPrizeName() {
        return prizeName;
    }

    public String getPrizeAmount() {
        return prizeAmount;
    }

    public String getPrizeDesc() {
        return prizeDesc;
    }

    public String getJumpDesc() {
        return jumpDesc;
    }

    /**
     * Read together with isUrl, which says whether this value is a web address.
     */
    public String getPrizeUrl() {
        return prizeUrl;
    }

    public boolean isUrl() {
        return isUrl;
    }
}
