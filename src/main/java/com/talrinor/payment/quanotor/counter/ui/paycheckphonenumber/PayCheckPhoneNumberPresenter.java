package com.talrinor.payment.quanotor.counter.ui.paycheckphonenumber;

import android.text.TextUtils;

import com.talrinor.payment.quanotor.bury.AutoBurier;
import com.talrinor.payment.quanotor.core.RunningContext;
import com.talrinor.payment.quanotor.core.ui.CPActivity;
import com.talrinor.payment.quanotor.core.ui.CounterResultProcessor;
import com.talrinor.payment.quanotor.counter.entity.BankCardInfo;
import com.talrinor.payment.quanotor.counter.entity.CPPayInfo;
import com.talrinor.payment.quanotor.counter.entity.CPPayResponse;
import com.talrinor.payment.quanotor.counter.entity.CheckErrorInfo;
import com.talrinor.payment.quanotor.counter.entity.ControlInfo;
import com.talrinor.payment.quanotor.counter.entity.ServerGuideInfo;
import com.talrinor.payment.quanotor.counter.ui.pay.CounterActivity;
import com.talrinor.payment.quanotor.counter.ui.pay.PayData;
import com.talrinor.payment.quanotor.counter.ui.paymentinfo.PayInfoFragment;
import com.talrinor.payment.quanotor.counter.ui.sms.PaySMSFragment;
import com.talrinor.payment.quanotor.counter.ui.sms.PaySMSPresenter;
import com.talrinor.payment.quanotor.counter.ui.sms.SMSModel;
import com.talrinor.payment.quanotor.util.GuideByServerUtil;
import com.talrinor.payment.quanotor.util.ListUtil;
import com.talrinor.payment.quanotor.util.payloading.interf.IJdPayCircleListener;
import com.talrinor.payment.quanotor.widget.CPToast;

import java.io.Serializable;

/**
 * 校验卡号和手机号页面的presenter：把输入的卡号和手机号放进支付信息的银行卡后调用支付接口，
 * 再按结果结束支付、进入短信页或按服务端的下一步跳转
 */
public class PayCheckPhoneNumberPresenter implements PayCheckPhoneNumberContract.Presenter {

    private final PayCheckPhoneNumberContract.View mView;
    private final PayCheckPhoneNumberModel mModel;
    private final PayData mPayData;

    public PayCheckPhoneNumberPresenter(PayCheckPhoneNumberContract.View view, PayCheckPhoneNumberModel model) {
        mView = view;
        mModel = model;
        mPayData = model.getPayData();
        mView.setPresenter(this);
    }

    @Override
    public void start() {
        mView.initView(mModel.getCardDesc());
        if (RunningContext.KTR_DIRECT_BUSINESS) {
            mView.hideBottomLogo();
        }
        if (!TextUtils.isEmpty(mModel.getPayBottomDesc())) {
            mView.setBottomLogo(mModel.getPayBottomDesc());
        }
    }

    @Override
    public void onSureClick() {
        CPActivity activity = mView.getActivityContext();
        if (activity == null || mPayData.counterProcessor == null) {
            return;
        }
        CPPayInfo payInfo = mModel.getPayInfo();
        BankCardInfo card = mModel.getBankCardInfo() != null ? mModel.getBankCardInfo().getPayParamBankCard() : new BankCardInfo();
        card.bankCardNum = mView.getCardNumber();
        card.telephone = mView.getPhoneNumber();
        payInfo.bankCardInfo = card;
        String tdSignedData = CPActivity.getTDSignedData();
        payInfo.setTdSignedData(TextUtils.isEmpty(tdSignedData) ? null : tdSignedData);
        payInfo.payWayType = mModel.getPayChannel().isSmallFree() ? "freepassword" : null;
        payInfo.setBusinessTypeToPayParam(mPayData.getBusinessType());
        mPayData.counterProcessor.pay(activity, payInfo, new PhoneResultProcessor());
    }

    @Override
    public void onErrorDialogMainClick(ControlInfo controlInfo, CheckErrorInfo errorInfo) {
        controlInfo.onButtonClick(mView.getFragmentContext(), errorInfo, mPayData, mModel.getPayInfo());
    }

    @Override
    public boolean onBackPressed() {
        if (!mPayData.canBack) {
            return true;
        }
        CPActivity activity = mView.getActivityContext();
        if (activity == null) {
            return false;
        }
        if (mModel.getPayChannel().needConfirm) {
            activity.backToStackFragment(PayInfoFragment.class, mPayData);
        } else {
            mPayData.mPayStatus = "JDP_PAY_CANCEL";
            ((CounterActivity) activity).payStatusFinish(null, null);
        }
        return true;
    }

    private void guideByServer(CPPayResponse response) {
        ServerGuideInfo info = new ServerGuideInfo();
        info.setContext(mView.getActivityContext());
        info.setPayData(mPayData);
        info.setErrorMessage("");
        info.setNextStep(response.nextStep);
        info.setAddBackStack(true);
        info.setData(response);
        info.setFragment(mView.getFragmentContext());
        GuideByServerUtil.toGuideFragment(info, mModel.getPayInfo());
    }

    private void toSMS(CPPayResponse response, Serializable message) {
        mPayData.saveServerGuideInfo(response, message);
        mPayData.getControlViewUtil().setUseFullView(false);
        SMSModel smsModel = SMSModel.getSMSModel(mPayData, mModel.getPayInfo(), response);
        smsModel.setUseFullView(false);
        PaySMSFragment fragment = PaySMSFragment.getInstance();
        new PaySMSPresenter(fragment, mPayData, smsModel);
        ((CounterActivity) mView.getActivityContext()).toSMS(fragment, false);
    }

    private class PhoneResultProcessor extends CounterResultProcessor {

        @Override
        public boolean onStart() {
            if (mView.getActivityContext() == null || !mView.getActivityContext().checkNetWork()) {
                return false;
            }
            mView.setSureButtonEnabled(false);
            mView.startLoadingAnimation();
            mPayData.canBack = false;
            return true;
        }

        @Override
        public void onFinish() {
            if (mView.isViewAdded()) {
                mView.setSureButtonEnabled(true);
            }
        }

        @Override
        public void onSuccess(Object data, Serializable msg) {
            mPayData.canBack = true;
            if (!mView.isViewAdded()) {
                return;
            }
            if (!(data instanceof CPPayResponse)) {
                mView.stopLoadingAnimation();
                return;
            }
            final CPPayResponse response = (CPPayResponse) data;
            if (!TextUtils.isEmpty(response.nextStep) && !response.authNextStepIsFinish()) {
                mView.stopLoadingAnimation();
                mPayData.saveServerGuideInfo(response, msg);
                guideByServer(response);
                return;
            }
            mPayData.canBack = false;
            mPayData.mPayStatus = "JDP_PAY_SUCCESS";
            mView.setCircleFinishListener(new IJdPayCircleListener() {
                @Override
                public void isFinished(boolean isFinished) {
                    mPayData.canBack = true;
                    if (mView.getActivityContext() == null) {
                        return;
                    }
                    mPayData.initDataWhenGuideByServer(response);
                    ((CounterActivity) mView.getActivityContext()).finishPay(response);
                }
            });
            mView.startAnimationOk();
        }

        @Override
        public void onSMS(Object data, Serializable msg) {
            mPayData.canBack = true;
            if (!mView.isViewAdded()) {
                return;
            }
            mView.stopLoadingAnimation();
            if (data instanceof CPPayResponse) {
                toSMS((CPPayResponse) data, msg);
            }
        }

        @Override
        public void onFailure(int code, String msg, String errorCode) {
            mPayData.canBack = true;
            mPayData.mPayStatus = "JDP_PAY_FAIL";
            if (!mView.isViewAdded()) {
                return;
            }
            mView.stopLoadingAnimation();
            CPToast.makeText(msg).show();
        }

        @Override
        public void onVerifyFailure(String msg, String errorCode, Object control) {
            mPayData.canBack = true;
            if (!mView.isViewAdded()) {
                return;
            }
            mView.stopLoadingAnimation();
            ControlInfo controlInfo = null;
            if (control instanceof ControlInfo && !ListUtil.isEmpty(((ControlInfo) control).controlList)) {
                controlInfo = (ControlInfo) control;
                AutoBurier.onEvent(controlInfo.errorCode);
            }
            mView.showErrorDialog(msg, controlInfo);
        }
    }
}
