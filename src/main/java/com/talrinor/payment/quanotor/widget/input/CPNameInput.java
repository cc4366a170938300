/*
 * Sets up a CPXInput for the cardholder name using the system text keyboard in its person-name
 * variation, with a fixed view id, key text, hint, and a tip with a title and a description. No
 * length cap is set and verifyText is not overridden here.
 */
package com.talrinor.payment.quanotor.widget.input;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;

import com.jd.lib.quanotor.R;
import com.talrinor.payment.quanotor.widget.edit.TipContent;

/**
 * 持卡人姓名输入项（用系统键盘输入）
 */
public class CPNameInput extends CPXInput {

    public CPNameInput(Context context) {
        super(context);
    }

    public CPNameInput(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void initInput() {
        mEdit.setId(R.id.cp_input_name);
        mEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PERSON_NAME);
        setKeyText(getResources().getString(R.string.input_key_cardholder));
        setHint(getResources().getString(R.string.counter_card_input_hint_holder_name));
    }

    @Override
    protected TipContent getTipContent() {
        // imgId stays 0, so the tip shows no picture.
        TipContent tipContent = new TipContent();
        tipContent.titleId = R.string.tip_cardholder;
        tipContent.describeId = R.string.tip_cardholder_desc;
        return tipContent;
    }
}
