package com.quanotor.payment.generalflow.widget.control;

import com.quanotor.payment.generalflow.counter.entity.ControlInfo;

/**
 * Handles what the server asks to show instead of going on (see GeneralFlowActivity.handleControl).
 */
public interface ControlCallback {

	void onControl(ControlInfo controlInfo);
}
