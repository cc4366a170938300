/*
 * Holds a unified verification response: an integer result code and message, the result data, and
 * a ControlInfo in resultCtrl.
 */
package com.talrinor.payment.quanotor.open.model;

import com.talrinor.payment.quanotor.counter.entity.ControlInfo;

import java.io.Serializable;

public class JDPUnifiedVerificationReturnModel implements Serializable {

    public int resultCode;

    public String resultMsg;

    public ResultData resultData;

    public ControlInfo resultCtrl;

}
