package com.talrinor.payment.quanotor.counter.protocol;

/**
 * 实名信息查询 (queryUserInfo). The certification launcher also hands it, as JSON, to the general
 * flow.
 */
public class CPQueryUserInfoParam extends CPCounterPayParam {

    private static final long serialVersionUID = 1L;

    /** 认证参数 */
    public String authParam;
    /** 业务来源 */
    public String bizSource;
}
