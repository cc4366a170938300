/*
 * Reads facts about the host app and device: the app's version name and package name, whether the
 * package matches one of three fixed names, whether the camera opens, whether an activity is
 * destroyed, and whether the device looks rooted. The package lookups go through getPackageInfo,
 * which returns null on failure. The root check combines three probes: test-keys in the build
 * tags, a fixed superuser APK path, and a list of su paths whose permissions are read through a
 * shell ls command.
 */
package com.talrinor.payment.quanotor.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;

public class JDPayDeviceUtil {

	public static String getVersionCode(Context context) {
		PackageInfo packageInfo = getPackageInfo(context);
		return packageInfo.versionName;
	}

	public static String getAppId(Context context) {
		PackageInfo packageInfo = getPackageInfo(context);
		return packageInfo.packageName;
	}

	private static PackageInfo getPackageInfo(Context context) {
		try {
			// Any lookup exception is printed and swallowed, so callers receive null instead.
			return context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_CONFIGURATIONS);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public static boolean inMallApp(Context context) {
		PackageInfo packageInfo = getPackageInfo(context);
		// A null package info becomes an empty name, so the comparison returns false instead of
		// throwing.
		String packageName = packageInfo != null ? packageInfo.packageName : "";
		return "com.weltetia.app.mall".equals(packageName);
	}

	public static boolean inJDJRApp(Context context) {
		PackageInfo packageInfo = getPackageInfo(context);
		String packageName = packageInfo != null ? packageInfo.packageName : "";
		return "com.jd.jrapp".equals(packageName);
	}

	public static boolean inYHDApp(Context context) {
		PackageInfo packageInfo = getPackageInfo(context);
		String packageName = packageInfo != null ? packageInfo.packageName : "";
		return "com.thestore.main".equals(packageName);
	}

	/**
	 * Opens the camera and writes its own parameters back; any exception counts as unusable. If no
	 * back-facing camera exists, open returns null, getParameters then throws, and the result is
	 * false. An opened camera is released before returning.
	 */
	public static boolean isCameraCanUse() {
		boolean canUse = true;
		android.hardware.Camera mCamera = null;
		try {
			mCamera = android.hardware.Camera.open();
			android.hardware.Camera.Parameters mParameters = mCamera.getParameters();
			mCamera.setParameters(mParameters);
		} catch (Exception e) {
			canUse = false;
		}
		if (mCamera != null) {
			mCamera.release();
		}
		return canUse;
	}

	public static boolean isDestroyed(Activity activity, boolean defaultReturn) {
		try {
			// Activity.isDestroyed exists only from API 17, so older versions, and any exception,
			// return defaultReturn.
			if (Build.VERSION.SDK_INT >= 17) {
				return activity.isDestroyed();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return defaultReturn;
	}

	/**
	 * 判断root权限.
	 */
	public static boolean isDeviceRooted() {
		// The probes short-circuit: the first one that reports true stops the rest, so the shell
		// probes in checkSuExist run only when the two file checks fail.
		return checkTestKeys() || checkSuperuser() || checkSuExist();
	}

	/**
	 * Check whether the build-tags contain test-keys.
	 *
	 * @returns true if the build-tags contain test-keys
	 */
	private static boolean checkTestKeys() {
		String buildTags = android.os.Build.TAGS;
		return buildTags != null && buildTags.contains("test-keys");
	}

	/**
	 * Check if Superuser.apk exists
	 *
	 * @returns true if Superuser.apk exists
	 */
	private static boolean checkSuperuser() {
		String superuser = "/system/app/Superuser.apk";
		try {
			File file = new File(superuser);
			if (file.exists()) {
				return true;
			}
		} catch (Exception e) {
		}
		return false;
	}

	/**
	 * Check if one of the su-paths exists on the system
	 *
	 * @returns true if an executable su-binary was found.
	 */
	private static boolean checkSuExist() {
		String[] paths = {"/sbin/su", "/system/bin/su", "/system/xbin/su",
				"/data/local/xbin/su", "/data/local/bin/su", "/system/sd/xbin/su",
				"/system/bin/failsafe/su", "/data/local/su", "/su/bin/su",
				"/vendor/bin/su"};

		try {
			// A path counts only if the file exists and its listing marks it executable; any
			// exception ends the scan with false.
			for (String path : paths) {
				File file = new File(path);
				if (file.exists() && checkSuExecutable(path)) {
					return true;
				}
			}
		} catch (Exception e) {
		}
		return false;
	}

	/**
	 * Check if su-binary exist and is executable.
	 */
	private static boolean checkSuExecutable(String path) {
		Process process = null;
		try {
			String cmd = "ls -l " + path;
			process = Runtime.getRuntime().exec(cmd);
			InputStreamReader inputStreamReader = new InputStreamReader(process.getInputStream());
			BufferedReader in = new BufferedReader(inputStreamReader);
			String output = in.readLine();
			QuanoTorLog.i(QuanoTorLog.TAG, output);
			// In a listing such as -rwsr-xr-x, index 3 is the owner-execute slot, where 's' or 'x'
			// returns true; the length check keeps charAt(3) in range for short or empty output.
			if (output != null && output.length() >= 4) {
				char flag = output.charAt(3);
				if (flag == 's' || flag == 'x') {
					return true;
				}
			}

			inputStreamReader.close();
			in.close();
		} catch (Exception e) {
		} finally {
			// Runs on every path, including the early true return, so the spawned ls process is
			// always destroyed.
			if (process != null) {
				process.destroy();
			}
		}
		return false;
	}
}
