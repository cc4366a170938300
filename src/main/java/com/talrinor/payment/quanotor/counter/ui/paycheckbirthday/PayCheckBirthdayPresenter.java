/*
 * Drives the birthday check page. start fills the view. onSureClick builds a confirm request from
 * the model's pay info, channel and order, the risk data and the typed birthday. It encrypts the
 * business data and sends the request through the counter processor. The type of the request picks
 * the call: a verify param goes to payVerify and a plain confirm param goes to confirmNewPay.
 * Results go to a PayResultProcessor. When the server asks for the password again, toPageNextStep
 * opens the password page on the same shared PayData.
 */
package com.talrinor.payment.quanotor.counter.ui.paycheckbirthday;

import android.text.TextUtils;

import com.talrinor.payment.quanotor.core.RunningContext;
import com.talrinor.payment.quanotor.core.ui.CPActivity;
import com.talrinor.payment.quanotor.core.ui.CounterResultProcessor;
import com.talrinor.payment.quanotor.counter.entity.CPPayInfo;
import com.talrinor.payment.quanotor.counter.entity.CPPayResponse;
import com.talrinor.payment.quanotor.counter.entity.PayBizData;
import com.talrinor.payment.quanotor.counter.protocol.CPPayConfirmParam;
import com.talrinor.payment.quanotor.counter.protocol.CPPayParamVerify;
import com.talrinor.payment.quanotor.counter.ui.paycheckpassword.PayCheckPasswordFragment;
import com.talrinor.payment.quanotor.counter.ui.paycheckpassword.PayCheckPasswordModel;
import com.talrinor.payment.quanotor.counter.ui.paycheckpassword.PayCheckPasswordPresenter;
import com.talrinor.payment.quanotor.util.GsonUtil;
import com.talrinor.payment.quanotor.util.crypto.AESEncryptUtil;

/**
 * 生日校验页面的presenter：用输入的生日确认支付（服务端下一步方法为payConfirm时走payConfirm接口，
 * 否则走pay接口），再按结果结束支付或跳转
 */
public class PayCheckBirthdayPresenter extends PayCheckBasePresenter<PayCheckBirthdayContract.View, PayCheckBirthdayModel>
        implements PayCheckBirthdayContract.Presenter {

    public PayCheckBirthdayPresenter(PayCheckBirthdayContract.View view, PayCheckBirthdayModel model) {
        super(view, model);
        mView.setPresenter(this);
    }

    @Override
    public void start() {
        mView.initView();
        mView.showCommonTip(mModel.getCommonTip());
        showBottomLogo();
    }

    @Override
    public boolean canBack() {
        // Reads canBack from the PayData that all pages of this payment share, not a flag of this
        // page.
        return mPayData.canBack;
    }

    @Override
    public void onSureClick() {
        CPActivity activity = mView.getActivityContext();
        // Without an activity or a counter processor nothing is sent, and the click is ignored.
        if (activity == null || mPayData.counterProcessor == null) {
            return;
        }
        // CPPayParamVerify is assignable to CPPayConfirmParam, so every field below is filled the
        // same way. The instanceof test at the end routes the request.
        CPPayConfirmParam param = mModel.isNextMethodPayConfirm() ? new CPPayParamVerify() : new CPPayConfirmParam();
        CPPayInfo payInfo = mModel.getPayInfo();
        param.clonePayParamByPayInfo(payInfo);
        param.setPayChannelInfo(mModel.getPayChannel());
        param.bizMethod = mModel.getPayChannel().bizMethod;
        param.setOrderInfo(mModel.getOrderPayParam());
        String tdSignedData = CPActivity.getTDSignedData();
        // An empty risk string is sent as null rather than as an empty field.
        param.setTdSignedData(TextUtils.isEmpty(tdSignedData) ? null : tdSignedData);
        param.birthDay = mView.getBirthday();
        // Passes back the signResult from the response that asked for the birthday.
        param.setSignResult(null, mModel.getResponse().signResult);
        PayBizData payBizData = new PayBizData();
        if (payInfo.bankCardInfo != null) {
            payBizData.setBankCard(payInfo.bankCardInfo.getPayParamBankCard());
        }
        payBizData.setCertExists(RunningContext.CERT_EXISTS);
        // The bank card and the certificate flag travel as JSON encrypted with
        // RunningContext.AES_KEY. The data field carries RunningContext.AES_KEY_RSA alongside it.
        param.bizData = AESEncryptUtil.encrypt(GsonUtil.toJson(payBizData, PayBizData.class), RunningContext.AES_KEY);
        param.data = RunningContext.AES_KEY_RSA;
        // Called only after every field, including bizData and data, has been set.
        param.setSignData();

        CounterResultProcessor processor = new PayResultProcessor();
        if (param instanceof CPPayParamVerify) {
            mPayData.counterProcessor.payVerify(activity, (CPPayParamVerify) param, processor);
        } else {
            mPayData.counterProcessor.confirmNewPay(activity, param, processor);
        }
    }

    /**
     * 服务端要求重新验证密码（JDP_CHECKPWD）时打开密码验证页
     */
    @Override
    protected boolean toPageNextStep(CPPayResponse response) {
        // Returns false for any other response so the caller handles it.
        if (!response.nextStepNeedConfirm()) {
            return false;
        }
        mView.stopLoadingAnimation();
        // Stores the new response on the shared PayData. PayCheckPasswordModel.init reads the page
        // title from there.
        mPayData.mPayResponse = response;
        PayCheckPasswordModel model = new PayCheckPasswordModel();
        // Returns true even when the model rejects the data, so no other handling of this response
        // follows.
        if (!model.init(mPayData, mModel.getPayInfo())) {
            return true;
        }
        PayCheckPasswordFragment fragment = new PayCheckPasswordFragment();
        // The presenter's constructor registers itself with the fragment, so the object does not
        // need to be kept.
        new PayCheckPasswordPresenter(fragment, model, mPayData);
        mView.getActivityContext().startFragment(fragment);
        return true;
    }

    @Override
    protected void clearInput() {
        // Overrides the base hook. The birthday field is the only input this page has.
        mView.clearBirthday();
    }
}
