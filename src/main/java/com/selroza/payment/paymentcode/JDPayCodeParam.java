/*
 * Serializable holder for the caller's payment-code parameters. openPayCode requires jdId and
 * source to be non-empty and passes the object on to the processor and entrance callback.
 */
package com.selroza.payment.paymentcode;

import java.io.Serializable;

/**
 * 参数
 */
public class JDPayCodeParam implements Serializable {

    /**
     * 常量：来源 扫一扫
     */
    public static final String SCAN_MODULE = "scan";

    /**
     * 常量：来源 京东商城
     */
    public static final String JDMALL = "jdmall";

    /**
     * Fixed so that serialized instances stay readable as long as the fields are compatible.
     */
    private static final long serialVersionUID = 1L;

    /**
     * 来源（标识付款码被哪个调用）
     */
    public String source;

    /**
     * 扫码内容
     */
    public String extraInfo;

    /**
     * 用户标识（京东号）
     */
    public String jdId;

    /**
     * 用户登录后的标识(用户登录后标识：token)
     */
    public String token;

    /**
     * 用户行为标记来源模块
     */
    public String fromModuleName;

    public String mode;

    public String sign;

}
