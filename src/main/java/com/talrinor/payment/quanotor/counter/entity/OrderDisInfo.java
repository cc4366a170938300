/*
 * Holds the order's display values as public Serializable fields. Getters return them unchanged,
 * with no null or empty handling, so callers check the text themselves.
 */
package com.talrinor.payment.quanotor.counter.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 订单展示信息 of the pay config.
 */
public class OrderDisInfo implements Serializable {

    /** 订单金额 */
    public String amount;
    /** 订单号 */
    public String orderNum;
    /** 支付对象描述, e.g. "向某商城支付" */
    public String orderPayDesc;
    /** 订单营销描述 */
    public String orderPromotionDesc;
    /** 外币兑换描述 */
    public String orderForeignExchangeDesc;
    /** 用户pin */
    public String pin;
    /** 商品信息 */
    public List<GoodsInfo> goodsInfo;

    /**
     * Only four fields have getters; orderNum, pin and goodsInfo are reached through their public
     * fields.
     */
    public String getAmount() {
        return amount;
    }

    public String getOrderPayDesc() {
        return orderPayDesc;
    }

    public String getOrderPromotionDesc() {
        return orderPromotionDesc;
    }

    public String getOrderForeignExchangeDesc() {
        return orderForeignExchangeDesc;
    }
}
