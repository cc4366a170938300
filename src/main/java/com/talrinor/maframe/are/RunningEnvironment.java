package com.talrinor.maframe.are;

import android.app.Application;
import android.content.Context;

/**
 * The application the SDK runs in.
 */
public class RunningEnvironment {

	public static Context sAppContext;

	public static void init(Application application) {
		sAppContext = application.getApplicationContext();
	}
}
