package com.quanotor.payment.generalflow.counter.entity;

import java.io.Serializable;

/**
 * Outcome of a real-name step, handed to GeneralFlowActivity.onRealNameSuccess/onRealNameFail.
 * The activity answers the host with the status alone, so it carries no data yet.
 */
public class RealNameResult implements Serializable {

    private static final long serialVersionUID = 1L;
}
