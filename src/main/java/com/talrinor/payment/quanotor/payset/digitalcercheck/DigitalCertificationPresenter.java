/*
 * Sets the certificate page's content and starts installation. start fills the title and the
 * status from the query result given at construction. installCert opens the SMS verification page
 * with a digital-certificate SMS presenter that carries the pay-set install type. The constructor
 * attaches itself to the view, so the view must exist first.
 */
package com.talrinor.payment.quanotor.payset.digitalcercheck;

import androidx.annotation.NonNull;

import com.talrinor.payment.quanotor.core.ui.CPActivity;
import com.talrinor.payment.quanotor.counter.entity.CPCheckDigitalResultData;
import com.talrinor.payment.quanotor.counter.entity.CPPayInfo;
import com.talrinor.payment.quanotor.counter.entity.CPPayResponse;
import com.talrinor.payment.quanotor.counter.ui.pay.PayData;
import com.talrinor.payment.quanotor.counter.ui.sms.PaySMSFragment;
import com.talrinor.payment.quanotor.counter.ui.sms.PaySMSPresenterDigitalCer;
import com.talrinor.payment.quanotor.counter.ui.sms.SMSModel;

/**
 * 支付设置里的数字证书：查询本机证书状态，未安装时经短信验证安装
 */
public class DigitalCertificationPresenter implements DigitalCertificationContract.Presenter {

    /**
     * 从支付设置安装证书（安装成功后结束收银台）
     */
    static final String INSTALL_TYPE_PAY_SET = "INSTALL_CERT_FOR_PAY_SET";

    private final DigitalCertificationContract.View mView;
    private final PayData mPayData;
    /**
     * 打开本页面的证书状态查询结果
     */
    private final CPCheckDigitalResultData mCheckResult;

    public DigitalCertificationPresenter(@NonNull DigitalCertificationContract.View view, @NonNull PayData payData,
                                         CPCheckDigitalResultData checkResult) {
        mView = view;
        mPayData = payData;
        mCheckResult = checkResult;
        // Registering here at construction means the view's clicks reach this presenter without
        // another setup call.
        mView.setPresenter(this);
    }

    @Override
    public void start() {
        mView.initTitleBar();
        // A missing query result counts as not installed, so the install button stays visible.
        mView.showCertStatus(mCheckResult != null && mCheckResult.certExists);
    }

    @Override
    public void installCert() {
        CPActivity activity = mView.getActivityContext();
        // Without an activity there is nothing to start the page from. Without a query result the
        // tap is ignored as well.
        if (activity == null || mCheckResult == null) {
            return;
        }
        // The SMS model is built from the shared pay data, with an empty pay info and an empty
        // response in place of a real payment's.
        SMSModel smsModel = SMSModel.getSMSModel(mPayData, new CPPayInfo(), new CPPayResponse());
        smsModel.setUseFullView(true);
        PaySMSFragment fragment = PaySMSFragment.getInstance();
        // The new presenter is not stored here. It is created around the fragment before the
        // fragment is started.
        new PaySMSPresenterDigitalCer(fragment, mPayData, smsModel, INSTALL_TYPE_PAY_SET);
        activity.startFragment(fragment);
    }
}
