/*
 * Sets up a CPXInput for a mobile number with a phone keyboard, an 11-character cap, key text,
 * hint and a tip. A number filled in by the server can be stored with setOriginMobile. verifyText
 * accepts that exact value while it is unchanged and otherwise requires an 11-digit number
 * starting with 1. getPhone and getPhoneNumber return the same space-free text.
 */
package com.talrinor.payment.quanotor.widget.input;

import android.content.Context;
import android.text.InputType;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.jd.lib.quanotor.R;
import com.talrinor.payment.quanotor.widget.edit.TipContent;

/**
 * 手机号输入项：11 位手机号；服务端回填的号码（可能带掩码）原样保留也算完整。
 */
public class CPPhoneInput extends CPXInput {

    private static final int PHONE_LENGTH = 11;

    /** 服务端回填的号码 */
    private String mOriginMobile;

    public CPPhoneInput(Context context) {
        super(context);
    }

    public CPPhoneInput(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void initInput() {
        mEdit.setId(R.id.cp_input_phone);
        mEdit.setInputType(InputType.TYPE_CLASS_PHONE);
        setMaxLength(PHONE_LENGTH);
        setKeyText(getResources().getString(R.string.input_key_mobile));
        setHint(getResources().getString(R.string.counter_card_mobile));
    }

    @Override
    protected TipContent getTipContent() {
        TipContent tipContent = new TipContent();
        tipContent.titleId = R.string.tip_mobile;
        tipContent.describeId = R.string.tip_mobile_desc;
        return tipContent;
    }

    /**
     * @param originMobile 服务端回填的号码（可能带掩码），未改动时视为完整
     */
    public void setOriginMobile(String originMobile) {
        mOriginMobile = originMobile;
    }

    /**
     * @return 输入的号码（去掉空格）
     */
    public String getPhoneNumber() {
        return getText().replace(" ", "");
    }

    /**
     * @return 输入的号码（去掉空格），同 {@link #getPhoneNumber()}
     */
    public String getPhone() {
        return getPhoneNumber();
    }

    /**
     * @return 1 开头的 11 位数字，或未改动的回填号码
     */
    @Override
    public boolean verifyText() {
        String phone = getPhoneNumber();
        // The comparison uses the text with its spaces removed. An empty or null origin never
        // matches, so empty text cannot pass this way. A masked origin passes only while the text
        // equals it exactly; after any edit the pattern below decides, and it rejects '*'.
        if (!TextUtils.isEmpty(mOriginMobile) && phone.equals(mOriginMobile)) {
            return true;
        }
        // Builds 1\d{10}: a leading 1 followed by ten digits, eleven in all.
        return phone.matches("1\\d{" + (PHONE_LENGTH - 1) + "}");
    }
}
