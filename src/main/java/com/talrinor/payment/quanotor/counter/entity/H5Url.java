package com.talrinor.payment.quanotor.counter.entity;

import java.io.Serializable;

/**
 * H5页面地址 the server hands out with the pay config and the channel lists.
 */
public class H5Url implements Serializable {

    /** 帮助页 */
    public String helpUrl;
    /** 修改短密码(支付密码) */
    public String modifyPwdUrl;
    /** 修改长密码 */
    public String modifyPcPwdUrl;
    /** 支持银行列表 */
    public String supportBankUrl;
    /** 跨境支付协议 */
    public String crossBorderProtocol;
    /** 白条协议 */
    public String btProtocolURL;

    public String getCrossBorderProtocol() {
        return crossBorderProtocol;
    }

    public String getBtProtocolURL() {
        return btProtocolURL;
    }
}
