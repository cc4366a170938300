/*
 * Builds the SMS step of opening the payment code from FormFragment's helpers: a prompt, a numeric
 * input, a confirm button and a resend button. Both buttons call into PaymentCodeSMSActivity, and
 * onCodeRejected resets the input after a failed check.
 */
package com.selroza.payment.paymentcode.ui;

import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

/**
 * 输入短信验证码开通付款码，可重发验证码
 */
public class SmsFragment extends FormFragment {

    @Override
    void addViews(LinearLayout root) {
        // Passes null as the prompt when mUIData is not a PaymentVerifyData.
        addText(root, mUIData instanceof PaymentVerifyData ? ((PaymentVerifyData) mUIData).smsMessage : null);
        addInput(root, InputType.TYPE_CLASS_NUMBER, "短信验证码");
        addButton(root, "确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String code = input.getText().toString().trim();
                // Blank or whitespace-only input sends nothing; the code is trimmed before it is
                // sent.
                if (!TextUtils.isEmpty(code) && getActivity() instanceof PaymentCodeSMSActivity) {
                    ((PaymentCodeSMSActivity) getActivity()).openPaymentCode(code);
                }
            }
        });
        addButton(root, "重新发送", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() instanceof PaymentCodeSMSActivity) {
                    ((PaymentCodeSMSActivity) getActivity()).resendSmsCode();
                }
            }
        });
    }

    /**
     * 验证码未通过：输入框里仍是这个码时清空，等待重新输入
     */
    void onCodeRejected(String smsCheckCode) {
        // Clears only if the rejected code still matches the trimmed input, so a code typed after
        // submitting is kept. For example, "123456" is rejected while the box already holds
        // "654321", and the box is left alone.
        if (input != null && input.getText().toString().trim().equals(smsCheckCode)) {
            input.setText("");
        }
    }
}
