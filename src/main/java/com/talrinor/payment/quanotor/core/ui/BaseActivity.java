package com.talrinor.payment.quanotor.core.ui;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

/**
 * 所有支付页面的基类
 */
public class BaseActivity extends FragmentActivity {

	/**
	 * True when this instance was recreated from a saved state (the system killed and rebuilt it),
	 * false for a fresh start. Set before the base onCreate runs, so subclasses may read it from
	 * their own onCreate onwards.
	 */
	private boolean mRestored = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		mRestored = savedInstanceState != null;
		super.onCreate(savedInstanceState);
	}

	/**
	 * 是否是被系统回收后重建的页面
	 */
	public boolean isRestored() {
		return mRestored;
	}
}
