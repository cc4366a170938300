/*
 * Shows the password check page and wires its two inputs, the forget link and the confirm button
 * to the presenter. showSmallFreeCheckPasswordView must run first, because it looks up the widgets
 * that showMobilePassword, showPCPassword and submit use. Only one input is visible at a time, and
 * the confirm button follows that one. Submitting hides the custom keyboard, hands the visible
 * input to the presenter and asks it to check.
 */
package com.talrinor.payment.quanotor.payset.smallfreecheck;

import android.view.View;
import android.widget.TextView;

import com.jd.lib.quanotor.R;
import com.talrinor.payment.quanotor.payset.PresenterPageFragment;
import com.talrinor.payment.quanotor.widget.CPButton;
import com.talrinor.payment.quanotor.widget.KeyboardUtil;
import com.talrinor.payment.quanotor.widget.input.CPMobilePwdInput;
import com.talrinor.payment.quanotor.widget.input.CPXPasswordInput;

/**
 * 修改小额免密设置前验证支付密码
 */
public class SmallFreeCheckPasswordFragment extends PresenterPageFragment<SmallFreeCheckPasswordContract.Presenter>
        implements SmallFreeCheckPasswordContract.View {

    /**
     * These stay null until showSmallFreeCheckPasswordView runs. The mobile input also marks that
     * the view has been set up.
     */
    private CPMobilePwdInput mMobilePwdInput;
    private CPXPasswordInput mPcPwdInput;
    private CPButton mSureBtn;

    public static SmallFreeCheckPasswordFragment newInstance() {
        return new SmallFreeCheckPasswordFragment();
    }

    public SmallFreeCheckPasswordFragment() {
        super(R.layout.jdpay_small_free_check_password_fragment);
    }

    @Override
    public void showSmallFreeCheckPasswordTitleBar() {
        showTitleBar(R.id.jdpay_small_free_check_password_title, R.string.jdpay_small_free_check_password_title);
    }

    @Override
    public void showSmallFreeCheckPasswordView() {
        // Later calls return here, so the listeners and the keyboard are set up once for this
        // fragment instance.
        if (mMobilePwdInput != null) {
            return;
        }
        mMobilePwdInput = mView.findViewById(R.id.jdpay_small_free_mobile_pwd);
        mPcPwdInput = mView.findViewById(R.id.jdpay_small_free_pc_pwd);
        mSureBtn = mView.findViewById(R.id.btn_next);
        initKeyBoard();
        TextView forget = mView.findViewById(R.id.jdpay_small_free_forget_pwd);
        forget.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPresenter != null) {
                    mPresenter.forgetMobilePwd();
                }
            }
        });
        mSureBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    /**
     * Hands the visible password to the presenter and submits it.
     */
    private void submit() {
        if (mPresenter == null) {
            return;
        }
        mKeyBoard.hideCustomKeyboard();
        // When neither type matches, checkPassword still runs without any input handed over.
        if (mPresenter.isMobilePassword()) {
            mPresenter.updateMobilePassword(mMobilePwdInput);
        } else if (mPresenter.isPCPassword()) {
            mPresenter.updatePcPassword(mPcPwdInput);
        }
        mPresenter.checkPassword();
    }

    @Override
    public void showMobilePassword() {
        mPcPwdInput.setVisibility(View.GONE);
        mMobilePwdInput.setVisibility(View.VISIBLE);
        // Observers are cleared before the visible input is observed, so a switch between types
        // leaves only the shown input attached to the button.
        mSureBtn.clearObserver();
        mSureBtn.observer(mMobilePwdInput);
        // Six digits complete the password and submit it at once.
        mSureBtn.setAutoPerformClick(true);
        // The six-digit input gets the numeric keyboard, and focus moves to it before the keyboard
        // opens.
        mKeyBoard.registerEditText(mMobilePwdInput, KeyboardUtil.KeyMode.JP_PAY_MODE_NUM);
        mMobilePwdInput.requestFocus();
        mKeyBoard.showCustomKeyboard(mMobilePwdInput);
    }

    @Override
    public void showPCPassword() {
        mMobilePwdInput.setVisibility(View.GONE);
        mPcPwdInput.setVisibility(View.VISIBLE);
        mSureBtn.clearObserver();
        mSureBtn.observer(mPcPwdInput);
        // Auto submit is turned off, so a long password goes in only through a tap on the button.
        mSureBtn.setAutoPerformClick(false);
        // The long password is typed into the inner edit field using the letter keyboard.
        mKeyBoard.registerEditText(mPcPwdInput.getEdit(), KeyboardUtil.KeyMode.MODE_QWE);
        mPcPwdInput.getEdit().requestFocus();
        mKeyBoard.showCustomKeyboard(mPcPwdInput.getEdit());
    }

    @Override
    public void clearPwd() {
        // The null checks let this run before the view is set up.
        if (mMobilePwdInput != null) {
            mMobilePwdInput.setText("");
        }
        if (mPcPwdInput != null) {
            mPcPwdInput.setText("");
        }
    }
}
