package com.talrinor.payment.quanotor.core;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Small values the SDK keeps on the device between runs, in its own preferences file.
 */
public class AppConfig {

	private static final String PREFERENCES_NAME = "quanotor_app_config";

	/**
	 * The int stored under key, or defValue when there is none, the key is null, or
	 * RunningContext has no context yet.
	 */
	public static int getInt(String key, int defValue) {
		Context context = RunningContext.sAppContext;
		if (context == null || key == null) {
			return defValue;
		}
		SharedPreferences preferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
		return preferences.getInt(key, defValue);
	}
}
