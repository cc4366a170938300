package com.talrinor.payment.quanotor.counter.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 白条分期: one installment plan of a channel's plan list.
 */
public class ChannelInstallment implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * 分期id, e.g. "3" for three installments
     */
    public String pid;
    /**
     * 分期描述, e.g. "3*263.5元"
     */
    public String info;
    /**
     * 服务费说明
     */
    public String remark;
    public String logo;
    /**
     * 是否可用
     */
    public boolean canUse;
    /**
     * 选中后展示的文案, e.g. "3期"
     */
    public String selectInfo;
    /**
     * 分期支付信息, sent with the pay request.
     */
    public String planPayInfo;

    /**
     * The plan of the list whose pid equals planId, or null.
     */
    static ChannelInstallment find(List<ChannelInstallment> planList, String planId) {
        if (planList == null || planId == null) {
            return null;
        }
        for (ChannelInstallment installment : planList) {
            if (installment != null && planId.equals(installment.pid)) {
                return installment;
            }
        }
        return null;
    }
}
