/*
 * Configures a CPXInput for an SMS check code: a numeric keyboard, a length cap of six, a fixed
 * view id, the key text and the hint. verifyText accepts exactly six digits.
 */
package com.talrinor.payment.quanotor.widget.edit;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;

import com.jd.lib.quanotor.R;
import com.talrinor.payment.quanotor.widget.input.CPXInput;

/**
 * 短信验证码输入项：6 位数字
 */
public class CPCheckCodeEdit extends CPXInput {

    private static final int CODE_LENGTH = 6;

    public CPCheckCodeEdit(Context context) {
        super(context);
    }

    public CPCheckCodeEdit(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void initInput() {
        mEdit.setId(R.id.edit_sms_checkcode);
        mEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
        setMaxLength(CODE_LENGTH);
        setKeyText(getResources().getString(R.string.input_key_sms));
        setHint(getResources().getString(R.string.hint_checkcode_input));
    }

    /**
     * @return 6 位数字
     */
    @Override
    public boolean verifyText() {
        // The pattern is built as \d{6}, and matches needs the whole text to fit it, so five
        // digits or any letter fails.
        return getText().matches("\\d{" + CODE_LENGTH + "}");
    }
}
