package com.talrinor.payment.quanotor.counter.entity;

import android.text.TextUtils;

import com.talrinor.payment.quanotor.util.crypto.EncryptTool;

import java.io.Serializable;

/**
 * 银行卡信息: a card as the server describes it (bank, masks, limits, protocols, which inputs the
 * card page asks for) together with what the user types in (number, phone, validity, cvv2 and
 * the holder's CertInfo).
 */
public class BankCardInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * 卡号
     */
    public String bankCardNum;
    /**
     * 掩码卡号
     */
    public String bankCardNumMask;
    /**
     * 卡类型, e.g. "CREDIT"
     */
    public String bankCardType;
    /**
     * 银行编码
     */
    public String bankCode;
    /**
     * 银行英文编码
     */
    public String bankCodeEn;
    /**
     * 银行名称
     */
    public String bankName;
    /**
     * 银行logo
     */
    public String logo;
    /**
     * 预留手机号
     */
    public String telephone;
    /**
     * 手机号后四位
     */
    public String phoneEnd;
    /**
     * 有效期年
     */
    public String validYear;
    /**
     * 有效期月
     */
    public String validMonth;
    /**
     * 信用卡cvv2
     */
    public String cvv2;
    /**
     * 持卡人证件信息
     */
    public CertInfo certInfo;
    /**
     * 银行客服电话
     */
    public String bankServiceTel;
    /**
     * 单笔限额
     */
    public String singleLimit;
    /**
     * 单日限额
     */
    public String dayLimit;
    /**
     * 银行优惠描述
     */
    public String bankDiscountDesc;
    /**
     * 提示信息
     */
    public String commonTip;
    /**
     * 支付协议名称及地址
     */
    public String protocolName;
    public String protocolUrl;
    /**
     * 银行协议名称及地址
     */
    public String bankProtocolName;
    public String bankProtocolUrl;
    public String bankProtocolURL;
    /**
     * 信用卡是否需要输入cvv2
     */
    public boolean isCVV;
    /**
     * 信用卡是否需要输入有效期
     */
    public boolean isValidate;
    /**
     * 是否需要输入持卡人姓名
     */
    public boolean isHolderName;
    /**
     * 支付时是否需要cvv2
     */
    public boolean isPayNeedCvv;

    /**
     * The card as a pay request carries it: a new BankCardInfo holding the card's bank, type, number
     * and what the user entered (phone, validity, cvv2), with a copy of the holder's CertInfo, so
     * encrypting it leaves this card unchanged. Display-only data (limits, protocols, tips) is left
     * out.
     */
    public BankCardInfo getPayParamBankCard() {
        BankCardInfo card = new BankCardInfo();
        card.bankCardNum = bankCardNum;
        card.bankCardNumMask = bankCardNumMask;
        card.bankCardType = bankCardType;
        card.bankCode = bankCode;
        card.bankCodeEn = bankCodeEn;
        card.bankName = bankName;
        card.telephone = telephone;
        card.validYear = validYear;
        card.validMonth = validMonth;
        card.cvv2 = cvv2;
        card.certInfo = copyCertInfo(certInfo);
        return card;
    }

    /**
     * Encrypts the secret fields in place: card number, phone, validity, cvv2 and the holder's
     * name and certificate number. Empty values stay as they are. Call it only on a card built for
     * one request (see getPayParamBankCard); a second call would encrypt twice.
     */
    public void onEncrypt() {
        bankCardNum = encrypt(bankCardNum);
        telephone = encrypt(telephone);
        validYear = encrypt(validYear);
        validMonth = encrypt(validMonth);
        cvv2 = encrypt(cvv2);
        if (certInfo != null) {
            certInfo.fullName = encrypt(certInfo.fullName);
            certInfo.certNum = encrypt(certInfo.certNum);
        }
    }

    private static String encrypt(String value) {
        return TextUtils.isEmpty(value) ? value : EncryptTool.encryptStr(value);
    }

    private static CertInfo copyCertInfo(CertInfo source) {
        if (source == null) {
            return null;
        }
        CertInfo cert = new CertInfo();
        cert.fullName = source.fullName;
        cert.nameMask = source.nameMask;
        cert.certNum = source.certNum;
        cert.certNumMask = source.certNumMask;
        cert.certType = source.certType;
        return cert;
    }
}
