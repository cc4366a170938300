/*
 * Drives the certification screen. The constructor takes the query result from the model and binds
 * itself to the view. start does nothing when that result is missing; otherwise it sets up the
 * title, views, card list and button. The selected card is tracked in mUserCardInfo. Pressing the
 * button sends an auth SMS request through CounterModel, whose response leads to the SMS fragment,
 * the certification success fragment or finishing the pay flow with the stored SMS pay response.
 */
package com.talrinor.payment.quanotor.counter.ui.certification;

import com.talrinor.maframe.ResultHandler;
import com.talrinor.payment.quanotor.counter.entity.AuthBankCardInfo;
import com.talrinor.payment.quanotor.counter.entity.CPPayInfo;
import com.talrinor.payment.quanotor.counter.entity.CPPayResponse;
import com.talrinor.payment.quanotor.counter.entity.QueryResultData;
import com.talrinor.payment.quanotor.counter.entity.UserCardInfo;
import com.talrinor.payment.quanotor.counter.model.CounterModel;
import com.talrinor.payment.quanotor.counter.protocol.CPAuthParam;
import com.talrinor.payment.quanotor.counter.ui.certificationsuccess.CertificationSuccessFragment;
import com.talrinor.payment.quanotor.counter.ui.certificationsuccess.CertificationSuccessModel;
import com.talrinor.payment.quanotor.counter.ui.certificationsuccess.CertificationSuccessPresenter;
import com.talrinor.payment.quanotor.counter.ui.pay.CounterActivity;
import com.talrinor.payment.quanotor.counter.ui.pay.PayData;
import com.talrinor.payment.quanotor.counter.ui.sms.PaySMSFragment;
import com.talrinor.payment.quanotor.counter.ui.sms.PaySMSPresenterCertificationAuth;
import com.talrinor.payment.quanotor.counter.ui.sms.SMSModel;
import com.talrinor.payment.quanotor.util.StringUtils;
import com.talrinor.payment.quanotor.widget.CPToast;

public class CertificationPresenter implements CertificationContract.Presenter {

    PayData mPayData;
    CertificationModel mModel;
    CertificationContract.View mView;

    private QueryResultData mQueryResponse;
    /**
     * Created on the first start and reused on later ones, so the list keeps one adapter bound to
     * the same response object.
     */
    private CertificationAdapter mCertificationAdapter;
    /**
     * Card sent in the auth request. It stays null until a default entry or a row click sets it,
     * and authSendSms does nothing while it is null.
     */
    UserCardInfo mUserCardInfo;

    @Override
    public void start() {
        // The title bar is set before initView, and initView must run before initViewData because
        // the tip, list and button views are looked up there.
        if (!initPayDataFail()) {
            mView.initTitleBar(mQueryResponse.getTitle());
            mView.initView();
            initViewData();
        }
    }

    public CertificationPresenter(PayData payData, CertificationModel model, CertificationContract.View view) {
        mPayData = payData;
        mModel = model;
        mQueryResponse = model.getQueryResultData();
        mView = view;
        // Binds the view back to this presenter, so creating the presenter is enough to wire the
        // pair.
        mView.setPresenter(this);
    }

    private boolean initPayDataFail() {
        // True means there is no query result, so start leaves the screen uninitialised.
        return mQueryResponse == null;
    }

    private void initViewData() {
        mView.initTips(mQueryResponse.getCommonTip());
        // Since changeUserInfo ignores null, a missing default keeps any card chosen earlier.
        changeUserInfo(mQueryResponse.getDefaultUserInfoObject());
        // With a null card list no adapter is created or attached, and the list stays empty.
        if (mQueryResponse.getUserCardInfos() != null) {
            if (mCertificationAdapter != null) {
                mView.initUserInfoList(mCertificationAdapter);
            } else {
                mCertificationAdapter = new CertificationAdapter(mView.getActivityContext(), mQueryResponse);
                mView.initUserInfoList(mCertificationAdapter);
            }
        }
        mView.setCertificationButtonOnClickListener();
    }

    @Override
    public void onUserInfoItemClick(UserCardInfo userCardInfo) {
        // Writing the clicked id into the shared response, then notifying the adapter, moves the
        // selected icon to the clicked row before the card is stored for the request.
        mQueryResponse.setDefaultUserInfo(userCardInfo.getUserInfoId());
        mCertificationAdapter.notifyDataSetChanged();
        changeUserInfo(userCardInfo);
    }

    private void changeUserInfo(UserCardInfo item) {
        // A null item is ignored, so the current selection is never cleared.
        if (item != null) {
            mUserCardInfo = item;
        }
    }

    @Override
    public void onCertificationClick() {
        authSendSms();
    }

    @Override
    public void goToPaySuccessPage() {
        // Nothing happens when no activity is available.
        if (mView.getActivityContext() != null) {
            ((CounterActivity)mView.getActivityContext()).finishPay(mModel.getSmsPaySuccessResponse());
        }
    }

    private void authSendSms() {
        if (mUserCardInfo == null) {
            return;
        }
        // The request carries the selected card's id, user info id, real-name-auth flag and sign
        // data, plus the model's auth parameter.
        CPAuthParam cpAuthParam = new CPAuthParam();
        AuthBankCardInfo authBankCardInfo = new AuthBankCardInfo();
        authBankCardInfo.setCardId(mUserCardInfo.getCardId());
        authBankCardInfo.setUserInfoId(mUserCardInfo.getUserInfoId());
        authBankCardInfo.setNeedRealNameAuth(mUserCardInfo.getNeedRealNameAuth());
        cpAuthParam.setBankCard(authBankCardInfo);
        cpAuthParam.setSignData(mUserCardInfo.getSignData());
        cpAuthParam.setAuthParam(mModel.getAuthParam());

        CounterModel counterModel = new CounterModel(mView.getActivityContext());
        counterModel.authSendSms(cpAuthParam, new ResultHandler<CPPayResponse>() {

            @Override
            protected boolean onStart() {
                // The progress indicator is shown with no message, and its result is returned from
                // onStart.
                return mView.showUINetProgress(null);
            }

            @Override
            protected void onFailure(int failId, String failMessage) {
                super.onFailure(failId, failMessage);
                // The server's failure message is shown as a toast after the base handling.
                CPToast.makeText(failMessage).show();
            }

            @Override
            protected void onSuccess(CPPayResponse result, String successMessage) {
                // There are three outcomes. A further SMS step opens the SMS fragment with a
                // reduced view and carries the auth param, pay response, selected card and sign
                // result. A finished auth goes to either the success screen or pay success. Any
                // other result does nothing beyond onFinish.
                if (result.authNextStepNeedSMS()) {
                    SMSModel smsModel = SMSModel.getSMSModel(mPayData
                            , CPPayInfo.getPayInfoWithDefaultPayChannel(mPayData)
                            , result);
                    smsModel.setUseFullView(false);
                    smsModel.setAuthParam(mModel.getAuthParam());
                    smsModel.setSmsPaySuccessResponse(mModel.getSmsPaySuccessResponse());
                    smsModel.setUserCardInfo(mUserCardInfo);
                    smsModel.setSignResult(result.signResult);
                    PaySMSFragment smsFragment = PaySMSFragment.getInstance();
                    // The SMS presenter is not kept here; only the fragment is started.
                    new PaySMSPresenterCertificationAuth(smsFragment, mPayData, smsModel);
                    mView.getActivityContext().startFragment(smsFragment);
                } else if (result.authNextStepIsFinish()) {
                    //授权完成
                    if (result.getDisplayData() == null || StringUtils.isEmpty(result.getDisplayData().getAuthDesc())) {
                        // Without display data or with an empty auth description, the success
                        // screen is skipped and the pay flow finishes directly.
                        goToPaySuccessPage();
                    } else {
                        String authDesc = result.getDisplayData().getAuthDesc();
                        goCertificationSuccess(authDesc);
                    }
                }
            }

            @Override
            protected void onFinish() {
                // The progress indicator is dismissed only while the fragment is still attached,
                // because the request can complete after the screen is gone.
                if (mView != null && mView.isViewAdded()) {
                    mView.dismissUINetProgress();
                }
            }
        });
    }

    final void goCertificationSuccess(String successTips) {
        // The success screen gets the same stored SMS pay response plus the auth description to
        // show as its tip.
        CertificationSuccessModel model = CertificationSuccessModel.getModel(
                mModel.getSmsPaySuccessResponse(), successTips);

        CertificationSuccessFragment fragment = CertificationSuccessFragment.getInstance();
        new CertificationSuccessPresenter(mPayData, fragment, model);
        // The fragment is started only when an activity is available; otherwise the success model
        // and fragment are built and dropped.
        if (mView.getActivityContext() != null) {
            mView.getActivityContext().startFragment(fragment);
        }
    }
}
