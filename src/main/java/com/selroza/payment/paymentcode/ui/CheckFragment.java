/*
 * Password form that sends the payment-code opening request with the caller's token and the
 * openResult held in CommenNetParam. The result handler splits the outcome. Success hands the info
 * to the check activity, a demand for SMS moves on to the SMS activity, and both kinds of failure
 * clear the field and show a toast. The request is sent only when the host is
 * PaymentCodeCheckActivity.
 */
package com.selroza.payment.paymentcode.ui;

import android.content.Intent;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.selroza.payment.paymentcode.JDPayCode;
import com.selroza.payment.paymentcode.entity.PaymentcodeInfo;
import com.selroza.payment.paymentcode.model.PaymentCodeModel;
import com.selroza.payment.paymentcode.protocol.CommenNetParam;
import com.talrinor.maframe.TypedResultHandler;
import com.talrinor.payment.quanotor.counter.entity.CheckErrorInfo;

import java.util.List;

/**
 * 输入支付密码开通付款码。服务端要求短信验证时转到短信校验页，其结果直接返回给调用方
 */
public class CheckFragment extends FormFragment {

    @Override
    void addViews(LinearLayout root) {
        addText(root, mUIData instanceof PaymentVerifyData ? ((PaymentVerifyData) mUIData).checkMessage : null);
        // The numeric password type masks the digits on screen.
        addInput(root, InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD, "支付密码");
        addButton(root, "开通付款码", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String password = input.getText().toString();
                // An empty field sends nothing, so no request is made until something is typed.
                if (!TextUtils.isEmpty(password)) {
                    openPaymentCode(password);
                }
            }
        });
    }

    private void openPaymentCode(String password) {
        if (!(getActivity() instanceof PaymentCodeCheckActivity)) {
            return;
        }
        final PaymentCodeCheckActivity activity = (PaymentCodeCheckActivity) getActivity();
        // The SMS activation code argument is null on this first attempt.
        new PaymentCodeModel(activity).openPaymentCode(JDPayCode.mJDPayCodeParam.token, password, null, CommenNetParam.openResult,
                new TypedResultHandler<PaymentcodeInfo, String, List<CheckErrorInfo>>() {
                    @Override
                    protected void onSuccess(PaymentcodeInfo data, String message) {
                        activity.onPaymentCodeOpened(data);
                    }

                    @Override
                    protected void onSMS(PaymentcodeInfo data, String message) {
                        // A fresh openResult replaces the stored one so the SMS step sends the
                        // latest value; an empty or missing one keeps the old value.
                        if (data != null && !TextUtils.isEmpty(data.openResult)) {
                            CommenNetParam.openResult = data.openResult;
                        }
                        Intent intent = new Intent(activity, PaymentCodeSMSActivity.class);
                        intent.putExtra(PaymentCodeSMSActivity.smsMessageKey, message);
                        // FORWARD_RESULT together with finish() makes the SMS activity reply to
                        // whoever started this check page, as if this page had replied itself.
                        intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
                        activity.startActivity(intent);
                        activity.finish();
                    }

                    @Override
                    protected void onFailure(int code, String message) {
                        showError(message);
                    }

                    @Override
                    protected void onVerifyFailure(String message) {
                        showError(message);
                    }
                });
    }
}
