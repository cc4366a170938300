/*
 * Builds a DeviceInfo snapshot from a DeviceIdProvider for the given context, or returns null when
 * the context is null.
 */
package com.jd.jr.risk.util;

import android.content.Context;

import com.jd.jr.risk.entity.DeviceInfo;
import com.jd.jr.risk.manager.DeviceIdProvider;

public class DataCollectUtil {
	
	public static DeviceInfo initData(Context context) {
		DeviceInfo uploadInfo = null;
		if (context == null) {
			return uploadInfo;
		}
		// Most values come through provider getters; deviceType, platform, uploadType and
		// osVersion are read straight from provider fields.
		DeviceIdProvider uploader = new DeviceIdProvider(context);

		uploadInfo = new DeviceInfo();
		uploadInfo.setAppId(uploader.getAppId());
		uploadInfo.setAppName(uploader.getAppName());
		uploadInfo.setAppVersion(uploader.getAppVersion());
		uploadInfo.setDeviceType(uploader.deviceType);
		uploadInfo.setFcuuid(uploader.getFcuuid());
		uploadInfo.setLanguage(uploader.getLanguage());
		uploadInfo.setLatitude(uploader.getLatitude());
		uploadInfo.setLocalIp(uploader.getLocalIp());
		uploadInfo.setLongitude(uploader.getLongitude());
		uploadInfo.setNetworkType(uploader.getNetworkType());
		uploadInfo.setPlatform(uploader.platform);
		uploadInfo.setResolution(uploader.getResolution());
		uploadInfo.setSdkVersion(uploader.getSdkVersion());
		uploadInfo.setTimeZone(uploader.getTimeZone());
		uploadInfo.setUploadType(uploader.uploadType);
		uploadInfo.setUuid(uploader.getUuid());
		uploadInfo.setOsVersion(uploader.osVersion);
		uploadInfo.setMac(uploader.getMac());
		uploadInfo.setImei(uploader.getImei());
		uploadInfo.setImsi(uploader.getImsi());
		uploadInfo.setOs(uploader.getOs());
		// The touch-ID support flag is always "0", whatever the device.
		uploadInfo.setSupportTouchId("0");
		uploadInfo.setSpHasCert(uploader.getSpHasCert());
		return uploadInfo;
	}
}
