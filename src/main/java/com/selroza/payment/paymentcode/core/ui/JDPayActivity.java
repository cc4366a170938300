/*
 * Hosts the payment-code screens, binding a custom window title bar and swapping fragments in a
 * single container. A setContentViewAndTitle call sets the layout and then binds the title bar, so
 * the later title setters work only after that. Title changes are forwarded to
 * mTitleChangeListener, which is stored both here and in the parent class. The class also offers
 * checks against the fragment last shown and against the task list, to see which activity or
 * package is on top.
 */
package com.selroza.payment.paymentcode.core.ui;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningTaskInfo;
import android.app.Fragment;
import android.content.ComponentName;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.jd.lib.quanotor.R;
import com.talrinor.maframe.UIData;
import com.talrinor.payment.quanotor.core.ui.CPActivity;
import com.talrinor.payment.quanotor.widget.title.CPTitleBar;

import java.util.List;

public class JDPayActivity extends CPActivity {

    public JDPayActivity() {
    }

    /** 不使用UIData，返回null */
    @Override
    protected UIData initUIData() {
        return null;
    }

    public static final int FRAGMENT_LAYOUT = R.layout.jdpay_paymentcode_activity;
    public static final int SCROLL_LAYOUT = R.layout.jdpay_common_activity_withscroll;

    /**
     * Stays null until setTitleBar or a setContentViewAndTitle call runs, and the title setters
     * below do nothing while it is null.
     */
    private CPTitleBar mTitleBar = null;
    public View mTitleLayout = null; ///< 标题层View
    public OnTitleChangeListener mTitleChangeListener = null; ///< 标题变化的监听器

    /**
     * Passes the bar to the parent class and keeps it here, then reports the bar's current text to
     * the listener, which may be empty.
     */
    @Override
    public void setTitleBar(CPTitleBar titleBar) {
        super.setTitleBar(titleBar);
        mTitleBar = titleBar;

        if (mTitleChangeListener != null) {
            mTitleChangeListener.onSetTitle(mTitleBar.getTitleTxt().getText().toString());
        }
    }

    ///< 设置标题栏简单标题
    public void setSimpleTitle(String title, int type) {
        // Before a bar is bound, the call is dropped and the listener is not told.
        if (null != mTitleBar) {
            mTitleBar.setSimpleTitle(title, type);

            if (mTitleChangeListener != null) {
                mTitleChangeListener.onSetTitle(title);
            }
        }
    }

    ///< 自定义标题栏
    public void setCustomTitle(View customView) {
        if (null != mTitleBar) {
            mTitleBar.setCustomTitle(customView);
        }
    }

    @Override
    public void setOnTitleChangeListener(OnTitleChangeListener listener) {
        super.setOnTitleChangeListener(listener);
        mTitleChangeListener = listener;
    }

    public void setTitleBarColor(int color) {
        if (null != mTitleBar) {
            mTitleBar.setTitleBarColor(color);
        }
    }

    public void setTitleDividerVisiable(boolean visiable) {
        mTitleBar.setTitleDividerVisiable(visiable);
    }

    //--------------标题---------------------
    private void bindToTitleBar(CharSequence title, int type) {
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.jdpay_common_title_bar);

        mTitleBar = (CPTitleBar) findViewById(R.id.title_bar);
        mTitleLayout = mTitleBar.getTitleLayout();

        if (!TextUtils.isEmpty(title)) {
            mTitleBar.setSimpleTitle(title.toString());
            if (mTitleChangeListener != null) {
                mTitleChangeListener.onSetTitle(title.toString());
            }
        }

        mTitleBar.setTitleBarColor(type);
        setTitleBar(mTitleBar);
    }

	/**
	 * Always uses type 0 for the bar color.
	 */
	protected void setContentViewAndTitle(int resId,CharSequence title) {

		super.setContentView(resId);

		bindToTitleBar(title, 0);
	}

    protected void setContentViewAndTitle(View contentView, ViewGroup.LayoutParams params,CharSequence title, int type){
        super.setContentView(contentView, params);
        bindToTitleBar(title, type);
    }

   public void setContentViewAndTitle(int layoutResID,CharSequence title, int type) {
        super.setContentView(layoutResID);
        bindToTitleBar(title, type);

    }

    //判断 Fragment是否是最后一个Fragment
    protected boolean isCurrentFragment(Fragment fragment){
        return fragment != null && getLastFragmentName().equals(fragment.getClass().getName());
    }
    //通过Fragment class name判断是否为最后一个
    protected boolean isCurrentFragment(String className){
        // A null or empty name gives false without calling getLastFragmentName().
        return TextUtils.isEmpty(className) ? false : getLastFragmentName().equals(className);
    }

    /**
     * Reads only the most recent task from getRunningTasks(1) and compares the full class name of
     * its top activity.
     */
    public boolean isActivityTop(String activity){
        ActivityManager manager = (ActivityManager)getSystemService(Context.ACTIVITY_SERVICE);
        RunningTaskInfo info = manager.getRunningTasks(1).get(0);
        ComponentName topActivity = info.topActivity;
        if(topActivity.getClassName().equals(activity)){
          return true ;
        }
        return false ;
    }

    public boolean isTopActivy(String activityName) {
        ActivityManager am = (ActivityManager) this.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> runningTaskInfo = am.getRunningTasks(1);
        ComponentName cn = null;
        // Guards a null list. An empty list still reaches get(0).
        if (runningTaskInfo != null) {
            cn = runningTaskInfo.get(0).topActivity;
        }
        return cn == null ? false : cn.getClassName().equals(activityName);
    }

    public boolean isAppOnForeground(String pkgName){

        ActivityManager am = (ActivityManager) this.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> appTasks = am.getRunningTasks(1);
        // Short-circuits to false when no task is returned, so the package check is skipped.
        if(appTasks.size()>0 && pkgName.equals(appTasks.get(0).topActivity.getPackageName())){
            return true ;
        } else {
            return false ;
        }
    }

    @Override
    public void startFragment(androidx.fragment.app.Fragment fragment) {
        // isDestroyed() exists only from API 17, so on API 16 and below only isFinishing() is
        // checked.
        if(!isFinishing() && (Build.VERSION.SDK_INT <=16  || !isDestroyed()) ){
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            // The class name serves as the fragment tag and the back-stack entry name, so
            // getLastFragmentName-style lookups can match on it.
            ft.replace(R.id.jdpay_fragment_container, fragment, fragment.getClass().getName());
            ft.addToBackStack(fragment.getClass().getName()); // returned by back button

            // Commits even after the state is saved, so this transaction may be lost if the
            // activity is restored.
            ft.commitAllowingStateLoss();
        }
    }

    @Override
    public void startFirstFragment(androidx.fragment.app.Fragment fragment) {
        if(!isFinishing() && (Build.VERSION.SDK_INT <=16  || !isDestroyed()) ){

            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            // No tag and no back-stack entry, so Back does not return to an empty container.
            ft.replace(R.id.jdpay_fragment_container, fragment);
            ft.commitAllowingStateLoss();
        }
    }
}
