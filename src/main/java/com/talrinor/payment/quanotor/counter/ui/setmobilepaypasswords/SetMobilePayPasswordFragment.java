package com.talrinor.payment.quanotor.counter.ui.setmobilepaypasswords;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jd.lib.quanotor.R;
import com.talrinor.payment.quanotor.core.ui.CPActivity;
import com.talrinor.payment.quanotor.core.ui.CPFragment;
import com.talrinor.payment.quanotor.widget.CPSecurityKeyBoard;
import com.talrinor.payment.quanotor.widget.CPToast;
import com.talrinor.payment.quanotor.widget.KeyboardUtil;
import com.talrinor.payment.quanotor.widget.dialog.CPDialog;
import com.talrinor.payment.quanotor.widget.input.CPMobilePwdInput;
import com.talrinor.payment.quanotor.widget.title.CPTitleBar;

/**
 * 设置手机支付密码页面：输入两次6位密码
 */
public class SetMobilePayPasswordFragment extends CPFragment implements SetMobilePayPasswordContract.View {

    private static final int PWD_LENGTH = 6;

    private SetMobilePayPasswordContract.Presenter mPresenter;
    private View mView;
    private TextView mDescTxt;
    private TextView mStepTxt;
    private CPMobilePwdInput mPwdInput;
    private CPSecurityKeyBoard mKeyBoard;

    public static SetMobilePayPasswordFragment newInstance() {
        return new SetMobilePayPasswordFragment();
    }

    @Override
    public void setPresenter(SetMobilePayPasswordContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mPresenter == null) {
            return null;
        }
        mView = inflater.inflate(R.layout.jdpay_counter_set_mobile_pwd_fragment, container, false);
        return mView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (mPresenter != null) {
            mPresenter.start();
        }
    }

    @Override
    public void initView() {
        CPTitleBar titleBar = (CPTitleBar) mView.findViewById(R.id.jdpay_counter_set_mobile_password_title);
        titleBar.getTitleTxt().setText(getString(R.string.jdpay_counter_set_mobile_pwd));
        titleBar.getTitleLeftImg().setVisibility(View.VISIBLE);
        titleBar.getTitleLeftImg().setImageUrl("", R.drawable.jdpay_icon_back);
        titleBar.getTitleLeftImg().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCancelDialog();
            }
        });
        if (getActivityContext() != null) {
            getActivityContext().setTitleBar(titleBar);
        }
        mDescTxt = (TextView) mView.findViewById(R.id.jdpay_set_mobile_paypwd_desc);
        mStepTxt = (TextView) mView.findViewById(R.id.jdpay_set_mobile_paypwd);
        mPwdInput = (CPMobilePwdInput) mView.findViewById(R.id.jdpay_set_mobile_secure_paypwd);
        mKeyBoard = (CPSecurityKeyBoard) mView.findViewById(R.id.security_keyboard);
        mKeyBoard.init(getActivityContext());
        mKeyBoard.registerEditText(mPwdInput, KeyboardUtil.KeyMode.MODE_NUM);
        mPwdInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() == PWD_LENGTH) {
                    mPresenter.onPasswordComplete(s.toString());
                }
            }
        });
        mPwdInput.requestFocus();
    }

    @Override
    public void showDesc(String desc) {
        mDescTxt.setText(TextUtils.isEmpty(desc) ? getString(R.string.jdpay_set_mobile_paypwd_desc) : desc);
    }

    @Override
    public void showInputStep(boolean isFirst) {
        mStepTxt.setText(getString(isFirst ? R.string.jdpay_set_mobile_paypwd_first : R.string.jdpay_set_mobile_paypwd_second));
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
    public CPActivity getActivityContext() {
        return mActivity != null ? mActivity : getCurrentActivity();
    }

    /**
     * 返回时询问是否放弃设置
     */
    @Override
    protected boolean onBackPressed() {
        showCancelDialog();
        return true;
    }

    private void showCancelDialog() {
        if (getActivityContext() == null) {
            return;
        }
        CPDialog dialog = new CPDialog(getActivityContext());
        dialog.setMsg(getString(R.string.jdpay_cancel_set_pwd_title));
        dialog.setCancelable(false);
        dialog.setOkButton(getString(R.string.jdpay_cancel_set_pwd_continue), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPwdInput.requestFocus();
            }
        });
        dialog.setCancelButton(getString(R.string.jdpay_cancel_set_pwd), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mKeyBoard.hideCustomKeyboard();
                mPresenter.cancelSetPassword();
            }
        });
        dialog.show();
    }
}
