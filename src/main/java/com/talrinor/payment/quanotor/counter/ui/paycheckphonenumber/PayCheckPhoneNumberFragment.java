/*
 * Shows the card-and-phone check page with a title, an optional card description, a card number
 * input, a phone input and a sure button tied to both inputs. The presenter calls initView, then
 * reads the entered values through getCardNumber and getPhoneNumber. Title-bar and system back
 * presses are both handed to the presenter.
 */
package com.talrinor.payment.quanotor.counter.ui.paycheckphonenumber;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.jd.lib.quanotor.R;
import com.talrinor.payment.quanotor.counter.ui.paycheckbirthday.PayCheckBaseFragment;
import com.talrinor.payment.quanotor.widget.input.CPBankCardInput;
import com.talrinor.payment.quanotor.widget.input.CPPhoneInput;

/**
 * 校验卡号和手机号页面：输入完整的银行卡号和银行预留手机号后支付
 */
public class PayCheckPhoneNumberFragment extends PayCheckBaseFragment<PayCheckPhoneNumberContract.Presenter>
        implements PayCheckPhoneNumberContract.View {

    private CPBankCardInput mCardInput;
    private CPPhoneInput mPhoneInput;

    /**
     * The layout passed to the base class must contain every view id that initView looks up.
     */
    public PayCheckPhoneNumberFragment() {
        super(R.layout.jdpay_pay_check_card_and_mobile);
    }

    public static PayCheckPhoneNumberFragment getInstance() {
        return new PayCheckPhoneNumberFragment();
    }

    @Override
    public void initView(String cardDesc) {
        initTitleBar(R.id.jdpay_pay_check_card_and_phone_title, R.string.jdpay_pay_check_mobile);
        TextView cardText = (TextView) mView.findViewById(R.id.jdpay_check_card_text_view);
        // A null or empty description removes the text view from the layout with GONE instead of
        // showing a blank line.
        if (TextUtils.isEmpty(cardDesc)) {
            cardText.setVisibility(View.GONE);
        } else {
            cardText.setText(cardDesc);
        }
        mCardInput = (CPBankCardInput) mView.findViewById(R.id.jdpay_check_card_edit_text);
        mPhoneInput = (CPPhoneInput) mView.findViewById(R.id.jdpay_check_phone_edit_text);
        // Both inputs are handed to the base class along with the sure button's id.
        initSureButton(R.id.jdpay_check_mobile_img_pay, mCardInput, mPhoneInput);
        // The card input gets focus first, so typing starts with the card number.
        mCardInput.getEdit().requestFocus();
    }

    @Override
    protected void onTitleBackClick() {
        // The title back button ignores whether the presenter handled the press.
        mPresenter.onBackPressed();
    }

    @Override
    public String getCardNumber() {
        // Works only after initView has run, because mCardInput is assigned there.
        return mCardInput.getBankCardNumber();
    }

    @Override
    public String getPhoneNumber() {
        return mPhoneInput.getPhoneNumber();
    }

    @Override
    protected boolean onBackPressed() {
        // Returns false when no presenter has been set yet, and otherwise returns the presenter's
        // answer.
        return mPresenter != null && mPresenter.onBackPressed();
    }
}
