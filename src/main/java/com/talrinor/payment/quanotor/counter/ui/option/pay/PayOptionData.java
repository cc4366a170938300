/*
 * Adds the CPPayConfig to OptionData for the pay option screen. Option.showPaylists passes an
 * instance to PayListFragment, and PayOptionView reads its title.
 */
package com.talrinor.payment.quanotor.counter.ui.option.pay;

import com.talrinor.payment.quanotor.counter.entity.CPPayConfig;
import com.talrinor.payment.quanotor.counter.ui.option.OptionData;

public class PayOptionData extends OptionData {
	private static final long serialVersionUID = 1L;
	private CPPayConfig mPayConfig = null;
	
	public CPPayConfig getPayConfig() {
		return mPayConfig;
	}

	public void setPayConfig(CPPayConfig mPayConfig) {
		this.mPayConfig = mPayConfig;
	}
}
