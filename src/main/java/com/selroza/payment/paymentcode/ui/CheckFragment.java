package com.selroza.payment.paymentcode.ui;

import android.content.Intent;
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

import com.selroza.payment.paymentcode.JDPayCode;
import com.selroza.payment.paymentcode.entity.PaymentcodeInfo;
import com.selroza.payment.paymentcode.model.PaymentCodeModel;
import com.selroza.payment.paymentcode.protocol.CommenNetParam;
import com.talrinor.maframe.TypedResultHandler;
import com.talrinor.payment.quanotor.core.ui.CPFragment;
import com.talrinor.payment.quanotor.counter.entity.CheckErrorInfo;
import com.talrinor.payment.quanotor.widget.CPToast;

import java.util.List;

/**
 * 输入支付密码开通付款码。服务端要求短信验证时转到短信校验页，其结果直接返回给调用方
 */
public class CheckFragment extends CPFragment {

    private EditText passwordInput;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(inflater.getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        root.setPadding(padding, padding, padding, padding);

        TextView message = new TextView(inflater.getContext());
        if (mUIData instanceof PaymentVerifyData) {
            message.setText(((PaymentVerifyData) mUIData).checkMessage);
        }
        root.addView(message);

        passwordInput = new EditText(inflater.getContext());
        passwordInput.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        passwordInput.setHint("支付密码");
        root.addView(passwordInput);

        Button okButton = new Button(inflater.getContext());
        okButton.setText("开通付款码");
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String password = passwordInput.getText().toString();
                if (!TextUtils.isEmpty(password)) {
                    openPaymentCode(password);
                }
            }
        });
        root.addView(okButton);
        return root;
    }

    private void openPaymentCode(String password) {
        if (!(getActivity() instanceof PaymentCodeCheckActivity)) {
            return;
        }
        final PaymentCodeCheckActivity activity = (PaymentCodeCheckActivity) getActivity();
        new PaymentCodeModel(activity).openPaymentCode(JDPayCode.mJDPayCodeParam.token, password, null, CommenNetParam.openResult,
                new TypedResultHandler<PaymentcodeInfo, String, List<CheckErrorInfo>>() {
                    @Override
                    protected void onSuccess(PaymentcodeInfo data, String message) {
                        activity.onPaymentCodeOpened(data);
                    }

                    @Override
                    protected void onSMS(PaymentcodeInfo data, String message) {
                        if (data != null && !TextUtils.isEmpty(data.openResult)) {
                            CommenNetParam.openResult = data.openResult;
                        }
                        Intent intent = new Intent(activity, PaymentCodeSMSActivity.class);
                        intent.putExtra(PaymentCodeSMSActivity.smsMessageKey, message);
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

    private void showError(String message) {
        if (passwordInput != null) {
            passwordInput.setText("");
        }
        if (!TextUtils.isEmpty(message)) {
            CPToast.makeText(message).show();
        }
    }
}
