/*
 * Shows the birthday check page. It binds the tip and the birthday input and ties the confirm
 * button to that input. The keyboard's finish key presses the button, and a back press is refused
 * while the presenter says going back is not allowed.
 */
package com.talrinor.payment.quanotor.counter.ui.paycheckbirthday;

import android.widget.TextView;

import com.jd.lib.quanotor.R;
import com.talrinor.payment.quanotor.widget.CPSecurityKeyBoard;
import com.talrinor.payment.quanotor.widget.input.CPBirthDayInput;

/**
 * 生日校验页面：输入持卡人生日后确认支付
 */
public class PayCheckBirthdayFragment extends PayCheckBaseFragment<PayCheckBirthdayContract.Presenter>
        implements PayCheckBirthdayContract.View {

    private TextView mTip;
    private CPBirthDayInput mEditBirthday;

    public PayCheckBirthdayFragment() {
        super(R.layout.jdpay_pay_check_birthday_fragment);
    }

    public static PayCheckBirthdayFragment getInstance() {
        return new PayCheckBirthdayFragment();
    }

    @Override
    public void initView() {
        initTitleBar(R.id.jdpay_pay_check_title, R.string.jdpay_pay_birthday_title);
        mTip = (TextView) mView.findViewById(R.id.txt_tip);
        mEditBirthday = (CPBirthDayInput) mView.findViewById(R.id.edit_birthday);
        // The button is enabled only for a complete birthday.
        initSureButton(R.id.jdpay_check_birtyday_img_pay, mEditBirthday);
        // Finishing on the security keyboard clicks the confirm button only while it is enabled,
        // so the keyboard and a tap take the same path.
        mKeyBoard.setOnKeyBordFinishLisener(new CPSecurityKeyBoard.OnKeyBordFinishLisener() {
            @Override
            public void onKeyFinish() {
                if (mSureBtn.isEnabled()) {
                    mSureBtn.performClick();
                }
            }
        });
        // Focusing the birthday field when the page opens lets typing start without a tap.
        mEditBirthday.getEdit().requestFocus();
    }

    @Override
    public void showCommonTip(String tip) {
        showTip(mTip, tip);
    }

    @Override
    public String getBirthday() {
        return mEditBirthday.getText();
    }

    @Override
    public void clearBirthday() {
        mEditBirthday.setText("");
    }

    @Override
    protected boolean onBackPressed() {
        // Returning true consumes the back press. With no presenter, the press falls through to
        // the base handling.
        if (mPresenter != null && !mPresenter.canBack()) {
            return true;
        }
        return super.onBackPressed();
    }
}
