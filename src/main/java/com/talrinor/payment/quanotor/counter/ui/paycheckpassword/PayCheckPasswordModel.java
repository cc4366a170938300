/*
 * Works out how the password page should look for one payment. init serves a normal payment. It
 * picks the channel to check, which is the combined-payment passive channel if one was set
 * beforehand. From that channel it reads whether a password is needed, which password kind to use
 * and whether the card needs a CVV. initFacePay serves enabling face pay, using a fresh CPPayInfo
 * and no CVV. Other flows attach combined-payment, face-pay and token data through the setters.
 */
package com.talrinor.payment.quanotor.counter.ui.paycheckpassword;

import com.talrinor.payment.quanotor.BaseDataModel;
import com.talrinor.payment.quanotor.counter.entity.AccountInfo;
import com.talrinor.payment.quanotor.counter.entity.CPFacePayOpenResultData;
import com.talrinor.payment.quanotor.counter.entity.CPPayChannel;
import com.talrinor.payment.quanotor.counter.entity.CPPayConfig;
import com.talrinor.payment.quanotor.counter.entity.CPPayInfo;
import com.talrinor.payment.quanotor.counter.entity.CombineChannelInfo;
import com.talrinor.payment.quanotor.counter.entity.PayWayResultData;
import com.talrinor.payment.quanotor.counter.ui.pay.PayData;
import com.talrinor.payment.quanotor.util.QuanoTorLog;

/**
 * 密码验证页面的数据model：要验证的支付渠道、使用哪种密码（6位手机支付密码或京东支付密码）、
 * 是否需要CVV，以及页面的标题、提示和找回密码链接
 */
public class PayCheckPasswordModel extends BaseDataModel {

    /**
     * Values of commendPayWay and of the face-pay check type that pick the password kind.
     */
    private static final String PAY_WAY_MOBILE_PWD = "mobilePwd";
    private static final String PAY_WAY_PC_PWD = "pcPwd";

    private PayData mPayData;
    private CPPayInfo mPayInfo;
    /**
     * 组合支付时验证的是被动渠道，主渠道带出组合支付聚合标识
     */
    private CombineChannelInfo mCombineChannelInfo;
    /**
     * Main channel of a combined payment. The presenter sends its pid as the combined id.
     */
    private CombineChannelInfo mTopChannel;
    /**
     * 开通刷脸支付时的返回数据
     */
    private CPFacePayOpenResultData mOpenResultData;
    private String mBizTokenKey;

    /**
     * When false, the presenter shows no password input, only a CVV if the card needs one.
     */
    private boolean mNeedCheckPwd;
    /**
     * A fresh init sets exactly one of these two flags. initFacePay only sets mHasPcPwd.
     */
    private boolean mHasMobilePwd;
    private boolean mHasPcPwd;
    private boolean mPayNeedCvv;
    private String mTitle;
    private String mTip;
    private String mModifyPwdUrl;
    private String mModifyPcPwdUrl;

    /**
     * 支付时的密码验证。组合支付须先设置被动渠道（setCombineChannelInfo）。
     *
     * @return 收银台数据或支付渠道缺失时返回false，不能打开页面
     */
    public boolean init(PayData payData, CPPayInfo payInfo) {
        if (payData == null || payInfo == null) {
            QuanoTorLog.e(QuanoTorLog.JDPAY_EXCEPTION, "payData or payInfo is null");
            return false;
        }
        // Setting the combine info after init would not change the channel read here, so
        // setCombineChannelInfo must come first.
        CPPayChannel channel = mCombineChannelInfo != null ? mCombineChannelInfo.getCPPayChannel() : payInfo.payChannel;
        if (channel == null) {
            QuanoTorLog.e(QuanoTorLog.JDPAY_EXCEPTION, "payChannel is null");
            return false;
        }
        mPayData = payData;
        mPayInfo = payInfo;
        CPPayConfig payConfig = payData.getPayConfig();
        setPayConfig(payConfig);
        setGuideByServer(payData.isGuideByServer);

        mNeedCheckPwd = channel.needCheckPwd;
        // A CVV is needed only when the checked channel carries a card flagged isPayNeedCvv.
        mPayNeedCvv = channel.bankCardInfo != null && channel.bankCardInfo.isPayNeedCvv;
        // The channel's recommended way wins; otherwise the account decides, the mobile password
        // first.
        AccountInfo accountInfo = payConfig != null ? payConfig.accountInfo : null;
        // Example: commendPayWay "pcPwd" gives the PC password even if the account has a mobile
        // password. With no recommendation and an account where hasMobilePwd is false and hasPcPwd
        // is true, the PC password is used. Every other case, including no account info, gets the
        // mobile password.
        if (PAY_WAY_PC_PWD.equals(channel.commendPayWay)) {
            mHasPcPwd = true;
        } else if (PAY_WAY_MOBILE_PWD.equals(channel.commendPayWay)) {
            mHasMobilePwd = true;
        } else if (accountInfo != null && !accountInfo.hasMobilePwd && accountInfo.hasPcPwd) {
            mHasPcPwd = true;
        } else {
            mHasMobilePwd = true;
        }
        if (payConfig != null && payConfig.url != null) {
            // Without a url config both reset URLs stay null, and the page then hides the
            // forget-password link.
            mModifyPwdUrl = payConfig.url.modifyPwdUrl;
            mModifyPcPwdUrl = payConfig.url.modifyPcPwdUrl;
        }
        // A server that asks for the password again (JDP_CHECKPWD) gives the page's title.
        if (payData.nextStepNeedPayConfirm()) {
            mTitle = payData.mPayResponse.title;
        }
        mTip = payData.getPwdCommonTip();
        return true;
    }

    /**
     * 开通刷脸支付前验证密码：只验证密码，不需要CVV
     *
     * @return 收银台数据或开通信息缺失时返回false
     */
    public boolean initFacePay(PayData payData, PayWayResultData payWayResultData) {
        if (payData == null || payWayResultData == null) {
            QuanoTorLog.e(QuanoTorLog.JDPAY_EXCEPTION, "payData or payWayResultData is null");
            return false;
        }
        mPayData = payData;
        // Face pay works on a new, empty CPPayInfo rather than the order's pay info.
        mPayInfo = new CPPayInfo();
        setPayConfig(payData.getPayConfig());
        setGuideByServer(payData.isGuideByServer);
        mNeedCheckPwd = true;
        mPayNeedCvv = false;
        // Any check type other than "pcPwd" leaves mHasPcPwd false. mHasMobilePwd is not touched
        // here; setHasMobilePwd is how it gets set for this flow.
        mHasPcPwd = PAY_WAY_PC_PWD.equals(payWayResultData.getCheckType());
        mModifyPwdUrl = payWayResultData.getModifyPwdUrl();
        mModifyPcPwdUrl = payWayResultData.getModifyPcPwdUrl();
        if (payWayResultData.getPaySetInfo() != null) {
            mTitle = payWayResultData.getPaySetInfo().getTitle();
        }
        return true;
    }

    public CPPayInfo getPayInfo() {
        return mPayInfo;
    }

    /**
     * 要验证的支付渠道：组合支付时为被动渠道
     */
    public CPPayChannel getPayChannel() {
        // Makes the same choice as init, so the page and the pay request agree on which channel is
        // checked.
        return mCombineChannelInfo != null ? mCombineChannelInfo.getCPPayChannel() : mPayInfo.payChannel;
    }

    public CombineChannelInfo getCombineChannelInfo() {
        return mCombineChannelInfo;
    }

    public void setCombineChannelInfo(CombineChannelInfo combineChannelInfo) {
        mCombineChannelInfo = combineChannelInfo;
    }

    public CombineChannelInfo getTopChannel() {
        return mTopChannel;
    }

    public void setTopChannel(CombineChannelInfo topChannel) {
        mTopChannel = topChannel;
    }

    public CPFacePayOpenResultData getOpenResultData() {
        return mOpenResultData;
    }

    public void setOpenResultData(CPFacePayOpenResultData openResultData) {
        mOpenResultData = openResultData;
    }

    public String getBizTokenKey() {
        return mBizTokenKey;
    }

    public void setBizTokenKey(String bizTokenKey) {
        mBizTokenKey = bizTokenKey;
    }

    public boolean isNeedCheckPwd() {
        return mNeedCheckPwd;
    }

    public boolean isHasMobilePwd() {
        return mHasMobilePwd;
    }

    public void setHasMobilePwd(boolean hasMobilePwd) {
        mHasMobilePwd = hasMobilePwd;
    }

    public boolean isHasPcPwd() {
        return mHasPcPwd;
    }

    public boolean isPayNeedCvv() {
        return mPayNeedCvv;
    }

    /**
     * 页面标题，没有时为null（页面使用默认标题）
     */
    public String getTitle() {
        return mTitle;
    }

    /**
     * 页面上的提示
     */
    public String getTip() {
        return mTip;
    }

    /**
     * 验证中和验证成功时显示的提示：开通刷脸时为开通返回的提示，否则同页面提示
     */
    public String getCommonTip() {
        if (mOpenResultData != null) {
            return mOpenResultData.getCommonTip();
        }
        return mTip;
    }

    public String getModifyPwdUrl() {
        return mModifyPwdUrl;
    }

    public String getModifyPcPwdUrl() {
        return mModifyPcPwdUrl;
    }

    /**
     * 支付底部文案（品牌），没有时为null
     */
    public String getPayBottomDesc() {
        return getPayConfig() != null ? getPayConfig().getNewBottomDesc() : null;
    }
}
