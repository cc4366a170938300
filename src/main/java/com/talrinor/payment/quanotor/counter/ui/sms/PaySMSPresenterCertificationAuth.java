/*
 * Adapts the SMS verification page to bank-card certification. Sending or resending a code calls
 * authSendSms, and confirming submits the typed code through authConfirmSms, each via a new
 * CounterModel. The inherited signResultFromServer field is seeded from the model at start,
 * replaced by each successful send that returns one, and posted back with the confirmation. When
 * the confirmation says the next step is finish, the presenter opens the certification-success
 * page if the response carries an auth description; otherwise it finishes the payment directly.
 */
package com.talrinor.payment.quanotor.counter.ui.sms;

import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.widget.Toast;

import com.jd.lib.quanotor.R;
import com.talrinor.maframe.ResultHandler;
import com.talrinor.payment.quanotor.counter.entity.AuthBankCardInfo;
import com.talrinor.payment.quanotor.counter.entity.CPPayResponse;
import com.talrinor.payment.quanotor.counter.model.CounterModel;
import com.talrinor.payment.quanotor.counter.protocol.CPAuthConfirmParam;
import com.talrinor.payment.quanotor.counter.protocol.CPAuthParam;
import com.talrinor.payment.quanotor.counter.ui.certificationsuccess.CertificationSuccessFragment;
import com.talrinor.payment.quanotor.counter.ui.certificationsuccess.CertificationSuccessModel;
import com.talrinor.payment.quanotor.counter.ui.certificationsuccess.CertificationSuccessPresenter;
import com.talrinor.payment.quanotor.counter.ui.pay.CounterActivity;
import com.talrinor.payment.quanotor.counter.ui.pay.PayData;
import com.talrinor.payment.quanotor.util.StringUtils;

/**
 * SMS presenter for bank card certification.
 */
public class PaySMSPresenterCertificationAuth extends PaySMSPresenter{

    public PaySMSPresenterCertificationAuth(@NonNull PaySMSContract.View view, @NonNull PayData payData, @NonNull SMSModel smsModel) {
        super(view, payData, smsModel);
    }

    @Override
    public void start() {
        // Runs the base setup first so that hiding the amount and check image and relabelling the
        // button come after it.
        super.start();
        mView.hidePayAmountView();
        mView.hideSureImage();
        mView.setSureButtonText(mView.getStringResources(R.string.confirm));
        initSignResult();
    }

    private void initSignResult(){
        // An empty model sign result leaves the inherited value as it was.
        if(!TextUtils.isEmpty(mSmsModel.getSignResult())){
            signResultFromServer = mSmsModel.getSignResult();
        }
    }

    @Override
    public void onReSendSmsListenerClick() {
        // Clears the old code before requesting a new one.
        mView.clearSMSInput();
        authSendSms();
    }

    @Override
    public void onSureButtonListenerClick() {
        // The custom keyboard is hidden only outside full view and only when it is showing.
        if (!mSmsModel.isUseFullView() && mView.hasKeyBoard()) {
            mView.hideCustomKeyboard();
        }
        authConfirmSms();
    }

    private void authSendSms() {
        // Copies the card id, user info id and real-name flag into a fresh AuthBankCardInfo, then
        // adds the sign data and auth param from the model.
        CPAuthParam cpPayParamAfterCommissionSmsResponse = new CPAuthParam();
        AuthBankCardInfo cardInfo = new AuthBankCardInfo();
        cardInfo.setCardId(mSmsModel.getUserCardInfo().getCardId());
        cardInfo.setUserInfoId(mSmsModel.getUserCardInfo().getUserInfoId());
        cardInfo.setNeedRealNameAuth(mSmsModel.getUserCardInfo().getNeedRealNameAuth());
        cpPayParamAfterCommissionSmsResponse.setBankCard(cardInfo);
        cpPayParamAfterCommissionSmsResponse.setSignData(mSmsModel.getUserCardInfo().getSignData());
        cpPayParamAfterCommissionSmsResponse.setAuthParam(mSmsModel.getAuthParam());

        // Without an activity, no request is made.
        if(mView.getActivityContext()!=null) {
            CounterModel counterModel = new CounterModel(mView.getActivityContext());
            //获取短信验证码
            counterModel.authSendSms(cpPayParamAfterCommissionSmsResponse, new ResultHandler<CPPayResponse>() {
                @Override
                protected boolean onStart() {
                    // Starts the countdown only when an activity exists and checkNetWork passes;
                    // otherwise onStart returns false.
                    if (mView.getActivityContext() != null && mView.getActivityContext().checkNetWork()) {
                        mView.startCountDown();
                        return true;
                    }
                    return false;
                }

                @Override
                protected void onFailure(int pFailType, String pErrorMsg) {
                    super.onFailure(pFailType, pErrorMsg);
                }

                @Override
                protected void onSuccess(CPPayResponse pT, String pSuccMsg) {
                    // An empty sign result in the response keeps the previous value.
                    if(!TextUtils.isEmpty(pT.signResult)){
                        signResultFromServer = pT.signResult;
                    }
                }

                @Override
                protected void onFinish() {
                    if (mView != null && mView.isViewAdded()) {
                        mView.dismissUINetProgress();
                    }
                }
            });
        }
    }

    private void authConfirmSms() {
        CPAuthConfirmParam cpPayParamAfterCommissionSmsResponse = new CPAuthConfirmParam();
        AuthBankCardInfo cardInfo = new AuthBankCardInfo();
        cardInfo.setCardId(mSmsModel.getUserCardInfo().getCardId());
        cardInfo.setUserInfoId(mSmsModel.getUserCardInfo().getUserInfoId());
        cardInfo.setNeedRealNameAuth(mSmsModel.getUserCardInfo().getNeedRealNameAuth());
        // Sends the code typed in the view together with the latest sign result from start or the
        // last send.
        cpPayParamAfterCommissionSmsResponse.setActiveCode(mView.getCheckCode());
        cpPayParamAfterCommissionSmsResponse.setBankCard(cardInfo);
        cpPayParamAfterCommissionSmsResponse.setSignResult(signResultFromServer);
        cpPayParamAfterCommissionSmsResponse.setSignData(mSmsModel.getUserCardInfo().getSignData());
        cpPayParamAfterCommissionSmsResponse.setAuthParam(mSmsModel.getAuthParam());
        if(mView.getActivityContext()!=null) {
            CounterModel counterModel = new CounterModel(mView.getActivityContext());
            //提交短信验证码进行认证
            counterModel.authConfirmSms(cpPayParamAfterCommissionSmsResponse, new ResultHandler<CPPayResponse>() {
                @Override
                protected boolean onStart() {
                    // Short-circuits, so the progress dialog is shown only after the activity and
                    // network checks pass.
                    return mView.getActivityContext() != null && mView.getActivityContext().checkNetWork() && mView.showUINetProgress(null);
                }

                @Override
                protected void onFailure(int pFailType, String pErrorMsg) {
                    super.onFailure(pFailType, pErrorMsg);
                    // Shows the error message as a toast after the base failure handling.
                    Toast.makeText(mView.getActivityContext(), pErrorMsg, Toast.LENGTH_SHORT).show();
                }

                @Override
                protected void onSuccess(CPPayResponse pT, String pSuccMsg) {
                    // A response whose next step is not finish leads to no navigation here.
                    if (pT.authNextStepIsFinish()) {

                        // For example, an auth description "X" calls goCertificationSuccess("X"),
                        // while null displayData or an empty description calls goToPaySuccessPage.
                        if(pT.getDisplayData()!=null&&!StringUtils.isEmpty(pT.getDisplayData().getAuthDesc())) {

                            final String authDesc = pT.getDisplayData().getAuthDesc();

                            /**
                             * 成功页面
                             */
                            goCertificationSuccess(authDesc);
                        }else{
                            /**
                             * 成功页面
                             */
                            goToPaySuccessPage();
                        }

                    }
                }

                @Override
                protected void onFinish() {
                    if (mView != null && mView.isViewAdded()) {
                        mView.dismissUINetProgress();
                    }
                }
            });
        }


    }

    final void goCertificationSuccess(String authDesc){
        // The model carries the SMS pay response that the success page later hands to finishPay;
        // mPayData goes to the presenter so it can show the bottom logo.
        CertificationSuccessModel certificationSuccessModel = CertificationSuccessModel.getModel(mSmsModel.getSmsPaySuccessResponse(),authDesc);
        CertificationSuccessFragment certificationSuccessFragment = CertificationSuccessFragment.getInstance();
        // the presenter binds itself to the fragment in its constructor
        new CertificationSuccessPresenter(mPayData, certificationSuccessFragment,  certificationSuccessModel);
        // The fragment is wired to its presenter before the activity check, but it is started only
        // when an activity is present.
        if(mView.getActivityContext()!=null) {
            mView.getActivityContext().startFragment(certificationSuccessFragment);
        }
    }

    /**
     * Finishes the pay flow immediately with the same SMS pay response the certification-success
     * page would have used.
     */
    final void goToPaySuccessPage(){
        if(mView.getActivityContext()!=null) {
            ((CounterActivity) mView.getActivityContext()).finishPay(mSmsModel.getSmsPaySuccessResponse());
        }
    }
}
