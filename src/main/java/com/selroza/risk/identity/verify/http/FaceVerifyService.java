/*
 * Sends one face-verification request and turns the reply into a single callback.
 * verifyFaceIdentity asks buildRequestParams for a JSON body and posts it through the
 * LorasHttpUtil singleton to whatever URL_FACE_IDENTITY_VERIFY holds at call time. The body holds
 * fixed values, the caller's pin, device details from PhoneInfo, a nested shieldInfo object from
 * buildPhoneInfoJsonObject, and the face data. Each outcome (network failure, empty body,
 * malformed JSON or a parsed reply) ends in one onVerifyResult call on the FaceVerifyCallback.
 */
package com.selroza.risk.identity.verify.http;

import android.util.Log;

import com.selroza.risk.identity.verify.api.IdentityVerifyService;
import com.selroza.risk.identity.verify.impl.FaceVerifyImpl;
import com.selroza.risk.identity.verify.phone.PhoneInfo;
import com.selroza.risk.identity.verify.util.LorasHttpCallback;
import com.selroza.risk.identity.verify.util.LorasHttpUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FaceVerifyService {

    private static final String URL_FACE_IDENTITY_VERIFY_RELEASE = "https://identify.example/f/idAuth";// 人脸核验公网接口 正式域名

    private static final String URL_FACE_IDENTITY_VERIFY_PREVIEW = "http://identify.example/f/idAuth";// 人脸核验公网接口 预览域名

    /**
     * The address verifyFaceIdentity posts to, read on every call: the release address unless
     * changed (tests point it at a local server).
     */
    public static String URL_FACE_IDENTITY_VERIFY = URL_FACE_IDENTITY_VERIFY_RELEASE;

    /**
     * jCMSheader is the face data, which FaceVerifyImpl passes as the face SDK's face_code; it
     * becomes the sole element of faceData. localCallback must be non-null, because every branch
     * calls it without a check.
     */
    public static void verifyFaceIdentity(String pin, String jCMSheader, PhoneInfo phoneInfo, final FaceVerifyImpl.FaceVerifyCallback localCallback) {
        Log.d("IdentityVerify", "----- verifyFaceIdentity url = " + URL_FACE_IDENTITY_VERIFY);
        String jsonStr = FaceVerifyService.buildRequestParams(pin, jCMSheader, phoneInfo);
        // the request carries credentials and face data, so only its size is logged
        Log.d("IdentityVerify", "############################################# jsonStr length = " + jsonStr.length());

        LorasHttpUtil.getInstance().startHttpPostUsingJsonString(jsonStr, URL_FACE_IDENTITY_VERIFY, new LorasHttpCallback() {
            @Override
            public void onFailInNetThread(int errCode, String errMsg) {
                localCallback.onVerifyResult(-30, "\u4eba\u8138\u6838\u9a8c\u7f51\u7edc\u8bf7\u6c42\u8d85\u65f6", "", "");
            }

            @Override
            public void onFailInCurentThread(int errCode, String errMsg) {
                localCallback.onVerifyResult(-30, "\u4eba\u8138\u6838\u9a8c\u7f51\u7edc\u8bf7\u6c42\u8d85\u65f6", "", "");
            }

            @Override
            public void onSuccess(String result) {
                Log.d("IdentityVerify", "----- requestCallback result = " + result);

                // A null or empty body is reported as -31 without any attempt to parse it.
                if (result == null || result.length() == 0) {
                    localCallback.onVerifyResult(-31, "\u4eba\u8138\u6838\u9a8c\u7f51\u7edc\u54cd\u5e94\u5f02\u5e38", "", "");// 服务器返回出错
                    return;
                }

                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (result != null) {
                        // code and msg are mandatory. If either is missing, or code is not
                        // numeric, a JSONException lands in the catch and becomes -31, and the
                        // server's own code is lost.
                        int retCode = jsonObject.getInt("code");
                        String retMsg = jsonObject.getString("msg");

                        // data is optional, because optJSONObject gives null when it is absent.
                        // When data is present its token is required. For example,
                        // {'code':0,'msg':'ok','data':{'token':'t1'}} reports (0, 'ok', 't1',
                        // whole body).
                        JSONObject jsonData = jsonObject.optJSONObject("data");
                        if (jsonData != null) {
                            String token = jsonData.getString("token");// 人脸识别唯一标识
                            localCallback.onVerifyResult(retCode, retMsg, token, result);
                        } else {
                            // Without data, the server's code and message still reach the caller,
                            // but verifyId and verifyResult are empty.
                            localCallback.onVerifyResult(retCode, retMsg, "", "");// 有些情况下无data 返回值
                        }

                    } else {
                        localCallback.onVerifyResult(-31, "\u4eba\u8138\u6838\u9a8c\u7f51\u7edc\u54cd\u5e94\u5f02\u5e38", "", "");// 服务器返回出错
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    localCallback.onVerifyResult(-31, "\u4eba\u8138\u6838\u9a8c\u7f51\u7edc\u54cd\u5e94\u5f02\u5e38", "", "");// 服务器返回出错
                }
            }
        });

    }


    /**
     * Several fields are sent as empty strings or fixed literals; the rest come from pin, the
     * IdentityVerifyService constants and PhoneInfo. On a JSONException, filling stops there and
     * the partly built object is still serialized and returned.
     */
    private static String buildRequestParams(String pin, String jCMSheader, PhoneInfo phoneInfo) {
        JSONObject object = new JSONObject();
        try {
            object.put("idCard", "");//string, 身份证号码
            object.put("name", "");//string,姓名
            object.put("src", "");
            object.put("a2", "");//设备指纹
            object.put("deviceInfo", "");//设备信息
            object.put("iosType", "");//iosType
            object.put("photoType", "LIFE_PHOTO");//图片类型
            object.put("faceSDK", "jdcn");
            object.put("errorNum", "0");
            object.put("faceSDKVersion", "3.0");//版本信息
            object.put("clientVersion", phoneInfo.getVersionName());//版本信息
            object.put("kFaceLiveSessionId", "");

            // These are the same four constants that FaceVerifyImpl.getFaceImage hands to the face
            // SDK.
            object.put("businessId", IdentityVerifyService.BUSINESSID);//string, 业务号
            object.put("appName", IdentityVerifyService.APPNAME);//string, APP名
            object.put("appAuthorityKey", IdentityVerifyService.APPAUTHORITYKEY);//string, 权鉴Key
            object.put("verifyBusinessType", IdentityVerifyService.VERIFYBUSINESSTYPE);//string, 核验类型
            object.put("pin", pin);
            object.put("deviceId", phoneInfo.getImei());//设备id
            object.put("clientType", phoneInfo.getBrandModel());//机型
            object.put("version", "200");
            object.put("osVersion", phoneInfo.getOsVersion());


            // Device details appear twice: flat at the top level (deviceId, clientType, osVersion,
            // clientVersion) and again inside the nested shieldInfo object.
            JSONObject shieldInfoJsonObject = buildPhoneInfoJsonObject(phoneInfo);
            object.put("shieldInfo", shieldInfoJsonObject);

            JSONArray objectFaceData=new JSONArray();
            objectFaceData.put(jCMSheader);
            object.put("faceData", objectFaceData);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object.toString();
    }

    /**
     * Copies PhoneInfo getters into a flat object and leaves macAddress, OpenUDID, IDFA, clientIp
     * and UUID empty. Like buildRequestParams, it returns whatever was filled before a
     * JSONException.
     */
    private static JSONObject buildPhoneInfoJsonObject(PhoneInfo phoneInfo) {
        JSONObject object = new JSONObject();
        try {
            object.put("model", phoneInfo.getBrandModel());//客户端模型
            object.put("imei", phoneInfo.getImei());//设备唯一标识
            object.put("macAddress", "");//设备macAddress
            object.put("OpenUDID", "");//设备OpenUDID
            object.put("IDFA", "");//设备IDFA
            object.put("clientIp", "");
            object.put("UUID", "");//设备UUID
            object.put("appId", phoneInfo.getPackageName());//应用APPID
            object.put("channelInfo", phoneInfo.getChannelInfo());//渠道
            object.put("networkType", phoneInfo.getNetworkType());//网络类型
            object.put("clientVersion", phoneInfo.getVersionName());
            object.put("deviceType", phoneInfo.getDeviceType());//设备类型
            object.put("osPlatform", phoneInfo.getOsPlatform());//平台
            object.put("osVersion", phoneInfo.getOsVersion());//系统版本
            object.put("resolution", phoneInfo.getResolution());//分辨率
            object.put("startNo", phoneInfo.getStartNo());
            object.put("terminalType", phoneInfo.getTerminalType());//终端类型
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object;
    }
}
