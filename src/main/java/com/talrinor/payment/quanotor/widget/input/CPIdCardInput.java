/*
 * Sets up a CPXInput for an identity card number with a text keyboard that capitalises, an
 * 18-character cap, key text, hint, and a tip with a title and a description. verifyText
 * normalises the text through getIdCard and checks its shape with isIdCardNumber.
 */
package com.talrinor.payment.quanotor.widget.input;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;

import com.jd.lib.quanotor.R;
import com.talrinor.payment.quanotor.widget.edit.TipContent;

/**
 * 身份证号输入项：15 位数字，或 17 位数字加一位数字或 X
 */
public class CPIdCardInput extends CPXInput {

    private static final int ID_LENGTH = 18;

    public CPIdCardInput(Context context) {
        super(context);
    }

    public CPIdCardInput(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void initInput() {
        mEdit.setId(R.id.cp_input_idcard);
        mEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);
        setMaxLength(ID_LENGTH);
        setKeyText(getResources().getString(R.string.input_key_idcard));
        setHint(getResources().getString(R.string.input_key_idcard_hint));
    }

    @Override
    protected TipContent getTipContent() {
        TipContent tipContent = new TipContent();
        tipContent.titleId = R.string.tip_idcard;
        tipContent.describeId = R.string.tip_idcard_desc;
        return tipContent;
    }

    /**
     * @return 身份证号（去掉空格，x 转为大写）
     */
    public String getIdCard() {
        // Upper-casing lets a typed lower-case x pass the check, since the pattern allows only X.
        return getText().replace(" ", "").toUpperCase();
    }

    @Override
    public boolean verifyText() {
        return isIdCardNumber(getIdCard());
    }

    static boolean isIdCardNumber(String number) {
        // Checks length and characters only: for example, 17 digits followed by X passes, and 16
        // digits fails.
        return number.matches("\\d{15}|\\d{17}[\\dX]");
    }
}
