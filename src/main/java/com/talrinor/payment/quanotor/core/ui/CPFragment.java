package com.talrinor.payment.quanotor.core.ui;

import android.content.Context;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.talrinor.maframe.UIData;
import com.talrinor.payment.quanotor.bury.BuryManager;

/**
 * 所有支付页面Fragment的基类，必须放在{@link CPActivity}中使用
 */
public class CPFragment extends Fragment {

	/**
	 * 宿主Activity，onAttach时赋值，onDetach后为null
	 */
	public CPActivity mActivity = null;

	/**
	 * 宿主Activity的页面数据，onAttach时从{@link CPActivity#mUIData}取得
	 */
	protected UIData mUIData = null;

	/**
	 * 页面标题，由子类设置
	 */
	protected String mTitle = null;

	/**
	 * 埋点用的页面名，为空时不上报
	 */
	private String mBuryName = null;

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// Hosts that are not a CPActivity leave both fields null.
		if (context instanceof CPActivity) {
			mActivity = (CPActivity) context;
			mUIData = mActivity.mUIData;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Each time the page comes to the front it is reported under its bury name.
		if (!TextUtils.isEmpty(mBuryName)) {
			BuryManager.getJPBury().onPage(mBuryName, getClass());
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
		mActivity = null;
	}

	/**
	 * 当前宿主Activity；未添加到CPActivity时返回null
	 */
	public CPActivity getCurrentActivity() {
		// Reads the live host rather than mActivity, so it also works for a fragment whose
		// mActivity was overwritten or not yet set.
		if (getActivity() instanceof CPActivity) {
			return (CPActivity) getActivity();
		}
		return mActivity;
	}

	/**
	 * 返回键处理，由{@link CPActivity#onBackPressed()}调用
	 *
	 * @return true表示Fragment已处理返回事件；false时交给Activity（弹出回退栈或关闭页面）
	 */
	protected boolean onBackPressed() {
		return false;
	}

	/**
	 * 显示加载进度框，会先检查网络
	 *
	 * @return 网络不可用或页面已销毁时返回false
	 */
	public boolean showNetProgress(String msg) {
		CPActivity activity = getCurrentActivity();
		if (activity == null) {
			return false;
		}
		return activity.showNetProgress(msg);
	}

	/**
	 * 显示自定义加载进度框，会先检查网络
	 *
	 * @return 网络不可用或页面已销毁时返回false
	 */
	public boolean showCustomNetProgress(String msg) {
		CPActivity activity = getCurrentActivity();
		if (activity == null) {
			return false;
		}
		return activity.showCustomNetProgress(msg);
	}

	/**
	 * 设置埋点用的页面名；设置后每次页面显示（onResume）时上报
	 */
	public void setBuryName(String buryName) {
		mBuryName = buryName;
	}

	/**
	 * MVP中View的加载进度框，同{@link #showNetProgress(String)}
	 */
	public boolean showUINetProgress(String msg) {
		return showNetProgress(msg);
	}

	/**
	 * MVP中View关闭加载进度框，同{@link #dismissProgress()}
	 */
	public void dismissUINetProgress() {
		dismissProgress();
	}

	/**
	 * 页面是否还在Activity中，presenter回调时据此判断是否还能更新界面
	 */
	public boolean isViewAdded() {
		return isAdded();
	}

	/**
	 * 关闭加载进度框
	 */
	public void dismissProgress() {
		CPActivity activity = getCurrentActivity();
		if (activity != null) {
			activity.dismissProgress();
		}
	}

	/**
	 * 关闭自定义加载进度框
	 */
	public void dismissCustomProgress() {
		CPActivity activity = getCurrentActivity();
		if (activity != null) {
			activity.dismissCustomProgress();
		}
	}
}
