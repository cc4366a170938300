/*
 * Immutable toast request: the factories capture context, text and duration, and show() builds a
 * platform Toast from them. When called off the main thread, show() posts to the main thread
 * through a shared Handler.
 */
package com.talrinor.payment.quanotor.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.talrinor.maframe.are.RunningEnvironment;

/**
 * 支付SDK的Toast：makeText只保存内容，show时显示。
 * 不带Context的makeText使用SDK的应用Context（RunningEnvironment.sAppContext）。
 */
public class CPToast {

	/**
	 * Bound to the main looper once at class load, so any thread can post to it.
	 */
	private static final Handler sMainHandler = new Handler(Looper.getMainLooper());

	private final Context mContext;
	private final CharSequence mText;
	private final int mDuration;

	private CPToast(Context context, CharSequence text, int duration) {
		mContext = context;
		mText = text;
		mDuration = duration;
	}

	/**
	 * 短时间显示的文字
	 */
	public static CPToast makeText(String text) {
		return new CPToast(RunningEnvironment.sAppContext, text, Toast.LENGTH_SHORT);
	}

	/**
	 * 短时间显示的字符串资源；SDK未初始化时不显示
	 */
	public static CPToast makeText(int resId) {
		Context context = RunningEnvironment.sAppContext;
		// With no app context the text stays null, and show() then returns without displaying
		// anything.
		return new CPToast(context, context == null ? null : context.getText(resId), Toast.LENGTH_SHORT);
	}

	/**
	 * @param duration {@link Toast#LENGTH_SHORT}或{@link Toast#LENGTH_LONG}
	 */
	public static CPToast makeText(Context context, String text, int duration) {
		return new CPToast(context, text, duration);
	}

	/**
	 * 显示；没有Context或文字为空时什么都不做，非主线程调用时转到主线程显示
	 */
	public void show() {
		// Either missing part means there is nothing to display, so the call is a no-op rather
		// than an error.
		if (mContext == null || TextUtils.isEmpty(mText)) {
			return;
		}
		if (Looper.myLooper() == Looper.getMainLooper()) {
			Toast.makeText(mContext, mText, mDuration).show();
		} else {
			sMainHandler.post(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(mContext, mText, mDuration).show();
				}
			});
		}
	}
}
