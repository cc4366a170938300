/*
 * Shows the open-pay login screen, where the user enters a phone number and an SMS code. The
 * fragment is a passive view: clicks on the send and confirm buttons go to the
 * LoginContract.Presenter, and the presenter calls back into the init and set methods to fill in
 * the title, phone field, keyboard and button states. setPresenter has to run before the view is
 * created, because onCreateView returns no view without a presenter, and onViewCreated is where
 * presenter.start begins that setup. A CountDownTimer keeps the send button disabled during the
 * resend interval and is cancelled when the view is destroyed.
 */
package com.talrinor.payment.quanotor.counter.ui.login;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jd.lib.quanotor.R;
import com.talrinor.payment.quanotor.core.ui.CPActivity;
import com.talrinor.payment.quanotor.core.ui.CPFragment;
import com.talrinor.payment.quanotor.counter.entity.CheckErrorInfo;
import com.talrinor.payment.quanotor.counter.entity.ControlInfo;
import com.talrinor.payment.quanotor.util.ListUtil;
import com.talrinor.payment.quanotor.widget.CPButton;
import com.talrinor.payment.quanotor.widget.CPSecurityKeyBoard;
import com.talrinor.payment.quanotor.widget.CPToast;
import com.talrinor.payment.quanotor.widget.KeyboardUtil;
import com.talrinor.payment.quanotor.widget.dialog.PayNewErrorDialog;
import com.talrinor.payment.quanotor.widget.edit.CPCheckCodeEdit;
import com.talrinor.payment.quanotor.widget.input.CPPhoneInput;
import com.talrinor.payment.quanotor.widget.title.CPTitleBar;

/**
 * 开放支付登录页面：手机号和短信验证码登录
 */
public class LoginFragment extends CPFragment implements LoginContract.View {

    /**
     * Set through setPresenter before onCreateView; both button handlers, the title back icon and
     * the back key delegate to it.
     */
    private LoginContract.Presenter mPresenter;
    private View mView;
    private TextView mTip;
    private CPPhoneInput mPhoneInput;
    private CPCheckCodeEdit mSmsInput;
    private TextView mSendBtn;
    private CPButton mSureBtn;
    private CPSecurityKeyBoard mKeyBoard;
    /**
     * Non-null only while a resend countdown is running; onFinish and onDestroyView set it back to
     * null.
     */
    private CountDownTimer mCountDownTimer;

    @Override
    public void setPresenter(LoginContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Without a presenter the fragment inflates nothing and shows no screen.
        if (mPresenter == null) {
            return null;
        }
        mView = inflater.inflate(R.layout.jdpay_login_fragment, container, false);
        mTip = (TextView) mView.findViewById(R.id.jdpay_login_tip);
        mPhoneInput = (CPPhoneInput) mView.findViewById(R.id.jdpay_login_phone);
        mSmsInput = (CPCheckCodeEdit) mView.findViewById(R.id.jdpay_login_sms);
        mSendBtn = (TextView) mView.findViewById(R.id.btn_sms_send);
        mSureBtn = (CPButton) mView.findViewById(R.id.btn_sure);
        mKeyBoard = (CPSecurityKeyBoard) mView.findViewById(R.id.security_keyboard);
        // The phone number is read at click time, so edits made after the view was built are the
        // ones sent.
        mSendBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.sentSMS(mPhoneInput.getPhoneNumber());
            }
        });
        mSureBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 登录页没有密码输入
                mPresenter.login(mSmsInput.getText(), null);
            }
        });
        return mView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // start leads the presenter to call back into this view, so it must come after
        // onCreateView has filled the view fields those calls use.
        if (mPresenter != null) {
            mPresenter.start();
        }
    }

    @Override
    public void onDestroyView() {
        // Cancelling stops onTick from updating mSendBtn after the view is gone.
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
            mCountDownTimer = null;
        }
        super.onDestroyView();
    }

    /**
     * 标题；已经发送过验证码（还在重发等待中）时提示验证码已发送
     */
    @Override
    public void initTitleBar(String distanceTime) {
        CPTitleBar titleBar = (CPTitleBar) mView.findViewById(R.id.jdpay_login_title);
        titleBar.getTitleTxt().setText(getString(R.string.jdpay_login_title));
        titleBar.getTitleLeftImg().setVisibility(View.VISIBLE);
        titleBar.getTitleLeftImg().setImageUrl("", R.drawable.jdpay_icon_back);
        titleBar.getTitleLeftImg().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.onBackPressed();
            }
        });
        // getActivityContext can be null while no activity is attached, so the title bar is only
        // handed to an activity that exists.
        if (getActivityContext() != null) {
            getActivityContext().setTitleBar(titleBar);
        }
        // A null or empty distanceTime selects the plain login tip, and any other value selects
        // the SMS tip.
        mTip.setText(getString(TextUtils.isEmpty(distanceTime) ? R.string.jdpay_login_tip : R.string.common_sms_tip));
    }

    @Override
    public void initKeyBoard() {
        mKeyBoard.init(getActivityContext());
        // Both the phone field and the code field use the numeric key mode.
        mKeyBoard.registerEditText(mPhoneInput.getEdit(), KeyboardUtil.KeyMode.MODE_NUM);
        mKeyBoard.registerEditText(mSmsInput.getEdit(), KeyboardUtil.KeyMode.MODE_NUM);
        // Finishing input on the keyboard submits only when the confirm button is enabled, that
        // is, when both inputs are complete as tracked by setSureBtn.
        mKeyBoard.setOnKeyBordFinishLisener(new CPSecurityKeyBoard.OnKeyBordFinishLisener() {
            @Override
            public void onKeyFinish() {
                if (mSureBtn.isEnabled()) {
                    mSureBtn.performClick();
                }
            }
        });
    }

    @Override
    public void initSMSInput() {
        // Clears any earlier code and moves focus to the SMS field.
        mSmsInput.setText("");
        mSmsInput.getEdit().requestFocus();
    }

    @Override
    public void startCounter() {
        // Any earlier timer is cancelled first, so two countdowns never update the button at the
        // same time.
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
        // The timer ticks every second for LoginModel.RESEND_INTERVAL milliseconds; onTick shows
        // whole seconds left by integer division, so 59400 ms remaining displays 59.
        mCountDownTimer = new CountDownTimer(LoginModel.RESEND_INTERVAL, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                setSendBtn(true, String.valueOf(millisUntilFinished / 1000));
            }

            @Override
            public void onFinish() {
                // Clearing the field means onDestroyView has no finished timer to cancel, and then
                // the button is enabled again.
                mCountDownTimer = null;
                setSendBtn(false, null);
            }
        };
        mCountDownTimer.start();
        mSmsInput.getEdit().requestFocus();
    }

    @Override
    public void initPhoneEdit(String phoneString, boolean editEnabled) {
        mPhoneInput.setText(phoneString);
        mPhoneInput.setEnabled(editEnabled);
    }

    @Override
    public void setSendBtn(boolean hasDistanceTime, String distanceTime) {
        if (hasDistanceTime) {
            mSendBtn.setEnabled(false);
            // distanceTime must be a decimal integer string, because Integer.parseInt throws
            // NumberFormatException on anything else, including null.
            mSendBtn.setText(getString(R.string.jdpay_sms_resend_countdown, Integer.parseInt(distanceTime)));
        } else {
            mSendBtn.setEnabled(true);
            mSendBtn.setText(getString(R.string.common_sms_send));
        }
    }

    /**
     * 手机号和验证码都完整时确认按钮才可用
     */
    @Override
    public void setSureBtn() {
        mSureBtn.observer(mPhoneInput);
        mSureBtn.observer(mSmsInput);
    }

    @Override
    public void hideCustomKeyboard() {
        mKeyBoard.hideCustomKeyboard();
    }

    @Override
    public void showErrorDialog(String message, final ControlInfo controlInfo) {
        // A toast is shown instead of a dialog when there is no control info, when its list is
        // empty, or when no activity can host the dialog.
        if (controlInfo == null || ListUtil.isEmpty(controlInfo.controlList) || getActivityContext() == null) {
            CPToast.makeText(message).show();
            return;
        }
        final PayNewErrorDialog dialog = new PayNewErrorDialog(getActivityContext());
        dialog.setControlListner(new PayNewErrorDialog.ControlListener() {
            @Override
            public void onDismiss() {
            }

            @Override
            public void onMainClick(CheckErrorInfo info) {
                // The main button follows the chosen entry's link through the dialog's default
                // handling; dismiss and show need no extra action.
                dialog.defaultBtnClick(info.btnLink);
            }

            @Override
            public void onShow() {
            }
        });
        dialog.showControlDialog(controlInfo);
    }

    @Override
    public CPActivity getActivityContext() {
        // Prefers the activity the fragment holds and falls back to getCurrentActivity when none
        // is attached.
        return mActivity != null ? mActivity : getCurrentActivity();
    }

    @Override
    protected boolean onBackPressed() {
        // Returns false when no presenter is set; otherwise the presenter's answer decides.
        return mPresenter != null && mPresenter.onBackPressed();
    }
}
