/*
 * Holds fixed identifiers for a bank-card OCR scan (an app name, a key string and a business id)
 * plus integer result codes, and turns a result code into a user-facing message. getVerifyMsg
 * reads its strings from the given activity's resources, so it needs a live activity to produce
 * text.
 */
package com.talrinor.payment.quanotor.counter.ui.cardoptimize;

import com.jd.lib.quanotor.R;
import com.talrinor.payment.quanotor.core.ui.CPActivity;

public class BindCardOcrOrm {
    public static final String BIND_CARD_OCR_APPNAME = "JDD_PAY_BIND_BANKCARD_OCR_APPNAME";
    public static final String BIND_CARD_OCR_AUTHORITY_KEY = "C6wdvIYKzBcZRFVis3qXp/yRsGMWtbzQrfs9Oql8kJg3gO2tKsdp3vLC3toE3rHq";
    public static final String BIND_CARD_OCR_BUSINESSID = "JDD_PAY_BIND_BANKCARD_OCR";
    /**
     * The public codes 1001, 1002 and 1012 have no case in getVerifyMsg.
     */
    public static final int OCR_BACK_PRESS = 1001;
    public static final int OCR_CALL_TRANSFINITE = 1002;
    private static final int OCR_CODE_NO_INTERNET = 1007;
    private static final int OCR_CODE_SERVER_CONFIG_FAILED = 1013;
    private static final int OCR_ILLEGAL_TOKEN_BID = 1011;
    public static final int OCR_INPUT_MANUAL = 1012;
    private static final int OCR_LIB_SO_NOT_LOADED = 1004;
    private static final int OCR_NONE_TOLEN_BID = 1003;
    private static final int OCR_NO_PREMISSION = 1000;
    private static final int OCR_OSVERSION_TO_LOW = 1005;
    private static final int OCR_REQUEST_CONFIG_TIMEOUT = 1008;
    private static final int OCR_RESPONSE_BAD_FORMAT = 1010;
    private static final int OCR_TOKEN_EXPIRED = 1009;

    public static String getVerifyMsg(CPActivity activity, int i) {
        // A null activity yields an empty string before any code is checked.
        if (activity == null)
            return "";
        switch (i) {
            // Codes 1005 and 1000 each map to their own specific message.
            case OCR_OSVERSION_TO_LOW:
                return activity.getResources().getString(R.string.jdpay_ocr_version_to_low);
            case OCR_NO_PREMISSION:
                return activity.getResources().getString(R.string.jdpay_ocr_no_permission);
            // These eight codes share one common failure message, so 1009 and 1007 show identical
            // text.
            case OCR_LIB_SO_NOT_LOADED:
            case OCR_NONE_TOLEN_BID:
            case OCR_REQUEST_CONFIG_TIMEOUT:
            case OCR_ILLEGAL_TOKEN_BID:
            case OCR_CODE_NO_INTERNET:
            case OCR_TOKEN_EXPIRED:
            case OCR_RESPONSE_BAD_FORMAT:
            case OCR_CODE_SERVER_CONFIG_FAILED:
                return activity.getResources().getString(R.string.jdpay_ocr_common_failure);
            // Codes 1001, 1002, 1012 and any unlisted value all return an empty string.
            default:
                return "";
        }
    }
}
