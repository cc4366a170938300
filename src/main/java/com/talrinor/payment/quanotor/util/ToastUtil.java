/*
 * Passes the context and text straight to CPToast with Toast.LENGTH_SHORT and shows the result,
 * without checking either itself.
 */
package com.talrinor.payment.quanotor.util;

import android.content.Context;
import android.widget.Toast;

import com.talrinor.payment.quanotor.widget.CPToast;

/**
 * 在指定页面上短时间显示一段文字
 */
public class ToastUtil {

    private ToastUtil() {
    }

    /**
     * 显示文字；context为null或文字为空时不显示
     */
    public static void showText(Context context, String text) {
        CPToast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
