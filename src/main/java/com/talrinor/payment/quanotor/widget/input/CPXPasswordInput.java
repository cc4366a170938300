/*
 * Payment-password input: initInput gives its edit a fixed id, a text-password input type so the
 * system masks what is typed, and the pay-password name and hint, all of which layout attributes
 * can still override.
 */
package com.talrinor.payment.quanotor.widget.input;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;

import com.jd.lib.quanotor.R;

/**
 * 支付密码输入项：内容以圆点显示
 */
public class CPXPasswordInput extends CPXInput {

    public CPXPasswordInput(Context context) {
        super(context);
    }

    public CPXPasswordInput(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void initInput() {
        mEdit.setId(R.id.cp_input_pwd);
        mEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        setKeyText(getResources().getString(R.string.input_key_pay_pwd));
        setHint(getResources().getString(R.string.jdpay_input_pwd_hint));
    }
}
