package com.talrinor.payment.quanotor.counter.entity;

import java.io.Serializable;

/**
 * Carries an answer as raw JSON text; LoginFragment parses jsonInfo itself.
 */
public class ToolObject implements Serializable {

    public String jsonInfo;

}
