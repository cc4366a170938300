/*
 * Gathers device and app details from the activity's application context into one PhoneInfo. These
 * are brand and model, IMEI, package name, channel, version name, mobile network type, OS version
 * and screen resolution, plus fixed platform, start number and terminal fields.
 */
package com.selroza.risk.identity.verify.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import com.selroza.risk.identity.verify.phone.PhoneInfo;

public class PhoneInfoUtil {

	@SuppressLint("MissingPermission")
	public static PhoneInfo getPhoneInfo(Activity activity) {
		// Joins brand and model with an underscore, for example Foo and Bar give "Foo_Bar". The
		// same value is also stored as the device type.
		String deviceType = android.os.Build.BRAND + "_" + android.os.Build.MODEL; // 设备型号
																				
		TelephonyManager tm = (TelephonyManager) activity.getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
		String imei = ""; // IMEI
		// Any exception, such as a SecurityException without phone-state permission, leaves the
		// IMEI as the empty string.
		try {
			imei = tm.getDeviceId();
		} catch (Exception e) {
		}

		String packageName = activity.getApplicationContext().getPackageName();
                      
		String channelInfo = "JDJR";
		if (packageName.equals("com.jd.jrapp")) {
			channelInfo = "JDJR";
		} else if (packageName.equals("com.jd.jrapp")) {
			channelInfo = "JDMall";
		}

		// Keeps the literal placeholder "versionName" if the package can't be found.
		String versionName = "versionName";
		try {
			versionName = activity.getApplicationContext().getPackageManager().getPackageInfo(packageName, 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		String networkType = TelephonyNetworkUtil.getNetworkTypeName(activity.getApplicationContext());
		String osVersion = android.os.Build.VERSION.RELEASE;

		DisplayMetrics dm = activity.getApplicationContext().getResources().getDisplayMetrics();
		int width = dm.widthPixels;
		int height = dm.heightPixels;
		// Width comes first, in pixels; for example, 1080 by 2400 gives "1080*2400".
		String resolution = width + "*" + height;// 分辨率

		PhoneInfo info = new PhoneInfo();
		info.setBrandModel(deviceType);
		info.setImei(imei);
		info.setPackageName(packageName);
		info.setChannelInfo(channelInfo);
		info.setVersionName(versionName);

		info.setDeviceType(deviceType);
		info.setNetworkType(networkType);
		info.setOsPlatform("android");
		info.setOsVersion(osVersion);
		info.setResolution(resolution);
		info.setStartNo("1");
		info.setTerminalType("2");

		return info;
	}
}
