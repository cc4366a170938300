/*
 * Holds integer codes for option kinds and screen types, the string keys for option results, and
 * one static entry point. showPaylists wraps the given PayOptionData in a new PayListFragment and
 * starts it on the fragment's current activity.
 */
package com.talrinor.payment.quanotor.counter.ui.option;

import com.talrinor.payment.quanotor.core.ui.CPFragment;
import com.talrinor.payment.quanotor.counter.ui.option.pay.PayOptionData;
import com.talrinor.payment.quanotor.counter.ui.pay.PayListFragment;

public class Option {
	public final static int NONE = 0;
	public final static int BALANCE = 1;
	public final static int BANKCARD = 2;
	public final static int ADD_BANKCARD = 3;
	public final static int JRB = 4;
	/**
	 * OptionAdapter stores the selected OptionItem, as JSON, in the result Intent under this key.
	 */
	public static final String OPTION_RESULT = "payOpeionResult";
	public static final String OPTION_BANKCARDTYPE_RESULT = "payOpeionBankcardTypeResult";
	public static final String ACTION_SUPPORTBANK = "actionSupportBank";
	public static final int OPTIONTYPE_PAY = 1;
	public static final int OPTIONTYPE_WITHDRAW = 2;
	public static final int OPTIONTYPE_SUPPORTBANK_SELECT = 3;
	public static final int OPTIONTYPE_SUPPORTBANK_LOOK = 4;
	public static final int OPTIONTYPE_SUPPORTBANK = 5;
	
	/**
	 * 显示支付方式列表
	 * @param mBaseFragment
	 * @param mOptionData
	 */
	public static void showPaylists(CPFragment mBaseFragment , PayOptionData mOptionData){
		// If the data, the fragment or its activity is missing, the method returns without showing
		// anything.
		if(mOptionData == null || mBaseFragment == null || mBaseFragment.getCurrentActivity() == null){
			return;
		}
		PayListFragment mPaylist = new PayListFragment();
		mPaylist.setmOptionData(mOptionData);
		mBaseFragment.getCurrentActivity().startFragment(mPaylist);
	}
}
