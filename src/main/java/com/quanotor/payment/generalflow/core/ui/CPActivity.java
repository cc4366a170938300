package com.quanotor.payment.generalflow.core.ui;

import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.quanotor.payment.generalflow.R;
import com.talrinor.maframe.UIData;
import com.talrinor.maframe.are.RunningEnvironment;
import com.talrinor.payment.quanotor.widget.CPCustomProgressDialog;
import com.talrinor.payment.quanotor.widget.CPProgressDialog;

/**
 * Base activity of the general flow: keeps the screen's UIData across a restart, shows the
 * flow's fragments in R.id.jdpay_fragment_container and the two progress dialogs.
 */
public abstract class CPActivity extends FragmentActivity {

	private static final String UIDATA = "uidata";

	/** the screen's data, made by initUIData() on a fresh start, restored otherwise */
	public UIData mUIData = null;
	private CPProgressDialog mProgressDialog = null;
	private CPCustomProgressDialog mCustomProgressDialog = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		RunningEnvironment.init(getApplication());
		if (savedInstanceState == null) {
			mUIData = initUIData();
		} else {
			savedInstanceState.setClassLoader(getClass().getClassLoader());
			mUIData = (UIData) savedInstanceState.getSerializable(UIDATA);
		}
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putSerializable(UIDATA, mUIData);
	}

	/**
	 * The screen's data on a fresh start.
	 */
	protected abstract UIData initUIData();

	/**
	 * Work of a fresh start (not of a restart), for subclasses.
	 */
	protected void load() {
	}

	@Override
	public void finish() {
		// Dialogs are dismissed first so they do not outlive the window.
		dismissProgress();
		dismissCustomProgress();
		super.finish();
	}

	/**
	 * Shows the fragment as the only one: the back stack is emptied first, so back from it leaves
	 * the activity. Nothing happens once the activity is finishing or destroyed.
	 */
	public void startFirstFragment(Fragment fragment) {
		if (isClosing()) {
			return;
		}
		FragmentManager manager = getSupportFragmentManager();
		if (manager.getBackStackEntryCount() > 0 && !manager.isStateSaved()) {
			manager.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
		}
		FragmentTransaction trans = manager.beginTransaction();
		trans.replace(R.id.jdpay_fragment_container, fragment, fragment.getClass().getName());
		trans.commitAllowingStateLoss();
	}

	/**
	 * Shows the fragment on top of the current one; back returns to the current one. The back
	 * stack entry is named after the fragment's class (see getLastFragmentName).
	 */
	public void startFragment(Fragment fragment) {
		if (isClosing()) {
			return;
		}
		FragmentTransaction trans = getSupportFragmentManager().beginTransaction();
		trans.setCustomAnimations(R.anim.jdpay_push_right_in, R.anim.jdpay_push_left_out,
				R.anim.jdpay_push_left_in, R.anim.jdpay_push_right_out);
		trans.replace(R.id.jdpay_fragment_container, fragment, fragment.getClass().getName());
		trans.addToBackStack(fragment.getClass().getName());
		trans.commitAllowingStateLoss();
	}

	/**
	 * true while no fragment is shown yet.
	 */
	public boolean isFragmentEntryCountZero() {
		FragmentManager manager = getSupportFragmentManager();
		return manager.getBackStackEntryCount() == 0
				&& manager.findFragmentById(R.id.jdpay_fragment_container) == null;
	}

	/**
	 * Class name of the fragment on top of the back stack; "" when the stack is empty (also when
	 * only a first fragment is shown).
	 */
	public String getLastFragmentName() {
		FragmentManager manager = getSupportFragmentManager();
		int entryCount = manager.getBackStackEntryCount();
		if (entryCount == 0) {
			return "";
		}
		String name = manager.getBackStackEntryAt(entryCount - 1).getName();
		return name == null ? "" : name;
	}

	/**
	 * Shows the plain progress dialog with msg (the default loading text when empty).
	 *
	 * @return true when the dialog shows (false once the activity is closing)
	 */
	public boolean showNetProgress(String msg) {
		if (isClosing()) {
			return false;
		}
		if (mProgressDialog == null) {
			mProgressDialog = new CPProgressDialog(this);
			mProgressDialog.setCanceledOnTouchOutside(false);
			mProgressDialog.setCancelable(false);
		}
		mProgressDialog.setMessage(TextUtils.isEmpty(msg) ? getString(R.string.common_loading) : msg);
		if (!mProgressDialog.isShowing()) {
			mProgressDialog.show();
		}
		return true;
	}

	/**
	 * Shows the custom (dots) progress dialog with msg (the default loading text when empty).
	 *
	 * @return true when the dialog shows (false once the activity is closing)
	 */
	public boolean showCustomNetProgress(String msg) {
		if (isClosing()) {
			return false;
		}
		if (mCustomProgressDialog == null) {
			mCustomProgressDialog = new CPCustomProgressDialog(this);
			mCustomProgressDialog.setCanceledOnTouchOutside(false);
			mCustomProgressDialog.setCancelable(false);
		}
		mCustomProgressDialog.setMessage(TextUtils.isEmpty(msg) ? getString(R.string.common_loading) : msg);
		if (!mCustomProgressDialog.isShowing()) {
			mCustomProgressDialog.show();
		}
		return true;
	}

	public void dismissProgress() {
		if (mProgressDialog != null && mProgressDialog.isShowing()) {
			mProgressDialog.dismiss();
		}
	}

	public void dismissCustomProgress() {
		if (mCustomProgressDialog != null && mCustomProgressDialog.isShowing()) {
			mCustomProgressDialog.dismiss();
		}
	}

	private boolean isClosing() {
		return isFinishing() || (Build.VERSION.SDK_INT > 16 && isDestroyed());
	}
}
