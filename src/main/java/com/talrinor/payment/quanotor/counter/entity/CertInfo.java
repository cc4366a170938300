package com.talrinor.payment.quanotor.counter.entity;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.List;

/**
 * 持卡人证件信息: the card holder's name and certificate, as the server sends them (masked
 * values and what the card page may show or edit) and as the user completes them. The server's
 * fullName is DES-encrypted until the counter decrypts it.
 */
public class CertInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * 持卡人姓名
     */
    public String fullName;
    /**
     * 掩码姓名
     */
    public String nameMask;
    /**
     * 证件号
     */
    public String certNum;
    /**
     * 掩码证件号
     */
    public String certNumMask;
    /**
     * 证件类型, e.g. "ID"
     */
    public String certType;
    /**
     * 证件类型描述
     */
    public String certTypeDesc;
    /**
     * 默认证件类型
     */
    public String defaultCertType;
    /**
     * 可选证件类型
     */
    public List<JDPCertTypeInfo> certTypeList;
    /**
     * 实名级别; "1" means the name needs no check against the typed one.
     */
    public String certlevel;

    /**
     * 姓名是否掩码
     */
    public boolean isNameMask;
    /**
     * 是否显示掩码姓名
     */
    public boolean isShowNameMask;
    /**
     * 掩码姓名是否可编辑
     */
    public boolean isEditNameMask;
    /**
     * 姓名是否可编辑
     */
    public boolean isEditFullName;
    /**
     * 证件号是否掩码
     */
    public boolean isCertNumMask;
    /**
     * 是否显示掩码证件号
     */
    public boolean isShowCertNumMask;
    /**
     * 掩码证件号是否可编辑
     */
    public boolean isEditCertNumMask;
    /**
     * 是否显示证件类型
     */
    public boolean isShowCertType;
    /**
     * 证件类型是否可编辑
     */
    public boolean isEditCertType;
    /**
     * 是否显示卡号
     */
    public boolean isShowCardNo;
    /**
     * 卡号是否掩码
     */
    public boolean isBankCardMask;
    /**
     * 卡号是否可编辑
     */
    public boolean isEditCardNo;

    public void setCertNum(String certNum) {
        this.certNum = certNum;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    /**
     * True when there is neither a name (plain or masked) nor a certificate number (plain or
     * masked).
     */
    public boolean isEmpty() {
        return TextUtils.isEmpty(fullName) && TextUtils.isEmpty(nameMask)
                && TextUtils.isEmpty(certNum) && TextUtils.isEmpty(certNumMask);
    }
}
