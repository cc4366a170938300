/*
 * Carries a log-report request, including crash text and a map of extra strings, as mutable fields
 * that toJson turns into one JSON string. It mirrors the command request bean but has no pin field
 * and adds crashInfo and extra. toJson writes all fourteen fields through JsonUtil into a local
 * StringBuilder, with shieldInfo embedded from its own toJson text and extra written through
 * putStringMap.
 */
package com.selroza.risk.assist.cert.bean;

import com.selroza.risk.assist.info.certInfo_get.common.JsonUtil;

import java.util.Map;

/**
 * 上报日志的请求
 */
public class HttpSDKReportReq {

    protected String businessId;

    protected String appName;

    /**
     * Stays 0 unless setReqTime is called; it is passed to JsonUtil as a long, unlike the String
     * fields.
     */
    private long reqTime;

    protected String appAuthorityKey;

    private String faceSDK;

    private String faceSDKVersion;

    protected ShieldInfo shieldInfo;

    private String verifyBusinessType;

    protected String ip;

    private String crashInfo;
    
    /**
     * setExtra stores the caller's map itself rather than a copy, so entries the caller adds or
     * removes before toJson appear in the output.
     */
    private Map<String, String> extra;

    private String loginKey;
    
    private String bizScene;
    
    /**
     * Starts as an empty string while the other String fields start null, so it is non-null unless
     * a caller sets null.
     */
    private String kFaceLiveSessionId = "";

    public String getLoginKey() {
        return loginKey;
    }

    public void setLoginKey(String loginKey) {
        this.loginKey = loginKey;
    }

    public String getBizScene() {
        return bizScene;
    }

    public void setBizScene(String bizScene) {
        this.bizScene = bizScene;
    }

    public String getCrashInfo() {
        return crashInfo;
    }

    public void setCrashInfo(String crashInfo) {
        this.crashInfo = crashInfo;
    }

    public long getReqTime() {
        return reqTime;
    }

    public void setReqTime(long reqTime) {
        this.reqTime = reqTime;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getBusinessId() {
        return businessId;
    }

    public void setBusinessId(String businessId) {
        this.businessId = businessId;
    }

    public String getAppAuthorityKey() {
        return appAuthorityKey;
    }

    public void setAppAuthorityKey(String appAuthorityKey) {
        this.appAuthorityKey = appAuthorityKey;
    }

    public ShieldInfo getShieldInfo() {
        return shieldInfo;
    }

    public void setShieldInfo(ShieldInfo shieldInfo) {
        this.shieldInfo = shieldInfo;
    }

    public String getFaceSDK() {
        return faceSDK;
    }

    public void setFaceSDK(String faceSDK) {
        this.faceSDK = faceSDK;
    }

    public String getFaceSDKVersion() {
        return faceSDKVersion;
    }

    public void setFaceSDKVersion(String faceSDKVersion) {
        this.faceSDKVersion = faceSDKVersion;
    }

    public String getVerifyBusinessType() {
        return verifyBusinessType;
    }

    public void setVerifyBusinessType(String verifyBusinessType) {
        this.verifyBusinessType = verifyBusinessType;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public Map<String, String> getExtra() {
        return extra;
    }

    public void setExtra(Map<String, String> extra) {
        this.extra = extra;
    }

    public String getkFaceLiveSessionId() {
        return kFaceLiveSessionId;
    }

    public void setkFaceLiveSessionId(String kFaceLiveSessionId) {
        this.kFaceLiveSessionId = kFaceLiveSessionId;
    }
    
    /**
     * Builds a fresh string per call; startJson must come first and endJson last, with every put
     * in between, since all of them append to the same local StringBuilder.
     */
    public String toJson(){
        StringBuilder builder = new StringBuilder();
        JsonUtil.startJson(builder);
        JsonUtil.putString(builder, "appName", appName);
        JsonUtil.putString(builder, "appAuthorityKey", appAuthorityKey);
        JsonUtil.putString(builder, "businessId", businessId);
        JsonUtil.putString(builder, "verifyBusinessType", verifyBusinessType);
        JsonUtil.putString(builder, "faceSDK", faceSDK);
        JsonUtil.putString(builder, "faceSDKVersion", faceSDKVersion);
        JsonUtil.putString(builder, "kFaceLiveSessionId", kFaceLiveSessionId);
        JsonUtil.putString(builder, "reqTime", reqTime);
        JsonUtil.putString(builder, "bizScene", bizScene);
        JsonUtil.putString(builder, "ip", ip);
        JsonUtil.putString(builder, "crashInfo", crashInfo);
        JsonUtil.putString(builder, "loginKey", loginKey);
        // Writes the whole extra map under one key, after all the single-value fields.
        JsonUtil.putStringMap(builder, "extra", extra);
        // shieldInfo must be set before toJson is called; if it is null, calling its toJson throws
        // NullPointerException and no string is returned.
        JsonUtil.putObjectString(builder, "shieldInfo", shieldInfo.toJson());
        JsonUtil.endJson(builder);
        return builder.toString();
        
    }
}
