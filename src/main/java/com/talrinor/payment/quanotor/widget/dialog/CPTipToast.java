/*
 * Shows a two-second full-screen text toast through one static dialog instance, sized to the
 * screen below the status bar. show reuses the instance for the same Activity; otherwise it closes
 * the instance and builds a new one. It then sets the text, shows the dialog and schedules message
 * 0, which the static handler turns into close. close dismisses the window and clears the
 * instance. The overridden show and dismiss do nothing once the Activity is finishing or
 * destroyed.
 */
package com.talrinor.payment.quanotor.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jd.lib.quanotor.R;
import com.talrinor.payment.quanotor.util.JDPayDeviceUtil;
import com.talrinor.payment.quanotor.util.QuanoTorLog;

/**
 * 通用的toast
 *
 */
public class CPTipToast extends Dialog {
	
	private Activity mContext;
	
	/** Dialog对象*/
	private static CPTipToast mDialog;
	
	/**Message*/
	private String mMsg;
	
	/**显示时长*/
	private static final int SHOW_TIME= 2000;

	static Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				CPTipToast.close();
				break;
			}
			super.handleMessage(msg);
		}
	};
	
	private View mView;
	/**
	 * Static and repointed by each new instance's initView, so show writes into the newest dialog.
	 */
	private static TextView mTipsText;
	private LinearLayout title_layout;
	
	private CPTipToast(Activity context) {
		this(context, R.style.Dialog_Fullscreen);
	}

	private CPTipToast(Activity context, int theme) {
		super(context, theme);
		mContext = context;
		initView();
	}

	/**
	 * 显示toast
	 * 
	 * @param act
	 * @param message Toast 文字
	 */
	public static void show(Activity act, String message) {
		try {
			// One shared instance: a later call with another Activity closes the old dialog and
			// builds one for the new Activity.
			if (mDialog != null && mDialog.mContext != act) {
				close();
			}
			if (mDialog == null) {
				mDialog = new CPTipToast(act);
			}
			mTipsText.setText(message);
			if (!mDialog.isShowing() && !act.isFinishing()){
				mDialog.show();
			}
			// Earlier pending closes are removed, so each show lasts the full time.
			mHandler.removeCallbacksAndMessages(null);
			mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					Message msg = new Message();
					msg.what = 0;
					mHandler.sendMessage(msg);
				}
			}, SHOW_TIME);
		} catch (Exception e) {
			QuanoTorLog.e(QuanoTorLog.JDPAY_EXCEPTION, e.getMessage());
		}
	}
	
	/**
	 * 关闭toast
	 */
	public static void close() {
		try {
			if (mDialog != null) {
				if (mDialog.isShowing()) {
					mDialog.dismiss();
				}
			}
			// Set to null even when dismiss was skipped, so a dead Activity's dialog is never
			// reused.
			mDialog = null;
		} catch (Exception e) {
			QuanoTorLog.e(QuanoTorLog.JDPAY_EXCEPTION, e.getMessage());
		}
	}
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	};

	private void initView() {
		mView = LayoutInflater.from(mContext).inflate(R.layout.jdpay_custom_toast, null);
		mTipsText = (TextView) mView.findViewById(R.id.toastText);
		title_layout = (LinearLayout) mView.findViewById(R.id.title_layout);
		this.setContentView(mView);
		// Sizing runs after setContentView because it reads title_layout from the inflated view.
		setParams(this.getWindow().getAttributes());
	}
	
	private void setParams(final ViewGroup.LayoutParams params) {
		DisplayMetrics dm = new DisplayMetrics();
		mContext.getWindowManager().getDefaultDisplay().getMetrics(dm);// 获取分辨率
		Rect frame = new Rect();
		// frame.top marks where the Activity's visible area starts below the status bar.
		mContext.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
		// With heightPixels 1920 and frame.top 72, the window is 1848 pixels high and screen-wide.
		params.height = dm.heightPixels-frame.top;
		params.width = dm.widthPixels;
		ViewGroup.LayoutParams  linearParams = title_layout.getLayoutParams(); //取标题栏当前的布局参数
		// A title layout 200 pixels high becomes 128 with the same frame.top of 72.
		linearParams.height = linearParams.height-frame.top;// 高度减去状态栏高度
		title_layout.setLayoutParams(linearParams); //应用到标题栏
		// The back key cannot cancel the toast; it closes only through the timer or close.
		setCancelable(false);
	}

	@Override
	public void dismiss() {
		if (contextStateAllow(mContext)) {
			if (super.isShowing()) {
				super.dismiss();
			}
		}
	}
	
	@Override
	public void show() {
		if (contextStateAllow(mContext)) {
			if (!super.isShowing()) {
				super.show();
			}
		}
	}
	
	/**
	 * 判断一个Context状态是否正常
	 * 
	 * @param context
	 *            需要判断的Context
	 * @return 如果状态正常返回true,否则返回false
	 */
	private boolean contextStateAllow(Context context) {
		if (context instanceof Activity) {
			if (!((Activity) context).isFinishing()
					&& !JDPayDeviceUtil.isDestroyed((Activity) context, false)) {
				return true;
			}
		}
		return false;
	}
}
