package com.talrinor.payment.quanotor.counter.entity;

import java.io.Serializable;

/**
 * 预支付结果: the pay methods of the order (its channels and certificate session), the survey the counter keeps for the session, a new session
 * key, and a control telling whether the order was stopped after too many attempts.
 */
public class CPPayPrepareResponse implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * 支付方法信息: the order, the channels and the certificate session
     */
    public CPPayConfig payMethod;
    /**
     * 调研信息
     */
    public String survey;
    /**
     * 新的会话key; empty keeps the current one.
     */
    public String sessionKey;
    /**
     * 风控控制信息
     */
    public PrepareControlInfo controlInfo;

    /**
     * The control of the prepare answer: whether the order is stopped and the message to give.
     */
    public static class PrepareControlInfo implements Serializable {

        private static final long serialVersionUID = 1L;

        /**
         * 提示信息
         */
        public String message;
        /**
         * 是否因多次操作被拦截
         */
        private boolean stopManyTime;

        public boolean isStopManyTime() {
            return stopManyTime;
        }
    }
}
