/*
 * Shows the SMS code entry, plus an amount area on the full layout. It also has a resend button
 * guarded by a one-minute countdown, a link for codes that do not arrive and an optional secure
 * numeric keyboard. Each click and text change goes to the presenter, which calls back into the
 * view setters. Those setters check for views the half layout lacks. The timer is kept in the
 * base-class field so leaving the page cancels it, and a back press on an empty back stack asks
 * whether to abandon the payment.
 */
package com.talrinor.payment.quanotor.counter.ui.sms;

import android.graphics.Paint;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.jd.lib.quanotor.R;
import com.talrinor.payment.quanotor.widget.CPSecurityKeyBoard;
import com.talrinor.payment.quanotor.widget.KeyboardUtil;
import com.talrinor.payment.quanotor.widget.dialog.CPDialog;
import com.talrinor.payment.quanotor.widget.edit.CPCheckCodeEdit;
import com.talrinor.payment.quanotor.widget.input.CPXInput;

/**
 * 短信验证页面：输入验证码后确认支付，可重发验证码。全屏页面显示支付金额，半屏页面只有验证码输入。
 * 页面的行为由presenter决定（见{@link PaySMSContract}）。
 */
public class PaySMSFragment extends PaySMSBaseFragment {

    /**
     * 重发验证码的等待时间
     */
    private static final long COUNT_DOWN_TIME = 60 * 1000;

    private View mAmountLayout;
    private TextView mPayAmount;
    private TextView mPayTargetDesc;
    private TextView mShouldPay;
    private TextView mShouldPayDesc;
    private CPCheckCodeEdit mCheckCodeEdit;
    private TextView mResendBtn;
    private TextView mNotReceiveBtn;

    public static PaySMSFragment getInstance() {
        return new PaySMSFragment();
    }

    @Override
    protected int getLayoutId() {
        // The presenter must be attached before the layout is chosen, because the choice comes
        // from it.
        return mPresenter.isUseFullView() ? R.layout.jdpay_counter_sms_fragment : R.layout.jdpay_counter_sms_half_fragment;
    }

    @Override
    public void initView(boolean isUseFullView) {
        initPageView(R.id.jdpay_sms_title, R.id.jdpay_sms_sure_btn);
        // The button stays disabled until onInput sees a code.
        mSureBtn.setEnabled(false);
        // The amount views exist only in the full layout.
        mAmountLayout = mView.findViewById(R.id.jdpay_sms_amount_layout);
        mPayAmount = (TextView) mView.findViewById(R.id.jdpay_txt_pay_amount);
        mPayTargetDesc = (TextView) mView.findViewById(R.id.payment_target_des);
        mShouldPay = (TextView) mView.findViewById(R.id.txt_sms_shouldpay);
        mShouldPayDesc = (TextView) mView.findViewById(R.id.txt_sms_shouldPayDesc);
        mCheckCodeEdit = (CPCheckCodeEdit) mView.findViewById(R.id.cp_checkcode_sms);
        mResendBtn = (TextView) mView.findViewById(R.id.jdpay_sms_send_btn);
        mNotReceiveBtn = (TextView) mView.findViewById(R.id.jdpay_txt_not_receive_sms_code);
        mKeyBoard = (CPSecurityKeyBoard) mView.findViewById(R.id.security_keyboard);
        // Only some layouts contain the keyboard; when present it is bound to the code input in
        // numeric mode.
        if (mKeyBoard != null) {
            mKeyBoard.init(getActivityContext());
            mKeyBoard.registerEditText(mCheckCodeEdit.getEdit(), KeyboardUtil.KeyMode.MODE_NUM);
        }
    }

    @Override
    public void initListener() {
        // The base wiring for the confirm button and the tip view runs first.
        super.initListener();
        mResendBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.onReSendSmsListenerClick();
            }
        });
        mNotReceiveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.onNotReceiveSmsCodeListenerClick();
            }
        });
        mCheckCodeEdit.setTextChangeListener(new CPXInput.TextChangeListener() {
            @Override
            public void onTextChanged(String text, int textLength) {
                // Every text change asks the presenter to re-check whether confirm may be pressed.
                mPresenter.onInput();
            }

            @Override
            public void keyDelete() {
            }

            @Override
            public void onTextOver() {
            }
        });
        if (mKeyBoard != null) {
            mKeyBoard.setOnKeyBordFinishLisener(new CPSecurityKeyBoard.OnKeyBordFinishLisener() {
                @Override
                public void onKeyFinish() {
                    // The keyboard's finish key submits only a complete code.
                    if (mSureBtn.isEnabled()) {
                        mSureBtn.performClick();
                    }
                }
            });
        }
    }

    @Override
    public void initSMSWidget(String smsMessage) {
        // An empty message keeps the hint that the layout already has.
        if (!TextUtils.isEmpty(smsMessage)) {
            mCheckCodeEdit.setHint(smsMessage);
        }
        mCheckCodeEdit.getEdit().requestFocus();
    }

    @Override
    public void initSMSInput() {
        mCheckCodeEdit.getEdit().requestFocus();
        if (mKeyBoard != null) {
            mKeyBoard.showCustomKeyboard(mCheckCodeEdit.getEdit());
        }
    }

    @Override
    public void clearSMSInput() {
        // Used before a resend and after a failed check so no stale code is left in the box.
        mCheckCodeEdit.setText("");
    }

    @Override
    public String getCheckCode() {
        // The null check lets the presenter ask for the code before initView has run.
        return mCheckCodeEdit != null ? mCheckCodeEdit.getText() : "";
    }

    @Override
    public void setPayAccount(String amount) {
        if (mPayAmount != null) {
            mPayAmount.setText(amount);
        }
    }

    @Override
    public void setPayTargetDesc(String desc) {
        if (mPayTargetDesc != null) {
            mPayTargetDesc.setText(desc);
            mPayTargetDesc.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setShouldPay(String shouldPay) {
        if (mShouldPay != null) {
            // The original price is shown struck through.
            mShouldPay.getPaint().setFlags(mShouldPay.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            mShouldPay.setText(shouldPay);
            mShouldPay.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setShouldPayDesc(String shouldPayDesc) {
        if (mShouldPayDesc != null) {
            mShouldPayDesc.setText(shouldPayDesc);
            mShouldPayDesc.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hidePayAmountView() {
        if (mAmountLayout != null) {
            mAmountLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void setSureButtonEnabled() {
        // An empty code keeps the button disabled.
        mSureBtn.setEnabled(!TextUtils.isEmpty(getCheckCode()));
    }

    @Override
    public boolean hasKeyBoard() {
        return mKeyBoard != null;
    }

    @Override
    public void hideCustomKeyboard() {
        if (mKeyBoard != null) {
            mKeyBoard.hideCustomKeyboard();
        }
    }

    @Override
    public void startCountDown() {
        // Any earlier timer is cancelled first so two timers never write to the button at once,
        // for example when a new code arrives while a countdown is running.
        cancelCountDown();
        mResendBtn.setEnabled(false);
        // A 60000 ms run with a 1000 ms interval makes the label count down once per second; the
        // integer division truncates, so 59999 ms shows 59.
        mCountDownTimer = new CountDownTimer(COUNT_DOWN_TIME, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                mResendBtn.setText(getString(R.string.jdpay_sms_resend_countdown, (int) (millisUntilFinished / 1000)));
            }

            @Override
            public void onFinish() {
                // After the full minute the button becomes clickable again and shows the plain
                // resend text.
                mResendBtn.setEnabled(true);
                mResendBtn.setText(getString(R.string.common_sms_resend));
            }
        };
        mCountDownTimer.start();
    }

    /**
     * 回退栈为空时（短信页是第一个页面）询问是否放弃支付
     */
    @Override
    protected boolean handleBackPressed() {
        // A back stack count of zero means there is no earlier page to return to, so the user is
        // asked instead; returning false hands the press to the default handling.
        if (getActivityContext() != null && getActivityContext().getSupportFragmentManager().getBackStackEntryCount() <= 0) {
            showAbandonPayDialog();
            return true;
        }
        return false;
    }

    private void showAbandonPayDialog() {
        CPDialog dialog = new CPDialog(getActivityContext());
        dialog.setMsg(getString(R.string.jdpay_pay_combination_by_cancel_dialog_title));
        // The dialog cannot be cancelled by outside touch or the back key, so one of the two
        // buttons must be chosen.
        dialog.setCancelable(false);
        // 继续支付：只关闭对话框
        dialog.setOkButton(getString(R.string.jdpay_pay_combination_by_cancel_dialog_sure), null);
        dialog.setCancelButton(getString(R.string.jdpay_pay_combination_by_cancel_dialog_cancel), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The presenter marks the payment cancelled and finishes the counter.
                mPresenter.onAbandonPayDialogCancelListenerClick();
            }
        });
        dialog.show();
    }
}
