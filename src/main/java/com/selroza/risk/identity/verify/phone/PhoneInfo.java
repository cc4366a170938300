/*
 * Holds device and app details as strings. It is built either empty and filled through setters, or
 * from an Activity. The Activity constructor reads everything through PhoneInfoUtil.getPhoneInfo
 * and copies each of the twelve fields.
 */
package com.selroza.risk.identity.verify.phone;

import android.app.Activity;

import com.selroza.risk.identity.verify.util.PhoneInfoUtil;

/**
 * 设备信息, 随人脸核验请求一起上送
 */
public class PhoneInfo {

	private String brandModel;// 品牌_机型
	private String imei;// 设备唯一标识
	private String packageName;// 应用包名
	private String channelInfo;// 渠道
	private String versionName;// 应用版本
	private String deviceType;// 设备类型
	private String networkType;// 网络类型
	private String osPlatform;// 平台
	private String osVersion;// 系统版本
	private String resolution;// 分辨率
	private String startNo;
	private String terminalType;// 终端类型

	/**
	 * An empty holder: every value is null until set. PhoneInfoUtil fills one through the setters.
	 */
	public PhoneInfo() {
	}

	/**
	 * Reads the values from the device at once (telephony, package manager, display), the same
	 * way PhoneInfoUtil.getPhoneInfo does. The activity must be non-null.
	 */
	public PhoneInfo(Activity activity) {
		// A constructor cannot replace this, so the values come from a separate instance and are
		// copied field by field. A new field needs its own copy line here, or it stays null for
		// instances built this way.
		PhoneInfo read = PhoneInfoUtil.getPhoneInfo(activity);
		this.brandModel = read.brandModel;
		this.imei = read.imei;
		this.packageName = read.packageName;
		this.channelInfo = read.channelInfo;
		this.versionName = read.versionName;
		this.deviceType = read.deviceType;
		this.networkType = read.networkType;
		this.osPlatform = read.osPlatform;
		this.osVersion = read.osVersion;
		this.resolution = read.resolution;
		this.startNo = read.startNo;
		this.terminalType = read.terminalType;
	}

	/**
	 * The getters and setters are plain field access with no validation, so any value may be null.
	 */
	public String getBrandModel() {
		return brandModel;
	}

	public void setBrandModel(String brandModel) {
		this.brandModel = brandModel;
	}

	public String getImei() {
		return imei;
	}

	public void setImei(String imei) {
		this.imei = imei;
	}

	public String getPackageName() {
		return packageName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public String getChannelInfo() {
		return channelInfo;
	}

	public void setChannelInfo(String channelInfo) {
		this.channelInfo = channelInfo;
	}

	public String getVersionName() {
		return versionName;
	}

	public void setVersionName(String versionName) {
		this.versionName = versionName;
	}

	public String getDeviceType() {
		return deviceType;
	}

	public void setDeviceType(String deviceType) {
		this.deviceType = deviceType;
	}

	public String getNetworkType() {
		return networkType;
	}

	public void setNetworkType(String networkType) {
		this.networkType = networkType;
	}

	public String getOsPlatform() {
		return osPlatform;
	}

	public void setOsPlatform(String osPlatform) {
		this.osPlatform = osPlatform;
	}

	public String getOsVersion() {
		return osVersion;
	}

	public void setOsVersion(String osVersion) {
		this.osVersion = osVersion;
	}

	public String getResolution() {
		return resolution;
	}

	public void setResolution(String resolution) {
		this.resolution = resolution;
	}

	public String getStartNo() {
		return startNo;
	}

	public void setStartNo(String startNo) {
		this.startNo = startNo;
	}

	public String getTerminalType() {
		return terminalType;
	}

	public void setTerminalType(String terminalType) {
		this.terminalType = terminalType;
	}
}
