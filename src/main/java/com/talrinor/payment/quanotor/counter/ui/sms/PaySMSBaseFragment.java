/*
 * Shared base of the two SMS pages. It forwards create and destroy to the presenter and wires the
 * confirm button and the tip view to presenter calls. It cancels the resend countdown when the
 * view goes away and blocks the back key while a payment is in progress. Subclasses supply the
 * layout, call initPageView from their initView, keep their timer in mCountDownTimer and may take
 * over the back key through handleBackPressed.
 */
package com.talrinor.payment.quanotor.counter.ui.sms;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.TextView;

import com.jd.lib.quanotor.R;
import com.talrinor.payment.quanotor.counter.entity.CheckErrorInfo;
import com.talrinor.payment.quanotor.counter.entity.ControlInfo;
import com.talrinor.payment.quanotor.counter.ui.pay.PayData;
import com.talrinor.payment.quanotor.counter.ui.paycheckbirthday.PayCheckBaseFragment;
import com.talrinor.payment.quanotor.util.payloading.dialog.JDPayLoadingDialog;
import com.talrinor.payment.quanotor.widget.CPButton;

/**
 * 短信验证页面（{@link PaySMSFragment}）与上行短信页面（{@link PayUPSMSFragment}）共有的部分：
 * 标题、提示、确认按钮、倒计时和返回；布局、底部logo、加载动画和错误对话框来自{@link PayCheckBaseFragment}。
 * 两个页面不互相继承：CPActivity按类型分别清除它们。
 */
abstract class PaySMSBaseFragment extends PayCheckBaseFragment<PaySMSContract.Presenter> implements PaySMSContract.View {

    private TextView mCommonTips;
    /**
     * Set by subclasses when a countdown starts; cancelCountDown stops it and sets it back to
     * null.
     */
    protected CountDownTimer mCountDownTimer;

    PaySMSBaseFragment() {
        super(0);
    }

    /**
     * 页面的布局
     */
    @Override
    protected abstract int getLayoutId();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A fragment that has no presenter yet skips the forward instead of failing.
        if (mPresenter != null) {
            mPresenter.onCreate();
        }
    }

    @Override
    public void onDestroyView() {
        // Cancelling before the view is destroyed keeps a running timer's callbacks from writing
        // to views that no longer exist.
        cancelCountDown();
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // PaySMSPresenter uses this call to drop a pending risk timeout before the page goes away.
        if (mPresenter != null) {
            mPresenter.onDestroy();
        }
        super.onDestroy();
    }

    /**
     * 两个页面共有的视图：标题栏、提示、确认按钮及其加载动画
     */
    protected void initPageView(int titleId, int sureBtnId) {
        // mView must already be inflated; this fills the parent-class fields that initListener and
        // the button methods use afterwards.
        initTitleBar(titleId, R.string.jdpay_sms_title);
        mCommonTips = (TextView) mView.findViewById(R.id.jdpay_sms_check_commontips);
        mSureBtn = (CPButton) mView.findViewById(sureBtnId);
        mSureBtn.setAutoPerformClick(false);
        initSureImage(R.id.jdpay_cardinfo_img_pay);
    }

    @Override
    public void initListener() {
        mSureBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.onSureButtonListenerClick();
            }
        });
        mCommonTips.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.clearSmsTip();
            }
        });
    }

    @Override
    public void initCommonTips(String tip) {
        showTip(mCommonTips, tip);
    }

    @Override
    public void hideSureImage() {
        mSureImg.setVisibility(View.GONE);
    }

    @Override
    public void setSureButtonDisabled() {
        mSureBtn.setEnabled(false);
    }

    protected void cancelCountDown() {
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
            mCountDownTimer = null;
        }
    }

    @Override
    public void startCheckSMSCode() {
        startCountDown();
    }

    @Override
    public void waitingForCloseLoadingDialog() {
        // The loading dialog of the page before (a short password check) is closed here.
        JDPayLoadingDialog.close();
        dismissProgress();
    }

    @Override
    protected void onErrorDialogMainClick(ControlInfo controlInfo, CheckErrorInfo info) {
        mPresenter.onErrorDialogMainClick(controlInfo, info);
    }

    @Override
    public String getStringResources(int id) {
        // A detached fragment cannot read resources, so an empty string is returned instead.
        return isAdded() ? getString(id) : "";
    }

    /**
     * 支付处理中不能返回
     */
    @Override
    protected boolean onBackPressed() {
        // The order decides precedence: the in-progress block wins over a subclass's own handling,
        // and both win over the default.
        if (mUIData instanceof PayData && !((PayData) mUIData).canBack) {
            return true;
        }
        if (handleBackPressed()) {
            return true;
        }
        return super.onBackPressed();
    }

    /**
     * 页面自己处理返回（支付处理中除外）时返回true；默认交给CPFragment
     */
    protected boolean handleBackPressed() {
        return false;
    }
}
