package com.selroza.payment.paymentcode.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrinor.payment.quanotor.core.ui.CPFragment;

/**
 * 签约引导：同意协议后签约
 */
public class GideFragment extends CPFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(inflater.getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        root.setPadding(padding, padding, padding, padding);

        TextView tip = new TextView(inflater.getContext());
        tip.setText("使用付款码前，请阅读并同意付款码服务协议");
        root.addView(tip);

        Button agreeButton = new Button(inflater.getContext());
        agreeButton.setText("同意协议并开通");
        agreeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() instanceof PaymentCodeGideActivity) {
                    ((PaymentCodeGideActivity) getActivity()).requestSignAgreement();
                }
            }
        });
        root.addView(agreeButton);
        return root;
    }
}
