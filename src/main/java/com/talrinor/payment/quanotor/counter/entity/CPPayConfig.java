package com.talrinor.payment.quanotor.counter.entity;

import android.text.TextUtils;

import com.talrinor.payment.quanotor.util.crypto.DesUtil;
import com.talrinor.payment.quanotor.util.crypto.Md5Util;

import java.io.Serializable;
import java.util.List;

/**
 * 收银台支付配置 (preparePay answer): the order, the pay channels and the default one, the
 * account and certificate of the user, the texts and urls of the pay page, and the pay way
 * settings.
 */
public class CPPayConfig implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Key of the DES-encrypted personal data the server sends (the holder's full name).
     */
    private static final String SENSITIVE_DATA_KEY = "DES_KEY_PLACEHOLDER";

    /**
     * Key the server signs nonceStr + timeStamp of the prepare request with when it supports the
     * encrypted bizData.
     */
    private static final String SIGN_KEY = "SIGN_KEY_PLACEHOLDER";

    /**
     * 默认支付渠道id; "" when the user has to add a card first.
     */
    public String defaultPayChannel;
    /**
     * 证书会话
     */
    public String certSession;
    /**
     * 支付渠道列表
     */
    public List<CPPayChannel> payChannelList;
    /**
     * 是否需要查询更多支付渠道
     */
    public boolean needFetchMore;
    /**
     * 订单信息
     */
    public OrderDisInfo orderDisInfo;
    /**
     * 账户信息
     */
    public AccountInfo accountInfo;
    /**
     * 实名信息; fullName arrives DES-encrypted, see decryptFullName.
     */
    public CertInfo certInfo;
    /**
     * h5地址(帮助, 支持银行, 跨境协议 ...)
     */
    public H5Url url;
    /**
     * 顶部图片
     */
    public String payTopDesc;
    /**
     * 底部文案
     */
    public String payBottomDesc;
    /**
     * 支付方式开通状态
     */
    public PayWayResultData mPayWayResultData;

    /**
     * 业务类型
     */
    private String businessType;
    /**
     * 支付按钮下的品牌文案
     */
    private String newBottomDesc;
    /**
     * 推荐支付工具
     */
    private RecommendData recommendData;
    /**
     * 跨境协议是否需要用户勾选
     */
    private boolean crossBorderNeedCheckProtocol;
    /**
     * 是否为二维码限制(需安装支付证书)
     */
    private boolean qrCodeLimit;
    /**
     * 服务端对nonceStr+timeStamp的签名, present when it supports the encrypted bizData
     */
    private String encryptSign;

    /**
     * Decrypts certInfo.fullName in place. PayData calls it once, before it keeps the config.
     */
    public void decryptFullName() {
        if (certInfo != null && !TextUtils.isEmpty(certInfo.fullName)) {
            certInfo.fullName = DesUtil.decrypt(certInfo.fullName, SENSITIVE_DATA_KEY);
        }
    }

    /**
     * The channel of payChannelList with the given id, or null.
     */
    public CPPayChannel getPayChannel(String channelId) {
        if (payChannelList == null || channelId == null) {
            return null;
        }
        for (CPPayChannel payChannel : payChannelList) {
            if (payChannel != null && channelId.equals(payChannel.id)) {
                return payChannel;
            }
        }
        return null;
    }

    /**
     * The channel named by defaultPayChannel, or null.
     */
    public CPPayChannel getDefaultChannel() {
        return getPayChannel(defaultPayChannel);
    }

    /**
     * Only an exact "" counts as empty (the add-new-card case); a null id does not.
     */
    public boolean isDefaultPayChannelEmpty() {
        return "".equals(defaultPayChannel);
    }

    public String getBusinessType() {
        return businessType;
    }

    public String getNewBottomDesc() {
        return newBottomDesc;
    }

    public void setNewBottomDesc(String newBottomDesc) {
        this.newBottomDesc = newBottomDesc;
    }

    public String getPayBottomDesc() {
        return payBottomDesc;
    }

    public boolean isPayTopDescNonEmpty() {
        return !TextUtils.isEmpty(payTopDesc);
    }

    public OrderDisInfo getOrderDisInfo() {
        return orderDisInfo;
    }

    public boolean isOrderPayDescNotEmpty() {
        return orderDisInfo != null && !TextUtils.isEmpty(orderDisInfo.getOrderPayDesc());
    }

    public boolean isOrderPayPromotionNotEmpty() {
        return orderDisInfo != null && !TextUtils.isEmpty(orderDisInfo.getOrderPromotionDesc());
    }

    public boolean isOrderForeignExchangeDescNotEmpty() {
        return orderDisInfo != null && !TextUtils.isEmpty(orderDisInfo.getOrderForeignExchangeDesc());
    }

    public boolean isGoodInfoNotEmpty() {
        return orderDisInfo != null && orderDisInfo.goodsInfo != null && !orderDisInfo.goodsInfo.isEmpty();
    }

    public boolean isHelpUrlNotEmpty() {
        return url != null && !TextUtils.isEmpty(url.helpUrl);
    }

    /**
     * The cross-border protocol is shown when its url is present.
     */
    public boolean needShowCrossBorderProtocol() {
        return url != null && !TextUtils.isEmpty(url.getCrossBorderProtocol());
    }

    public boolean isCrossBorderNeedCheckProtocol() {
        return crossBorderNeedCheckProtocol;
    }

    public boolean isQrCodeLimit() {
        return qrCodeLimit;
    }

    public RecommendData getRecommendData() {
        return recommendData;
    }

    public PayWayResultData getPayWayResultData() {
        return mPayWayResultData;
    }

    public void setPayWayResultData(PayWayResultData payWayResultData) {
        this.mPayWayResultData = payWayResultData;
    }

    /**
     * True when the server signed the nonceStr and timeStamp of the prepare request this config
     * answers, which it does when it can read the encrypted bizData.
     */
    public boolean isEncryptSupport(String nonceStr, String timeStamp) {
        return !TextUtils.isEmpty(encryptSign)
                && encryptSign.equals(Md5Util.md5Lower32(SIGN_KEY, nonceStr + timeStamp, ""));
    }

    /**
     * 推荐支付工具: the channel the pay page offers in place of the default one.
     */
    public static class RecommendData implements Serializable {

        private static final long serialVersionUID = 1L;

        /**
         * 推荐的支付渠道id
         */
        private String recommendChannelId;

        public String getRecommendChannelId() {
            return recommendChannelId;
        }
    }
}
