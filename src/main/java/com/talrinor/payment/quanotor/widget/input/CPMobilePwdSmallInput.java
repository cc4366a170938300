/*
 * The same password input with a smaller text size, read from a dimension resource.
 */
package com.talrinor.payment.quanotor.widget.input;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;

import com.jd.lib.quanotor.R;

/**
 * 小号的 6 位数字手机支付密码输入框（与其它输入项同列时使用）
 */
public class CPMobilePwdSmallInput extends CPMobilePwdInput {

    public CPMobilePwdSmallInput(Context context) {
        super(context);
        init();
    }

    public CPMobilePwdSmallInput(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // getDimension already returns pixels, so the size is set in pixel units to avoid scaling
        // it twice.
        setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.jp_pay_content_text_size_small));
    }
}
