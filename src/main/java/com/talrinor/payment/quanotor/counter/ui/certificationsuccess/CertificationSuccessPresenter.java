/*
 * Drives the certification-success page. start has the view find its widgets, set up the title
 * bar, show the decrypted auth description, and label the button. It also sets the bottom logo
 * when the pay data configures one. Closing the page by button or back key finishes the pay flow
 * on the hosting CounterActivity with the SMS pay response kept in the model. Building the
 * presenter binds it to the view through setPresenter.
 */
package com.talrinor.payment.quanotor.counter.ui.certificationsuccess;

import com.talrinor.payment.quanotor.counter.ui.pay.CounterActivity;
import com.talrinor.payment.quanotor.counter.ui.pay.PayData;
import com.talrinor.payment.quanotor.util.crypto.DesUtil;

/**
 * 认证成功页面
 */
public class CertificationSuccessPresenter implements CertificationSuccessContract.Presenter {
    private PayData mPayData;
    private CertificationSuccessContract.View mView;
    private CertificationSuccessModel mModel;

    public CertificationSuccessPresenter(PayData data, CertificationSuccessContract.View view,
                                         CertificationSuccessModel model) {
        this.mPayData = data;
        this.mView = view;
        this.mModel = model;
        mView.setPresenter(this);
    }

    @Override
    public void initCardRealNameSuccessTitleInfo() {
        mView.initTitleBar();
    }

    @Override
    public void showCardRealNameSuccessView() {
        mView.initView();
    }

    @Override
    public void showRealNameTips() {

    }

    @Override
    public void showRealNameData() {
        String authName = "";
        // Passes an empty name plus the auth description decrypted by DesUtil.decrypt; the view
        // places the second argument before the first.
        mView.showRealNameData(authName,DesUtil.decrypt(mModel.getAuthDesc(),"GU/lQAsAme"));
    }

    @Override
    public void onBackCardRealNameSuccess() {
        // The cast requires the host to be a CounterActivity; any other activity type would throw
        // ClassCastException.
        if(mView.getActivityContext()!=null) {
            ((CounterActivity) mView.getActivityContext()).finishPay(mModel.getSmsPaySuccessResponse());
        }
    }

    @Override
    public void showPayBottomDesc() {

    }

    @Override
    public void showDisDataPaySetInfoButtonText() {

    }

    @Override
    public void toPaySuccessView() {
        if(mView.getActivityContext()!=null) {
            ((CounterActivity) mView.getActivityContext()).finishPay(mModel.getSmsPaySuccessResponse());
        }
    }

    @Override
    public void start() {
        // initView must come before initTitleBar because the title bar widget is looked up in
        // initView.
        showCardRealNameSuccessView();
        initCardRealNameSuccessTitleInfo();

        showRealNameData();
        mView.showButtonTextIKown();

        updateBottomLogo();
    }

    private void updateBottomLogo(){
        // Skipped when no pay data was given or isPayBottomDescNonEmpty reports no description.
        if(mPayData != null && mPayData.isPayBottomDescNonEmpty()) {
            mView.showPayBottomDesc(mPayData.getPayConfig().getPayBottomDesc());
        }
    }
}
