package com.talrinor.payment.quanotor.counter.entity;

import com.talrinor.payment.quanotor.core.entity.BaseInfo;

import java.io.Serializable;
import java.util.List;

/**
 * 分期信息 of a pay channel.
 */
public class PlaneInfo extends BaseInfo implements Serializable {

    public String planLabel;
    /** 默认期数id, the pid of one planList entry */
    public String defaultPlanId;
    /** 分期期数 */
    public List<ChannelInstallment> planList;
    /** 余额信息, copied over from the combined channel */
    public String balanceInfo;

    /**
     * A plan without installments has nothing to show or choose.
     */
    public boolean isInvalid() {
        return planList == null || planList.isEmpty();
    }

    public boolean isValid() {
        return !isInvalid();
    }
}
