package com.branorio.sdk.ui.b;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * Toast of the SDK: a(Context) keeps the application context once, the other forms show a short
 * toast with it. Calls from a background thread are posted to the main thread.
 */
public class a {

	private static Context sContext;

	private static final Handler sMainHandler = new Handler(Looper.getMainLooper());

	private a() {
	}

	/**
	 * Keeps the application context of the given context for later toasts.
	 */
	public static void a(Context context) {
		if (context == null) {
			return;
		}
		Context app = context.getApplicationContext();
		sContext = app != null ? app : context;
	}

	/**
	 * Shows a short toast with the context kept by a(Context); empty text or no context shows
	 * nothing.
	 */
	public static void a(String message) {
		a(sContext, message);
	}

	/**
	 * Shows the string with the given resource id.
	 */
	public static void a(int resId) {
		if (sContext == null) {
			return;
		}
		a(sContext, sContext.getString(resId));
	}

	/**
	 * Shows a short toast with the given context.
	 */
	public static void a(final Context context, final String message) {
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
