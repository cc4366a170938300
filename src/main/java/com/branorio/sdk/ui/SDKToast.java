package com.branorio.sdk.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * Toast of the SDK: init(Context) keeps the application context once, the other forms show a short
 * toast with it. Calls from a background thread are posted to the main thread.
 */
public class SDKToast {

	private static Context sContext;

	private static final Handler sMainHandler = new Handler(Looper.getMainLooper());

	private SDKToast() {
	}

	/**
	 * Keeps the application context of the given context for later toasts.
	 */
	public static void init(Context context) {
		if (context == null) {
			return;
		}
		Context app = context.getApplicationContext();
		sContext = app != null ? app : context;
	}

	/**
	 * Shows a short toast with the context kept by init(Context); empty text or no context shows
	 * nothing.
	 */
	public static void show(String message) {
		show(sContext, message);
	}

	/**
	 * Shows the string with the given resource id.
	 */
	public static void show(int resId) {
		if (sContext == null) {
			return;
		}
		show(sContext, sContext.getString(resId));
	}

	/**
	 * Shows a short toast with the given context.
	 */
	public static void show(final Context context, final String message) {
		if (context == null || TextUtils.isEmpty(message)) {
			return;
		}
		if (Looper.myLooper() == Looper.getMainLooper()) {
			Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
		} else {
			sMainHandler.post(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
				}
			});
		}
	}
}
