package com.talrinor.payment.quanotor.counter.entity;

import java.io.Serializable;

/**
 * The action behind a control button (CheckErrorInfo.actionInfo). FINISH is the btnLink of a
 * button that finishes the current step.
 */
public class ActionInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * btnLink of a finishing button
     */
    public static final String FINISH = "FINISH";

    /**
     * 动作名称
     */
    public String Name;
}
