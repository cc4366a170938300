package com.talrinor.payment.quanotor.counter.protocol;

import java.io.Serializable;

/**
 * The "data" of the getUserInfo answer. CounterModel.getUserBasicInfo hands it to its listener;
 * no caller reads its content, so it declares no fields.
 */
public class CPUserInfoResultData implements Serializable {

    private static final long serialVersionUID = 1L;
}
