/*
 * Holds the data an SMS verification page and its presenters read: the pay data, plus the pay info
 * and response the SMS was sent with. It also keeps extra values set by the flows that open the
 * page. getSMSModel is the factory: it swaps null pay info or a null response for empty objects,
 * and copies the SMS message, full-view flag, pay config and guide flag from the pay data when the
 * model is built. setCombinePayParam rewrites a request for combined payment from the two stored
 * channels.
 */
package com.talrinor.payment.quanotor.counter.ui.sms;

import com.talrinor.payment.quanotor.BaseDataModel;
import com.talrinor.payment.quanotor.counter.entity.AddressInfo;
import com.talrinor.payment.quanotor.counter.entity.BTQuickSendSMSResponse;
import com.talrinor.payment.quanotor.counter.entity.BankCardInfoQueryBtFastResponse;
import com.talrinor.payment.quanotor.counter.entity.CPFacePayOpenResultData;
import com.talrinor.payment.quanotor.counter.entity.CPOrderPayParam;
import com.talrinor.payment.quanotor.counter.entity.CPPayExtraInfo;
import com.talrinor.payment.quanotor.counter.entity.CPPayChannel;
import com.talrinor.payment.quanotor.counter.entity.CPPayInfo;
import com.talrinor.payment.quanotor.counter.entity.CPPayResponse;
import com.talrinor.payment.quanotor.counter.entity.CombineChannelInfo;
import com.talrinor.payment.quanotor.counter.entity.DisplayData;
import com.talrinor.payment.quanotor.counter.entity.UserCardInfo;
import com.talrinor.payment.quanotor.counter.protocol.CPPayParam;
import com.talrinor.payment.quanotor.counter.ui.pay.PayData;

/**
 * 短信验证页面的数据model：保存发短信的支付信息、服务端返回的结果以及各个流程（组合支付、白条快捷、
 * 开通刷脸、认证等）带过来的数据
 */
public class SMSModel extends BaseDataModel {

    /**
     * 收银台数据
     */
    private PayData mPayData;
    /**
     * 发送短信时的支付信息
     */
    private CPPayInfo mPayInfo;
    /**
     * 发送短信的接口返回（signResult、displayData等）
     */
    private CPPayResponse mResponse;
    /**
     * 短信发送提示（验证码输入框的提示）
     */
    private String mSmsMessage;
    /**
     * 是否使用全屏页面
     */
    private boolean mUseFullView;
    /**
     * 外单白条的收货地址
     */
    private AddressInfo mAddressInfo;
    /**
     * 是否是外单白条快捷支付
     */
    private boolean mExterBtQuick;
    /**
     * 是否由刷脸验证转过来的短信验证
     */
    private boolean mFaceVerify;
    /**
     * 组合支付中的被动渠道和主渠道
     */
    private CombineChannelInfo mCombineChannelInfo;
    /**
     * The main channel of a combined payment; the shown code reads only its pid, which becomes the
     * combine id.
     */
    private CombineChannelInfo mTopChannel;
    /**
     * 开通刷脸支付的返回数据
     */
    private CPFacePayOpenResultData mOpenResultData;
    private String mBizTokenKey;
    /**
     * 认证流程的参数
     */
    private String mAuthParam;
    private CPPayResponse mSmsPaySuccessResponse;
    private UserCardInfo mUserCardInfo;
    private String mSignResult;
    /**
     * 白条快捷支付使用的银行卡和发短信返回
     */
    private BankCardInfoQueryBtFastResponse mBankCardInfoQueryBtFastResponse;
    private BTQuickSendSMSResponse mQuickSendSMSResponse;
    /**
     * 收不到验证码时重新绑定的类型（CHECKMOBILE、MODIFYCARDINFO）
     */
    private String mReBindCardType;
    /**
     * 是否需要关闭短信页面（在收不到验证码弹框中选择了重新绑定）
     */
    private boolean mCloseSms;

    /**
     * payData不能为null；payInfo和response为null时用空对象代替，页面读取时不会遇到null
     */
    public static SMSModel getSMSModel(PayData payData, CPPayInfo payInfo, CPPayResponse response) {
        // payData must not be null: it is dereferenced for the message, the view util and the
        // config.
        SMSModel model = new SMSModel();
        model.mPayData = payData;
        model.mPayInfo = payInfo != null ? payInfo : new CPPayInfo();
        model.mResponse = response != null ? response : new CPPayResponse();
        // These are snapshots taken when the model is built; later changes to the pay data do not
        // show here, though the full-view flag can be reset through setUseFullView.
        model.mSmsMessage = payData.smsMessage;
        model.mUseFullView = payData.getControlViewUtil().isUseFullView();
        model.setPayConfig(payData.getPayConfig());
        model.setGuideByServer(payData.isGuideByServer);
        return model;
    }

    public CPPayInfo getPayInfo() {
        return mPayInfo;
    }

    public CPPayResponse getResponse() {
        return mResponse;
    }

    public String getSmsMessage() {
        return mSmsMessage;
    }

    /**
     * 当前支付渠道；支付信息里没有渠道时为null
     */
    public CPPayChannel getCurrentPayChannel() {
        // mPayInfo is non-null when the model comes from getSMSModel, so only the channel itself
        // can be null.
        return mPayInfo.payChannel;
    }

    /**
     * 发短信接口返回的展示数据，没有时为null
     */
    public DisplayData getDisplayData() {
        return mResponse.displayData;
    }

    public CPOrderPayParam getOrderPayParam() {
        // Read from the pay data on each call, unlike the values copied at build time.
        return mPayData.getOrderPayParam();
    }

    /**
     * 支付底部文案（品牌），没有时为null
     */
    public String getPayBottomDesc() {
        // The pay config comes from the pay data in getSMSModel; when it is absent, null is
        // returned.
        return getPayConfig() != null ? getPayConfig().getNewBottomDesc() : null;
    }

    public boolean isUseFullView() {
        return mUseFullView;
    }

    public void setUseFullView(boolean useFullView) {
        mUseFullView = useFullView;
    }

    public AddressInfo getAddressInfo() {
        return mAddressInfo;
    }

    public void setAddressInfo(AddressInfo addressInfo) {
        mAddressInfo = addressInfo;
    }

    public void setExterBtQuick(boolean exterBtQuick) {
        mExterBtQuick = exterBtQuick;
    }

    public void setFaceVerify(boolean faceVerify) {
        mFaceVerify = faceVerify;
    }

    public void setCombineChannelInfo(CombineChannelInfo combineChannelInfo) {
        mCombineChannelInfo = combineChannelInfo;
    }

    public void setTopChannel(CombineChannelInfo topChannel) {
        mTopChannel = topChannel;
    }

    /**
     * 组合支付：请求改用被动渠道支付（小额免密渠道带上免密标识），并带上主渠道的组合支付聚合标识
     */
    public void setCombinePayParam(CPPayParam param) {
        // A small-free combine channel sets payWayType to freepassword; any other sets it to null,
        // overwriting a value the request already had.
        if (mCombineChannelInfo != null) {
            CPPayChannel channel = mCombineChannelInfo.getCPPayChannel();
            param.setPayChannelInfo(channel);
            // The channel returned by getCPPayChannel is dereferenced directly, so the combine
            // info must hold one.
            param.bizMethod = channel.bizMethod;
            param.payWayType = mCombineChannelInfo.isCombineSmallFree() ? "freepassword" : null;
        }
        // This is independent of the passive channel: a main channel alone still adds the combine
        // id. extraInfo is created only when missing, so existing extra fields are kept.
        if (mTopChannel != null) {
            if (param.extraInfo == null) {
                param.extraInfo = new CPPayExtraInfo();
            }
            param.extraInfo.combinId = mTopChannel.pid;
        }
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

    public String getAuthParam() {
        return mAuthParam;
    }

    public void setAuthParam(String authParam) {
        mAuthParam = authParam;
    }

    public CPPayResponse getSmsPaySuccessResponse() {
        return mSmsPaySuccessResponse;
    }

    public void setSmsPaySuccessResponse(CPPayResponse smsPaySuccessResponse) {
        mSmsPaySuccessResponse = smsPaySuccessResponse;
    }

    public UserCardInfo getUserCardInfo() {
        return mUserCardInfo;
    }

    public void setUserCardInfo(UserCardInfo userCardInfo) {
        mUserCardInfo = userCardInfo;
    }

    public String getSignResult() {
        return mSignResult;
    }

    public void setSignResult(String signResult) {
        mSignResult = signResult;
    }

    public BankCardInfoQueryBtFastResponse getBankCardInfoQueryBtFastResponse() {
        return mBankCardInfoQueryBtFastResponse;
    }

    public void setBankCardInfoQueryBtFastResponse(BankCardInfoQueryBtFastResponse bankCardInfo) {
        mBankCardInfoQueryBtFastResponse = bankCardInfo;
    }

    public void setQuickSendSMSResponse(BTQuickSendSMSResponse quickSendSMSResponse) {
        mQuickSendSMSResponse = quickSendSMSResponse;
    }

    public String getReBindCardType() {
        return mReBindCardType;
    }

    public void setReBindCardType(String reBindCardType) {
        mReBindCardType = reBindCardType;
    }

    public boolean isCloseSms() {
        return mCloseSms;
    }

    public void setCloseSms(boolean closeSms) {
        mCloseSms = closeSms;
    }
}
