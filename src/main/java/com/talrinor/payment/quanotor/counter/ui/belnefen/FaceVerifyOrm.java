/*
 * Maps the integer result codes of the face identity check to prompt strings read from the
 * activity's resources, through one static method on a class that cannot be instantiated. Several
 * failure codes share one system-error prompt, and codes without a prompt give an empty string so
 * the caller can keep the text that came with the result.
 */
package com.talrinor.payment.quanotor.counter.ui.belnefen;

import com.jd.lib.quanotor.R;
import com.talrinor.payment.quanotor.core.ui.CPActivity;

/**
 * 刷脸核身（IdentityVerifyService）结果码对应的提示文字
 */
public class FaceVerifyOrm {

    /**
     * 核验请求过于频繁
     */
    private static final int FACE_CALL_TRANSFINITE = -1;
    /**
     * 请求参数不合法
     */
    private static final int FACE_ILLEGAL_PARAM = -10;
    /**
     * 人脸图片获取失败
     */
    private static final int FACE_IMAGE_FAILED = -22;
    /**
     * 没有有效网络
     */
    private static final int FACE_NO_INTERNET = -23;
    /**
     * 核验网络请求超时
     */
    private static final int FACE_REQUEST_TIMEOUT = -30;
    /**
     * 核验网络响应异常
     */
    private static final int FACE_RESPONSE_ERROR = -31;

    /**
     * The private constructor leaves the static getVerifyMsg as the only entry point.
     */
    private FaceVerifyOrm() {
    }

    /**
     * @return 结果码对应的提示；activity为null或结果码没有对应提示时为""（此时应显示SDK给的文字）
     */
    public static String getVerifyMsg(CPActivity activity, int code) {
        // Strings come from the activity's resources, so without an activity none can be read; for
        // example getVerifyMsg(null, -1) returns empty rather than the over-limit prompt.
        if (activity == null) {
            return "";
        }
        switch (code) {
            case FACE_CALL_TRANSFINITE:
                return activity.getResources().getString(R.string.jdpay_face_identity_transfinite);
            case FACE_NO_INTERNET:
                return activity.getResources().getString(R.string.error_net_unconnect);
            case FACE_IMAGE_FAILED:
                return activity.getResources().getString(R.string.jdpay_face_identity_failure);
            case FACE_ILLEGAL_PARAM:
            // Illegal parameters (-10), timeouts (-30) and bad responses (-31) fall through to one
            // shared system-error prompt; any other code, such as -2, reaches the default branch
            // and gets an empty string.
            case FACE_REQUEST_TIMEOUT:
            case FACE_RESPONSE_ERROR:
                return activity.getResources().getString(R.string.jdpay_face_identity_system_error);
            default:
                return "";
        }
    }
}
