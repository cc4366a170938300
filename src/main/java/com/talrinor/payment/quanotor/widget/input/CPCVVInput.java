/*
 * Sets up a CPXInput for a card security code: three digits on a numeric keyboard with the
 * password variation, so the digits are masked. It also sets a fixed view id, the key text, the
 * hint, and a tip with a title and a picture.
 */
package com.talrinor.payment.quanotor.widget.input;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;

import com.jd.lib.quanotor.R;
import com.talrinor.payment.quanotor.widget.edit.TipContent;

/**
 * 信用卡安全码（CVV2）输入项：3 位数字
 */
public class CPCVVInput extends CPXInput {

    private static final int CVV_LENGTH = 3;

    public CPCVVInput(Context context) {
        super(context);
    }

    public CPCVVInput(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void initInput() {
        mEdit.setId(R.id.cp_input_cvv);
        mEdit.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        setMaxLength(CVV_LENGTH);
        setKeyText(getResources().getString(R.string.input_key_cvv2));
        setHint(getResources().getString(R.string.counter_card_cvv));
    }

    /**
     * @return 安全码位置示意
     */
    @Override
    protected TipContent getTipContent() {
        // describeId stays 0, so a TipDialog built from this content hides its description.
        TipContent tipContent = new TipContent();
        tipContent.titleId = R.string.tip_security_num;
        tipContent.imgId = R.drawable.jdpay_tip_icon_safenum;
        return tipContent;
    }

    /**
     * @return 3 位数字
     */
    @Override
    public boolean verifyText() {
        // Fails on fewer than three digits or on any non-digit.
        return getText().matches("\\d{" + CVV_LENGTH + "}");
    }
}
