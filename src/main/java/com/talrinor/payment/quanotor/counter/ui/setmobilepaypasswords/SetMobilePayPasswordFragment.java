/*
 * Shows the page for setting the mobile pay password and forwards each complete entry to the
 * presenter. The presenter drives the first entry and the confirmation through showInputStep,
 * clearPassword and the toast calls. initView builds the title, binds the views, and hooks the
 * password input to the security keyboard and to the base class's watcher. Both the title back
 * button and the back key open a dialog that either returns to typing or cancels through the
 * presenter.
 */
package com.talrinor.payment.quanotor.counter.ui.setmobilepaypasswords;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.jd.lib.quanotor.R;
import com.talrinor.payment.quanotor.counter.ui.paycheckbirthday.PayCheckBaseFragment;
import com.talrinor.payment.quanotor.widget.CPSecurityKeyBoard;
import com.talrinor.payment.quanotor.widget.CPToast;
import com.talrinor.payment.quanotor.widget.KeyboardUtil;
import com.talrinor.payment.quanotor.widget.dialog.CPDialog;
import com.talrinor.payment.quanotor.widget.input.CPMobilePwdInput;

/**
 * 设置手机支付密码页面：输入两次6位密码
 */
public class SetMobilePayPasswordFragment extends PayCheckBaseFragment<SetMobilePayPasswordContract.Presenter>
        implements SetMobilePayPasswordContract.View {

    private TextView mDescTxt;
    private TextView mStepTxt;
    private CPMobilePwdInput mPwdInput;

    public SetMobilePayPasswordFragment() {
        super(R.layout.jdpay_counter_set_mobile_pwd_fragment);
    }

    public static SetMobilePayPasswordFragment newInstance() {
        return new SetMobilePayPasswordFragment();
    }

    @Override
    public void initView() {
        initTitleBar(R.id.jdpay_counter_set_mobile_password_title, R.string.jdpay_counter_set_mobile_pwd);
        mDescTxt = (TextView) mView.findViewById(R.id.jdpay_set_mobile_paypwd_desc);
        mStepTxt = (TextView) mView.findViewById(R.id.jdpay_set_mobile_paypwd);
        mPwdInput = (CPMobilePwdInput) mView.findViewById(R.id.jdpay_set_mobile_secure_paypwd);
        mKeyBoard = (CPSecurityKeyBoard) mView.findViewById(R.id.security_keyboard);
        // init comes before registerEditText, which binds the password input to the keyboard in
        // number mode.
        mKeyBoard.init(getActivityContext());
        mKeyBoard.registerEditText(mPwdInput, KeyboardUtil.KeyMode.MODE_NUM);
        watchMobilePwd(mPwdInput);
        mPwdInput.requestFocus();
    }

    @Override
    protected void onMobilePwdComplete(String password) {
        // Each complete entry goes to the presenter as it is; the fragment keeps no record of
        // which step it belongs to.
        mPresenter.onPasswordComplete(password);
    }

    @Override
    public void showDesc(String desc) {
        // A null or empty desc falls back to the page's default text.
        mDescTxt.setText(TextUtils.isEmpty(desc) ? getString(R.string.jdpay_set_mobile_paypwd_desc) : desc);
    }

    @Override
    public void showInputStep(boolean isFirst) {
        mStepTxt.setText(getString(isFirst ? R.string.jdpay_set_mobile_paypwd_first : R.string.jdpay_set_mobile_paypwd_second));
        // Focus returns to the input so the next entry can start at once.
        mPwdInput.requestFocus();
    }

    @Override
    public void clearPassword() {
        mPwdInput.setText("");
    }

    @Override
    public void showToast(String message) {
        CPToast.makeText(message).show();
    }

    @Override
    public void showPasswordNotSame() {
        CPToast.makeText(getString(R.string.jdpay_counter_set_mobilepwd_confirm_error)).show();
    }

    @Override
    public void showSetSuccess() {
        CPToast.makeText(getString(R.string.set_mobile_pay_pwd_success)).show();
    }

    @Override
    protected void onTitleBackClick() {
        showCancelDialog();
    }

    /**
     * 返回时询问是否放弃设置
     */
    @Override
    protected boolean onBackPressed() {
        showCancelDialog();
        // The key is always consumed here; the page is left only through the dialog's cancel
        // button.
        return true;
    }

    private void showCancelDialog() {
        // With no activity the dialog is skipped, and since back still returns true, the key then
        // does nothing.
        if (getActivityContext() == null) {
            return;
        }
        CPDialog dialog = new CPDialog(getActivityContext());
        dialog.setMsg(getString(R.string.jdpay_cancel_set_pwd_title));
        // The dialog is set not cancelable, so its two buttons are the choices it offers.
        dialog.setCancelable(false);
        dialog.setOkButton(getString(R.string.jdpay_cancel_set_pwd_continue), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Continuing only puts focus back on the input; the digits already typed are kept.
                mPwdInput.requestFocus();
            }
        });
        dialog.setCancelButton(getString(R.string.jdpay_cancel_set_pwd), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The custom keyboard is hidden before the presenter cancels the setting.
                mKeyBoard.hideCustomKeyboard();
                mPresenter.cancelSetPassword();
            }
        });
        dialog.show();
    }
}
