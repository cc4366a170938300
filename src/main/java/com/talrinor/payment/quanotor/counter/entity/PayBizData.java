package com.talrinor.payment.quanotor.counter.entity;

import java.io.Serializable;

/**
 * 支付业务数据: the secret part of a request. Callers turn it into JSON and AES-encrypt it into
 * the request's bizData (preparePay sends only certExists), so none of its fields is sent in the
 * clear.
 */
public class PayBizData implements Serializable {

    /** 短密码 */
    private String mobilePayPwd;
    /** 长密码 */
    private String pcPwd;
    /** 短信验证码 */
    private String activeCode;
    /** 校验参数 (password or check code) */
    private String verifyParam;
    private BankCardInfo bankCard;
    private AddressInfo addressInfo;
    /** 设备上是否有数字证书 */
    private boolean certExists;

    public void setMobilePayPwd(String mobilePayPwd) {
        this.mobilePayPwd = mobilePayPwd;
    }

    public void setPcPwd(String pcPwd) {
        this.pcPwd = pcPwd;
    }

    public void setActiveCode(String activeCode) {
        this.activeCode = activeCode;
    }

    public void setVerifyParam(String verifyParam) {
        this.verifyParam = verifyParam;
    }

    public void setBankCard(BankCardInfo bankCard) {
        this.bankCard = bankCard;
    }

    public void setAddressInfo(AddressInfo addressInfo) {
        this.addressInfo = addressInfo;
    }

    public void setCertExists(boolean certExists) {
        this.certExists = certExists;
    }
}
