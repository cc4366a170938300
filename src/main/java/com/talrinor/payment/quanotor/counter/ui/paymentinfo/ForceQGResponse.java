package com.talrinor.payment.quanotor.counter.ui.paymentinfo;

import java.io.Serializable;

/**
 * The data of a {@link NetMsg#RC_QG_BIND} refusal: the pay way the user has to bind before paying.
 */
public class ForceQGResponse implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Shown when a {@link NetMsg#RC_QG_BIND} refusal comes without this data.
     */
    public static final String EXP_MESSAGE = "数据错误";

    /**
     * 需要绑定的支付方式
     */
    public String payway;
}
