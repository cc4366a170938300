/*
 * Shared constants for the front module: a module name and id, two error message texts, a
 * parameter key name, and three integer request and response codes.
 */
package com.talrinor.payment.quanotor.front.common;

public class Constant {

    public static final String MODULENAME = "京东支付支付前置";
    public static final String ERROR_PARAM = "参数错误";
    public static final String ERROR_DATA = "数据错误";
    public static final String JDPAY_FRONT_PARAM = "jdpay_front_Param";

    public final static int FRONT_REQUEST_CODE = 1000;
    public final static int FRONT_RESPONSE_CODE = 2000;
    public final static int PAY_RESPONSE_CODE = 1024;

    public final static String MODULEID = "FRONT";

}
