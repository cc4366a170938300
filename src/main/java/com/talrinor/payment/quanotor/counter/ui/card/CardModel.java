/*
 * Holds what the add-card page needs: the account's real-name info, the H5 URLs and an optional
 * title, all fixed at construction. The PayData constructor takes the first two from the pay
 * config and also stores that config through setPayConfig, while the other constructors take them
 * directly and leave the config unset. checkModelData gates opening the page, and isRealName and
 * getSupportBankUrl derive what the page shows.
 */
package com.talrinor.payment.quanotor.counter.ui.card;

import com.talrinor.payment.quanotor.BaseDataModel;
import com.talrinor.payment.quanotor.counter.entity.CPPayConfig;
import com.talrinor.payment.quanotor.counter.entity.CertInfo;
import com.talrinor.payment.quanotor.counter.entity.H5Url;
import com.talrinor.payment.quanotor.counter.ui.pay.PayData;

/**
 * 添加银行卡页面的数据：账户的实名信息、H5地址（支持银行列表）和标题
 */
public class CardModel extends BaseDataModel {

    private final CertInfo mCertInfo;
    private final H5Url mH5Url;
    private final String mTitle;

    /**
     * 收银台里添加银行卡：实名信息和H5地址取自支付配置
     */
    public CardModel(PayData payData, String title) {
        // A null payData, or a config without cert info, leaves mCertInfo null, which
        // checkModelData then rejects.
        CPPayConfig payConfig = payData == null ? null : payData.getPayConfig();
        mCertInfo = payConfig == null ? null : payConfig.certInfo;
        mH5Url = payConfig == null ? null : payConfig.url;
        mTitle = title;
        setPayConfig(payConfig);
    }

    /**
     * 支付前置流程添加银行卡：实名信息和H5地址取自渠道列表接口
     */
    public CardModel(CertInfo certInfo, H5Url h5Url) {
        this(certInfo, h5Url, null);
    }

    /**
     * 其他流程添加银行卡：实名信息、H5地址和标题由流程给出
     */
    protected CardModel(CertInfo certInfo, H5Url h5Url, String title) {
        mCertInfo = certInfo;
        mH5Url = h5Url;
        mTitle = title;
    }

    /**
     * @return 有实名信息时为true，页面才能打开
     */
    public static boolean checkModelData(CardModel model) {
        return model != null && model.mCertInfo != null;
    }

    public CertInfo getCertInfo() {
        return mCertInfo;
    }

    public H5Url getH5Url() {
        return mH5Url;
    }

    public String getTitle() {
        return mTitle;
    }

    /**
     * @return 账户已实名（certlevel为"1"）
     */
    public boolean isRealName() {
        // Only the exact string "1" counts; a certlevel of null or "2" gives false, and the
        // presenter then leaves the holder field empty and editable.
        return mCertInfo != null && "1".equals(mCertInfo.certlevel);
    }

    /**
     * @return 支持银行列表的地址，没有时为null
     */
    public String getSupportBankUrl() {
        return mH5Url == null ? null : mH5Url.supportBankUrl;
    }
}
