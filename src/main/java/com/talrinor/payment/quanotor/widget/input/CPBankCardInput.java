/*
 * Sets up a CPXInput for a bank card number that regroups its digits into blocks of four as the
 * user types. A TextWatcher notes in beforeTextChanged whether a single grouping space is being
 * deleted. In afterTextChanged it strips all spaces, drops the digit before a deleted space,
 * regroups and writes the result back under a flag, so its own rewrite is not processed again.
 * getBankCardNumber and verifyText work on the text with its spaces removed.
 */
package com.talrinor.payment.quanotor.widget.input;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.util.AttributeSet;

import com.jd.lib.quanotor.R;

/**
 * 银行卡号输入项：数字每 4 位以空格分组显示
 */
public class CPBankCardInput extends CPXInput {

    private static final int GROUP = 4;
    /** Up to 19 digits, with a space after each group of 4. */
    private static final int MAX_LENGTH = 19 + 4;

    public CPBankCardInput(Context context) {
        super(context);
    }

    public CPBankCardInput(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void initInput() {
        mEdit.setId(R.id.cp_input_bankcard);
        // Digits, and the spaces that group them.
        mEdit.setKeyListener(DigitsKeyListener.getInstance("0123456789 "));
        setMaxLength(MAX_LENGTH);
        setKeyText(getResources().getString(R.string.input_key_card_num));
        setHint(getResources().getString(R.string.common_bankcard_num_hint));
        mEdit.addTextChangedListener(new TextWatcher() {
            private boolean mFormatting = false;
            private int mDeletedSpace = -1;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Records the position only when the user deletes a lone space, not when the
                // watcher's own replace does; every other change resets it to -1.
                mDeletedSpace = (!mFormatting && count == 1 && after == 0 && s.charAt(start) == ' ') ? start : -1;
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String text = s.toString();
                // Masked numbers from the server ("6222 **** 1234") are left as they are.
                if (mFormatting || !text.matches("[\\d ]*")) {
                    return;
                }
                String source = text;
                // Position 0 is excluded because no digit comes before it. For example, '1234
                // 5678' with the space at 4 backspaced becomes '12345678'; removing index 3 gives
                // '1235678', which regroups to '1235 678'.
                if (mDeletedSpace > 0 && mDeletedSpace <= text.length()) {
                    // A grouping space was deleted: also remove the digit before it.
                    source = text.substring(0, mDeletedSpace - 1) + text.substring(mDeletedSpace);
                }
                mDeletedSpace = -1;
                // group('6222021234') gives '6222 0212 34': a space goes before each index
                // divisible by four except 0, so the result never ends with a space.
                String grouped = group(source.replace(" ", ""));
                if (!grouped.equals(text)) {
                    // s.replace re-enters this watcher; the flag makes those nested calls return
                    // at once.
                    mFormatting = true;
                    s.replace(0, s.length(), grouped);
                    mFormatting = false;
                }
            }
        });
    }

    private static String group(String digits) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < digits.length(); i++) {
            if (i > 0 && i % GROUP == 0) {
                sb.append(' ');
            }
            sb.append(digits.charAt(i));
        }
        return sb.toString();
    }

    /**
     * @return 卡号（去掉分组的空格）
     */
    public String getBankCardNumber() {
        return getText().replace(" ", "");
    }

    /**
     * @return 12 到 19 位数字
     */
    @Override
    public boolean verifyText() {
        // Spaces are removed first, so a grouped 16-digit number passes, while masked text
        // containing '*' fails.
        return getBankCardNumber().matches("\\d{12,19}");
    }
}
