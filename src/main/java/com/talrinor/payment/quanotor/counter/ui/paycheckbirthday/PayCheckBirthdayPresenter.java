package com.talrinor.payment.quanotor.counter.ui.paycheckbirthday;

import android.text.TextUtils;

import com.talrinor.payment.quanotor.bury.AutoBurier;
import com.talrinor.payment.quanotor.core.RunningContext;
import com.talrinor.payment.quanotor.core.ui.CPActivity;
import com.talrinor.payment.quanotor.core.ui.CounterResultProcessor;
import com.talrinor.payment.quanotor.counter.entity.CPPayInfo;
import com.talrinor.payment.quanotor.counter.entity.CPPayResponse;
import com.talrinor.payment.quanotor.counter.entity.CheckErrorInfo;
import com.talrinor.payment.quanotor.counter.entity.ControlInfo;
import com.talrinor.payment.quanotor.counter.entity.PayBizData;
import com.talrinor.payment.quanotor.counter.entity.ServerGuideInfo;
import com.talrinor.payment.quanotor.counter.protocol.CPPayConfirmParam;
import com.talrinor.payment.quanotor.counter.protocol.CPPayParamVerify;
import com.talrinor.payment.quanotor.counter.ui.pay.CounterActivity;
import com.talrinor.payment.quanotor.counter.ui.pay.PayData;
import com.talrinor.payment.quanotor.counter.ui.paycheckpassword.PayCheckPasswordFragment;
import com.talrinor.payment.quanotor.counter.ui.paycheckpassword.PayCheckPasswordModel;
import com.talrinor.payment.quanotor.counter.ui.paycheckpassword.PayCheckPasswordPresenter;
import com.talrinor.payment.quanotor.counter.ui.sms.PaySMSFragment;
import com.talrinor.payment.quanotor.counter.ui.sms.PaySMSPresenter;
import com.talrinor.payment.quanotor.counter.ui.sms.SMSModel;
import com.talrinor.payment.quanotor.util.GsonUtil;
import com.talrinor.payment.quanotor.util.GuideByServerUtil;
import com.talrinor.payment.quanotor.util.ListUtil;
import com.talrinor.payment.quanotor.util.crypto.AESEncryptUtil;
import com.talrinor.payment.quanotor.util.payloading.interf.IJdPayCircleListener;
import com.talrinor.payment.quanotor.widget.CPToast;

import java.io.Serializable;

/**
 * 生日校验页面的presenter：用输入的生日确认支付（服务端下一步方法为payConfirm时走payConfirm接口，
 * 否则走pay接口），再按结果结束支付或跳转
 */
public class PayCheckBirthdayPresenter implements PayCheckBirthdayContract.Presenter {

    private final PayCheckBirthdayContract.View mView;
    private final PayCheckBirthdayModel mModel;
    private final PayData mPayData;

    public PayCheckBirthdayPresenter(PayCheckBirthdayContract.View view, PayCheckBirthdayModel model) {
        mView = view;
        mModel = model;
        mPayData = model.getPayData();
        mView.setPresenter(this);
    }

    @Override
    public void start() {
        mView.initView();
        mView.showCommonTip(mModel.getCommonTip());
        if (RunningContext.KTR_DIRECT_BUSINESS) {
            mView.hideBottomLogo();
        }
        if (!TextUtils.isEmpty(mModel.getPayBottomDesc())) {
            mView.setBottomLogo(mModel.getPayBottomDesc());
        }
    }

    @Override
    public boolean canBack() {
        return mPayData.canBack;
    }

    @Override
    public void onSureClick() {
        CPActivity activity = mView.getActivityContext();
        if (activity == null || mPayData.counterProcessor == null) {
            return;
        }
        CPPayConfirmParam param = mModel.isNextMethodPayConfirm() ? new CPPayParamVerify() : new CPPayConfirmParam();
        CPPayInfo payInfo = mModel.getPayInfo();
        param.clonePayParamByPayInfo(payInfo);
        param.setPayChannelInfo(mModel.getPayChannel());
        param.bizMethod = mModel.getPayChannel().bizMethod;
        param.setOrderInfo(mModel.getOrderPayParam());
        String tdSignedData = CPActivity.getTDSignedData();
        param.setTdSignedData(TextUtils.isEmpty(tdSignedData) ? null : tdSignedData);
        param.birthDay = mView.getBirthday();
        param.setSignResult(null, mModel.getResponse().signResult);
        PayBizData payBizData = new PayBizData();
        if (payInfo.bankCardInfo != null) {
            payBizData.setBankCard(payInfo.bankCardInfo.getPayParamBankCard());
        }
        payBizData.setCertExists(RunningContext.CERT_EXISTS);
        param.bizData = AESEncryptUtil.encrypt(GsonUtil.toJson(payBizData, PayBizData.class), RunningContext.AES_KEY);
        param.data = RunningContext.AES_KEY_RSA;
        param.setSignData();

        CounterResultProcessor processor = new BirthdayResultProcessor();
        if (param instanceof CPPayParamVerify) {
            mPayData.counterProcessor.payVerify(activity, (CPPayParamVerify) param, processor);
        } else {
            mPayData.counterProcessor.confirmNewPay(activity, param, processor);
        }
    }

    @Override
    public void onErrorDialogMainClick(ControlInfo controlInfo, CheckErrorInfo errorInfo) {
        controlInfo.onButtonClick(mView.getFragmentContext(), errorInfo, mPayData, mModel.getPayInfo());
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

    /**
     * 服务端要求重新验证密码（JDP_CHECKPWD）时打开密码验证页
     */
    private void toPayCheckPassword() {
        PayCheckPasswordModel model = new PayCheckPasswordModel();
        if (!model.init(mPayData, mModel.getPayInfo())) {
            return;
        }
        PayCheckPasswordFragment fragment = new PayCheckPasswordFragment();
        new PayCheckPasswordPresenter(fragment, model, mPayData);
        mView.getActivityContext().startFragment(fragment);
    }

    /**
     * 确认还需要短信验证：打开短信页
     */
    private void toSMS(CPPayResponse response, Serializable message) {
        mPayData.saveServerGuideInfo(response, message);
        mPayData.getControlViewUtil().setUseFullView(false);
        SMSModel smsModel = SMSModel.getSMSModel(mPayData, mModel.getPayInfo(), response);
        smsModel.setUseFullView(false);
        PaySMSFragment fragment = PaySMSFragment.getInstance();
        new PaySMSPresenter(fragment, mPayData, smsModel);
        ((CounterActivity) mView.getActivityContext()).toSMS(fragment, false);
    }

    private class BirthdayResultProcessor extends CounterResultProcessor {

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
            if (response.nextStepNeedConfirm()) {
                mView.stopLoadingAnimation();
                mPayData.mPayResponse = response;
                toPayCheckPassword();
                return;
            }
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
            mView.clearBirthday();
            ControlInfo controlInfo = null;
            if (control instanceof ControlInfo && !ListUtil.isEmpty(((ControlInfo) control).controlList)) {
                controlInfo = (ControlInfo) control;
                AutoBurier.onEvent(controlInfo.errorCode);
            }
            mView.showErrorDialog(msg, controlInfo);
        }
    }
}
