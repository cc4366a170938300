/*
 * Sets up a CPXInput for a birth date typed as eight digits in yyyyMMdd order, with a numeric
 * keyboard and a length cap equal to the pattern's length. verifyText checks the shape first and
 * then that the date exists.
 */
package com.talrinor.payment.quanotor.widget.input;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * 生日输入项：8 位数字，年月日（yyyyMMdd）
 */
public class CPBirthDayInput extends CPXInput {

    private static final String FORMAT = "yyyyMMdd";

    public CPBirthDayInput(Context context) {
        super(context);
    }

    public CPBirthDayInput(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void initInput() {
        mEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
        setMaxLength(FORMAT.length());
    }

    /**
     * @return 8 位数字且是存在的日期
     */
    @Override
    public boolean verifyText() {
        String text = getText();
        // Anything other than eight digits returns false before a formatter is built.
        if (!text.matches("\\d{8}")) {
            return false;
        }
        SimpleDateFormat format = new SimpleDateFormat(FORMAT, Locale.CHINA);
        // Strict parsing rejects values such as month 13 or the 31st of a 30-day month instead of
        // rolling them over into the next month.
        format.setLenient(false);
        try {
            format.parse(text);
            return true;
        } catch (ParseException e) {
            return false;
        }
    }
}
