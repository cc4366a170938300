/*
 * A CPEdit for a six-digit mobile payment password: a length filter, a single centred line and a
 * numeric keyboard, masked by default. setPassword switches between masked and plain digits, and
 * verifyText accepts exactly six digits.
 */
package com.talrinor.payment.quanotor.widget.input;

import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.Gravity;

import com.talrinor.payment.quanotor.widget.edit.CPEdit;

/**
 * 6 位数字的手机支付密码输入框
 */
public class CPMobilePwdInput extends CPEdit {

    private static final int PWD_LENGTH = 6;

    public CPMobilePwdInput(Context context) {
        super(context);
        // This init is private to this class, so it does not replace CPEdit's own init, which the
        // super constructor has already run.
        init();
    }

    public CPMobilePwdInput(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // Replaces the filter array with just the six-character limit.
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(PWD_LENGTH)});
        setSingleLine(true);
        setGravity(Gravity.CENTER);
        setPassword(true);
    }

    /**
     * @param password true: 以圆点显示；false: 显示数字
     */
    public void setPassword(boolean password) {
        // The cursor end is saved before the input type changes and restored after it; -1 means
        // there is no selection, so nothing is restored.
        int selection = getSelectionEnd();
        setInputType(InputType.TYPE_CLASS_NUMBER
                | (password ? InputType.TYPE_NUMBER_VARIATION_PASSWORD : InputType.TYPE_NUMBER_VARIATION_NORMAL));
        if (selection >= 0) {
            setSelection(selection);
        }
    }

    /**
     * @return 6 位数字
     */
    @Override
    public boolean verifyText() {
        return getText().toString().matches("\\d{" + PWD_LENGTH + "}");
    }
}
