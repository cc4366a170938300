package com.talrinor.payment.quanotor.counter.entity;

import com.talrinor.payment.quanotor.counter.ui.pay.PayData;

import java.io.Serializable;

/**
 * 支付信息: everything one pay request is built from (CPPayProcessor.initPayParam): the chosen
 * channel and card, the passwords typed in, risk and verification results, and the extra info of
 * plan and coupons.
 */
public class CPPayInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * 支付渠道
     */
    public CPPayChannel payChannel;
    /**
     * 银行卡信息
     */
    public BankCardInfo bankCardInfo;
    /**
     * 附加信息(分期, 优惠券)
     */
    public CPPayExtraInfo extraInfo = new CPPayExtraInfo();
    /**
     * 支付方式类型, "freepassword" for small-free payment
     */
    public String payWayType;
    /**
     * 短密码
     */
    public String mobilePayPwd;
    /**
     * 长密码
     */
    public String pcPwd;
    /**
     * 风控签名数据(t+d)
     */
    public String tdSignedData;
    /**
     * 放弃支付时上报的风控签名数据
     */
    public String extraTdSignedData;

    private AddressInfo addressInfo;
    private String sdkToken;
    private String fidoSignedData;
    private String ivepResult;
    private String smsSerialNo;
    private String signResult;
    private String externalRiskCheck;
    private String cardInfo;
    private String faceVerifyToken;
    private String imgUrls;
    /**
     * true leaves the channel's bizMethod out of the pay request.
     */
    private boolean bizMethodNoSplice;

    /**
     * A pay info for the given channel (see CPPayChannel.getDefaultPayInfo), carrying the business
     * type of the pay data's config. A null channel gives a pay info without channel.
     */
    public static CPPayInfo getPayInfoFromPayChannel(PayData payData, CPPayChannel payChannel) {
        CPPayInfo payInfo = payChannel == null ? new CPPayInfo() : payChannel.getDefaultPayInfo();
        if (payData != null) {
            payInfo.setBusinessTypeToPayParam(payData.getBusinessType());
        }
        return payInfo;
    }

    /**
     * A pay info for the default channel of the pay data's config (none when there is no config or
     * default channel).
     */
    public static CPPayInfo getPayInfoWithDefaultPayChannel(PayData payData) {
        CPPayChannel payChannel = null;
        if (payData != null && payData.getPayConfig() != null) {
            payChannel = payData.getPayConfig().getDefaultChannel();
        }
        return getPayInfoFromPayChannel(payData, payChannel);
    }

    public CPPayChannel getPayChannel() {
        return payChannel;
    }

    public void setTdSignedData(String tdSignedData) {
        this.tdSignedData = tdSignedData;
    }

    /**
     * Puts the business type into the extra info that goes with the pay request.
     */
    public void setBusinessTypeToPayParam(String businessType) {
        if (extraInfo == null) {
            extraInfo = new CPPayExtraInfo();
        }
        extraInfo.setBusinessType(businessType);
    }

    public AddressInfo getAddressInfo() {
        return addressInfo;
    }

    public String getSdkToken() {
        return sdkToken;
    }

    public String getFidoSignedData() {
        return fidoSignedData;
    }

    public String getIvepResult() {
        return ivepResult;
    }

    public void setIvepResult(String ivepResult) {
        this.ivepResult = ivepResult;
    }

    public String getSmsSerialNo() {
        return smsSerialNo;
    }

    public String getSignResult() {
        return signResult;
    }

    public void setSignResult(String signResult) {
        this.signResult = signResult;
    }

    public String getExternalRiskCheck() {
        return externalRiskCheck;
    }

    public String getCardInfo() {
        return cardInfo;
    }

    public String getFaceVerifyToken() {
        return faceVerifyToken;
    }

    public String getImgUrls() {
        return imgUrls;
    }

    public boolean isBizMethodNoSplice() {
        return bizMethodNoSplice;
    }
}
