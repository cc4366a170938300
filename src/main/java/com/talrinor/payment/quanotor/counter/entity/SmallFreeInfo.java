package com.talrinor.payment.quanotor.counter.entity;

import java.io.Serializable;

/**
 * 小额免密额度档位: pid identifies the limit ("200", "300", "500"...), desc is its text.
 */
public class SmallFreeInfo implements Serializable {

    public String pid;
    public String desc;

    public String getPid() {
        return pid;
    }

    public String getDesc() {
        return desc;
    }
}
