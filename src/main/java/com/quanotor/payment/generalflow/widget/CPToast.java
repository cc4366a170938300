package com.quanotor.payment.generalflow.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.quanotor.payment.generalflow.core.AppContextHolder;

/**
 * The general flow's toast: makeText keeps the text, show displays it with the flow's application
 * context (AppContextHolder.appContext).
 */
public class CPToast {

	private static final Handler sMainHandler = new Handler(Looper.getMainLooper());

	private final Context mContext;
	private final String mText;

	private CPToast(Context context, String text) {
		mContext = context;
		mText = text;
	}

	/**
	 * A short toast of text.
	 */
	public static CPToast makeText(String text) {
		return new CPToast(AppContextHolder.appContext, text);
	}

	/**
	 * Shows the toast; does nothing without a context or text. Called off the main thread, it
	 * shows on the main thread.
	 */
	public void show() {
		if (mContext == null || TextUtils.isEmpty(mText)) {
			return;
		}
		if (Looper.myLooper() == Looper.getMainLooper()) {
			Toast.makeText(mContext, mText, Toast.LENGTH_SHORT).show();
		} else {
			sMainHandler.post(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(mContext, mText, Toast.LENGTH_SHORT).show();
				}
			});
		}
	}
}
