package com.talrinor.payment.quanotor.counter.entity;

import java.io.Serializable;

/**
 * 商品信息, one row of the order detail: a label and its description.
 */
public class GoodsInfo implements Serializable {

    public String label;
    public String desc;

}
