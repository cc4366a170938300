package com.talrinor.payment.quanotor.counter.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 极速借款查询结果 (btQuickQuery action, and the encrypted data of the loan page): the user's cards
 * and default card, the account and verification the loan needs, and the masked holder data.
 */
public class BtFastResultDataResponse implements Serializable {

    private static final long serialVersionUID = 1L;

    private String token;
    /**
     * 账户信息
     */
    private AccountInfo accountInfo;
    /**
     * 银行卡列表
     */
    private List<BankCardInfoQueryBtFastResponse> bankCardList;
    /**
     * 默认银行卡id
     */
    private String defaultBankCardId;
    /**
     * 是否需要校验支付密码
     */
    private boolean needCheckPwd;
    /**
     * 推荐的验证方式
     */
    private String commendPayWay;
    /**
     * 是否短信加人脸校验
     */
    private boolean faceSms;
    /**
     * 协议是否需要勾选
     */
    private boolean checkProtocol;
    /**
     * h5地址(支持银行, 白条协议)
     */
    private H5Url url;
    /**
     * 白条加密数据
     */
    private String btEncryptedData;
    private String nameMask;
    private String certNumMask;
    private String phoneMask;

    public String getToken() {
        return token;
    }

    public AccountInfo getAccountInfo() {
        return accountInfo;
    }

    public List<BankCardInfoQueryBtFastResponse> getBankCardList() {
        return bankCardList;
    }

    public boolean isBankListNonEmpty() {
        return bankCardList != null && !bankCardList.isEmpty();
    }

    public String getDefaultBankCardId() {
        return defaultBankCardId;
    }

    /**
     * The card the user chose in the card list becomes the default one.
     */
    public void setDefaultBankCardId(String defaultBankCardId) {
        this.defaultBankCardId = defaultBankCardId;
    }

    public boolean getNeedCheckPwd() {
        return needCheckPwd;
    }

    public String getCommendPayWay() {
        return commendPayWay;
    }

    public boolean isFaceSms() {
        return faceSms;
    }

    public boolean isCheckProtocol() {
        return checkProtocol;
    }

    public H5Url getUrl() {
        return url;
    }

    public String getBtEncryptedData() {
        return btEncryptedData;
    }

    public String getNameMask() {
        return nameMask;
    }

    public String getCertNumMask() {
        return certNumMask;
    }

    public String getPhoneMask() {
        return phoneMask;
    }
}
