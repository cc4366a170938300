/*
 * Carries the title, module name and selected channel id for an option screen, as UIData. All
 * fields start as null, and PayOptionView reads the title into its title bar.
 */
package com.talrinor.payment.quanotor.counter.ui.option;

import com.talrinor.maframe.UIData;

public class OptionData implements UIData , Cloneable{
	private static final long serialVersionUID = 1L;
	public String mSelectChannelId = null;
	private String mTitle = null;
	private String mModuleName = null;

	public final String getModuleName() {
		return mModuleName;
	}

	public void setModuleName(String moduleName) {
		mModuleName = moduleName;
	}

	public String getTitle() {
		return mTitle;
	}

	public void setTitle(String mTitle) {
		this.mTitle = mTitle;
	}
}
