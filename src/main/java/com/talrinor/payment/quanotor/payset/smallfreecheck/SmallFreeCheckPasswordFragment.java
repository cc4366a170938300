package com.talrinor.payment.quanotor.payset.smallfreecheck;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jd.lib.quanotor.R;
import com.talrinor.payment.quanotor.core.ui.CPActivity;
import com.talrinor.payment.quanotor.core.ui.CPFragment;
import com.talrinor.payment.quanotor.widget.CPButton;
import com.talrinor.payment.quanotor.widget.JPPayKeyBoard;
import com.talrinor.payment.quanotor.widget.KeyboardUtil;
import com.talrinor.payment.quanotor.widget.input.CPMobilePwdInput;
import com.talrinor.payment.quanotor.widget.input.CPXPasswordInput;
import com.talrinor.payment.quanotor.widget.title.CPTitleBar;

/**
 * 修改小额免密设置前验证支付密码
 */
public class SmallFreeCheckPasswordFragment extends CPFragment implements SmallFreeCheckPasswordContract.View {

    private SmallFreeCheckPasswordContract.Presenter mPresenter;
    private View mView;
    private CPMobilePwdInput mMobilePwdInput;
    private CPXPasswordInput mPcPwdInput;
    private CPButton mSureBtn;
    private JPPayKeyBoard mKeyBoard;

    public static SmallFreeCheckPasswordFragment newInstance() {
        return new SmallFreeCheckPasswordFragment();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.jdpay_small_free_check_password_fragment, container, false);
        return mView;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mPresenter != null) {
            mPresenter.start();
        }
    }

    @Override
    public void onStop() {
        if (mKeyBoard != null) {
            mKeyBoard.hideCustomKeyboard();
        }
        super.onStop();
    }

    @Override
    public void showSmallFreeCheckPasswordTitleBar() {
        CPTitleBar titleBar = mView.findViewById(R.id.jdpay_small_free_check_password_title);
        titleBar.getTitleTxt().setText(getString(R.string.jdpay_small_free_check_password_title));
        titleBar.getTitleLeftImg().setImageUrl("", R.drawable.jp_pay_title_icon_back);
        titleBar.getTitleLeftImg().setVisibility(View.VISIBLE);
        titleBar.setBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivityContext() != null) {
                    getActivityContext().onBackPressed();
                }
            }
        });
        mActivity.setTitleBar(titleBar);
    }

    @Override
    public void showSmallFreeCheckPasswordView() {
        if (mMobilePwdInput != null) {
            return;
        }
        mMobilePwdInput = mView.findViewById(R.id.jdpay_small_free_mobile_pwd);
        mPcPwdInput = mView.findViewById(R.id.jdpay_small_free_pc_pwd);
        mSureBtn = mView.findViewById(R.id.btn_next);
        mKeyBoard = mView.findViewById(R.id.jdpay_security_keyboard);
        mKeyBoard.init(mActivity, null);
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
        mSureBtn.clearObserver();
        mSureBtn.observer(mMobilePwdInput);
        // Six digits complete the password and submit it at once.
        mSureBtn.setAutoPerformClick(true);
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
        mSureBtn.setAutoPerformClick(false);
        mKeyBoard.registerEditText(mPcPwdInput.getEdit(), KeyboardUtil.KeyMode.MODE_QWE);
        mPcPwdInput.getEdit().requestFocus();
        mKeyBoard.showCustomKeyboard(mPcPwdInput.getEdit());
    }

    @Override
    public void clearPwd() {
        if (mMobilePwdInput != null) {
            mMobilePwdInput.setText("");
        }
        if (mPcPwdInput != null) {
            mPcPwdInput.setText("");
        }
    }

    @Override
    public CPActivity getActivityContext() {
        return mActivity != null ? mActivity : getCurrentActivity();
    }

    @Override
    public void setPresenter(SmallFreeCheckPasswordContract.Presenter presenter) {
        mPresenter = presenter;
    }
}
