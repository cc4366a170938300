package com.quanotor.payment.generalflow.counter.protocol;

import java.io.Serializable;

/**
 * 实名信息查询 (queryUserInfo): the certification launcher hands it in the processor (or as JSON,
 * as the counter's query); the activity adds the host data and posts it as JSON.
 */
public class CPQueryUserInfoParam implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 认证参数 */
    public String authParam;
    /** 业务来源 */
    public String bizSource;
    /** the host's data (AppContextHolder.data) */
    public String data;
    /** the session of an order payment's launcher */
    public String sessionKey;
    /** 账户模式 */
    public String mode;
    public String appSource;

    public void setData(String data) {
        this.data = data;
    }
}
