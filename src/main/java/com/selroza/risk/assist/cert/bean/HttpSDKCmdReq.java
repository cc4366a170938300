/*
 * Carries a command request as mutable fields set one by one through setters, then turned into a
 * JSON string by toJson. toJson writes every field through JsonUtil into one local StringBuilder,
 * embedding shieldInfo as the text returned by its own toJson. Five fields are protected, so
 * subclasses can set them directly without the setters.
 */
package com.selroza.risk.assist.cert.bean;

import com.selroza.risk.assist.info.certInfo_get.common.JsonUtil;

public class HttpSDKCmdReq {

    protected String businessId;

    protected String appName;
    
    /**
     * Stays 0 unless setReqTime is called; it is passed to JsonUtil as a long, unlike the String
     * fields.
     */
    private long reqTime;

    private String loginKey;

    protected String appAuthorityKey;

    private String faceSDK;
    
    private String faceSDKVersion;

    protected ShieldInfo shieldInfo;

    private String verifyBusinessType;

    protected String ip;

    private String pin;
    
    private String bizScene;
    
    /**
     * Unlike the other String fields, which start null, this one starts as an empty string, so it
     * holds a non-null value unless a caller sets null.
     */
    private String kFaceLiveSessionId = "";

    public String getBizScene() {
        return bizScene;
    }

    public void setBizScene(String bizScene) {
        this.bizScene = bizScene;
    }

    public String getLoginKey() {
        return loginKey;
    }

    public void setLoginKey(String loginKey) {
        this.loginKey = loginKey;
    }

    public long getReqTime() {
        return reqTime;
    }

    public void setReqTime(long reqTime) {
        this.reqTime = reqTime;
    }

    public String getPin() {
        return pin;
    }

    public void setPin(String pin) {
        this.pin = pin;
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

    public String getkFaceLiveSessionId() {
        return kFaceLiveSessionId;
    }

    public void setkFaceLiveSessionId(String kFaceLiveSessionId) {
        this.kFaceLiveSessionId = kFaceLiveSessionId;
    }

    /**
     * Builds a fresh string on each call from the current field values: startJson opens the
     * object, each put appends one key, and endJson closes it, so any new put call belongs between
     * the last put and endJson.
     */
    public String toJson(){
        StringBuilder builder = new StringBuilder();
        JsonUtil.startJson(builder);
        JsonUtil.putString(builder, "appName", appName);
        JsonUtil.putString(builder, "appAuthorityKey", appAuthorityKey);
        JsonUtil.putString(builder, "businessId", businessId);
        JsonUtil.putString(builder, "pin", pin);
        JsonUtil.putString(builder, "verifyBusinessType", verifyBusinessType);
        JsonUtil.putString(builder, "ip", ip);
        JsonUtil.putString(builder, "faceSDK", faceSDK);
        JsonUtil.putString(builder, "faceSDKVersion", faceSDKVersion);
        JsonUtil.putString(builder, "loginKey", loginKey);
        JsonUtil.putString(builder, "kFaceLiveSessionId", kFaceLiveSessionId);
        JsonUtil.putString(builder, "reqTime", reqTime);
        JsonUtil.putString(builder, "bizScene", bizScene);
        // shieldInfo must be set before toJson is called; if it is null, calling its toJson throws
        // NullPointerException and no string is returned.
        JsonUtil.putObjectString(builder, "shieldInfo", shieldInfo.toJson());
        JsonUtil.endJson(builder);
        return builder.toString();
    }

}
