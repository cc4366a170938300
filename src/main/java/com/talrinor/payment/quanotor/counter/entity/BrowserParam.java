package com.talrinor.payment.quanotor.counter.entity;

import java.io.Serializable;

/**
 * 使用h5分离版能力的入参 (JDPay.openBrowser). data is the url to open and must not be null; the
 * result comes back to the host under requestCode.
 */
public class BrowserParam implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * 要打开的url
     */
    public String data;
    /**
     * 页面标题
     */
    public String title;
    /**
     * 页面类型
     */
    public String type;
    /**
     * 回传给调用方的参数(callbackParam)
     */
    public String extraParam;
    /**
     * startActivityForResult的请求码
     */
    public int requestCode;
}
