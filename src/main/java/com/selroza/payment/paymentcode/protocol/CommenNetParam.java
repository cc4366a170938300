package com.selroza.payment.paymentcode.protocol;

/**
 * 付款码请求共用的会话参数，由入口信息返回后设置
 */
public class CommenNetParam {

    /**
     * 会话用户id
     */
    public static String bizTokenKey;

    /**
     * 用户登录后的标识
     */
    public static String token;

    /**
     * 开通结果标识，开通和重发短信时带上
     */
    public static String openResult;
}
