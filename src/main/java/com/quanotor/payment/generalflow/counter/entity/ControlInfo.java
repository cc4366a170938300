package com.quanotor.payment.generalflow.counter.entity;

import java.io.Serializable;

/**
 * 控制信息: what the server asks the screen to show instead of going on (title and text).
 */
public class ControlInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    public String msgTitle;
    public String msgContent;
}
