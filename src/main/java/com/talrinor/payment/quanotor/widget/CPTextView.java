/*
 * Plain TextView subclass that adds no behaviour; its three constructors pass straight to
 * TextView, so it can be created from code or inflated from XML.
 */
package com.talrinor.payment.quanotor.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 收银台通用文本控件
 */
public class CPTextView extends TextView {

    public CPTextView(Context context) {
        super(context);
    }

    public CPTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CPTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
