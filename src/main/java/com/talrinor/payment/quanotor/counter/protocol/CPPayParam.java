package com.talrinor.payment.quanotor.counter.protocol;

import android.text.TextUtils;

import com.talrinor.payment.quanotor.counter.entity.BankCardInfo;
import com.talrinor.payment.quanotor.counter.entity.CPOrderPayParam;
import com.talrinor.payment.quanotor.counter.entity.CPPayChannel;
import com.talrinor.payment.quanotor.counter.entity.CPPayExtraInfo;
import com.talrinor.payment.quanotor.counter.entity.CPPayInfo;
import com.talrinor.payment.quanotor.util.crypto.Md5Util;

/**
 * 支付请求参数。CounterModel.pay sends it as RESTRequestParam(bizMethod, param), so bizMethod
 * travels as the request header as well as in the body.
 */
public class CPPayParam extends CPCounterPayParam {

    private static final long serialVersionUID = 1L;

    /** 业务方法，由支付渠道给出 */
    public String bizMethod;
    /** 支付渠道 id */
    public String payChannelId;
    public String payEnum;
    /** 渠道标识 */
    public String channelSign;
    /** 支付方式，小额免密时为 freepassword */
    public String payWayType;
    /** 消息签名：payChannelId + payWayType + nonceStr + timeStamp */
    public String signData;
    /** t+d 信息 */
    public String tdSignedData;
    public CPPayExtraInfo extraInfo;
    public BankCardInfo bankCard;
    public String sdkToken;
    public String fidoSignedData;
    public String ivepResult;
    public String smsSerialNo;
    public String externalRiskCheck;
    public String cardInfo;
    public String faceVerifyToken;
    public String imgUrls;
    /** 证书签名 */
    public String sign;

    public void setTdSignedData(String tdSignedData) {
        this.tdSignedData = tdSignedData;
    }

    public void setSdkToken(String sdkToken) {
        this.sdkToken = sdkToken;
    }

    public void setFidoSignedData(String fidoSignedData) {
        this.fidoSignedData = fidoSignedData;
    }

    public void setIvepResult(String ivepResult) {
        this.ivepResult = ivepResult;
    }

    public void setSmsSerialNo(String smsSerialNo) {
        this.smsSerialNo = smsSerialNo;
    }

    public void setExternalRiskCheck(String externalRiskCheck) {
        this.externalRiskCheck = externalRiskCheck;
    }

    public void setCardInfo(String cardInfo) {
        this.cardInfo = cardInfo;
    }

    public void setFaceVerifyToken(String faceVerifyToken) {
        this.faceVerifyToken = faceVerifyToken;
    }

    public void setImgUrls(String imgUrls) {
        this.imgUrls = imgUrls;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    /**
     * Takes signResult when it is non-empty, otherwise fallback (the signResult of the last SMS
     * answer).
     */
    public void setSignResult(String signResult, String fallback) {
        this.signResult = !TextUtils.isEmpty(signResult) ? signResult : fallback;
    }

    /**
     * 订单信息：appId 与 payParam。A null order leaves both as they are.
     */
    public void setOrderInfo(CPOrderPayParam orderPayParam) {
        if (orderPayParam == null) {
            return;
        }
        appId = orderPayParam.appId;
        payParam = orderPayParam.payParam;
    }

    /**
     * 支付渠道信息：渠道 id、payEnum、渠道标识与 token. bizMethod is left to the caller, which
     * decides whether the channel's one is used. A null channel leaves everything as it is.
     */
    public void setPayChannelInfo(CPPayChannel payChannel) {
        if (payChannel == null) {
            return;
        }
        payChannelId = payChannel.id;
        payEnum = payChannel.payEnum;
        channelSign = payChannel.channelSign;
        token = payChannel.token;
    }

    /**
     * Copies what the user chose on the pay page (card, extra info, t+d data, pay way and the
     * verification results) from payInfo, as CPPayProcessor does for a new payment. The channel
     * and the order are set by setPayChannelInfo and setOrderInfo. Values that payInfo does not
     * hold (null or empty) leave the param's own.
     */
    public void clonePayParamByPayInfo(CPPayInfo payInfo) {
        if (payInfo == null) {
            return;
        }
        if (payInfo.bankCardInfo != null) {
            bankCard = payInfo.bankCardInfo.getPayParamBankCard();
        }
        if (payInfo.extraInfo != null) {
            extraInfo = payInfo.extraInfo;
        }
        if (payInfo.tdSignedData != null) {
            tdSignedData = payInfo.tdSignedData;
        }
        if (payInfo.payWayType != null) {
            payWayType = payInfo.payWayType;
        }
        if (!TextUtils.isEmpty(payInfo.getSdkToken())) {
            sdkToken = payInfo.getSdkToken();
        }
        if (!TextUtils.isEmpty(payInfo.getFidoSignedData())) {
            fidoSignedData = payInfo.getFidoSignedData();
        }
        if (!TextUtils.isEmpty(payInfo.getIvepResult())) {
            ivepResult = payInfo.getIvepResult();
        }
        if (!TextUtils.isEmpty(payInfo.getSmsSerialNo())) {
            smsSerialNo = payInfo.getSmsSerialNo();
        }
        if (!TextUtils.isEmpty(payInfo.getSignResult())) {
            signResult = payInfo.getSignResult();
        }
        if (!TextUtils.isEmpty(payInfo.getExternalRiskCheck())) {
            externalRiskCheck = payInfo.getExternalRiskCheck();
        }
        if (!TextUtils.isEmpty(payInfo.getCardInfo())) {
            cardInfo = payInfo.getCardInfo();
        }
        if (!TextUtils.isEmpty(payInfo.getFaceVerifyToken())) {
            faceVerifyToken = payInfo.getFaceVerifyToken();
        }
        if (!TextUtils.isEmpty(payInfo.getImgUrls())) {
            imgUrls = payInfo.getImgUrls();
        }
    }

    /**
     * 计算消息签名：payChannelId + payWayType + nonceStr + timeStamp, the same signature
     * CounterModel.pay computes. A null pay way type counts as "", so call it after payChannelId
     * and payWayType are set.
     */
    public void setSignData() {
        String wayType = TextUtils.isEmpty(payWayType) ? "" : payWayType;
        signData = Md5Util.md5Lower32("SIGN_KEY_PLACEHOLDER", payChannelId + wayType + nonceStr + timeStamp, "");
    }

    @Override
    protected void onEncrypt() {
        // The card encrypts its own number, holder and phone in place.
        if (bankCard != null) {
            bankCard.onEncrypt();
        }
        super.onEncrypt();
    }
}
