/*
 * Serializable holder for an instalment plan together with display strings for the real amount,
 * the top discount and the amount to pay; toString prints every field.
 */
package com.talrinor.payment.quanotor.counter.entity;

import java.io.Serializable;

public class CPBaiTiaoPlaneAmountInfo implements Serializable{

    /**
     * CouponFragment treats a null plan, or a plan with an empty planList, as a failed response.
     */
    public CPBaiTiaoPlaneInfo planInfo;

    public String realAmount;

    public String topDiscountDesc;

    public String shouldPayDesc;//及需要支付

    @Override
    public String toString() {
        return "CPBaiTiaoPlaneAmountInfo{" +
                "planInfo=" + planInfo +
                ", realAmount='" + realAmount + '\'' +
                ", topDiscountDesc='" + topDiscountDesc + '\'' +
                ", shouldPayDesc='" + shouldPayDesc + '\'' +
                '}';
    }
}
