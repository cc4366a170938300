/*
 * Presenter of the quick-pay address page. On confirm it builds a QueryBtFastSendSmsParam from the
 * mode's pay info, order, token and card data, signs it, then attaches the entered card and the
 * address as AES-encrypted bizData. It sends the request through the pay data's counterProcessor.
 * Success or SMS answers open the loan SMS page, carrying the same AddressInfo. Failures mark the
 * pay as failed and show an error.
 */
package com.talrinor.payment.quanotor.counter.ui.address;

import android.text.TextUtils;

import com.talrinor.payment.quanotor.core.RunningContext;
import com.talrinor.payment.quanotor.core.ui.CounterResultProcessor;
import com.talrinor.payment.quanotor.counter.entity.AddressInfo;
import com.talrinor.payment.quanotor.counter.entity.BTQuickSendSMSResponse;
import com.talrinor.payment.quanotor.counter.entity.CPPayInfo;
import com.talrinor.payment.quanotor.counter.entity.CPPayResponse;
import com.talrinor.payment.quanotor.counter.entity.CheckErrorInfo;
import com.talrinor.payment.quanotor.counter.entity.ControlInfo;
import com.talrinor.payment.quanotor.counter.entity.PayBizData;
import com.talrinor.payment.quanotor.counter.protocol.QueryBtFastSendSmsParam;
import com.talrinor.payment.quanotor.counter.ui.pay.CounterActivity;
import com.talrinor.payment.quanotor.counter.ui.pay.PayData;
import com.talrinor.payment.quanotor.counter.ui.sms.PaySMSFragment;
import com.talrinor.payment.quanotor.counter.ui.sms.PaySMSPresenterLoan;
import com.talrinor.payment.quanotor.counter.ui.sms.SMSModel;
import com.talrinor.payment.quanotor.util.GsonUtil;
import com.talrinor.payment.quanotor.util.crypto.AESEncryptUtil;

import java.io.Serializable;

/**
 * 白条快捷支付确认收货地址：带着地址和银行卡发送短信验证码（btQuickPaySendSMS），成功后进入白条短信页，
 * 地址随短信确认一起提交
 */
public class ConfirmAddressPresenter implements ConfirmAddressContract.Presenter {

    private final ConfirmAddressContract.View mView;
    private final ConfirmAddressMode mMode;
    private final PayData mPayData;

    public ConfirmAddressPresenter(ConfirmAddressContract.View view, ConfirmAddressMode mode) {
        mView = view;
        mMode = mode;
        mPayData = mode.getPayData();
        // Registers itself with the view, so the view's click and dialog callbacks reach this
        // instance.
        mView.setPresenter(this);
    }

    @Override
    public void start() {
        mView.initView();
        // The direct-business flag hides the logo first. A non-empty bottom text from the mode
        // then sets it, whatever that flag says.
        if (RunningContext.KTR_DIRECT_BUSINESS) {
            mView.hideBottomLogo();
        }
        if (!TextUtils.isEmpty(mMode.getPayBottomDesc())) {
            mView.setBottomLogo(mMode.getPayBottomDesc());
        }
    }

    @Override
    public void onSureClick() {
        // Without an activity there is nothing to send the request from or to show progress on.
        if (mView.getActivityContext() == null) {
            return;
        }
        // The address is captured once, at click time. The same instance goes into bizData and,
        // after success, into the SMS model.
        final AddressInfo addressInfo = new AddressInfo();
        addressInfo.area = mView.getArea();
        addressInfo.address = mView.getAddressDetail();

        CPPayInfo payInfo = mMode.getPayInfo();
        QueryBtFastSendSmsParam param = new QueryBtFastSendSmsParam();
        param.setPayChannelInfo(payInfo.getPayChannel());
        param.clonePayParamByPayInfo(payInfo);
        param.setOrderInfo(mPayData.getOrderPayParam());
        param.token = mMode.getResponse().getToken();
        // Card source priority: non-empty encrypted card data wins; otherwise the default card's
        // info if present; with neither, cardInfo stays unset.
        if (!TextUtils.isEmpty(mMode.getBtEncryptedData())) {
            param.setCardInfo(mMode.getBtEncryptedData());
        } else if (mMode.getDefaultCardInfo() != null && !TextUtils.isEmpty(mMode.getDefaultCardInfo().getCardInfo())) {
            param.setCardInfo(mMode.getDefaultCardInfo().getCardInfo());
        }
        // Signing happens after the channel, order, token and card info are set, and before
        // bizData and data are filled.
        param.setSignData();
        // The address and the entered card travel only inside the encrypted bizData.
        PayBizData payBizData = new PayBizData();
        if (mMode.getBankCardInfo() != null) {
            payBizData.setBankCard(mMode.getBankCardInfo());
        }
        payBizData.setAddressInfo(addressInfo);
        payBizData.setCertExists(RunningContext.CERT_EXISTS);
        // The entered card is added only when present. Address and certificate flag are always
        // present, serialized as PayBizData JSON and encrypted with RunningContext.AES_KEY.
        param.bizData = AESEncryptUtil.encrypt(GsonUtil.toJson(payBizData, PayBizData.class), RunningContext.AES_KEY);
        param.data = RunningContext.AES_KEY_RSA;

        // Both the success callback and the SMS callback lead to onSmsSent, since a sent code is
        // the expected outcome either way.
        mPayData.counterProcessor.btQuickPaySendSMS(mView.getActivityContext(), param, new CounterResultProcessor() {
            @Override
            public boolean onStart() {
                // Returns false when there is no activity or no network; otherwise returns whether
                // the progress could be shown.
                if (mView.getActivityContext() == null || !mView.getActivityContext().checkNetWork()) {
                    return false;
                }
                return mView.showUINetProgress(null);
            }

            @Override
            public void onFinish() {
                if (mView.isViewAdded()) {
                    mView.dismissUINetProgress();
                }
            }

            @Override
            public void onSuccess(Object data, Serializable msg) {
                onSmsSent(data, msg, addressInfo);
            }

            @Override
            public void onSMS(Object data, Serializable msg) {
                onSmsSent(data, msg, addressInfo);
            }

            @Override
            public void onFailure(int code, String msg, String errorCode) {
                onSendFailure(msg, null);
            }

            @Override
            public void onVerifyFailure(String msg, String errorCode, Object control) {
                // The control is passed on only when it is a ControlInfo. The plain failure path
                // always passes null.
                onSendFailure(msg, control instanceof ControlInfo ? (ControlInfo) control : null);
            }
        });
    }

    private void onSendFailure(String message, ControlInfo controlInfo) {
        // The failed status is recorded even when the view is gone. Only the dialog depends on the
        // view still being added.
        mPayData.mPayStatus = "JDP_PAY_FAIL";
        if (mView.isViewAdded()) {
            mView.showErrorDialog(message, controlInfo);
        }
    }

    /**
     * 短信已发送：进入白条短信页，地址和银行卡随确认一起提交
     */
    private void onSmsSent(Object data, Serializable message, AddressInfo addressInfo) {
        // The SMS page is opened through CounterActivity.toSMS, so any other host activity ends
        // the flow here silently.
        if (!mView.isViewAdded() || !(mView.getActivityContext() instanceof CounterActivity)) {
            return;
        }
        // A null message becomes an empty string, so this path never leaves smsMessage null.
        mPayData.smsMessage = message != null ? message.toString() : "";
        CPPayInfo payInfo = mMode.getPayInfo();
        // This writes into the mode's own CPPayInfo, so the entered card also shows in later uses
        // of that object, such as onErrorDialogMainClick.
        if (mMode.getBankCardInfo() != null) {
            payInfo.bankCardInfo = mMode.getBankCardInfo();
        }
        mPayData.getControlViewUtil().clearPayType();
        SMSModel smsModel = SMSModel.getSMSModel(mPayData, payInfo, new CPPayResponse());
        smsModel.setUseFullView(false);
        // The address from the click is attached here so the SMS confirmation submits it.
        smsModel.setAddressInfo(addressInfo);
        smsModel.setExterBtQuick(true);
        smsModel.setBankCardInfoQueryBtFastResponse(mMode.getDefaultCardInfo());
        if (data instanceof BTQuickSendSMSResponse) {
            smsModel.setQuickSendSMSResponse((BTQuickSendSMSResponse) data);
        }
        PaySMSFragment fragment = PaySMSFragment.getInstance();
        // No reference to this presenter is kept here. The fragment is shown with false as the
        // second toSMS argument, where BtFaceVerifyPresenter passes true.
        new PaySMSPresenterLoan(fragment, mPayData, smsModel);
        ((CounterActivity) mView.getActivityContext()).toSMS(fragment, false);
    }

    @Override
    public void onErrorDialogMainClick(ControlInfo controlInfo, CheckErrorInfo errorInfo) {
        // controlInfo is dereferenced without a check, so the view must only call this with a
        // non-null control.
        controlInfo.onButtonClick(mView.getFragmentContext(), errorInfo, mPayData, mMode.getPayInfo());
    }
}
