/*
 * Drives the quick credit payment screen, first filling the view and then choosing the next step
 * when the user continues. start() resolves the default card into the model, then fills each field
 * either from that card or from the server response. onNext() branches on the server's recommended
 * pay way and on whether the checkout was entered externally. Each branch builds a mode or model,
 * attaches a new presenter to a fresh fragment and hands it to the activity. Every branch reads
 * the shared model (response, pay data, pay info, default card info), so initDefaultCardInfo must
 * run before any of them.
 */
package com.talrinor.payment.quanotor.counter.ui.receiptloanshortcut;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.branorio.common.bury.autobury.JDPayBury;
import com.branorio.sdk.net.ControlDataCallback;
import com.branorio.sdk.ui.SDKToast;
import com.talrinor.payment.quanotor.core.RunningContext;
import com.talrinor.payment.quanotor.core.ui.CounterResultProcessor;
import com.talrinor.payment.quanotor.counter.entity.BTQuickSendSMSResponse;
import com.talrinor.payment.quanotor.counter.entity.BankCardInfo;
import com.talrinor.payment.quanotor.counter.entity.BankCardInfoQueryBtFastResponse;
import com.talrinor.payment.quanotor.counter.entity.BtFastResultDataResponse;
import com.talrinor.payment.quanotor.counter.entity.CPPayResponse;
import com.talrinor.payment.quanotor.counter.entity.CertInfo;
import com.talrinor.payment.quanotor.counter.entity.ControlInfo;
import com.talrinor.payment.quanotor.counter.entity.PayBizData;
import com.talrinor.payment.quanotor.counter.protocol.QueryBtFastInfoParam;
import com.talrinor.payment.quanotor.counter.protocol.QueryBtFastSendSmsParam;
import com.talrinor.payment.quanotor.counter.ui.address.ConfirmAddressFragment;
import com.talrinor.payment.quanotor.counter.ui.address.ConfirmAddressMode;
import com.talrinor.payment.quanotor.counter.ui.address.ConfirmAddressPresenter;
import com.talrinor.payment.quanotor.counter.ui.belnefen.BtFaceSmsVerifyPresenter;
import com.talrinor.payment.quanotor.counter.ui.belnefen.BtFaceVerifyPresenter;
import com.talrinor.payment.quanotor.counter.ui.belnefen.GuideOpenFacePayFragment;
import com.talrinor.payment.quanotor.counter.ui.belnefen.VerifyFacePayMode;
import com.talrinor.payment.quanotor.counter.ui.pay.CounterActivity;
import com.talrinor.payment.quanotor.counter.ui.paycheckpassword.PayCheckPasswordFragment;
import com.talrinor.payment.quanotor.counter.ui.paycheckpassword.PayCheckPasswordModel;
import com.talrinor.payment.quanotor.counter.ui.paycheckpassword.ReceiptLoanShortCutPayPasswordPresenter;
import com.talrinor.payment.quanotor.counter.ui.sms.PaySMSFragment;
import com.talrinor.payment.quanotor.counter.ui.sms.PaySMSPresenterLoan;
import com.talrinor.payment.quanotor.counter.ui.sms.SMSModel;
import com.talrinor.payment.quanotor.counter.ui.usercardchannel.UserBankCardChannelFragment;
import com.talrinor.payment.quanotor.counter.ui.usercardchannel.UserBankCardChannelPresenter;
import com.talrinor.payment.quanotor.net.NetService;
import com.talrinor.payment.quanotor.util.CheckUtil;
import com.talrinor.payment.quanotor.util.GsonUtil;
import com.talrinor.payment.quanotor.util.QuanoTorLog;
import com.talrinor.payment.quanotor.util.ListUtil;
import com.talrinor.payment.quanotor.util.StringUtils;
import com.talrinor.payment.quanotor.util.crypto.AESEncryptUtil;

import java.io.Serializable;

/**
 * 白条极速支付 Presenter
 */
public class ReceiptLoanShortCutPresenter implements ReceiptLoanShortCutContract.Presenter {

    ReceiptLoanShortCutContract.View mView;
    ReceiptLoanShortCutModel mModel;

    /**
     * Registers itself with the view through setPresenter so the view can call back into start,
     * onNext and the other contract methods.
     */
    public ReceiptLoanShortCutPresenter(ReceiptLoanShortCutContract.View view, ReceiptLoanShortCutModel model) {
        mView = view;
        mModel = model;
        mView.setPresenter(this);
    }

    /*给 view 各个控件填值*/
    @Override
    public void start() {
        // Must come first: showInfoFromCard, repeatSendSMS and toCheckSms all read
        // getDefaultCardInfo, which is only set here.
        initDefaultCardInfo();
        mView.initTitleBar();
        mView.initView();
        mView.initCheckProtocol(mModel.getResponse().isCheckProtocol());//初始化协议勾选
        initViewData();//初始化话各个控件数据
    }

    /*初始化话各个控件数据*/
    public void initViewData() {
        // Uses the same test as initDefaultCardInfo, so the card branch runs only when a real card
        // was looked up from the response list.
        if (isShowCardInfo()) {//是否显示银行卡相关信息
            mView.showCardInfo();//展示银行卡相关信息
            showInfoFromCard();
        } else {//为空则隐藏，
            mView.hiddenCardInfo();
            // In this branch the default card is a placeholder holding only the phone mask, so
            // name, ID and phone masks are taken from the response instead.
            showInfoFromResponse();//添加银行卡操作从服务器返回数据显示
        }
    }

    private void showInfoFromResponse() {
        mView.showNameMask(isEditable(), mModel.getResponse().getNameMask());//是否显示姓名编辑框
        mView.showCertNumMask(isEditable(), mModel.getResponse().getCertNumMask());//是否显示身份证编辑框
        mView.showMobileMask(isEditable(), mModel.getResponse().getPhoneMask());//是否显示手机号编辑框
    }

    /**
     * Fields are editable exactly in face-plus-SMS mode, because getEncodeData then reads the
     * name, ID number and phone the user typed.
     */
    private boolean isEditable() {
        return mModel.getResponse().isFaceSms();
    }

    private void showInfoFromCard() {
        // Each card field is shown when its value is non-empty and hidden otherwise; card-sourced
        // masks are passed as not editable.
        if (isDefaultBankCardLogoNonEmpty()) {
            mView.showCardLogo(mModel.getDefaultCardInfo().getLogo());
        } else {
            mView.hiddenCardLogo();
        }
        if (isBankCardDescNonEmpty()) {
            mView.showCardNumMask(mModel.getDefaultCardInfo().getCardDesc());
        } else {
            mView.hiddenCardNumMask();
        }
        if (isBankCertNumMaskNonEmpty()) {
            mView.showCertNumMask(false, mModel.getDefaultCardInfo().getCertNumMask());
        } else {
            mView.hideCertNumMask();
        }
        if (isNameMaskNonEmpty()) {
            mView.showNameMask(false, mModel.getDefaultCardInfo().getNameMask());
        } else {
            mView.hideNameMask();
        }
        if (isShowArrow()) {
            mView.showArrow();
        } else {
            mView.hiddenArrow();
        }
        // Same condition as the arrow: when the list does not hold exactly one card (here two or
        // more, since this branch needs a non-empty list), the view's channel-bank click hook is
        // also invoked.
        if (!getListSizeIsOne()) {
            mView.onChannelBankClick();
        }
        if (isBankCarPhoneNumMaskNonEmpty()) {
            mView.showMobileMask(false, mModel.getDefaultCardInfo().getPhoneMask());
        } else {
            mView.hiddenMobileMask();
        }
    }

    @Override
    public void toChooseBank() {
        // The channel presenter is built before the context check, so when the activity is gone
        // the fragment and presenter are simply dropped.
        UserBankCardChannelFragment mUserBankCardChannelFragment = UserBankCardChannelFragment.getFragment();
        new UserBankCardChannelPresenter(mModel.getPayData(), mUserBankCardChannelFragment, mModel.getDefaultCardId(),
                mModel.getResponse());
        if (mView.getActivityContext() == null){
            return;
        }
        mView.getActivityContext().startFragment(mUserBankCardChannelFragment);
    }

    private boolean isBankCarPhoneNumMaskNonEmpty() {
        return mModel.getDefaultCardInfo() != null && !StringUtils.isEmpty(mModel.getDefaultCardInfo().getPhoneMask());
    }

    private boolean isDefaultBankCardLogoNonEmpty() {
        return mModel.getDefaultCardInfo() != null && !StringUtils.isEmpty(mModel.getDefaultCardInfo().getLogo());
    }

    @Override
    public boolean isShowCardInfo() {
        // Example: an empty default card id, or an id with an empty card list, gives false and the
        // screen falls back to response data.
        return !StringUtils.isEmpty(mModel.getDefaultCardId()) && ListUtil.isNotEmpty(mModel.getResponse().getBankCardList());
    }

    private boolean isBankCardDescNonEmpty() {
        return mModel.getDefaultCardInfo() != null && !StringUtils.isEmpty(mModel.getDefaultCardInfo().getCardDesc());
    }

    private boolean isBankCertNumMaskNonEmpty() {
        return mModel.getDefaultCardInfo() != null && !StringUtils.isEmpty(mModel.getDefaultCardInfo().getCertNumMask());
    }

    private boolean isNameMaskNonEmpty() {
        return mModel.getDefaultCardInfo() != null && !StringUtils.isEmpty(mModel.getDefaultCardInfo().getNameMask());
    }

    @Override
    public void onProtocolClick() {
        // Each link of response, URL holder and protocol URL is checked; any null or empty value
        // makes the click do nothing.
        if (mModel.getResponse() == null || mModel.getResponse().getUrl() == null || TextUtils.isEmpty(mModel.getResponse()
                .getUrl().getBtProtocolURL())) {
            return;
        }
        mView.onProtocolClick(mModel.getResponse().getUrl().getBtProtocolURL());
    }

    @Override
    public void onNext() {
        // A null pay data object is treated as the internal checkout path.
        if (mModel.getPayData() != null && mModel.getPayData().isGuideByServer) {//外部动用收银台支付
            externalPay();
        } else {//内部动用收银台
            internalPay();
        }
    }

    /**
     * 使用收银台支付入口
     */
    private void internalPay() {
        // The null check is needed because a switch on a null String throws NullPointerException.
        if (getCommendPayWay() == null) return;
        switch (getCommendPayWay()) {
            // In face-plus-SMS mode the typed identity is encrypted first; otherwise face
            // verification starts directly with no identity data.
            case "btQuickFace"://人脸支付，设置人脸和短信
                if (isFaceSms()) {
                    getEncodeData();
                } else {
                    faceDetect();
                }
                break;
            case "activeCode"://只发短信
                repeatSendSMS();
                break;
            case "mobilePwd"://输入密码
            case "pcPwd"://输入密码

                toCheckPwd();// 跳转到输入控密
                break;
            // Unrecognised pay ways leave the screen unchanged, so the button press has no visible
            // effect.
            default:  //其它支付方式
                break;
        }
    }

    private void externalPay() {
        // Only face mode combined with faceSms goes through encryption; every other case opens
        // address confirmation with no card and no encrypted data.
        if ("btQuickFace".equals(getCommendPayWay()) && isFaceSms()) {//人脸
            getEncodeData();
        } else {//外部收银台发短信模式
            toAddressConfirm(null, null);
        }
    }

    /**
     * Called with nulls from externalPay and with the typed card and server-encrypted string after
     * getEncodeData succeeds; a failed mode check logs and stops before any fragment is built.
     */
    final void toAddressConfirm(BankCardInfo bankCardInfo, String btEncryptedData) {
        //跳转到地址确认
        ConfirmAddressMode mConfirmAddressMode = new ConfirmAddressMode(mModel.getPayData(), mModel.getResponse(), mModel.getPayInfo());
        mConfirmAddressMode.setDefaultCardInfo(mModel.getDefaultCardInfo());
        mConfirmAddressMode.setBankCardInfo(bankCardInfo);
        mConfirmAddressMode.setBtEncryptedData(btEncryptedData);
        if (mConfirmAddressMode.isCheckFail()) {
            QuanoTorLog.e(QuanoTorLog.JDPAY_EXCEPTION, "data is EXCEPTION");
            return;
        }
        ConfirmAddressFragment mConfirmAddressFragment = new ConfirmAddressFragment();
        new ConfirmAddressPresenter(mConfirmAddressFragment, mConfirmAddressMode);
        if (mView.getActivityContext() == null) {
            return;
        }
        mView.getActivityContext().startFragment(mConfirmAddressFragment);
    }

    /**
     * 人脸支付跳转
     */
    private void faceDetect() {
        // Builds the face guide without bank card or encrypted data, unlike the success path of
        // getEncodeData, which fills both into its mode.
        GuideOpenFacePayFragment guideOpenFacePayFragment = GuideOpenFacePayFragment.getInstance(false);
        VerifyFacePayMode verifyFacePayMode = new VerifyFacePayMode(mModel.getPayData(), mModel.getPayInfo(), mModel.getResponse
                ());
        if (verifyFacePayMode.isCheckBtFastFail()) {
            QuanoTorLog.e(QuanoTorLog.JDPAY_EXCEPTION, "data is EXCEPTION");
            return;
        }
        new BtFaceVerifyPresenter(guideOpenFacePayFragment, verifyFacePayMode);
        ((CounterActivity) mView.getActivityContext()).toVerifyFace(guideOpenFacePayFragment, false);

    }

    private void getEncodeData() {
        String certNum = mView.getCertNum();
        // Checks run in order ID number, name, phone; the first failure shows its toast and no
        // request is sent.
        if (isInvalidCertNum(certNum)) {
            SDKToast.show("请输入正确的身份证号");
            return;
        }

        String name = mView.getName();
        if (isInvalidName(name)) {
            SDKToast.show("请输入正确的姓名");
            return;
        }

        String phone = mView.getPhoneNum();
        if (isInvalidMobileNum(phone)) {
            SDKToast.show("请输入正确的手机号");
            return;
        }

        // Order data, channel and token come from the model; bizData and data are assigned after
        // setSignData has already run.
        QueryBtFastInfoParam param = new QueryBtFastInfoParam();
        param.setOrderInfo(mModel.getPayData().getOrderPayParam());//设置订单支付相关数据
        param.setPayChannelInfo(mModel.getPayInfo().getPayChannel());//设置支付渠道信息
        param.token = mModel.getResponse().getToken();//设置token

        param.clonePayParamByPayInfo(mModel.getPayInfo());//设置支付相关数据
        param.bizMethod = mModel.getPayInfo().getPayChannel().bizMethod; //设置业务方法类型
        param.bankCard = null;
        param.setSignData();//设置签名
        PayBizData payBizData = new PayBizData();//支付实体类信息，一些银行卡信息
        BankCardInfo bankCard = new BankCardInfo();//设置银行卡信息
        CertInfo certInfo = new CertInfo();
        certInfo.certType = "ID";//身份证类型
        certInfo.setCertNum(certNum);//身份证号
        certInfo.setFullName(name);
        bankCard.certInfo = certInfo;//证书信息，主要是个身份证
        bankCard.telephone = phone;//电话
        payBizData.setBankCard(bankCard);//设置银行卡信息
        // The card info holding ID type, ID number, full name and phone is serialised with Gson
        // and AES-encrypted with the shared key; data carries the RSA-wrapped form of that key.
        param.bizData = AESEncryptUtil.encrypt(GsonUtil.toJson(payBizData, PayBizData.class), RunningContext.AES_KEY);//支付数据 json 经 AES 加密
        param.data = RunningContext.AES_KEY_RSA;//rsa加密AES_KEY
        // onStart returns true with no progress UI, so the request always proceeds and onFinish
        // has nothing to undo.
        NetService.getInstance().btQuickEncryptData(param, new ControlDataCallback<BtFastResultDataResponse, ControlInfo>() {
            @Override
            public boolean onStart() {
                return true;
            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onSuccess(@Nullable BtFastResultDataResponse response, String msg, ControlInfo controlInfo) {//返回加密串成功
                // A null response is ignored without any message, leaving the user on this screen.
                if (response == null) {
                    return;
                }
                // The external path passes the typed card and encrypted string to address
                // confirmation; the internal path puts the same data plus the default card into a
                // face-and-SMS verify mode.
                if (mModel.getPayData() != null && mModel.getPayData().isGuideByServer) {
                    toAddressConfirm(bankCard, response.getBtEncryptedData());
                } else {
                    GuideOpenFacePayFragment guideOpenFacePayFragment = GuideOpenFacePayFragment.getInstance(false);
                    VerifyFacePayMode verifyFacePayMode = new VerifyFacePayMode(mModel.getPayData(), mModel.getPayInfo(), mModel
                            .getResponse());
                    verifyFacePayMode.setBankCardInfo(bankCard);
                    verifyFacePayMode.setBtEncryptedData(response.getBtEncryptedData());
                    verifyFacePayMode.setDefaultCardInfo(mModel.getDefaultCardInfo());
                    if (verifyFacePayMode.isCheckBtFastFail()) {
                        QuanoTorLog.e(QuanoTorLog.JDPAY_EXCEPTION, "data is EXCEPTION");
                        return;
                    }
                    new BtFaceSmsVerifyPresenter(guideOpenFacePayFragment, verifyFacePayMode);
                    if (mView.getActivityContext() == null) {
                        return;
                    }
                    ((CounterActivity) mView.getActivityContext())
                            .toVerifyFace(guideOpenFacePayFragment, false);
                }
            }

            @Override
            public void onFailure(int i, String msg, ControlInfo controlInfo) {
                // Both failure callbacks only show the message and keep the entered values for
                // another attempt.
                SDKToast.show(msg);
            }

            @Override
            public void onInternalVerifyFailure(String msg) {
                SDKToast.show(msg);
            }

            // An SMS result from this request is not handled and produces no change.
            @Override
            public void onSMS(@Nullable BtFastResultDataResponse response, String msg, ControlInfo controlInfo) {

            }
        });
    }

    private boolean isInvalidName(String name) {
        return !CheckUtil.isName(name);
    }

    private boolean isInvalidMobileNum(String mobile) {
        return !CheckUtil.isMobile(mobile);
    }

    private boolean isInvalidCertNum(String certNum) {
        // An empty value counts as invalid before CheckUtil.isID is consulted; e.g. "" returns
        // true without calling isID.
        return !(!TextUtils.isEmpty(certNum) && CheckUtil.isID(certNum));
    }

    private boolean isFaceSms() {
        return mModel.getResponse().isFaceSms();
    }

    private String getCommendPayWay() {
        return mModel.getResponse().getCommendPayWay();
    }

    private void repeatSendSMS() {
        // Request fields come from the pay channel, the pay info, the order data, the default
        // card's card info and the response token.
        QueryBtFastSendSmsParam param = new QueryBtFastSendSmsParam();
        param.setPayChannelInfo(mModel.getPayInfo().getPayChannel());
        param.clonePayParamByPayInfo(mModel.getPayInfo());
        param.setSignData();
        param.setOrderInfo(mModel.getPayData().getOrderPayParam());
        param.setCardInfo(mModel.getDefaultCardInfo().getCardInfo());
        param.token = mModel.getResponse().getToken();
        if (mView.getActivityContext() == null){
            return;
        }
        // The send goes through the pay data's counter processor, which reports back through the
        // callbacks below.
        mModel.getPayData().counterProcessor.btQuickPaySendSMS(mView.getActivityContext(), param, new CounterResultProcessor() {

            @Override
            public boolean onStart() {
                // Returning false aborts the request when the activity is gone or there is no
                // network; otherwise the result of showing the progress indicator decides.
                if (mView.getActivityContext() == null) {
                    return false;
                }
                if (!mView.getActivityContext().checkNetWork()) {
                    return false;
                }
                return mView.showUINetProgress(null);
            }

            @Override
            public void onFinish() {
                mView.dismissUINetProgress();
            }

            @Override
            public void onVerifyFailure(String msg, String funcCode, Object response) {//验证失败
                // Both failure paths mark the payment as JDP_PAY_FAIL, close the progress
                // indicator and show the server message.
                mModel.getPayData().mPayStatus = "JDP_PAY_FAIL";
                mView.dismissUINetProgress();
                SDKToast.show(msg);
            }

            @Override
            public void onFailure(int retCode, String msg, String funcCode) {//失败
                mModel.getPayData().mPayStatus = "JDP_PAY_FAIL";
                mView.dismissUINetProgress();
                SDKToast.show(msg);
            }

            @Override
            public void onSuccess(Object response, Serializable userAction) {
                mView.dismissUINetProgress();
                if (response == null) {
                    // A null success response records a tracking event and stays on this screen
                    // instead of opening the SMS step.
                    JDPayBury.onEvent("EXCEPTION_SERVER_RETURN_NULL", "btQuickPaySendSMS");
                    return;
                }
                toCheckSms((BTQuickSendSMSResponse) response);
            }

            @Override
            public void onSMS(Object response, Serializable userAction) {
                mView.dismissUINetProgress();
                toCheckSms((BTQuickSendSMSResponse) response);
            }
        });
    }

    private void toCheckPwd() {
        // Clears the current pay type first; if the password model rejects the pay data or pay
        // info, nothing opens.
        mModel.getPayData().getControlViewUtil().clearPayType();
        PayCheckPasswordFragment payCheckPasswordFragment = new PayCheckPasswordFragment();
        PayCheckPasswordModel payCheckPasswordModel = new PayCheckPasswordModel();
        if (!payCheckPasswordModel.init(mModel.getPayData(), mModel.getPayInfo())) {
            return;
        }
        // The response token is passed along so the password step can continue this payment.
        new ReceiptLoanShortCutPayPasswordPresenter(payCheckPasswordFragment, payCheckPasswordModel, mModel.getPayData(), mModel
                .getResponse().getToken());
        if (mView.getActivityContext() == null){
            return;
        }
        mView.getActivityContext().startFragment(payCheckPasswordFragment);
    }

    private void initDefaultCardInfo() {
        // Matches isShowCardInfo; the fallback placeholder keeps getDefaultCardInfo non-null and
        // carries the response phone mask so later readers still find a phone.
        if (!StringUtils.isEmpty(mModel.getDefaultCardId()) && ListUtil.isNotEmpty(mModel.getResponse().getBankCardList())) {
            mModel.setDefaultCardInfo(mModel.getDefaultBankCard(mModel.getDefaultCardId()));
        } else {
            mModel.setDefaultCardInfo(new BankCardInfoQueryBtFastResponse());
            mModel.getDefaultCardInfo().setPhoneMask(mModel.getResponse().getPhoneMask());
        }
    }

    /**
     * The SMS model starts from an empty CPPayResponse and carries the default card plus the
     * send-SMS response, which the loan SMS presenter then uses.
     */
    final void toCheckSms(BTQuickSendSMSResponse sendSMSResponse) {
        mModel.getPayData().getControlViewUtil().clearPayType();
        PaySMSFragment paySMSFragment = new PaySMSFragment();
        SMSModel smsModel = SMSModel.getSMSModel(mModel.getPayData(), mModel.getPayInfo(), new CPPayResponse());
        smsModel.setBankCardInfoQueryBtFastResponse(mModel.getDefaultCardInfo());
        smsModel.setQuickSendSMSResponse(sendSMSResponse);
        new PaySMSPresenterLoan(paySMSFragment, mModel.getPayData(), smsModel);
        if (mView.getActivityContext() == null){
            return;
        }
        ((CounterActivity) mView.getActivityContext()).toSMS(paySMSFragment, false);
    }

    @Override
    public boolean isShowArrow() {
        // Example: one card hides the arrow, three cards show it, and an empty list also shows it
        // because getListSizeIsOne is false.
        return !getListSizeIsOne();
    }

    public boolean getListSizeIsOne() {
        // isBankListNonEmpty is checked first so size() is read only on a non-empty list.
        return mModel.getResponse().isBankListNonEmpty() && mModel.getResponse().getBankCardList().size() == 1;
    }

    @Override
    public void finishReceiptLoanShortCut() {
        // The cancel status is set before the context check, so it is recorded even when the
        // activity is no longer available.
        mModel.getPayData().mPayStatus = "JDP_PAY_CANCEL";
        if (mView.getActivityContext() == null){
            return;
        }
        ((CounterActivity) mView.getActivityContext()).payStatusFinish(null, null);
    }
}
