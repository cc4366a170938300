/*
 * Horizontal LinearLayout used as a title bar; setTitleBarColor sets a plain color, replacing any
 * background drawable.
 */
package com.selroza.payment.paymentcode.widget;

import android.content.Context;
import android.widget.LinearLayout;

/**
 * 付款码页面的自定义标题栏（放进 CPTitleBar 的自定义标题层）
 */
public class CPSubTitleBar extends LinearLayout {

    public CPSubTitleBar(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
    }

    /**
     * 设置标题栏背景色
     */
    public void setTitleBarColor(int color) {
        setBackgroundColor(color);
    }
}
