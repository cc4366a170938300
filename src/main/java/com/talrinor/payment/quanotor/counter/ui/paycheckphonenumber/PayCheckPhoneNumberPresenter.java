/*
 * Drives the card-and-phone check page. On sure, it puts the typed card number and phone into the
 * pay info's bank card, fills the signed data, pay way and business type, and pays through the
 * counter processor. The PayResultProcessor handles the result, and a failure first marks the pay
 * status as failed. Back either returns to the pay info page for channels that need confirmation
 * or cancels the payment.
 */
package com.talrinor.payment.quanotor.counter.ui.paycheckphonenumber;

import android.text.TextUtils;

import com.talrinor.payment.quanotor.core.ui.CPActivity;
import com.talrinor.payment.quanotor.counter.entity.BankCardInfo;
import com.talrinor.payment.quanotor.counter.entity.CPPayInfo;
import com.talrinor.payment.quanotor.counter.ui.pay.CounterActivity;
import com.talrinor.payment.quanotor.counter.ui.paycheckbirthday.PayCheckBasePresenter;
import com.talrinor.payment.quanotor.counter.ui.paymentinfo.PayInfoFragment;

/**
 * 校验卡号和手机号页面的presenter：把输入的卡号和手机号放进支付信息的银行卡后调用支付接口，
 * 再按结果结束支付、进入短信页或按服务端的下一步跳转
 */
public class PayCheckPhoneNumberPresenter extends PayCheckBasePresenter<PayCheckPhoneNumberContract.View, PayCheckPhoneNumberModel>
        implements PayCheckPhoneNumberContract.Presenter {

    public PayCheckPhoneNumberPresenter(PayCheckPhoneNumberContract.View view, PayCheckPhoneNumberModel model) {
        super(view, model);
        // Registers itself with the view in the constructor, so the view has its presenter before
        // start calls initView.
        mView.setPresenter(this);
    }

    @Override
    public void start() {
        mView.initView(mModel.getCardDesc());
        showBottomLogo();
    }

    @Override
    public void onSureClick() {
        CPActivity activity = mView.getActivityContext();
        // Without an activity or counter processor the click does nothing.
        if (activity == null || mPayData.counterProcessor == null) {
            return;
        }
        CPPayInfo payInfo = mModel.getPayInfo();
        // If the model has a card, its pay-param copy is used; otherwise a new empty BankCardInfo
        // is created. Either way the number and phone are then overwritten with the input.
        BankCardInfo card = mModel.getBankCardInfo() != null ? mModel.getBankCardInfo().getPayParamBankCard() : new BankCardInfo();
        card.bankCardNum = mView.getCardNumber();
        card.telephone = mView.getPhoneNumber();
        payInfo.bankCardInfo = card;
        String tdSignedData = CPActivity.getTDSignedData();
        // An empty signed data string is sent as null.
        payInfo.setTdSignedData(TextUtils.isEmpty(tdSignedData) ? null : tdSignedData);
        // Small password-free channels pay with way "freepassword"; all other channels leave it
        // null.
        payInfo.payWayType = mModel.getPayChannel().isSmallFree() ? "freepassword" : null;
        payInfo.setBusinessTypeToPayParam(mPayData.getBusinessType());
        mPayData.counterProcessor.pay(activity, payInfo, new PayResultProcessor() {
            @Override
            public void onFailure(int code, String msg, String errorCode) {
                // The fail status is set before the shared failure handling runs.
                mPayData.mPayStatus = "JDP_PAY_FAIL";
                super.onFailure(code, msg, errorCode);
            }
        });
    }

    @Override
    public boolean onBackPressed() {
        // When backing out is not allowed, the press is consumed and nothing else happens.
        if (!mPayData.canBack) {
            return true;
        }
        CPActivity activity = mView.getActivityContext();
        if (activity == null) {
            return false;
        }
        // Channels that need confirmation go back to the pay info page stacked under this page.
        // Any other channel cancels, with status JDP_PAY_CANCEL, and finishes the counter.
        if (mModel.getPayChannel().needConfirm) {
            activity.backToStackFragment(PayInfoFragment.class, mPayData);
        } else {
            mPayData.mPayStatus = "JDP_PAY_CANCEL";
            ((CounterActivity) activity).payStatusFinish(null, null);
        }
        return true;
    }
}
