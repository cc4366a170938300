/*
 * Shows the upstream-SMS page, where the user texts from their own phone instead of typing a code.
 * The input, amount and keyboard hooks do nothing, so presenter calls to them are harmless.
 * startCountDown and setSureButtonEnabled share the timer field: the button stays off for as long
 * as a timer is running.
 */
package com.talrinor.payment.quanotor.counter.ui.sms;

import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.jd.lib.quanotor.R;

/**
 * 上行短信页面：银联卡需要用户用手机发送短信激活。页面显示发送说明，用户发送后点击按钮继续支付；
 * 每次验证后要等倒计时结束才能再次验证。没有验证码输入，验证码为空串。
 */
public class PayUPSMSFragment extends PaySMSBaseFragment {

    /**
     * 两次验证之间的等待时间
     */
    private static final long COUNT_DOWN_TIME = 10 * 1000;

    private TextView mVerifyInfo;
    private TextView mCountDownText;

    public static PayUPSMSFragment getInstance() {
        return new PayUPSMSFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.jdpay_counter_up_sms_fragment;
    }

    @Override
    public void initView(boolean isUseFullView) {
        // The view lookups read the inflated layout held in mView, so this must run after the
        // layout is created.
        initPageView(R.id.jdpay_up_sms_title, R.id.jdpay_up_sms_restore_btn);
        mVerifyInfo = (TextView) mView.findViewById(R.id.jdpay_up_sms_verify_info);
        mCountDownText = (TextView) mView.findViewById(R.id.jdpay_up_sms_refresh_count_down);
    }

    /**
     * 上行短信页面显示发送说明
     */
    @Override
    public void initSMSWidget(String smsMessage) {
        // An empty message keeps the layout's default text.
        if (!TextUtils.isEmpty(smsMessage)) {
            mVerifyInfo.setText(smsMessage);
        }
    }

    @Override
    public void initSMSInput() {
        // 没有验证码输入框
    }

    @Override
    public void clearSMSInput() {
        // 没有验证码输入框
    }

    @Override
    public String getCheckCode() {
        // Confirming from this page therefore never carries a code.
        return "";
    }

    @Override
    public void setPayAccount(String amount) {
        // 上行短信页面不显示金额
    }

    @Override
    public void setPayTargetDesc(String desc) {
    }

    @Override
    public void setShouldPay(String shouldPay) {
    }

    @Override
    public void setShouldPayDesc(String shouldPayDesc) {
    }

    @Override
    public void hidePayAmountView() {
    }

    /**
     * 倒计时期间不能再次验证
     */
    @Override
    public void setSureButtonEnabled() {
        // mCountDownTimer becomes null only in onFinish, so a request callback cannot re-enable
        // the button during the countdown.
        mSureBtn.setEnabled(mCountDownTimer == null);
    }

    @Override
    public boolean hasKeyBoard() {
        return false;
    }

    @Override
    public void hideCustomKeyboard() {
    }

    @Override
    public void startCountDown() {
        // Runs first so a new countdown replaces a running one instead of two timers writing the
        // same text.
        cancelCountDown();
        mSureBtn.setEnabled(false);
        mCountDownText.setVisibility(View.VISIBLE);
        mCountDownTimer = new CountDownTimer(COUNT_DOWN_TIME, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // The division truncates; for example, 7400 ms left shows 7, and the first tick
                // near 10000 ms shows 10.
                mCountDownText.setText(getString(R.string.jdpay_up_sms_refresh_countdown_tip, (int) (millisUntilFinished / 1000)));
            }

            @Override
            public void onFinish() {
                // Clearing the field first lets later setSureButtonEnabled calls enable the button
                // again.
                mCountDownTimer = null;
                mCountDownText.setVisibility(View.GONE);
                mSureBtn.setEnabled(true);
            }
        };
        mCountDownTimer.start();
    }
}
