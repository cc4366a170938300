/*
 * Serializable description of instalment options: a label, the list of plan choices and the id of
 * the choice used by default, with a toString that prints all three.
 */
package com.talrinor.payment.quanotor.counter.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 分期信息
 *
 */
public class CPBaiTiaoPlaneInfo implements Serializable {

    public String planLabel;

    public String defaultPlanId;//默认期数id

    public List<ChannelInstallment> planList;//分期期数

    @Override
    public String toString() {
        return "CPBaiTiaoPlaneInfo{" +
                "planLabel='" + planLabel + '\'' +
                ", defaultPlanId='" + defaultPlanId + '\'' +
                ", planList=" + planList +
                '}';
    }
}
