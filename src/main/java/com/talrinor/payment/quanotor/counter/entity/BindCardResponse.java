package com.talrinor.payment.quanotor.counter.entity;

import java.io.Serializable;

/**
 * 前置绑卡结果 (bindCard action): the card that was bound, returned to the host as
 * ReturnExtraData.
 */
public class BindCardResponse implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * 绑定的银行卡
     */
    public CardInfo cardInfo;

    /**
     * A bound card as the bindCard answer describes it.
     */
    public static class CardInfo implements Serializable {

        private static final long serialVersionUID = 1L;

        /**
         * 支付渠道id
         */
        public String payChannelId;
        /**
         * 主标题
         */
        public String desc;
        /**
         * 副标题
         */
        public String remark;
        public String logo;
        /**
         * 卡标签
         */
        public String cardLabel;
        /**
         * 单笔限额
         */
        public String singleLimit;
        /**
         * 单日限额
         */
        public String dayLimit;
        /**
         * 手机号后四位
         */
        public String phoneEnd;
        public String bankCodeEn;
    }
}
