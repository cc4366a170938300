/*
 * Holds device and app attributes as strings, each defaulting to empty, filled through setters and
 * copied into a fresh JSONObject by toPayload under fixed keys. Although the class extends
 * JSONObject, the shown setters never put into the inherited map, so only toPayload's result
 * carries the values. fcuuid is static, so setFcuuid on any instance changes what every instance
 * reports afterwards.
 */
package com.jd.jr.risk.entity;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设备信息 *
 */
public class DeviceInfo extends JSONObject implements Serializable{
    /**
     * 手机平台
     */
    private String platform = "";

    /**
     * SDK版本号
     */
    private String sdkVersion = "";

    /**
     * 应用名
     */
    private String appName = "";
    /**
     * 手机屏幕分辨率
     */
    private String resolution = "";
    /**
     * 当前网络类型
     */
    private String networkType = "";
    /**
     * 本机IP
     */
    private String localIp = "";
    /**
     * mac地址
     */
    private String mac = "";
    /**
     * 手机uuid
     */
    private String uuid = "";
    /**
     * 软件经度
     */
    private String longitude = "";
    /**
     * 软件纬度
     */
    private String latitude = "";
    /**
     * 时区
     */
    private String timeZone = "";
    /**
     * 手机语言
     */
    private String language = "";
    /**
     * 手机系统版本号
     */
    private String osVersion = "";
    /**
     * appId
     */
    private String appId = "";
    /**
     * app版本号
     */
    private String appVersion = "";
    /**
     * 手机型号
     */
    private String deviceType = "";
    /**
     * 手机设备唯一号
     */
    private static String fcuuid = "";
    /**
     * 上传类型
     */
    private String uploadType = "";

    /**
     * android的IMEI
     */
    private String imei = "";

    private String imsi = "";

    private String os = "";

    private  String spHasCert = "";

    private  String isSupportTouchID = "";


    /**
     * Copies all 23 fields into a new JSONObject, so unset fields appear as empty strings. A
     * setter given null makes put remove that key, leaving it absent from the payload.
     */
    public JSONObject toPayload() {
        JSONObject temp=null;
		try {
			temp = new JSONObject();
			temp.put("platform", this.platform);
			temp.put("sdkVersion", this.sdkVersion);
			temp.put("appName", this.appName);
			temp.put("resolution", this.resolution);
			temp.put("networkType", this.networkType);
			temp.put("localIp", this.localIp);
			temp.put("mac", this.mac);
			temp.put("uuid", this.uuid);
			temp.put("longitude", this.longitude);
			temp.put("latitude", this.latitude);
			temp.put("timeZone", this.timeZone);
			temp.put("language", this.language);
			temp.put("osVersion", this.osVersion);
			temp.put("appId", this.appId);
			temp.put("appVersion", this.appVersion);
			temp.put("deviceType", this.deviceType);
			temp.put("fcuuid", DeviceInfo.fcuuid);
			temp.put("uploadType", this.uploadType);
			temp.put("imei",this.imei);
			temp.put("imsi",this.imsi);
			temp.put("os",this.os);
			temp.put("spHasCert",this.spHasCert);
			temp.put("isSupportTouchID",this.isSupportTouchID);
		} catch (JSONException e) {
			e.printStackTrace();
		}
        // If a put throws, the partly filled object is still returned, because temp is assigned
        // before the first put.
        return temp;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setSdkVersion(String sdkVersion) {
        this.sdkVersion = sdkVersion;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setResolution(String resolution) {
        this.resolution = resolution;
    }

    public void setNetworkType(String networkType) {
        this.networkType = networkType;
    }

    public void setLocalIp(String localIp) {
        this.localIp = localIp;
    }

    public void setTimeZone(String timeZone) {
        this.timeZone = timeZone;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    /**
     * Writes the static field, so the value is shared by all DeviceInfo instances.
     */
    public void setFcuuid(String fcuuid) {
        DeviceInfo.fcuuid = fcuuid;
    }

    public void setUploadType(String uploadType) {
        this.uploadType = uploadType;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

	public void setMac(String mac) {
		this.mac = mac;
	}

	public void setImsi(String imsi) {
		this.imsi = imsi;
	}

	public void setImei(String imei) {
		this.imei = imei;
	}

	public void setOs(String os) {
		this.os = os;
	}

	/**
	 * The setter name differs in case from the field and JSON key isSupportTouchID; the value is
	 * stored unchanged.
	 */
	public void setSupportTouchId(String isSupportTouchID) {
		this.isSupportTouchID = isSupportTouchID;
	}

	public void setSpHasCert(String spHasCert) {
		this.spHasCert = spHasCert;
	}
}
