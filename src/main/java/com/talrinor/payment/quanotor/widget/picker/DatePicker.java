/*
 * Picker with a month wheel from 1 to 12 and a year wheel of YEAR_COUNT years starting at the
 * current year. Both wheels are rebuilt for each show, seeded from the edit's text, and read back
 * by getPickedText through format.
 */
package com.talrinor.payment.quanotor.widget.picker;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.Calendar;

/**
 * 信用卡有效期选择器：选月和年，填入“MM/YY”（如“03/27”）。
 * 年份从今年起往后{@link #YEAR_COUNT}年。
 */
public class DatePicker extends Picker {

    /**
     * 可选的年数
     */
    static final int YEAR_COUNT = 20;

    private NumberPicker mMonthPicker;
    private NumberPicker mYearPicker;

    public DatePicker(Context context, OnStateChangeListener listener) {
        super(context, listener);
    }

    @Override
    protected View onCreatePickerView(Context context, String currentText) {
        int thisYear = Calendar.getInstance().get(Calendar.YEAR);
        // Calendar.MONTH counts from 0, so adding 1 gives 1 to 12 for the wheel.
        int month = Calendar.getInstance().get(Calendar.MONTH) + 1;
        int year = thisYear;
        // Starts on the date already in the field when it is a valid MM/YY inside the range.
        if (currentText != null && currentText.matches("(0[1-9]|1[0-2])/\\d{2}")) {
            month = Integer.parseInt(currentText.substring(0, 2));
            // thisYear / 100 * 100 clears the last two digits of this year and the two digits from
            // the text are added; a result before this year or past the window is dropped, leaving
            // the year wheel on this year while the month from the text is still used.
            int picked = thisYear / 100 * 100 + Integer.parseInt(currentText.substring(3));
            if (picked >= thisYear && picked < thisYear + YEAR_COUNT) {
                year = picked;
            }
        }

        mMonthPicker = new NumberPicker(context);
        mMonthPicker.setMinValue(1);
        mMonthPicker.setMaxValue(12);
        mMonthPicker.setValue(month);
        // Keeps the wheels' inner text fields from taking focus, so they cannot bring up a
        // keyboard.
        mMonthPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);

        mYearPicker = new NumberPicker(context);
        mYearPicker.setMinValue(thisYear);
        // Minimum this year and maximum 19 more gives exactly YEAR_COUNT values.
        mYearPicker.setMaxValue(thisYear + YEAR_COUNT - 1);
        mYearPicker.setValue(year);
        // Without wrapping, scrolling past the last year cannot jump back to the first.
        mYearPicker.setWrapSelectorWheel(false);
        mYearPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);

        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER);
        layout.addView(mMonthPicker);
        layout.addView(mYearPicker);
        return layout;
    }

    @Override
    protected String getPickedText() {
        return format(mMonthPicker.getValue(), mYearPicker.getValue());
    }

    /**
     * 月补足两位，年取后两位：3月2027年为“03/27”
     */
    static String format(int month, int year) {
        return String.format("%02d/%02d", month, year % 100);
    }
}
