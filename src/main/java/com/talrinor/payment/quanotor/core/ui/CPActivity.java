/*
 * Base activity for the payment screens, which shows its pages as fragments in one container and
 * keeps shared state in static fields. onCreate initialises analytics, RunningContext, screen
 * metrics, the UIData and the theme observer, then registers an exit broadcast receiver that
 * finishes the page. Pages are opened with startFirstFragment (the base page, with no back-stack
 * entry) or startFragment (with a back-stack entry named after the class). The backTo… methods
 * unwind that stack and rebuild a page from PayData when none of its class is attached. Progress
 * dialogs, per-class SharedPreferences caching, keyboard hiding, scrolling and a fragment counter
 * used by isLastFragment are also offered to subclasses.
 */
package com.talrinor.payment.quanotor.core.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.jd.jr.risk.entity.DeviceInfo;
import com.jd.jr.risk.manager.JDTDRiskService;
import com.jd.jr.risk.util.DataCollectUtil;
import com.jd.lib.quanotor.R;
import com.branorio.common.bury.autobury.JDPayBury;
import com.branorio.common.bury.commonutil.JDPayCommonSDKLog;
import com.branorio.sdk.ui.SDKToast;
import com.talrinor.maframe.OnResultInterruptListener;
import com.talrinor.maframe.UIData;
import com.talrinor.maframe.are.RunningEnvironment;
import com.talrinor.maframe.concurrent.CancelListener;
import com.talrinor.payment.quanotor.bury.BuryManager;
import com.talrinor.payment.quanotor.core.RunningContext;
import com.talrinor.payment.quanotor.counter.ui.card.CardFragment;
import com.talrinor.payment.quanotor.counter.ui.card.CardModel;
import com.talrinor.payment.quanotor.counter.ui.card.CardPresenter;
import com.talrinor.payment.quanotor.counter.ui.combinepayment.CombinePaymentModel;
import com.talrinor.payment.quanotor.counter.ui.combinepayment.CombinePaymentPresenter;
import com.talrinor.payment.quanotor.counter.ui.combinepayment.PayCombinationByFragment;
import com.talrinor.payment.quanotor.counter.ui.continuetopay.ContinueToPayFragment;
import com.talrinor.payment.quanotor.counter.ui.belnefen.GuideOpenFacePayFragment;
import com.talrinor.payment.quanotor.counter.ui.login.LoginFragment;
import com.talrinor.payment.quanotor.counter.ui.pay.PayData;
import com.talrinor.payment.quanotor.counter.ui.pay.SplashFragment;
import com.talrinor.payment.quanotor.counter.ui.paycheckbirthday.PayCheckBirthdayFragment;
import com.talrinor.payment.quanotor.counter.ui.paycheckpassword.PayCheckPasswordFragment;
import com.talrinor.payment.quanotor.counter.ui.paycheckphonenumber.PayCheckPhoneNumberFragment;
import com.talrinor.payment.quanotor.counter.ui.paymentinfo.PayInfoFragment;
import com.talrinor.payment.quanotor.counter.ui.paymentinfo.PayInfoModel;
import com.talrinor.payment.quanotor.counter.ui.paymentinfo.PayInfoPresenter;
import com.talrinor.payment.quanotor.counter.ui.sms.PaySMSFragment;
import com.talrinor.payment.quanotor.counter.ui.sms.PayUPSMSFragment;
import com.talrinor.payment.quanotor.payset.paysetpage.PaySetPaywayFragment;
import com.talrinor.payment.quanotor.payset.paysetpage.PaySetPresenter;
import com.talrinor.payment.quanotor.util.GsonUtil;
import com.talrinor.payment.quanotor.util.QuanoTorLog;
import com.talrinor.payment.quanotor.util.theme.IFeatureChange;
import com.talrinor.payment.quanotor.util.theme.ISwitchUiMode;
import com.talrinor.payment.quanotor.util.theme.SwitchUiModeFactory;
import com.talrinor.payment.quanotor.util.theme.UIContralUtil;
import com.talrinor.payment.quanotor.widget.CPCustomProgressDialog;
import com.talrinor.payment.quanotor.widget.CPProgressDialog;
import com.talrinor.payment.quanotor.widget.title.CPAction;
import com.talrinor.payment.quanotor.widget.title.CPTitleBar;

import org.json.JSONObject;

import java.lang.reflect.Method;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public abstract class CPActivity extends BaseActivity implements OnResultInterruptListener, IFeatureChange
{
	/**
	 * Static, so one theme switcher is shared by every instance in the process; onCreate creates
	 * it only if it is still null, and onFeatureChange forwards mode changes to it.
	 */
	protected static ISwitchUiMode iSwitchUiMode;
	/**
	 * 风控服务，各页面用它加密风控数据
	 */
	public static JDTDRiskService mJDTDRiskService = JDTDRiskService.getInstanceService();
	/**
	 * 设备指纹数据，initTDSignedData之前为null
	 */
	private static volatile String sTDSignedData = null;
	/**
	 * Page data from initUIData on a fresh start, or read back under the UIDATA key by
	 * onRestoreInstanceState; onSaveInstanceState writes it to that key.
	 */
	public UIData mUIData = null;
	/**
	 * Created on the first showProgress call and reused afterwards; finish dismisses it so the
	 * dialog does not outlive the window.
	 */
	private CPProgressDialog mProgressDialog = null;
	/**
	 * Same lifecycle as mProgressDialog, but it is created and shown only through
	 * showCustomProgress.
	 */
	private CPCustomProgressDialog mCustomProgressDialog = null;
	//保存软件盘
	private InputMethodManager imm = null;
	//退出广播
	private ExitAPPReciver mExitReciver = null;
	//标题栏
	private CPTitleBar mTitleBar = null;
	/**.
	 * 页面最外层滚动容器
	 * */
	ScrollView mScrollView = null;

	public static final int RESULT_SUCCESS = 1024; // 支付成功

	/**
	 * Bundle key under which mUIData is saved and restored.
	 */
	public static final String UIDATA = "uidata";

	/**
	 * Only notified when a title is set through setSimpleTitle or setTitleBar; it is null until
	 * setOnTitleChangeListener is called.
	 */
	private OnTitleChangeListener mTitleChangeListener = null;


	@Override
	public Resources getResources() {
		// Every lookup resets a non-default fontScale to 1.0 before returning, so the system
		// font-size setting never enlarges text. For example, a user scale of 1.3 is written back
		// as 1.0, and later calls see 1.0 and skip the update.
		Resources resources = super.getResources();
		Configuration configuration = resources.getConfiguration();
		//校正屏幕字体显示大小
		if(1.0f != configuration.fontScale){
		    configuration.fontScale = 1.0f;
            resources.updateConfiguration(configuration, null);
        }
		return resources;
	}

	/**
	 * 设置标题栏文字
	 */
	public void setSimpleTitle(String title){
		// Without a title bar nothing happens, and the listener is not told either.
		if(mTitleBar != null) {
			mTitleBar.setSimpleTitle(title);
			if(mTitleChangeListener != null)
				mTitleChangeListener.onSetTitle(title);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// A restored instance runs the base onCreate, sets up the keyboard manager and exit
		// receiver, and returns; analytics, context and theme observer are not set up.
		if(savedInstanceState != null){
			super.onCreate(savedInstanceState);
			imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			mExitReciver = new ExitAPPReciver();
			this.registerReceiver(mExitReciver, mIntentFilter);
			return;
		}

		//埋点SDK init
		JDPayBury.initBury(this, "QuanoTor", "3.00.12.00");
		//初始化Context
		RunningContext.init(getApplication());
		initScreenParm();
		// Runs only on a fresh start, because a non-null bundle took the early return above; the
		// restore path is handled by onRestoreInstanceState.
		if (savedInstanceState == null)
			mUIData = initUIData();
		else
		{
			savedInstanceState.setClassLoader(getClass().getClassLoader());
			mUIData = (UIData) savedInstanceState.getSerializable(UIDATA);
			postRestoreUIData(savedInstanceState);
		}

		try
		{
			// The theme is set up before super.onCreate. Any failure is swallowed, so a theme
			// problem never stops the page from opening.
			UIContralUtil.getInstance().getAppBinder().addObserver(this);
			if (iSwitchUiMode == null)
				iSwitchUiMode = SwitchUiModeFactory.create("support_v7");
			// 刚开始初始化主题，获取初始主题
			if (UIContralUtil.getInstance().getAppBinder() != null)
			{
				iSwitchUiMode.switchUi(UIContralUtil.getInstance().getAppBinder().getUiMode());
			}
		}
		catch (Throwable e)
		{
			e.printStackTrace();
		}

		super.onCreate(savedInstanceState);

		// imm must be set before start or hideKeyBoard is used, since both call it without a null
		// check.
		imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		mExitReciver = new ExitAPPReciver();
		// The receiver is unregistered in onDestroy on both the restored path and the normal path.
		this.registerReceiver(mExitReciver, mIntentFilter);

	}

	/**广播定义区域*/
	private static IntentFilter mIntentFilter = new IntentFilter("com.weltetia.payment.exit_app");
	@Override
	protected void onDestroy()
	{
		// When isRestored() is true only the base teardown runs and the exit receiver is
		// unregistered, for an instance that took the early return in onCreate.
		if(isRestored()){
			super.onDestroy();
			if(mExitReciver != null)
				unregisterReceiver(mExitReciver);
			return;
		}
		// Stops mode-change callbacks to this activity before it goes away, then unregisters the
		// binder itself.
		if (UIContralUtil.getInstance().getAppBinder() != null)
		{
			UIContralUtil.getInstance().getAppBinder().deleteObserver(this);
		}
		// 取消注册
		if (UIContralUtil.getInstance().getAppBinder() != null)
		{
			UIContralUtil.getInstance().getAppBinder().unRegister();
		}
		super.onDestroy();

		/**
		 * 内部类广播
		 * */
		if(mExitReciver != null)
		   unregisterReceiver(mExitReciver);

		    // Resets the one-time page-open flag so that the next instance logs its first
		    // addFragment again.
		    isOpenSuccess = false;
	}

	@Override
	protected void onStop()
	{
		super.onStop();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Lets RunningContext track each start of this activity; the effect depends on
		// RunningContext.
		RunningContext.onActivityStart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The container is looked up once and kept only if it really is a ScrollView; otherwise
		// mScrollView stays null and scrollToView does nothing.
		if(mScrollView == null) {
			View scrollView = findViewById(R.id.jdpay_fragment_container);
			if (scrollView instanceof ScrollView)
				mScrollView = (ScrollView) scrollView;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public void startActivity(Intent intent)
	{
		// A requestCode of -1 means the framework delivers no result, so plain starts and starts
		// for result share one path.
		start(intent,-1);
	}

	@Override
	public void startActivityForResult(Intent intent, int requestCode)
	{
		start(intent, requestCode);
	}

	private void start(Intent intent,int reqcode){
		// 启动前关闭软键盘
		if (getCurrentFocus() != null) {
			// The soft keyboard is hidden for the focused window first, so it does not stay open
			// over the next activity.
			imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
		}
		try
		{
			// Failures such as a missing target activity are printed and dropped, and the caller
			// gets no sign of them.
			super.startActivityForResult(intent,reqcode);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**【隐藏软键盘】*/
	public void hideKeyBoard(){
		if (getCurrentFocus() != null) {
			if(getCurrentFocus().getWindowToken() != null){
				imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
			}
		}
	}

	/**
	 *【软键盘InputMethodManager】
	 */
	public InputMethodManager getImm() {
		return imm;
	}

	/**
	 * 系统默认的返回
	 */
	@Override
	public void onBackPressed()
	{
		// The back-stack count and the attached-fragment list differ because startFirstFragment
		// pages have no back-stack entry; both are read to choose which page handles back.
		int entryCount = getSupportFragmentManager().getBackStackEntryCount();
		List<Fragment> list = getSupportFragmentManager().getFragments();
		CPFragment tempfragment = null;
		if (list.size() > 0) {
			// More attached fragments than back-stack entries: scan from the newest down to the
			// first one that is added and visible, skipping slots that are not a CPFragment.
			if (list.size() > entryCount) {
				for (int i = list.size()-1; i >= 0; i--) {
					if(list.get(i) instanceof CPFragment) {
						tempfragment = (CPFragment) list.get(i);
						if (tempfragment.isAdded() && tempfragment.isVisible())
							break;
					}
				}
			} else {
				// When there are no more fragments than entries, only the first listed fragment is
				// taken, and only if it is a CPFragment.
				try {
					if (list.get(0) != null && list.get(0) instanceof CPFragment)
						tempfragment = (CPFragment) list.get(0);
				}catch (Exception e){
					JDPayCommonSDKLog.e(JDPayCommonSDKLog.JDPAY_EXCEPTION, "list.get exception");
				}
			}
		}

		// If no visible CPFragment was found, the system back behaviour runs instead, which
		// usually finishes the activity.
		if(tempfragment == null || !tempfragment.isAdded() || !tempfragment.isVisible()){
			super.onBackPressed();
			return;
		}

		// The page gets the first chance to consume back; if it declines, one entry is popped, or
		// the activity closes when there is no entry.
		if (!tempfragment.onBackPressed())
		{
			if (entryCount <= 0)
				super.onBackPressed();
			else
			{
				try {
					// The saved-state flag is cleared before popBackStack, so the pop does not
					// throw IllegalStateException after onSaveInstanceState has run.
					resetStateSave();
					getSupportFragmentManager().popBackStack();
					QuanoTorLog.e(QuanoTorLog.TAG, "getSupportFragmentManager().popBackStack();");
				}catch (IllegalStateException e){
					e.printStackTrace();
				}
			}
		}
	}

	private void resetStateSave(){
		try{
			// Calls the FragmentManager's noteStateNotSaved by reflection. If the lookup or the
			// call fails, the error is printed and popBackStack may then throw; that exception is
			// caught by the caller.
			Method mStateSave = getSupportFragmentManager().getClass().getMethod("noteStateNotSaved");
			mStateSave.setAccessible(true);
			mStateSave.invoke(getSupportFragmentManager());
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	@Override
	public void finish()
	{
		// Both dialogs are closed before the window is torn down; either call does nothing if its
		// dialog was never created.
		dismissProgress();
		dismissCustomProgress();
		super.finish();
	}

	/**
	 * 关闭当前页面，与finish相同（先关闭进度框）
	 */
	public void finishSelf()
	{
		finish();
	}

	/**
	 * 采集设备指纹数据（设备信息的JSON），供之后的请求通过getTDSignedData带给风控。
	 * 运行环境未初始化或采集失败时保持原值。
	 */
	public static void initTDSignedData()
	{
		// The application context must already be in RunningEnvironment; when it is missing the
		// previous fingerprint, possibly null, is kept.
		Context context = RunningEnvironment.sAppContext;
		if (context == null)
			return;
		try
		{
			DeviceInfo info = DataCollectUtil.initData(context);
			JSONObject payload = info == null ? null : info.toPayload();
			// A null DeviceInfo or payload leaves the old value in place. Because the field is
			// volatile, other threads calling getTDSignedData see the new string.
			if (payload != null)
				sTDSignedData = payload.toString();
		}
		catch (Throwable e)
		{
			QuanoTorLog.e(QuanoTorLog.JDPAY_EXCEPTION, "initTDSignedData " + e.getMessage());
		}
	}

	/**
	 * 最近一次initTDSignedData得到的设备指纹数据，没有时为null
	 */
	public static String getTDSignedData()
	{
		return sTDSignedData;
	}

	/**
	 * 主题模式变化：按新模式切换页面的深色/浅色
	 */
	@Override
	public void onFeatureChange(int mode)
	{
		// Only applies after onCreate has created the switcher; until then mode changes are
		// ignored.
		if (iSwitchUiMode != null)
			iSwitchUiMode.switchUi(mode);
	}

	public void startFirstFragment(Fragment fragment)
	{
		// Does nothing once the activity is finishing or destroyed. isDestroyed only exists from
		// API 17, hence the version check.
		if (isFinishing())
			return;
		if(Build.VERSION.SDK_INT > 16 && isDestroyed())
			return;
		FragmentManager manager = getSupportFragmentManager();
		FragmentTransaction trans = manager.beginTransaction();
        trans.setCustomAnimations(R.anim.jdpay_push_right_in, R.anim.jdpay_push_left_out, R.anim.jdpay_push_left_in, R.anim.jdpay_push_right_out);
		trans.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
		// The page replaces the container without addToBackStack, so it becomes the bottom page.
		// Its class-name tag lets findFragmentByTag and backToStackFragment find it later.
		trans.replace(R.id.jdpay_fragment_container, fragment, fragment.getClass().getName());
		// commitAllowingStateLoss lets the transaction run after state was saved instead of
		// throwing, at the cost of losing it if the activity is recreated.
		trans.commitAllowingStateLoss();
		// Counts the page and logs the first page open; the WithoutAnimation variant does neither.
		addFragment(fragment);
	}

	/**
	 * 启动首个fragment，没有转场动画
	 */
	public void startFirstFragmentWithoutAnimation(Fragment fragment)
	{
		if (isFinishing())
			return;
		if(Build.VERSION.SDK_INT > 16 && isDestroyed())
			return;
		FragmentManager manager = getSupportFragmentManager();
		FragmentTransaction trans = manager.beginTransaction();
		trans.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
		// No tag is given here, so this page is missed by findFragmentByTag but still found by
		// findFragmentByName, which matches on class.
		trans.replace(R.id.jdpay_fragment_container, fragment);
		trans.commitAllowingStateLoss();
	}

	public void startFragment(Fragment fragment)
	{
		if (isFinishing())
			return;
		if(Build.VERSION.SDK_INT > 16 && isDestroyed())
			return;
		FragmentManager manager = getSupportFragmentManager();
		FragmentTransaction trans = manager.beginTransaction();
		trans.setCustomAnimations(R.anim.jdpay_push_right_in, R.anim.jdpay_push_left_out, R.anim.jdpay_push_left_in, R
				.anim.jdpay_push_right_out);
		trans.replace(R.id.jdpay_fragment_container, fragment, fragment.getClass().getName());
		// The back-stack entry is named after the class. getLastFragmentName returns that name and
		// popBackTo searches for it.
		trans.addToBackStack(fragment.getClass().getName());
		trans.commitAllowingStateLoss();
		addFragment(fragment);
	}


	/**页面返回*/
	public void backToFragment()
	{
		try {
			FragmentManager manager = getSupportFragmentManager();
			// popBackStack is asynchronous, so the page is still attached when the counter is
			// lowered. Every error is swallowed.
			manager.popBackStack();
			removeFragment(null);
		} catch (Exception e) {
		}
	}

	public void backToFragment(Class<? extends Fragment> cls)
	{
		String name = cls.getName();
		FragmentManager manager = getSupportFragmentManager();
		try {
			boolean isPop = true;
			while (isPop) {
				// popBackStackImmediate returns false once nothing is left to pop, so the loop
				// empties the whole back stack synchronously.
				isPop = manager.popBackStackImmediate();
			}
			Fragment f = findFragmentByName(manager,name);
			if(f == null)
				f = cls.newInstance();
			startFirstFragment(f);
		} catch (Exception e) {
		}
	}


	/**
	 * Page counter: addFragment adds one, removeFragment subtracts one, and isLastFragment is true
	 * at exactly 1. For example, startFirstFragment and then startFragment give 2, and
	 * backToFragment() brings it back to 1.
	 */
	int fragmentNumbers = 0;
	public void backToFragment(Class<? extends Fragment> cls,PayData data){
		String name = cls.getName();
		FragmentManager manager = getSupportFragmentManager();
		try {
			boolean isPop = true;
			while (isPop) {
				isPop = manager.popBackStackImmediate();
			}
			Fragment f = findFragmentByName(manager,name);
			if(f == null){
				// Only PayInfoFragment can be rebuilt from PayData; for any other class with no
				// attached instance the method returns and shows nothing.
				switch (cls.getSimpleName()) {
					case "PayInfoFragment":
						PayInfoModel payInfoModel = PayInfoModel.getModel(data.getPayConfig(),data.getOrderPayParam());
						PayInfoFragment payInfoFragment = PayInfoFragment.newInstance();
						new PayInfoPresenter(payInfoFragment,data,payInfoModel);
						this.startFirstFragment(payInfoFragment);
						break;
				}
				return;
			}
			startFirstFragment(f);
			// startFirstFragment has already added one through addFragment; the count is then set
			// back to 1, because only the base page remains.
			fragmentNumbers = 1;
		}catch (Exception e){
			QuanoTorLog.e(QuanoTorLog.JDPAY_EXCEPTION, e.getMessage());
		}
	}



	public void backToFragment(Class<? extends Fragment> cls,PayData data,Class<? extends Fragment > popUpToCls){
		String name = cls.getName();
		FragmentManager manager = getSupportFragmentManager();
		try {
			boolean isPop = true;
			while (isPop) {
				isPop = manager.popBackStackImmediate();
			}
			Fragment f = findFragmentByName(manager,name);
			if(f == null){
				switch (cls.getSimpleName()){
					case "PayInfoFragment":
						PayInfoModel payInfoModel = PayInfoModel.getModel(data.getPayConfig(),data.getOrderPayParam());
						PayInfoFragment payInfoFragment = PayInfoFragment.newInstance();
						new PayInfoPresenter(payInfoFragment,data,payInfoModel);
						this.startFirstFragment(payInfoFragment);
						break;
				}
				return;
			}
			// When the target is still attached and popUpToCls is given, pops back to and including the
			// popUpToCls entry instead of restarting the target.
			if (f.isAdded() && popUpToCls != null)
				manager.popBackStackImmediate(popUpToCls.getName(),
						FragmentManager.POP_BACK_STACK_INCLUSIVE);
			else
				startFirstFragment(f);
		}catch (Exception e){
			QuanoTorLog.e(QuanoTorLog.JDPAY_EXCEPTION, e.getMessage());
		}
	}

	public Fragment findFragmentByName(FragmentManager fragmentManager,String name){
		List<Fragment> fragments = fragmentManager.getFragments();
		if(fragments.size()>0) {
			for (Fragment fragment : fragments) {
				// Matches the exact class name only, so a subclass instance does not match. The
				// first match in manager order is returned.
				if (fragment != null && fragment.getClass().getName().compareTo(name) == 0) {
					return fragment;   // 直接返回第一个找到的
				}
			}
		}
		return null;
	}

	/**
	 * Pops back to the page of the name: to its back-stack entry, or for the first page, which
	 * startFirstFragment shows without an entry of its own, to the bottom of the stack.
	 */
	private static void popBackTo(FragmentManager manager, String name)
	{
		// Example: with entries [A, B, C] and name B, popBackStack(B, 0) leaves [A, B], so B is on
		// top.
		for (int i = 0; i < manager.getBackStackEntryCount(); i++)
		{
			if (name.equals(manager.getBackStackEntryAt(i).getName()))
			{
				manager.popBackStack(name, 0);
				return;
			}
		}
		// The name is not an entry, which is the case for a page shown by startFirstFragment, so
		// everything down to the first entry is popped. That clears the stack and shows the base
		// page again; with no entries nothing happens.
		if (manager.getBackStackEntryCount() > 0)
			manager.popBackStack(manager.getBackStackEntryAt(0).getId(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
	}

	public void backToStackFragment(Class<? extends Fragment> cls)
	{
		try
		{
			String name = cls.getName();
			FragmentManager manager = getSupportFragmentManager();
			// Only tagged pages are found here, meaning those added by startFirstFragment or
			// startFragment. An untagged page falls through to the clear-and-restart path.
			Fragment f = manager.findFragmentByTag(name);
			if (f != null)
				popBackTo(manager, name);
			else
			{
				boolean isPop = true;
				while (isPop)
					isPop = manager.popBackStackImmediate();
			  f = findFragmentByName(manager,name);
			  if(f == null)
				  f = cls.newInstance();
			  startFirstFragment(f);
			}
		}
		catch (Exception e)
		{
			QuanoTorLog.e(QuanoTorLog.JDPAY_EXCEPTION, e.getMessage());
		}
	}

	public void backToStackFragment(Class<? extends Fragment> cls,PayData data){
		try
		{
			String name = cls.getName();
			FragmentManager manager = getSupportFragmentManager();
			Fragment f = manager.findFragmentByTag(name);
			if (f != null)
				popBackTo(manager, name);
			else
			{
				boolean isPop = true;
				while (isPop)
					isPop = manager.popBackStackImmediate();
				f = findFragmentByName(manager,name);
				if(f == null){
					// Rebuilds a page with its presenter from PayData. A null data or model
					// throws, and the catch block only logs the error.
					switch (cls.getSimpleName()){
						case "PayInfoFragment":
							PayInfoModel payInfoModel = PayInfoModel.getModel(data.getPayConfig(),data.getOrderPayParam());
							PayInfoFragment payInfoFragment = PayInfoFragment.newInstance();
							new PayInfoPresenter(payInfoFragment,data,payInfoModel);
							this.startFirstFragment(payInfoFragment);
						break;
						case "PaySetPaywayFragment":
							PaySetPaywayFragment paySetPaywayFragment = PaySetPaywayFragment.newInstance();
							new PaySetPresenter(data.getPaySetResultData(),paySetPaywayFragment,data);
							this.startFirstFragment(paySetPaywayFragment);
							break;
						case "CardFragment":
							//添加银行卡
							CardModel cardModel = new CardModel(data, this.getString(R.string.jdpay_counter_add_bankcard));
							// The card page is opened only when the model passes validation;
							// otherwise nothing is shown and the method returns.
							if(CardModel.checkModelData(cardModel)) {
								CardFragment fragment = CardFragment.newInstance();
								new CardPresenter(fragment, data, cardModel);
								this.startFirstFragment(fragment);
							}
						break;
						case "PayCombinationByFragment":
							CombinePaymentModel model = CombinePaymentModel.getModel(data.combinationResponse);
							PayCombinationByFragment payCombinationByFragment = PayCombinationByFragment.getInstance();
							new CombinePaymentPresenter(data,model,payCombinationByFragment);
							// Unlike the other cases, this uses startFragment, so the
							// combined-payment page gets a back-stack entry above the now empty
							// stack.
							this.startFragment(payCombinationByFragment);
						break;
					}
					return ;
				}
				startFirstFragment(f);
			}
		} catch (Exception e) {
			QuanoTorLog.e(QuanoTorLog.JDPAY_EXCEPTION, e.getMessage());
		}

	}

	public String getLastFragmentName()
	{
		int entryCount = getSupportFragmentManager().getBackStackEntryCount();
		// Returns the name of the top back-stack entry, which is the class name given by
		// startFragment, or "" when the stack is empty. A base page alone therefore gives "".
		if (entryCount == 0)
			return "";
		else
			return getSupportFragmentManager().getBackStackEntryAt(entryCount - 1).getName();
	}

	protected abstract UIData initUIData();

	protected void load()
	{
	}

	/** interface method*/
	@Override
	public void onResultInterrupt(int resultCode, String message)
	{
		/**. Self deal, not used */
	}

	protected void showProgress(String msg)
	{
		// Mode 0 with no listener makes the dialog impossible to cancel by the user.
		showProgress(msg, false, null, 0);
	}

	protected void showProgress(String msg, CancelListener cancel)
	{
		// Passes cancel mode 1 so the dialog can be cancelled; onCancel calls back only if 1
		// matches one of the CancelListener modes.
		showProgress(msg, false, cancel, 1);
	}

	protected void showProgress(String msg, final CancelListener cancel, int cancelMode)
	{
		showProgress(msg, false, cancel, cancelMode);
	}

	/**. Net progress */
	public boolean showNetProgress(String loadinfo)
	{
		// From API 17 the dialog is skipped and false is returned once the activity is destroyed;
		// the listener variants below do not make this check.
		if(Build.VERSION.SDK_INT >= 17) {
			if (!isDestroyed())
				return showProgress(loadinfo, true, null, 0);
			else
				return false;
		}else
			return showProgress(loadinfo, true, null, 0);
	}

	public boolean showCustomNetProgress(String loadinfo){
		if(Build.VERSION.SDK_INT >= 17) {
			if (!isDestroyed())
				return showCustomProgress(loadinfo, true, null, 0);
			else
				return false;
		}else
			return showCustomProgress(loadinfo, true, null, 0);
	}

	public boolean showNetProgress(String loadinfo, CancelListener listener)
	{
		return showProgress(loadinfo, true, listener, 1);
	}

	public boolean showNetProgress(String loadinfo, CancelListener listener, int cancelMode)
	{
		return showProgress(loadinfo, true, listener, cancelMode);
	}

	/**
	 * 显示进度条
	 * @param msg 显示消息，为空时显示默认加载文字
	 * @param needCheckNet 是否检查网络
	 * @param listener 取消请求的回调
	 * @param cancelMode 取消模式，listener不为null或cancelMode不为0时对话框可取消
	 * @return 网络不可用时返回false，否则返回true
	 */

	public boolean showProgress(String msg, boolean needCheckNet, final CancelListener listener, int cancelMode)
	{
		// When a network check is asked for and fails, a toast is shown and false is returned; no
		// dialog is created or shown.
		if (needCheckNet && !RunningContext.checkNetWork())
		{
			SDKToast.show(getString(R.string.error_net_unconnect));
			return false;
		}
		if (mProgressDialog == null)
		{
			mProgressDialog = new CPProgressDialog(this);
			mProgressDialog.setCanceledOnTouchOutside(false);
		}

		// 设置对话框是否可取消
		mProgressDialog.setCancelable(listener != null || cancelMode != 0);
		// 设置监听器
		mProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener()
		{

			@Override
			public void onCancel(DialogInterface dialog)
			{
				if (listener != null)
				{
					// Only the CANCELABLE and PRESS_BACK_CANCEL modes reach the listener; any
					// other mode closes the dialog without a callback.
					switch (cancelMode)
					{
					case CancelListener.CANCELABLE:
						listener.onCancel();
						break;
					case CancelListener.PRESS_BACK_CANCEL:
						listener.onCancelByBackButton();
						break;
					}
				}
			}

		});

		// An empty or null message falls back to the common loading text. The text is updated even
		// when the dialog is already showing.
		mProgressDialog.setMessage(TextUtils.isEmpty(msg) ? getString(R.string.common_loading) : msg);
		// A second call while the dialog is showing only updates the message and listener, and
		// still returns true.
		if (mProgressDialog.isShowing())
			return true;
		mProgressDialog.show();
		return true;
	}

	/**显示自定义的进度条*/
	public boolean showCustomProgress(String msg, boolean needCheckNet, final CancelListener listener, int cancelMode){
		// Same flow as showProgress, but it works on the separate custom dialog, so the two
		// dialogs can be shown at the same time.
		if (needCheckNet && !RunningContext.checkNetWork())
		{
			SDKToast.show(getString(R.string.error_net_unconnect));
			return false;
		}
		if (mCustomProgressDialog == null)
		{
			mCustomProgressDialog = new CPCustomProgressDialog(this);
			mCustomProgressDialog.setCanceledOnTouchOutside(false);
		}

		// 设置对话框是否可取消
		mCustomProgressDialog.setCancelable(listener != null || cancelMode != 0);
		// 设置监听器
		mCustomProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener()
		{

			@Override
			public void onCancel(DialogInterface dialog)
			{
				if (listener != null)
				{
					switch (cancelMode)
					{
						case CancelListener.CANCELABLE:
							listener.onCancel();
							break;
						case CancelListener.PRESS_BACK_CANCEL:
							listener.onCancelByBackButton();
							break;
					}
				}
			}

		});

		mCustomProgressDialog.setMessage(TextUtils.isEmpty(msg) ? getString(R.string.common_loading) : msg);
		if (mCustomProgressDialog.isShowing())
			return true;
		mCustomProgressDialog.show();
		return true;
	}

	/**. Consume progress */
	public void dismissProgress()
	{
		if (mProgressDialog != null)
			mProgressDialog.dismiss();
	}

	public void dismissCustomProgress(){
		if (mCustomProgressDialog != null)
			mCustomProgressDialog.dismiss();
	}

	/** Determine net*/
	public boolean checkNetWork()
	{
		// Shows the no-network toast itself, so callers only need to act on false.
		if (!RunningContext.checkNetWork())
		{
			SDKToast.show(getString(R.string.error_net_unconnect));
			return false;
		}
		else
			return true;
	}

	private static final String URL_EXTERNAL = "urlExternal";
	/** Recovery apps*/
	@Override
	protected void onSaveInstanceState(Bundle outState)
	{
		// The class loader is set so the Serializable UIData subclass and model objects can be
		// resolved when the bundle is read back.
		outState.setClassLoader(getClass().getClassLoader());
		super.onSaveInstanceState(outState);
		outState.putSerializable(UIDATA, mUIData);
		// The external counter URL is static, so it is saved here to survive process death;
		// postRestoreUIData rebuilds it.
		outState.putSerializable(URL_EXTERNAL, RunningContext.URL_COUNTER_EXTERNAL);
		// 保存Model层的数据
		RunningContext.onSaveInstanceState(outState);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		savedInstanceState.setClassLoader(getClass().getClassLoader());
		super.onRestoreInstanceState(savedInstanceState);
		// Restores the page data before postRestoreUIData re-initialises the environment and model
		// data from the same bundle.
		mUIData = (UIData) savedInstanceState.getSerializable(UIDATA);
		postRestoreUIData(savedInstanceState);
		JDPayBury.onEvent("QUANOTOR_RESTORE_INSTANCE_STATE");
	}

	/**
	 * 恢复运行环境及Model层数据
	 * */
	protected void postRestoreUIData(Bundle savedInstanceState){
		RunningEnvironment.init(getApplication());
		// 恢复Model层的数据
		RunningContext.onRestoreInstanceState(savedInstanceState);
		// 根据保存的变量值恢复external地址
		String url_external = (String) savedInstanceState.getSerializable(URL_EXTERNAL);
		// A saved URL that contains "external" is rebuilt from URL_COUNTER_Final plus "external/".
		// Otherwise the current static value is left as it is.
		if (!TextUtils.isEmpty(url_external) && url_external.contains("external"))
		{
			RunningContext.URL_COUNTER_EXTERNAL = RunningContext.URL_COUNTER_Final + "external/";
		}
	}
	

	/** Cache data*/
	protected void setCacheData(String key, Object data)
	{
		// The preferences file is named after the concrete subclass, so each page type keeps its
		// own cache. Values are stored as JSON, and commit writes them synchronously.
		SharedPreferences pre = getSharedPreferences(getClass().getName(), Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pre.edit();
		editor.putString(key, GsonUtil.toJson(data));
		editor.commit();
	}

	protected Object getCacheData(String key, Class<?> classType)
	{
		SharedPreferences pre = getSharedPreferences(getClass().getName(), Context.MODE_PRIVATE);
		// A missing key is read as "", and what fromJson returns for it depends on GsonUtil.
		return GsonUtil.fromJson(pre.getString(key, ""), classType);
	}

	/** Cache data list*/
	protected Object getCacheList(String key, Type types)
	{
		SharedPreferences pre = getSharedPreferences(getClass().getName(), Context.MODE_PRIVATE);
		return GsonUtil.fromJson(pre.getString(key, ""), types);
	}

	protected boolean containCacheData(String key, Object data)
	{
		SharedPreferences pre = getSharedPreferences(getClass().getName(), Context.MODE_PRIVATE);
		// True only when the stored JSON string equals the JSON of data exactly. A missing key
		// compares "" against it.
		return pre.getString(key, "").equals(GsonUtil.toJson(data));
	}

	/**. Control layout rolling*/
	public void setScrollView(ScrollView scrollView)
	{
		mScrollView = scrollView;
	}

	public void scrollToView(View view)
	{
		scrollToView(view,300);
	}

	/**
	 * 滚动到视图
	 * @param view 目标视图View
	 * @param time 延迟时间
	 */
	public void scrollToView(final View view,final int time)
	{
		// Does nothing unless a ScrollView was found in onResume or set through setScrollView.
		if (view != null && mScrollView!= null)
			mScrollView.postDelayed(new Runnable()
			{
				@Override
				public void run() {
					// Scrolls to the top first, so the screen positions read below are measured
					// from a known scroll offset.
					mScrollView.scrollTo(0, 0);
					int[] arr = new int[2];
					// The layout must contain rl_pay_title when the runnable runs, because its
					// bottom edge is the reference line.
					RelativeLayout rl_pay_title = (RelativeLayout) findViewById(R.id.rl_pay_title);
					// 获取标题位置
					rl_pay_title.getLocationOnScreen(arr);
					int titleY = arr[1] + rl_pay_title.getHeight();

					// 获取需要获取的子位置的坐标
					view.getLocationOnScreen(arr);
					// Scrolls by the view's Y minus the title's bottom minus the view's height.
					// Example: a title at y=100 with height 50 gives titleY=150, and a view at
					// y=600 with height 40 then scrolls by 600-150+0-40=410.
					mScrollView.scrollBy(0, arr[1] - titleY + mScrollView.getScrollY() - view.getHeight());
				}
			}, time);
	}


	/**
     * 获取分辨率
     * */
    public void initScreenParm(){
          // Metrics are read only while one of the three static values is still 0, so the first
          // activity fills them for the whole process.
          if(RunningContext.sScreenHeight == 0 || RunningContext.sScreenWidth == 0
          || RunningContext.sScreenDpi == 0) {
              DisplayMetrics mDisplayMetrics = new DisplayMetrics();
              getWindowManager().getDefaultDisplay().getMetrics(mDisplayMetrics);
              int sScreenWidth = mDisplayMetrics.widthPixels;
              int sScreenHeight = mDisplayMetrics.heightPixels;
              int sScreenDpi = mDisplayMetrics.densityDpi;
              RunningContext.sScreenHeight = sScreenHeight;
              RunningContext.sScreenWidth = sScreenWidth;
              RunningContext.sScreenDpi = sScreenDpi;
          }

    }
	/** Tool*/
	public void setActions(List<CPAction> actions) {
		/**
		 * 给标题栏设定动作，交给子类实现
		 * */
	}

	public void setTitleBar(CPTitleBar titlebar) {
		/**
		 * 设定标题栏，并通知标题变化
		 * */
		mTitleBar = titlebar;
		// The title bar passed in must not be null when a listener is set, since its title text is
		// read here.
		if(mTitleChangeListener != null)
			mTitleChangeListener.onSetTitle(titlebar.getTitleTxt().getText().toString());
	}

	/**
	 *	设置标题栏是否可见
	 * */
	public void setTitleBarVisible(boolean visibility){
		/**
		 * 交给子类实现
		 * */
	}

	public void setOnTitleChangeListener(OnTitleChangeListener listener){
		mTitleChangeListener = listener;
	}

	public static interface OnTitleChangeListener{
		public void onSetTitle(String title);
	}

	class ExitAPPReciver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Finishes this activity when the exit broadcast arrives; every registered CPActivity
			// receives it, so one broadcast closes them all.
			if(intent.getAction().equals("com.weltetia.payment.exit_app"))
			CPActivity.this.finish();
		}
    }


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
	}

	public boolean isSpecifiedFragment(){
		// Checks whether the newest CPFragment is a PayInfoFragment; the filtered copy is cleared
		// afterwards.
		List<Fragment> validList = selectValidFragments(getSupportFragmentManager().getFragments());
		boolean isLastPayInfoFragment = isLastPayInfoFragment(validList);
		return isLastPayInfoFragment;
	}

	public Fragment getSMSFragment(){
		List<Fragment> validList = selectValidFragments(getSupportFragmentManager().getFragments());
		if(validList.size()>0){
			// Only the first CPFragment in manager order is checked; a PaySMSFragment later in the
			// list gives null.
			Fragment smsFragment = validList.get(0);
			if(smsFragment.isAdded() && smsFragment.isVisible() && smsFragment instanceof PaySMSFragment){
				return smsFragment;
			}
		}
		validList.clear();
		return null;
	}


	/**
	 * Set by the first addFragment so the page-open event is logged once per instance; onDestroy
	 * resets it.
	 */
	private boolean isOpenSuccess;

	public void addFragment(Fragment fragment) {
		if(!isOpenSuccess) {
			isOpenSuccess = true;
			BuryManager.getJPBury().onPage("PAY_PAGE_OPEN-SUCCESS");
		}
		// Every page shown through startFirstFragment or startFragment raises the count and is
		// also kept in mList.
		fragmentNumbers = fragmentNumbers+1;
		if(mList != null)
			mList.add(fragment);
	}

	public void removeFragment(Fragment fragment) {
		// The argument is ignored; each call lowers the count by exactly one.
		fragmentNumbers = fragmentNumbers-1;
	}

	public boolean isLastFragment(){
		return (fragmentNumbers == 1);
	}


	/**
	 * Holds every fragment passed to addFragment; nothing in this class removes entries from it.
	 */
	List<Fragment> mList = new ArrayList<Fragment>();

	public boolean isFragmentEntryCountZero(){
		List<Fragment> validCopy = selectValidFragments(getSupportFragmentManager().getFragments());
		// True only when the single CPFragment present is the splash page, whatever the back-stack
		// count is.
		boolean isFragmentEntryCountZero = ((validCopy.size() == 1) && (validCopy.get(0) instanceof SplashFragment));
		validCopy.clear();
		return isFragmentEntryCountZero;
	}

	public boolean isCardFragmentBefore() {
		boolean rtnValue = false;
		List<Fragment> validCopy = selectValidFragments(getSupportFragmentManager().getFragments());
		for (Fragment fragment : validCopy) {
			if (fragment instanceof CardFragment) {
				rtnValue = true;
				break;
			}
		}
		validCopy.clear();
		return rtnValue;
	}

	/**
	 * Returns a new list, so callers may clear it without touching the manager's own list.
	 * Non-CPFragment entries and nulls are dropped, and the order is kept.
	 */
	public List<Fragment> selectValidFragments(List<Fragment> origin){
		List<Fragment> result = new ArrayList<>();
		for(Fragment fragment : origin){
	     if(fragment instanceof CPFragment)
			 result.add(fragment);
		}
		return result;
	}

	/**在已选择validFragments的基础上使用*/
	public boolean isLastPayInfoFragment(List<Fragment> validList){
		int size = validList.size();
		QuanoTorLog.d("isLastPayInfoFragment", "validList size is :"+size);
		boolean result = false;
		if(size>0){
			Fragment lastfragment = validList.get(size-1);
			if(lastfragment instanceof PayInfoFragment) {
				result = true;
				QuanoTorLog.d("isLastPayInfo--> ", "true");
			}
			else
			    QuanoTorLog.e("isLastPayInfo--> ", "false ,name is " + lastfragment.getClass().getName());
		}
	    // The list passed in is emptied, so callers must not reuse it after this call.
	    validList.clear();
		return result;
	}


	/**
	 * 判断传入的fragment是否需要被替换掉
	 * */
	public boolean needRepleaceCurrentFragment(CPFragment f) {
		boolean result = false;
		// These page types are treated as temporary steps that the next page replaces. The list
		// differs from the one in clearAllCheckFragment, which also removes continue-to-pay,
		// combined-payment and pay-set pages but not splash.
		if (f instanceof SplashFragment)
			return true;
		else if (f instanceof PaySMSFragment)
			return true;
		else if (f instanceof PayUPSMSFragment)
			return true;
		else if (f instanceof PayCheckPasswordFragment)
			return true;
		else if (f instanceof PayCheckBirthdayFragment)
			return true;
		else if (f instanceof PayCheckPhoneNumberFragment)
			return true;
		else if (f instanceof GuideOpenFacePayFragment)
			return true;
		else
			return result;
	}

	public void clearAllCheckFragment(){
		FragmentManager manager = getSupportFragmentManager();
		List<Fragment> list = manager.getFragments();
		if (list != null) {
			try{
			List<Fragment> validList = selectValidFragments(list);
			// Walks from the newest CPFragment to the oldest. Each matching page is removed with a
			// commit that runs asynchronously, and popBackStackImmediate then pops one entry from
			// the top.
			for(int i = validList.size();i>0;i--) {
				Fragment fragment = validList.get(i-1);
				if(fragment instanceof PaySMSFragment) {
					manager.beginTransaction().remove(fragment).commitAllowingStateLoss();
					manager.popBackStackImmediate();
				}if(fragment instanceof PayUPSMSFragment) {
					manager.beginTransaction().remove(fragment).commitAllowingStateLoss();
					manager.popBackStackImmediate();
				}

				if(fragment instanceof GuideOpenFacePayFragment) {
					manager.beginTransaction().remove(fragment).commitAllowingStateLoss();
					manager.popBackStackImmediate();
				}

				if(fragment instanceof PayCheckPasswordFragment) {
					manager.beginTransaction().remove(fragment).commitAllowingStateLoss();
					manager.popBackStackImmediate();
				}

				if(fragment instanceof PayCheckPhoneNumberFragment) {
					manager.beginTransaction().remove(fragment).commitAllowingStateLoss();
					manager.popBackStackImmediate();
				}

				if(fragment instanceof PayCheckBirthdayFragment) {
					manager.beginTransaction().remove(fragment).commitAllowingStateLoss();
					manager.popBackStackImmediate();
				}

				if(fragment instanceof ContinueToPayFragment) {
					manager.beginTransaction().remove(fragment).commitAllowingStateLoss();
					manager.popBackStackImmediate();
				}

				if(fragment instanceof PayCombinationByFragment) {
					manager.beginTransaction().remove(fragment).commitAllowingStateLoss();
					manager.popBackStackImmediate();
				}

				if(fragment instanceof PaySetPaywayFragment){
					manager.beginTransaction().remove(fragment).commitAllowingStateLoss();
					manager.popBackStackImmediate();
				}
			}
			}catch(Exception e){
				// An exception stops the loop, leaving the pages already removed gone and the rest
				// in place.
				QuanoTorLog.e(QuanoTorLog.JDPAY_EXCEPTION, "pop fragment error");
			}
		}
	}


	public boolean startFromOpenLogin() {
		boolean result = false;
		FragmentManager manager = getSupportFragmentManager();
		List<Fragment> list = manager.getFragments();
		try {
			List<Fragment> validList = selectValidFragments(list);
			// True when any attached CPFragment is a LoginFragment, wherever it is in the stack.
			for (Fragment f : validList) {
				if (f instanceof LoginFragment) {
					QuanoTorLog.e(QuanoTorLog.TAG, "startFromOpenLogin true");
					result = true;
					break;
				}
			}
			return result;
		} catch (Exception e) {
			QuanoTorLog.e(QuanoTorLog.JDPAY_EXCEPTION, "pop fragment error");
			return result;
		}
	}
}
