/*
 * Shows a short-lived, full-screen image-and-text toast through one static dialog instance. show
 * replaces the instance when the Activity changes, sets the text on the static text view, shows
 * the dialog and schedules a close after two seconds. The static handler then calls close, which
 * dismisses and drops the instance. Window calls are skipped while the Activity is finishing or
 * destroyed.
 */
package com.talrinor.payment.quanotor.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jd.lib.quanotor.R;
import com.talrinor.payment.quanotor.util.JDPayDeviceUtil;
import com.talrinor.payment.quanotor.util.QuanoTorLog;

/**
 * 通用的toast
 */
public class CPPictureToast extends Dialog {
	
	private Activity mContext;
	
	/** Dialog对象*/
	private static CPPictureToast mDialog;

	/**显示时长*/
	private static final int SHOW_TIME= 2000;

	/**
	 * Created with the no-argument Handler, so its messages run on the Looper of the thread that
	 * first loads this class.
	 */
	static Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				CPPictureToast.close();
				break;
			}
			super.handleMessage(msg);
		}
	};
	
	private View mView;
	/**toast内容*/
	private static TextView mTipsText;
	/**toast图片*/
	private static ImageView mTipsImage;
	
	private CPPictureToast(Activity context) {
		this(context, R.style.Dialog_Fullscreen);
	}

	private CPPictureToast(Activity context, int theme) {
		super(context, theme);
		mContext = context;
		initView();
	}

	/**
	 * 显示图片+文字toast
	 * 
	 * @param act
	 * @param message Toast 文字
	 * @param res Toast 图片
	 */
	public static void show(Activity act, String message, int res) {
		try {
			// One shared instance: a later call with another Activity closes the old dialog and
			// builds a new one.
			if (mDialog == null || mDialog.mContext != act) {
				close();
				mDialog = new CPPictureToast(act);
			}
			mTipsText.setText(message);
			// The text is updated even when the dialog is already showing, so a repeat call
			// changes the message and restarts the timer.
			if (!mDialog.isShowing() && !act.isFinishing()){
				mDialog.show();
			}
			// Each call cancels earlier pending closes and schedules its own.
			mHandler.removeCallbacksAndMessages(null);
			// After SHOW_TIME (2000 ms) the runnable sends message 0, which the handler turns into
			// close.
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
			// Cleared even when dismiss was skipped, so the next show always builds a new dialog.
			mDialog = null;
		} catch (Exception e) {
			QuanoTorLog.e(QuanoTorLog.JDPAY_EXCEPTION, e.getMessage());
		}
	}
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	};
	
	/**
	 * 初始化view
	 */
	private void initView() {
		mView = LayoutInflater.from(mContext).inflate(R.layout.jdpay_common_custom_picture_toast, null);
		mTipsText = (TextView) mView.findViewById(R.id.jdpay_common_custom_tip_text);
		mTipsImage = (ImageView) mView.findViewById(R.id.jdpay_common_custom_image);
		this.setContentView(mView);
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
