package com.quanotor.payment.generalflow.counter.ui;

import com.quanotor.payment.generalflow.counter.ui.pay.PayUIData;

/**
 * The presenter of a page of the flow: the page it fills and the flow's data. start fills the
 * page when its views are made (FlowPageFragment).
 */
public abstract class FlowPagePresenter<F> {

	protected final F fragment;
	protected final PayUIData payUIData;

	protected FlowPagePresenter(F fragment, PayUIData payUIData) {
		this.fragment = fragment;
		this.payUIData = payUIData;
	}

	/** fills the page */
	protected abstract void start();
}
