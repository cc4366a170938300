/*
 * Runs the page where the user completes a new bank card's details and pays with it. start fills
 * the view each time the page shows and records the page event once per presenter; the view then
 * calls back into bindCard, the scroll helpers, the protocol links and the tip dialog. bindCard
 * picks the channel, reads the card from the view into the shared PayData and builds an
 * AES-encrypted pay request. It then either hands the request to the face-check page or submits it
 * through PayData's counter processor, whose callbacks finish the pay, open the SMS page or show
 * an error. Subclasses can override the bury hooks, several of which are empty here.
 */
package com.talrinor.payment.quanotor.counter.ui.cardInfo;

import android.text.TextUtils;
import android.view.View;
import android.widget.ScrollView;

import androidx.annotation.NonNull;

import com.jd.lib.quanotor.R;
import com.branorio.json.JsonAdapter;
import com.branorio.sdk.ui.SDKToast;
import com.talrinor.payment.quanotor.bury.AutoBurier;
import com.talrinor.payment.quanotor.core.RunningContext;
import com.talrinor.payment.quanotor.core.ui.CPActivity;
import com.talrinor.payment.quanotor.core.ui.CounterResultProcessor;
import com.talrinor.payment.quanotor.counter.entity.BankCardInfo;
import com.talrinor.payment.quanotor.counter.entity.CPPayChannel;
import com.talrinor.payment.quanotor.counter.entity.CPPayInfo;
import com.talrinor.payment.quanotor.counter.entity.CPPayResponse;
import com.talrinor.payment.quanotor.counter.entity.ControlInfo;
import com.talrinor.payment.quanotor.counter.entity.PayBizData;
import com.talrinor.payment.quanotor.counter.entity.PayCertJson;
import com.talrinor.payment.quanotor.counter.protocol.CPPayParam;
import com.talrinor.payment.quanotor.counter.ui.belnefen.GuideOpenFacePayFragment;
import com.talrinor.payment.quanotor.counter.ui.belnefen.GuideVerifyFacePayPresenter;
import com.talrinor.payment.quanotor.counter.ui.pay.CounterActivity;
import com.talrinor.payment.quanotor.counter.ui.pay.PayData;
import com.talrinor.payment.quanotor.counter.ui.sms.PaySMSFragment;
import com.talrinor.payment.quanotor.counter.ui.sms.PaySMSPresenterBankCard;
import com.talrinor.payment.quanotor.counter.ui.sms.SMSModel;
import com.talrinor.payment.quanotor.util.QuanoTorLog;
import com.talrinor.payment.quanotor.util.StringUtils;
import com.talrinor.payment.quanotor.util.crypto.AESEncryptUtil;
import com.talrinor.payment.quanotor.util.crypto.DesUtil;
import com.talrinor.payment.quanotor.widget.dialog.TipDialog;
import com.talrinor.payment.quanotor.widget.edit.TipContent;
import com.talrinor.payment.quanotor.widget.input.CPCVVInput;
import com.talrinor.payment.quanotor.widget.input.CPPhoneInput;

import java.io.Serializable;

/**
 * 收银台里使用新卡支付：补全银行卡信息后用新卡支付（需要刷脸的渠道先刷脸）。
 * 其他绑卡流程（鉴权绑卡、支付前置）继承本类并换掉提交的请求。
 */
public class CardInfoPresenter implements CardInfoContract.Presenter {

    /**
     * 稍后弹出系统键盘的延迟，毫秒
     */
    private static final long SOFT_KEYBOARD_DELAY = 300;

    protected final CardInfoContract.View mView;
    /**
     * Shared with the rest of the pay flow: bindCard writes the card, pay status, SMS text and
     * response into it, and turns canBack off while a request runs.
     */
    protected final PayData mPayData;
    protected final CardInfoModel mModel;
    /**
     * 页面所在的Activity；页面创建Presenter时可能还未添加到Activity，start时再取一次
     */
    protected CPActivity mActivity;

    /**
     * 页面打开的埋点是否已记录（页面每次回到前台都会重新填写，埋点只记一次）
     */
    private boolean mPageBuried = false;

    /**
     * 最近一次提交时输入的证件类型、证件号和手机号
     */
    private String mCertType;
    private String mCertNum;
    private String mPhoneNum;

    public CardInfoPresenter(@NonNull CardInfoContract.View view, @NonNull PayData payData, @NonNull CardInfoModel model) {
        mView = view;
        mPayData = payData;
        mModel = model;
        mActivity = view.getActivityContext();
        // Registers itself as the view's presenter so that the view's listeners can call back into
        // this object.
        mView.setPresenter(this);
    }

    @Override
    public void start() {
        // Picks up the activity if the page has been attached since construction; a null result
        // keeps the one found earlier.
        if (mView.getActivityContext() != null) {
            mActivity = mView.getActivityContext();
        }
        // Without an activity, or with model data that fails the check, the page is left unfilled
        // and no page event is recorded.
        if (mActivity == null || !CardInfoModel.checkModelData(mModel)) {
            return;
        }
        if (!mPageBuried) {
            mPageBuried = true;
            buryPage();
        }
        // The title and button texts from resources are handed to the model before updateView
        // renders it.
        mModel.fillDefaultTexts(mView.getResourceString(R.string.counter_complete_bankcardinfo),
                mView.getResourceString(R.string.finish));
        mView.updateView(mModel);
        mView.setNextButtonOnClickListener();
        mView.setCardNumTipOnClickListener();
        mView.clickBlankHideKeyBoard();
        // The bottom brand text is shown only when the pay config has a non-empty bottom
        // description.
        if (mPayData.isPayBottomDescNonEmpty()) {
            mView.showBottomBrand(mPayData.getPayConfig().getNewBottomDesc());
        }
        mView.setCardInfoFocus();
    }

    /**
     * 用新卡支付：刷脸渠道先进入刷脸页面，其余直接提交
     */
    @Override
    public void bindCard() {
        mView.checkIsAllCompleted();
        final CPPayChannel payChannel = getAddCardPayChannel();
        // The channel, the order parameters and the counter processor must all exist; otherwise a
        // toast shows and nothing is sent or recorded.
        if (payChannel == null || mPayData.getOrderPayParam() == null || mPayData.counterProcessor == null) {
            SDKToast.show("数据错误");
            return;
        }
        AutoBurier.onEvent("0240");
        // The card read from the view is kept in PayData so that the SMS page and later steps can
        // reuse it.
        mPayData.bankCardInfo = mView.getBankCardInfo(mModel);
        CPPayParam payParam = buildPayParam(payChannel, mPayData.bankCardInfo);

        // Channels that need a face check do not pay here: the built request and the channel go to
        // the face-guide presenter, and that page opens instead.
        if (payChannel.isNeedCheckFace()) {
            GuideOpenFacePayFragment faceFragment = GuideOpenFacePayFragment.getInstance(true);
            new GuideVerifyFacePayPresenter(faceFragment, payParam, mPayData, payChannel);
            mActivity.startFragment(faceFragment);
            return;
        }

        mPayData.counterProcessor.combindPay(mActivity, payParam, new CounterResultProcessor() {
            @Override
            public boolean onStart() {
                // Proceeds only while the page is attached and the network check passes; then back
                // navigation is blocked and a progress shows, otherwise false is returned.
                if (mView.isViewAdded() && mActivity.checkNetWork()) {
                    mPayData.canBack = false;
                    mView.showUINetProgress(null);
                    return true;
                }
                return false;
            }

            @Override
            public void onFinish() {
                // Back is re-enabled even when the view is gone, so PayData is not left with
                // canBack false.
                mPayData.canBack = true;
                if (mView.isViewAdded()) {
                    mView.dismissUINetProgress();
                }
            }

            @Override
            public void onSuccess(Object data, Serializable message) {
                // A result of another type is only logged, and no result page is shown.
                if (!(data instanceof CPPayResponse)) {
                    QuanoTorLog.e(QuanoTorLog.JDPAY_EXCEPTION, "server data return null");
                    return;
                }
                // Only a CounterActivity can finish the pay; in any other activity a success does
                // nothing here.
                if (mActivity instanceof CounterActivity) {
                    ((CounterActivity) mActivity).finishPay((CPPayResponse) data);
                }
            }

            @Override
            public void onSMS(Object data, Serializable message) {
                if (!mView.isViewAdded() || !(data instanceof CPPayResponse)) {
                    return;
                }
                // The server message, when present, is kept as text for the SMS page.
                if (message != null) {
                    mPayData.smsMessage = message.toString();
                }
                CPPayResponse payResponse = (CPPayResponse) data;
                mPayData.mPayResponse = payResponse;
                // The SMS step is shown full-screen and marked as coming from the bank card page.
                mPayData.getControlViewUtil().setUseFullView(true);
                mPayData.isComeFromBankCardView = true;
                // The pay info built from the channel is given the card just entered before the
                // SMS model is made from it.
                CPPayInfo payInfo = CPPayInfo.getPayInfoFromPayChannel(mPayData, payChannel);
                payInfo.bankCardInfo = mPayData.bankCardInfo;
                SMSModel smsModel = SMSModel.getSMSModel(mPayData, payInfo, payResponse);
                smsModel.setUseFullView(true);
                PaySMSFragment paySMSFragment = PaySMSFragment.getInstance();
                new PaySMSPresenterBankCard(paySMSFragment, mPayData, smsModel);
                ((CounterActivity) mActivity).toSMS(paySMSFragment, false);
            }

            @Override
            public void onVerifyFailure(String message, String errorCode, Object control) {
                // The pay is marked failed in PayData even when the page is gone; the dialog only
                // shows while the view is attached, and gets the control only when it is a
                // ControlInfo.
                mPayData.mPayStatus = "JDP_PAY_FAIL";
                if (mView.isViewAdded()) {
                    mView.showErrorDialog(message, control instanceof ControlInfo ? (ControlInfo) control : null);
                }
            }

            @Override
            public void onFailure(int code, String message, String errorCode) {
                // Same as the verify failure, but without control info for the dialog.
                mPayData.mPayStatus = "JDP_PAY_FAIL";
                if (mView.isViewAdded()) {
                    mView.showErrorDialog(message, null);
                }
            }
        });
    }

    /**
     * 新卡支付的请求：渠道、订单、卡bin的token，银行卡和证书标记放在加密的bizData里
     */
    private CPPayParam buildPayParam(CPPayChannel payChannel, BankCardInfo bankCardInfo) {
        CPPayParam payParam = new CPPayParam();
        payParam.setPayChannelInfo(payChannel);
        // When PayData holds a combined bank card channel id, it is used as payChannelId.
        if (!TextUtils.isEmpty(mPayData.comBankCardChannelid)) {
            payParam.payChannelId = mPayData.comBankCardChannelid;
        }
        payParam.bizMethod = payChannel.bizMethod;
        // The token from card-bin recognition is sent only when one was returned.
        if (mPayData.cardBinInfo != null && !TextUtils.isEmpty(mPayData.cardBinInfo.token)) {
            payParam.token = mPayData.cardBinInfo.token;
        }
        payParam.setOrderInfo(mPayData.getOrderPayParam());
        if (payChannel.needTdSigned) {
            payParam.setTdSignedData(CPActivity.getTDSignedData());
        }
        // Password-free small-amount channels mark the request as freepassword.
        if (payChannel.isSmallFree()) {
            payParam.payWayType = "freepassword";
        }
        // Runs once the plain fields are filled; the encrypted bizData, data and sign are added
        // after it.
        payParam.setSignData();

        // The card details and the cert flag are serialised to JSON and AES-encrypted with the
        // running key, and data carries RunningContext.AES_KEY_RSA alongside.
        PayBizData payBizData = new PayBizData();
        payBizData.setBankCard(bankCardInfo.getPayParamBankCard());
        boolean certExists = RunningContext.CERT_EXISTS;
        payBizData.setCertExists(certExists);
        payParam.bizData = AESEncryptUtil.encrypt(JsonAdapter.stringSafety(payBizData), RunningContext.AES_KEY);
        payParam.data = RunningContext.AES_KEY_RSA;
        // A sign is made only when a cert exists and the channel asks for sign checking; it covers
        // the JSON of PayCertJson built from the request as it stands.
        if (certExists && payChannel.isValidateSign) {
            String sign = DesUtil.encryptCert(mActivity, RunningContext.SERVER_PIN,
                    JsonAdapter.stringSafety(PayCertJson.getPayCertJson(payParam)));
            if (!StringUtils.isEmpty(sign)) {
                payParam.setSign(sign);
            } else {
                // Unsigned: the cert flag inside bizData must say so too.
                payBizData.setCertExists(false);
                // bizData is encrypted again because the first ciphertext still carries certExists
                // true.
                payParam.bizData = AESEncryptUtil.encrypt(JsonAdapter.stringSafety(payBizData), RunningContext.AES_KEY);
            }
        }
        return payParam;
    }

    /**
     * @return 支付配置里与comBankCardChannelid相同的渠道，没有时为“添加银行卡”渠道
     */
    private CPPayChannel getAddCardPayChannel() {
        // With no pay config there is no channel, and bindCard stops with its error toast.
        if (mPayData.getPayConfig() == null) {
            return null;
        }
        CPPayChannel payChannel = null;
        if (!TextUtils.isEmpty(mPayData.comBankCardChannelid)) {
            payChannel = mPayData.getPayConfig().getPayChannel(mPayData.comBankCardChannelid);
        }
        // Example: a comBankCardChannelid that the config does not list falls through to the
        // JDP_ADD_NEWCARD channel, as does an empty one.
        if (payChannel == null) {
            payChannel = mPayData.getPayConfig().getPayChannel("JDP_ADD_NEWCARD");
        }
        return payChannel;
    }

    @Override
    public void saveCertInfo(String certType, String certNum) {
        mCertType = certType;
        mCertNum = certNum;
    }

    @Override
    public void savePhoneNum(String phoneNum) {
        mPhoneNum = phoneNum;
    }

    @Override
    public void toBindCardPage() {
        // The event is recorded first; with no activity nothing else happens.
        AutoBurier.onEvent("0250");
        if (mActivity != null) {
            mActivity.backToFragment();
        }
    }

    @Override
    public void toProtocolPage() {
        openUrl(mModel.getBankCardInfo().protocolUrl);
    }

    @Override
    public void toBankProtocolPage() {
        BankCardInfo bankCardInfo = mModel.getBankCardInfo();
        // bankProtocolUrl is used when non-empty, otherwise bankProtocolURL.
        openUrl(TextUtils.isEmpty(bankCardInfo.bankProtocolUrl) ? bankCardInfo.bankProtocolURL : bankCardInfo.bankProtocolUrl);
    }

    private void openUrl(String url) {
        // Empty links are ignored, and so is any activity other than a CounterActivity.
        if (!TextUtils.isEmpty(url) && mActivity instanceof CounterActivity) {
            ((CounterActivity) mActivity).openUrl(url, false);
        }
    }

    @Override
    public void showValidDateDialog() {
        // The event hook runs before the activity check, so an override records it even when no
        // dialog can be shown.
        buryValidDate();
        if (mActivity == null) {
            return;
        }
        TipContent tipContent = new TipContent();
        tipContent.titleId = R.string.tip_validate;
        tipContent.imgId = R.drawable.quanotor_tip_icon_validate;
        new TipDialog(mActivity, tipContent).show();
    }

    @Override
    public void delayShowSoftKeyboard() {
        if (mView.getFragment() == null || mView.getFragment().getView() == null) {
            return;
        }
        // Posting on the fragment's view delays the keyboard by SOFT_KEYBOARD_DELAY; the attach
        // check in run covers a page removed in the meantime.
        mView.getFragment().getView().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mView.isViewAdded()) {
                    mView.showSoftKeyBoardForNameInput();
                }
            }
        }, SOFT_KEYBOARD_DELAY);
    }

    @Override
    public void changeScrollView(int offset, boolean isMobileFirst) {
        // Only before the phone has been typed: later the user has already scrolled the form.
        if (!isMobileFirst) {
            return;
        }
        ScrollView scrollView = getScrollView();
        if (scrollView != null) {
            // Scrolls by the caller's offset, in pixels; a negative offset scrolls up.
            scrollView.smoothScrollBy(0, offset);
        }
    }

    @Override
    public void changeScrollView(View view) {
        ScrollView scrollView = getScrollView();
        if (scrollView == null || view == null) {
            return;
        }
        // The distance is the view's top minus the scroll view's top on screen: a view at y 900
        // under a scroll view at y 200 scrolls down 700 pixels, bringing it to the top of the
        // scroll view.
        int[] viewLocation = new int[2];
        int[] scrollLocation = new int[2];
        view.getLocationOnScreen(viewLocation);
        scrollView.getLocationOnScreen(scrollLocation);
        scrollView.smoothScrollBy(0, viewLocation[1] - scrollLocation[1]);
    }

    private ScrollView getScrollView() {
        // Null until the fragment has its view, so both scroll methods do nothing before then.
        if (mView.getFragment() == null || mView.getFragment().getView() == null) {
            return null;
        }
        return mView.getFragment().getView().findViewById(R.id.jdpay_cardinfo_scrollview);
    }

    /**
     * 不处理返回键：回到输入卡号页面
     */
    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public void buryPage() {
        // Subclasses override this to record a different page event; start calls it at most once
        // per presenter.
        AutoBurier.onEvent("0230");
    }

    /**
     * 新卡支付不单独记录查看有效期说明
     */
    @Override
    public void buryValidDate() {
    }

    /**
     * 新卡支付不给CVV输入项设置埋点
     */
    @Override
    public void buryCVV(CPCVVInput cvvInput) {
    }

    /**
     * 新卡支付不单独记录证件号输入
     */
    @Override
    public void buryCertNum() {
    }

    /**
     * 新卡支付不给手机号输入项设置埋点
     */
    @Override
    public void buryMobile(CPPhoneInput phoneInput) {
    }
}
