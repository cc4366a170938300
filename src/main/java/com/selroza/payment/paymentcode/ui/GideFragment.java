/*
 * Agreement form with one fixed text and a button and no input field. A tap asks the hosting
 * PaymentCodeGideActivity to sign and does nothing under any other host.
 */
package com.selroza.payment.paymentcode.ui;

import android.view.View;
import android.widget.LinearLayout;

/**
 * 签约引导：同意协议后签约
 */
public class GideFragment extends FormFragment {

    @Override
    void addViews(LinearLayout root) {
        addText(root, "使用付款码前，请阅读并同意付款码服务协议");
        addButton(root, "同意协议并开通", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() instanceof PaymentCodeGideActivity) {
                    ((PaymentCodeGideActivity) getActivity()).requestSignAgreement();
                }
            }
        });
    }
}
