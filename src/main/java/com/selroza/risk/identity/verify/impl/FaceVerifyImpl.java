/*
 * Runs the face-verification flow for an Activity and reports a result code to an
 * IdentityVerifyCallback. faceVerify checks camera, then network, before getFaceImage starts the
 * face SDK. handleFaceImage either maps an SDK failure to a code, or re-checks the network and
 * calls verifyFaceImage. verifyFaceImage uploads the face data through FaceVerifyService and
 * relays that reply unchanged. Local codes are -20, -21, -22 and -23 as the comments below name
 * them; upload results carry the server's code or -30/-31.
 */
package com.selroza.risk.identity.verify.impl;

import android.app.Activity;
import android.util.Log;

import com.selroza.risk.identity.verify.api.IdentityVerifyService;
import com.selroza.risk.identity.verify.camera.CameraDog;
import com.selroza.risk.identity.verify.face.FaceVerifyHelper;
import com.selroza.risk.identity.verify.http.FaceVerifyService;
import com.selroza.risk.identity.verify.network.NetworkDog;
import com.selroza.risk.identity.verify.phone.PhoneInfo;

public class FaceVerifyImpl {
    /**
     * For CameraDog.tryRun and NetworkDog.tryRun, the first Runnable reports the failure and the
     * second continues, so the network is checked only after the camera check passes.
     */
    public static void faceVerify(final Activity activity, final String pin, final IdentityVerifyService.IdentityVerifyCallback callback) {

        CameraDog.tryRun(activity, new Runnable() {
            @Override
            public void run() {
                // 没有相机权限
                callback.onVerifyResult(-20, "\u6ca1\u6709\u76f8\u673a\u6743\u9650", "", "");
            }
        }, new Runnable() {
            @Override
            public void run() {
                NetworkDog.tryRun(activity, new Runnable() {
                    @Override
                    public void run() {
                        // 没有有效网络
                        callback.onVerifyResult(-23, "\u6ca1\u6709\u6709\u6548\u7f51\u7edc", "", "");
                    }
                }, new Runnable() {
                    @Override
                    public void run() {

                        getFaceImage(activity, pin, callback);
                    }
                });
            }
        });

    }


    // 调用人脸SDK接口
    static void getFaceImage(final Activity activity, final String pin, final IdentityVerifyService.IdentityVerifyCallback callback) {
        Log.d("IdentityVerify", "@@@@@@@ getFaceImage");

        final String businessId = IdentityVerifyService.BUSINESSID;
        final String appName = IdentityVerifyService.APPNAME;
        final String appAuthorityKey = IdentityVerifyService.APPAUTHORITYKEY;
        final String verifyBusinessType = IdentityVerifyService.VERIFYBUSINESSTYPE;

        // This thread-id log and the one in onFaceResult show whether the SDK calls back on the
        // starting thread.
        Log.d("FaceService", "@@@@@ getFaceImageAsync thread id = " + Thread.currentThread().getId());
        FaceVerifyHelper.getFaceImageImpl(activity, new FaceVerifyHelper.FaceImageCallback() {
            @Override
            public void onFaceResult(int result, String face_code) {

                Log.d("FaceService", "@@@@@ onFaceResult thread id = " + Thread.currentThread().getId());
                handleFaceImage(result, face_code, callback, activity, pin);//拿到刷脸结果进行处理

            }
        }, businessId, appName, appAuthorityKey, verifyBusinessType, 0);

    }

    //----处理刷脸结果
    static void handleFaceImage(int result, final String face_code, final IdentityVerifyService.IdentityVerifyCallback callback, final Activity activity, final String pin) {

        // The network is checked a second time, after capture and before the upload; the upload
        // uses a fresh PhoneInfo built from the activity.
        if (result == 0) {// 正常拿到人脸数据,开始验证

            NetworkDog.tryRun(activity, new Runnable() {
                @Override
                public void run() {

                    callback.onVerifyResult(-23, "\u6ca1\u6709\u6709\u6548\u7f51\u7edc", "", "");// 没有有效网络
                }
            }, new Runnable() {
                @Override
                public void run() {
                    verifyFaceImage(pin, face_code, new PhoneInfo(activity), callback);
                }
            });

        } else if (result == -20) {//没有相机权限
            // Only -20, -21 and -23 keep their SDK code. Any other non-zero result, for example
            // -7, falls through to the final else and becomes -22.
            callback.onVerifyResult(-20, "\u6ca1\u6709\u76f8\u673a\u6743\u9650", "", "");

        } else if (result == -21) {// 提前主动取消
            callback.onVerifyResult(-21, "\u7528\u6237\u53d6\u6d88\u4eba\u8138\u6838\u9a8c", "", "");

        } else if (result == -23) {// 没有有效的网络
            callback.onVerifyResult(-23, "\u6ca1\u6709\u6709\u6548\u7f51\u7edc", "", "");

        } else {
            // 人脸图片获取失败
            callback.onVerifyResult(-22, "\u4eba\u8138\u56fe\u7247\u83b7\u53d6\u5931\u8d25", "", "");
        }
    }

    // 验证人脸图片
    static void verifyFaceImage(final String pin, final String faceImage, PhoneInfo phoneInfo, final IdentityVerifyService.IdentityVerifyCallback callback) {

        // With an empty pin or empty face data, nothing is uploaded and the attempt is reported to
        // callback as -22.
        if (pin == null || pin.length() == 0 || faceImage == null || faceImage.length() == 0 || callback == null) {
            // A null callback also takes this path, and replyIdentityVerifyCallback then reports
            // nothing.
            replyIdentityVerifyCallback(callback, -22, "\u4eba\u8138\u56fe\u7247\u83b7\u53d6\u5931\u8d25", "", "");
            return;
        }

        // This adapter forwards all four values unchanged, so verifyId is the server's token and
        // verifyResult is the raw response body; both are empty on failures.
        FaceVerifyService.verifyFaceIdentity(pin, faceImage, phoneInfo, new FaceVerifyCallback() {
            @Override
            public void onVerifyResult(int errorCode, String errorMsg, String verifyId, String verifyResult) {
                replyIdentityVerifyCallback(callback, errorCode, errorMsg, verifyId, verifyResult);
            }
        });

    }


    /**
     * Delivers the result only when callback is non-null.
     */
    static void replyIdentityVerifyCallback(final IdentityVerifyService.IdentityVerifyCallback callback, int retCode, String retMsg, String verifyId, String verifyResult) {
        if (callback != null) {
            callback.onVerifyResult(retCode, retMsg, verifyId, verifyResult);
        }
    }


    //--人脸核验相关回调接口
    public interface FaceVerifyCallback {
        /**
         * errorCode is the server's code or a local -30/-31. verifyId and verifyResult are empty
         * strings unless the reply carried a data object.
         */
        void onVerifyResult(int errorCode, String errorMsg, String verifyId, String verifyResult);
    }

}
