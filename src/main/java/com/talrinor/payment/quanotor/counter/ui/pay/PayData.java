/*
 * Holds the state that the counter's pages share for one payment. It keeps the processor that
 * supplies the order parameters, the pay config, the current pay info, the last pay answer, and
 * card, tip and control data. Most methods are null-tolerant checks or getters over these fields,
 * and some build missing parts on demand. changeDefaultPayChannel keeps the config's default
 * channel and the current pay info in step. The copy constructor shares most references with its
 * source rather than copying them, then stores a new answer through saveServerGuideInfo.
 */
package com.talrinor.payment.quanotor.counter.ui.pay;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.talrinor.maframe.UIData;
import com.talrinor.payment.quanotor.counter.CounterProcessor;
import com.talrinor.payment.quanotor.counter.entity.AddressInfo;
import com.talrinor.payment.quanotor.counter.entity.BankCardInfo;
import com.talrinor.payment.quanotor.counter.entity.CPCardBinInfo;
import com.talrinor.payment.quanotor.counter.entity.CPOrderPayParam;
import com.talrinor.payment.quanotor.counter.entity.CPPayChannel;
import com.talrinor.payment.quanotor.counter.entity.CPPayCombinationResponse;
import com.talrinor.payment.quanotor.counter.entity.CPPayConfig;
import com.talrinor.payment.quanotor.counter.entity.CPPayExtraInfo;
import com.talrinor.payment.quanotor.counter.entity.CPPayInfo;
import com.talrinor.payment.quanotor.counter.entity.CPPayResponse;
import com.talrinor.payment.quanotor.counter.entity.ControlInfo;
import com.talrinor.payment.quanotor.counter.entity.ExternalGuideInfo;
import com.talrinor.payment.quanotor.counter.entity.FrontPayChannelResponse;
import com.talrinor.payment.quanotor.counter.entity.JDPBindCardParam;
import com.talrinor.payment.quanotor.counter.entity.JDPBindCardResultData;
import com.talrinor.payment.quanotor.counter.entity.JDPVisitControlReturnModel;
import com.talrinor.payment.quanotor.counter.entity.PaySetResultData;
import com.talrinor.payment.quanotor.counter.entity.PayWayResultData;
import com.talrinor.payment.quanotor.counter.protocol.CPFreeCheckParam;
import com.talrinor.payment.quanotor.counter.protocol.CPPayParam;
import com.talrinor.payment.quanotor.counter.protocol.JDPayAccessReturnModel;
import com.talrinor.payment.quanotor.util.ControlViewUtil;

import java.io.Serializable;

/**
 * 说明: 收银台数据缓存
 */
public class PayData implements UIData {

    private static final long serialVersionUID = 1L;
    /**
     * 外部数据入口
     */
    public CounterProcessor counterProcessor = null;
    /**
     * 是否可back
     * true: 可以
     * false: 不可以
     */
    public boolean canBack = true;
    /**
     * 收短信验证码的message
     */
    public String smsMessage = null;
    /**
     * 收单接口返回信息
     */
    public CPPayResponse mPayResponse = new CPPayResponse();

    /**
     * 是否需要刷新收银台
     */
    public boolean needRefreshCounter;
    /**
     * 页面销毁回传类型
     */
    public String mPayStatus = "JDP_PAY_CANCEL";

    /**
     * 下一步方法: the nextMethod of the last pay answer
     */
    public String nextMethod;

    /**
     * 支付页视图状态 (full view, coupons, selected channel of the pay page)
     */
    public PayViewData mPayViewData = new PayViewData();

    /**
     * 查询接口返回信息
     */
    public CPPayCombinationResponse combinationResponse = new CPPayCombinationResponse();
    /**
     * 外部数据整合接口
     */
    public boolean isGuideByServer = false;

    /**
     * Whether the pages of this data run inside the counter; false for data built for a route
     * outside it (a forced card binding).
     */
    public boolean isCounter = true;

    /*********************************京东白条**********************************/
    public String comBankCardChannelid = "";//京东白条在新卡绑定成功后，界面发出修改卡号数据时候需要重置当前，重新安全检查

    public String comBankCardToken = "";//京东白条在新卡绑定成功后，界面发出修改卡号数据时候需要重置当前，重新安全检查

    /**
     * Reset together with the two strings and the card objects by clearComBankCard.
     */
    public boolean isComeFromBankCardView = false;

    public CPCardBinInfo cardBinInfo = null;
    public BankCardInfo bankCardInfo = null;

    /*********************************验证码绑卡**********************************/
    /**
     * 绑卡参数 of a bind-card-by-code entry (token and bizTokenKey of the card to bind)
     */
    public JDPBindCardParam jdpBindCardParam;
    /**
     * 绑卡结果 of that entry
     */
    public JDPBindCardResultData jdpBindCardResultData;

    /**
     * 首页是否销毁
     */
    public boolean isClearCardNo = false;

    public ControlInfo controlInfo;

    /*********************************极速支付接口**********************************/
    public String queryStatus;
    public JDPayAccessReturnModel jdPayAccessReturnModel;
    public JDPVisitControlReturnModel jdpVisitControlResultData;

    /*********************************实名数据**********************************/
    public String mAuthName;

    public String mResultMsg;
    public String mRealNameStatus;

    public FrontPayChannelResponse frontPayChannelResponse;

    //**支付配置数据 **//
    private CPPayConfig payConfig = null;
    private ExternalGuideInfo externalGuideInfo = null;
    //**支付配置数据 **//


    //**控制数据**/
    private final ControlViewUtil mControlViewUtil = new ControlViewUtil();

    /**
     * Starts as an empty object rather than null; changeDefaultPayChannel replaces it, and the
     * copy constructor shares the source's instance.
     */
    private CPPayInfo payInfo = new CPPayInfo();
    private boolean isModifyBankCardinfo = false;

    private CPFreeCheckParam mRequestParam = new CPFreeCheckParam();//钱包需要保留外部传入

    /**
     * 提示信息
     */
    private String smsCommonTip;

    /**
     * A snapshot taken by setPwdCommonTip; it is not refreshed when the answer changes or its tip
     * is cleared.
     */
    private String pwdCommonTip;

    /*******************************边界提示********************/

    /**
     * 改密用数据
     */
    private PaySetResultData mPaySetResultData;
    /**
     * Starts non-null, so getAddressInfo returns an object until a caller sets null.
     */
    private AddressInfo mAddressInfo = new AddressInfo();

    public PayData() {
    }

    /**
     * A copy of source (its processor, config and the data the pages share) for the answer
     * response, with smsMessage kept as saveServerGuideInfo keeps it.
     */
    public PayData(@NonNull PayData source, CPPayResponse response, Serializable smsMessage) {
        // Each field is assigned by reference, so the copy and the source see the same config, pay
        // info, view data, address and request objects. Changes inside them show in both, while
        // reassigning a field on one does not affect the other. Fields not listed, such as the
        // card, bind-card, tip and real-name data, start from their defaults.
        this.counterProcessor = source.counterProcessor;
        this.canBack = source.canBack;
        this.mPayStatus = source.mPayStatus;
        this.combinationResponse = source.combinationResponse;
        this.isGuideByServer = source.isGuideByServer;
        this.isCounter = source.isCounter;
        this.controlInfo = source.controlInfo;
        this.payConfig = source.payConfig;
        this.externalGuideInfo = source.externalGuideInfo;
        this.mRequestParam = source.mRequestParam;
        this.mPaySetResultData = source.mPaySetResultData;
        this.mAddressInfo = source.mAddressInfo;
        this.payInfo = source.payInfo;
        this.mPayViewData = source.mPayViewData;
        this.nextMethod = source.nextMethod;
        // Replaces the copied answer with the new one and stores smsMessage, null becoming "".
        saveServerGuideInfo(response, smsMessage);
    }

    public AddressInfo getAddressInfo() {
        return mAddressInfo;
    }

    public void setAddressInfo(AddressInfo addressInfo) {
        this.mAddressInfo = addressInfo;
    }

    public PaySetResultData getPaySetResultData() {
        return mPaySetResultData;
    }

    public void setPaySetResultData(PaySetResultData paySetResultData) {
        this.mPaySetResultData = paySetResultData;
    }

    public CPFreeCheckParam getRequestParam() {
        return mRequestParam;
    }

    public void setRequestParam(CPFreeCheckParam requestParam) {
        this.mRequestParam = requestParam;
    }

    /**
     * 当前支付信息: the pay info of the channel chosen for this payment
     */
    public CPPayInfo getPayInfo() {
        return payInfo;
    }

    /**
     * The channel of the current pay info, or null.
     */
    public CPPayChannel getCurPayChannel() {
        // Null only when the pay info itself was set to null; an empty pay info yields its own
        // channel, possibly null.
        return payInfo != null ? payInfo.payChannel : null;
    }

    /**
     * Whether the current channel pays without password (small-free).
     */
    public boolean isSmallFree() {
        CPPayChannel channel = getCurPayChannel();
        return channel != null && channel.isSmallFree();
    }

    /**
     * Makes the channel the default one of the config and the current pay info its default pay
     * info (with the config's business type). A null channel changes nothing.
     */
    public void changeDefaultPayChannel(CPPayChannel payChannel) {
        // The config keeps only the channel's id as its default. The pay info is rebuilt from the
        // channel even when there is no config.
        if (payChannel == null) {
            return;
        }
        if (payConfig != null) {
            payConfig.defaultPayChannel = payChannel.id;
        }
        payInfo = CPPayInfo.getPayInfoFromPayChannel(this, payChannel);
    }

    /**
     * Whether paying with the card needs the card checked first: it asks for the cvv2 or the
     * validity when paying. A null card needs no check.
     */
    public boolean needCheckBankCardInfo(BankCardInfo bankCardInfo) {
        // Either flag is enough: a card asking only for cvv2 still needs the check.
        return bankCardInfo != null && (bankCardInfo.isPayNeedCvv || bankCardInfo.isValidate);
    }

    /**
     * Puts the config's business type into the request's extra info (made when missing).
     */
    public void setBusinessTypeToPayParam(CPPayParam payParam) {
        if (payParam == null) {
            return;
        }
        // The extra info is created when missing. The business type set may be null when there is
        // no config.
        if (payParam.extraInfo == null) {
            payParam.extraInfo = new CPPayExtraInfo();
        }
        payParam.extraInfo.setBusinessType(getBusinessType());
    }

    /**
     * Puts the config's business type into the pay info's extra info.
     */
    public void setBusinessTypeToPayParam(CPPayInfo cpPayInfo) {
        if (cpPayInfo != null) {
            // A null pay info is ignored; the business type comes from the config as in the
            // overload above.
            cpPayInfo.setBusinessTypeToPayParam(getBusinessType());
        }
    }

    public ControlViewUtil getControlViewUtil() {
        return mControlViewUtil;
    }

    public CPPayResponse getPayResponse() {
        return mPayResponse;
    }

    /**
     * Only a null check: the default empty answer object counts as non-empty, so this is false
     * only after a null answer was stored.
     */
    public boolean isPayResponseNonEmpty() {
        boolean isNonEmpty = false;
        if (mPayResponse != null) {
            isNonEmpty = true;
        }
        return isNonEmpty;
    }

    /**
     * 获取counterProcessor参数
     */
    public CounterProcessor getCounterProcessor() {
        return counterProcessor;
    }

    /**
     * 给bill外部数据赋值
     */
    public void setCounterProcessor(CounterProcessor counterProcessor) {
        this.counterProcessor = counterProcessor;

    }

    public CPPayCombinationResponse getCombinationResponse() {
        return combinationResponse;
    }

    public void setCombinationResponse(@NonNull CPPayCombinationResponse combinationResponse) {
        this.combinationResponse = combinationResponse;
    }

    public void clearComBankCard() {
        comBankCardChannelid = "";
        comBankCardToken = "";
        isComeFromBankCardView = false;
        cardBinInfo = null;
        bankCardInfo = null;
    }

    public boolean isModifyBankCardinfo() {
        return isModifyBankCardinfo;
    }

    public void setModifyBankCardinfo(boolean isModifyBankCardinfo) {
        this.isModifyBankCardinfo = isModifyBankCardinfo;
    }

    /**
     * 获取输入参数对象CPOrderPayParam类
     */
    public CPOrderPayParam getOrderPayParam() {
        // Without a processor this gives a fresh empty parameter. With one it gives whatever the
        // processor returns, which may be null.
        CPOrderPayParam temCPOrderPayParam = new CPOrderPayParam();
        if (counterProcessor != null) {
            temCPOrderPayParam = counterProcessor.getCPOrderPayParam();
        }
        return temCPOrderPayParam;
    }

    public CPOrderPayParam getOrderPayParamWithBusinessType() {
        CPOrderPayParam temCPOrderPayParam = new CPOrderPayParam();
        if (counterProcessor != null) {
            temCPOrderPayParam = counterProcessor.getCPOrderPayParam();
            // The business type is set only when the processor's parameter exists and the config
            // gives a non-empty type; otherwise the parameter is returned as the processor gave
            // it.
            if (temCPOrderPayParam != null && !TextUtils.isEmpty(getBusinessType())) {
                temCPOrderPayParam.setBusinessType(getBusinessType());
            }
        }
        return temCPOrderPayParam;
    }

    public boolean isPopSuccessPageLogoNonEmpty() {
        boolean isNonEmpty = false;
        if (mPayResponse == null) {
            return false;
        }
        // True only when the answer's display data has pay-set info with a non-empty logo.
        if (mPayResponse.displayData != null && mPayResponse.displayData.getPaySetInfo() != null) {
            if (!TextUtils.isEmpty(mPayResponse.displayData.getPaySetInfo().getLogo())) {
                isNonEmpty = true;
            }
        }
        return isNonEmpty;
    }

    public boolean isPayWayResultDataProtocolUrlNonEmpty() {
        boolean isNonEmpty = true;
        // A missing processor makes this false even when the config holds a protocol url.
        if (counterProcessor == null || getPayConfig() == null || getPayConfig().getPayWayResultData() == null || TextUtils.isEmpty(getPayConfig().getPayWayResultData().getProtocolUrl())) {
            isNonEmpty = false;
        }
        return isNonEmpty;
    }

    public boolean isPayConfigEmpty() {
        boolean isEmpty = false;
        // Counts as empty when the processor is missing, even if a config is set.
        if (counterProcessor == null || getPayConfig() == null) {
            isEmpty = true;
        }
        return isEmpty;
    }

    public boolean isPayWayInfoFreeRemarkNonEmpty() {
        // These remark checks read the control data held by mControlViewUtil, not the config.
        return !TextUtils.isEmpty(mControlViewUtil.getPayWayInfoFreeRemark());
    }


    public boolean isPayWayInfoFacePayRemarkNonEmpty() {
        return !TextUtils.isEmpty(mControlViewUtil.getPayWayInfoFacePayRemark());
    }

    public boolean isPayWayInfoFingerprintRemarkNonEmpty() {
        return !TextUtils.isEmpty(mControlViewUtil.getPayWayInfoFingerprintRemark());
    }

    public boolean isPayBottomDescNonEmpty() {
        return !(getPayConfig() == null || TextUtils.isEmpty(getPayConfig().getNewBottomDesc()));
    }

    public boolean isBizTokenKeyNonEmpty() {
        return !(counterProcessor == null || getPayConfig() == null || getPayConfig().getPayWayResultData() == null
                || TextUtils.isEmpty(getPayConfig().getPayWayResultData().getBizTokenKey()));
    }

    public void setSmsCommonTip() {
        // Stores the current answer's common tip, or null when there is no display data or the tip
        // is empty.
        this.smsCommonTip = smsCommonTip();
    }

    public String smsCommonTip() {
        // Gives the same text as pwdCommonTip: the answer's common tip, or null.
        if (mPayResponse != null && mPayResponse.displayData != null
                && !TextUtils.isEmpty(mPayResponse.displayData.getCommonTip())) {
            return mPayResponse.displayData.getCommonTip();
        } else {
            return null;
        }
    }

    public String getPwdCommonTip() {
        return pwdCommonTip;
    }

    public void clearPwdCommonTip() {
        // Clears the tip inside the answer, not the stored snapshots. Afterwards smsCommonTip()
        // and pwdCommonTip() give null, while getPwdCommonTip keeps any snapshot taken earlier.
        if (mPayResponse != null && mPayResponse.displayData != null
                && !TextUtils.isEmpty(mPayResponse.displayData.getCommonTip())) {
            mPayResponse.displayData.setCommonTip("");
        }
    }

    public void setPwdCommonTip() {
        this.pwdCommonTip = pwdCommonTip();
    }

    public String pwdCommonTip() {
        if (mPayResponse != null && mPayResponse.displayData != null
                && !TextUtils.isEmpty(mPayResponse.displayData.getCommonTip())) {
            return mPayResponse.displayData.getCommonTip();
        } else {
            return null;
        }
    }

    public boolean isDefaultPayChannelEmpty() {
        boolean isEmpty = false;
        // Only an empty-string default counts. A null default gives false, and so does a missing
        // processor or config.
        if (counterProcessor != null && getPayConfig() != null && "".equals(getPayConfig().defaultPayChannel)) {
            isEmpty = true;
        }
        return isEmpty;
    }

    public void saveServerGuideInfo(CPPayResponse cpPayResponse, Serializable smsMessage) {
        this.mPayResponse = cpPayResponse;
        // A null message is stored as "", so smsMessage is never null after this call.
        this.smsMessage = smsMessage != null ? smsMessage.toString() : "";
    }

    public boolean isFeedBackUrlNonEmpty() {
        return mPaySetResultData != null && !TextUtils.isEmpty(mPaySetResultData.getFeedbackUrl());
    }

    public boolean isHelpUrlNonEmpty() {
        return mPaySetResultData != null && !TextUtils.isEmpty(mPaySetResultData.getHelpUrl());
    }

    public boolean isAppIdNonEmpty() {
        boolean isNonEmpty = false;
        // True only when the processor returns a parameter whose appId is non-empty.
        if (counterProcessor != null && counterProcessor.getCPOrderPayParam() != null && !TextUtils.isEmpty(counterProcessor.getCPOrderPayParam().appId)) {
            isNonEmpty = true;
        }
        return isNonEmpty;
    }

    public boolean isPayParamNonEmpty() {
        boolean isNonEmpty = false;
        if (counterProcessor != null && counterProcessor.getCPOrderPayParam() != null && !TextUtils.isEmpty(counterProcessor.getCPOrderPayParam().payParam)) {
            isNonEmpty = true;
        }
        return isNonEmpty;
    }

    public String getBusinessType() {
        // Null when no config is set; callers such as setBusinessTypeToPayParam then pass null on.
        return getPayConfig() != null ? getPayConfig().getBusinessType() : null;
    }

    public boolean isCommonTipNonEmpty() {
        return mPayResponse != null && mPayResponse.isCommonTipNonEmpty();
    }

    public void initDataWhenGuideByServer(CPPayResponse response) {
        // Replaces only the answer; unlike saveServerGuideInfo, smsMessage is left as it was.
        this.mPayResponse = response;
    }

    public boolean isDisplayDataNonEmpty() {
        boolean isNonEmpty = false;
        if (mPayResponse != null && mPayResponse.displayData != null) {
            isNonEmpty = true;
        }
        return isNonEmpty;
    }

    public CPPayConfig getPayConfig() {
        return payConfig;
    }

    public void setPayConfig(CPPayConfig payConfig) {
        // decryptFullName is called on the incoming config before it is stored, so the argument
        // must not be null.
        payConfig.decryptFullName();
        this.payConfig = payConfig;
    }

    public void setPayWayResultDataPayConfig(PayWayResultData resultData) {
        // A config is created on demand so the result data can be kept before a full config
        // arrives.
        if (payConfig == null) {
            payConfig = new CPPayConfig();
        }
        payConfig.setPayWayResultData(resultData);
    }

    public void setBrandByPaySetting(String brand) {
        if (payConfig == null) {
            payConfig = new CPPayConfig();
        }
        // The brand fills the bottom description only when it is empty, so text already in the
        // config is kept.
        if (TextUtils.isEmpty(payConfig.getNewBottomDesc())) {
            payConfig.setNewBottomDesc(brand);
        }
    }

    public ExternalGuideInfo getExternalGuideInfo() {
        return externalGuideInfo;
    }

    public void setExternalGuideInfo(ExternalGuideInfo externalGuideInfo) {
        this.externalGuideInfo = externalGuideInfo;
    }

    //return 如果下一步需要二次校验,则return true;
    public boolean nextStepNeedPayConfirm() {
        // False when no answer is held; otherwise the answer decides.
        return null != mPayResponse && mPayResponse.nextStepNeedConfirm();
    }
}
