package com.talrinor.payment.quanotor.counter.entity;

import java.io.Serializable;

/**
 * Data of the fetchPlanInfo answer: the plans recomputed for a chosen coupon, with the amounts to
 * show.
 */
public class PlaneInfoResult implements Serializable {

    public PlaneInfo planInfo;
    /** 实付金额 */
    public String realAmount;
    /** 优惠描述 */
    public String topDiscountDesc;
    /** 应付金额描述 */
    public String shouldPayDesc;

    /**
     * True when there is no plan or the plan has no installments.
     */
    public boolean isPlanInfoEmpty() {
        return planInfo == null || planInfo.planList == null || planInfo.planList.isEmpty();
    }
}
