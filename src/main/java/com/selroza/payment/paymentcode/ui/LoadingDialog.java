/*
 * Plain dialog showing only a spinner. It cannot be cancelled by the back key or by outside taps,
 * so code must dismiss it.
 */
package com.selroza.payment.paymentcode.ui;

import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;

/**
 * 请求进行中的加载框
 */
public class LoadingDialog extends Dialog {

    public LoadingDialog(Context context) {
        super(context);
        setCancelable(false);
        setContentView(new ProgressBar(context));
    }
}
