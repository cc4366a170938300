/*
 * Form that sends the trimmed SMS code with the order number from LargeAmountVerifyUIData and
 * closes its activity once the server accepts the code. A rejection goes through showError, which
 * clears the field and shows the message, in place of the default error handling.
 */
package com.selroza.payment.paymentcode.ui;

import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.selroza.payment.paymentcode.model.PaymentCodeModel;

/**
 * 大额支付短信验证：输入验证码，验证通过后关闭页面
 */
public class LargeAmountVerifyFragment extends FormFragment {

    @Override
    void addViews(LinearLayout root) {
        // Without that UI data type, the text is null and the button never sends anything.
        final LargeAmountVerifyUIData verifyData = mUIData instanceof LargeAmountVerifyUIData ? (LargeAmountVerifyUIData) mUIData : null;
        addText(root, verifyData != null ? verifyData.smsMessage : null);
        addInput(root, InputType.TYPE_CLASS_NUMBER, "短信验证码");
        addButton(root, "确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimmed so that " 1234 " is sent as "1234" and input made only of spaces counts
                // as empty.
                String code = input.getText().toString().trim();
                if (!TextUtils.isEmpty(code) && verifyData != null) {
                    verify(code, verifyData.orderTradeNum);
                }
            }
        });
    }

    private void verify(String code, String orderTradeNum) {
        if (getActivity() == null) {
            return;
        }
        new PaymentCodeModel(getActivity()).largeAmountSMSVerify(code, orderTradeNum, new ToastErrorCallback<Void>() {
            @Override
            public void notifySuccess(Void data, String message) {
                // Checked again because the fragment may have been detached while the request was
                // running.
                if (getActivity() != null) {
                    getActivity().finish();
                }
            }

            @Override
            void onError(String message) {
                showError(message);
            }
        });
    }
}
