package com.talrinor.payment.quanotor.counter.entity;

import com.talrinor.payment.quanotor.counter.protocol.CPPayParam;

import java.io.Serializable;

/**
 * The content that is signed with the device certificate (DesUtil.encryptCert) when a pay request
 * goes out. It is taken from the finished request, so build it only after every field of that
 * request, bizData included, has been set.
 */
public class PayCertJson implements Serializable {

    public String appId;
    public String payParam;
    public String payChannelId;
    public String payEnum;
    public String channelSign;
    public String bizMethod;
    public String payWayType;
    public String token;
    public String tdSignedData;
    public String bizData;
    public String data;
    public String nonceStr;
    public String timeStamp;

    public static PayCertJson getPayCertJson(CPPayParam param) {
        PayCertJson certJson = new PayCertJson();
        if (param == null) {
            return certJson;
        }
        certJson.appId = param.appId;
        certJson.payParam = param.payParam;
        certJson.payChannelId = param.payChannelId;
        certJson.payEnum = param.payEnum;
        certJson.channelSign = param.channelSign;
        certJson.bizMethod = param.bizMethod;
        certJson.payWayType = param.payWayType;
        certJson.token = param.token;
        certJson.tdSignedData = param.tdSignedData;
        certJson.bizData = param.bizData;
        certJson.data = param.data;
        certJson.nonceStr = param.nonceStr;
        certJson.timeStamp = param.timeStamp;
        return certJson;
    }
}
