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

import com.selroza.payment.paymentcode.model.PaymentCodeModel;
import com.talrinor.maframe.ResultNotifier;
import com.talrinor.payment.quanotor.core.ui.CPFragment;
import com.talrinor.payment.quanotor.widget.CPToast;

/**
 * 大额支付短信验证：输入验证码，验证通过后关闭页面
 */
public class LargeAmountVerifyFragment extends CPFragment {

    private EditText codeInput;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(inflater.getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        root.setPadding(padding, padding, padding, padding);

        final LargeAmountVerifyUIData verifyData = mUIData instanceof LargeAmountVerifyUIData ? (LargeAmountVerifyUIData) mUIData : null;
        TextView message = new TextView(inflater.getContext());
        if (verifyData != null) {
            message.setText(verifyData.smsMessage);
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
                if (!TextUtils.isEmpty(code) && verifyData != null) {
                    verify(code, verifyData.orderTradeNum);
                }
            }
        });
        root.addView(okButton);
        return root;
    }

    private void verify(String code, String orderTradeNum) {
        if (getActivity() == null) {
            return;
        }
        new PaymentCodeModel(getActivity()).largeAmountSMSVerify(code, orderTradeNum, new ResultNotifier<Void>() {
            @Override
            public void notifySuccess(Void data, String message) {
                if (getActivity() != null) {
                    getActivity().finish();
                }
            }

            @Override
            public void notifyFailure(int fromStatus, String message) {
                showError(message);
            }

            @Override
            public void notifyVerifyFailure(String message) {
                showError(message);
            }
        });
    }

    private void showError(String message) {
        if (codeInput != null) {
            codeInput.setText("");
        }
        if (!TextUtils.isEmpty(message)) {
            CPToast.makeText(message).show();
        }
    }
}
