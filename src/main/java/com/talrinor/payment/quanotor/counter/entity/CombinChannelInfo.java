/*
 * Holds one payment channel's card, display and installment fields as public fields, and turns
 * them into a CPPayChannel through getCPPayChannel.
 */
package com.talrinor.payment.quanotor.counter.entity;

import java.io.Serializable;

public class CombinChannelInfo implements Serializable {

    /**卡ID*/
    public String pid;
    /**
     * 支付按钮文案
     */
    public String payBtnText;
    /**
     * 支付渠道文案
     */
    public String channelSign;
    /**
     * 支付方式
     */
    public String payEnum;
    /**
     * 业务方法
     */
    public String bizMethod;
    /**
     * 配置token
     */
    public String token;
    /**
     * 分期信息
     */
    public PlaneInfo planInfo;
    /**是否能使用*/
    public boolean canUse;
    /**不能使用描述*/
    public String desc;
    /**
     * logo图片
     */
    public String logo;
    /**
     * 支付是否需要CVV
     */
    public boolean isPayNeedCvv;

    /**营销信息说明*/
    public String promotionDesc;
    /**营销信息说明*/
    public String promotionInfo;
    /**
     * 金额信息
     */
    public String amountDesc;
    /**
     * 描述
     */
    public String remark;
    public boolean success;

    /**支付是否需要支付校验如密码校验*/
    public boolean needCheckPwd;

    /**
     * Builds a new CPPayChannel from the card id, business method, usability, description, channel
     * sign, password-check flag, payment type, plan info and token. The button text, logo,
     * promotion texts, amount text, remark and success flag are not carried over.
     */
    public CPPayChannel getCPPayChannel() {
        CPPayChannel cpPayChannel = new CPPayChannel();
        // A fresh BankCardInfo is made here so the CVV flag has an object to land on.
        cpPayChannel.bankCardInfo = new BankCardInfo();
        cpPayChannel.bankCardInfo.isPayNeedCvv = isPayNeedCvv;
        cpPayChannel.bizMethod = bizMethod;
        cpPayChannel.canUse = canUse;
        cpPayChannel.desc = desc;
        cpPayChannel.id = pid;

        cpPayChannel.channelSign = channelSign;
        cpPayChannel.needCheckPwd = needCheckPwd;
        cpPayChannel.payEnum = payEnum;
        // The PlaneInfo reference is assigned, not cloned, so both objects share one plan list.
        cpPayChannel.planInfo = planInfo;
        cpPayChannel.token = token;

        return cpPayChannel;
    }
}
