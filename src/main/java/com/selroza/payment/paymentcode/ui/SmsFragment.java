package com.selroza.payment.paymentcode.ui;

import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrinor.payment.quanotor.core.ui.CPFragment;

/**
 * 输入短信验证码开通付款码，可重发验证码
 */
public class SmsFragment extends CPFragment {

    private EditText codeInput;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(inflater.getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        root.setPadding(padding, padding, padding, padding);

        TextView message = new TextView(inflater.getContext());
        if (mUIData instanceof PaymentVerifyData) {
            message.setText(((PaymentVerifyData) mUIData).smsMessage);
        }
        root.addView(message);

        codeInput = new EditText(inflater.getContext());
        codeInput.setInputType(InputType.TYPE_CLASS_NUMBER);
        codeInput.setHint("短信验证码");
        root.addView(codeInput);

        Button okButton = new Button(inflater.getContext());
        okButton.setText("确定");
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String code = codeInput.getText().toString().trim();
                if (!TextUtils.isEmpty(code) && getActivity() instanceof PaymentCodeSMSActivity) {
                    ((PaymentCodeSMSActivity) getActivity()).openPaymentCode(code);
                }
            }
        });
        root.addView(okButton);

        Button resendButton = new Button(inflater.getContext());
        resendButton.setText("重新发送");
        resendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() instanceof PaymentCodeSMSActivity) {
                    ((PaymentCodeSMSActivity) getActivity()).resendSmsCode();
                }
            }
        });
        root.addView(resendButton);
        return root;
    }

    /**
     * 验证码未通过：输入框里仍是这个码时清空，等待重新输入
     */
    void onCodeRejected(String smsCheckCode) {
        if (codeInput != null && codeInput.getText().toString().trim().equals(smsCheckCode)) {
            codeInput.setText("");
        }
    }
}
