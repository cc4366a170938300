package com.quanotor.payment.generalflow.core;

import android.app.Activity;
import android.content.Context;

import com.talrinor.maframe.are.RunningEnvironment;

/**
 * State the general flow shares between its screens and helpers. The host sets data and buryInfo
 * before the flow starts; the activity keeps currentActivity up to date.
 */
public class AppContextHolder {

	/**
	 * Application context, for toasts and requests that have no screen of their own. Filled by
	 * {@link #init()}.
	 */
	public static Context appContext;

	/**
	 * Data of the host (risk/device data) sent as "data" with the user info query.
	 */
	public static String data;

	/**
	 * The host's analytics settings, handed to JDPayBury.initBuryInfo.
	 */
	public static String buryInfo;

	/**
	 * The screen of the flow that was resumed last.
	 */
	public static Activity currentActivity;

	/**
	 * Takes the application context from the framework environment (CPActivity starts it on
	 * creation). An earlier value stays when the environment has none.
	 */
	public static void init() {
		if (RunningEnvironment.sAppContext != null) {
			appContext = RunningEnvironment.sAppContext;
		}
	}
}
