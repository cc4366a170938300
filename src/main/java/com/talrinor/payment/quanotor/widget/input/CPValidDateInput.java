/*
 * Sets up a CPXInput for a card's expiry as MM/YY text filled in by a picker, so the keyboard is
 * turned off. getMonth and getYear split the text at the first slash and trim each part, and
 * verifyText checks the two parts. setRightImg and setRightNullIcon fix the inner CPEdit's right
 * icon.
 */
package com.talrinor.payment.quanotor.widget.input;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;

import com.jd.lib.quanotor.R;
import com.talrinor.payment.quanotor.widget.edit.TipContent;

/**
 * 信用卡有效期输入项：内容为“月/年”（MM/YY），由日期选择器填入，不用键盘输入。
 */
public class CPValidDateInput extends CPXInput {

    private static final String SEPARATOR = "/";

    public CPValidDateInput(Context context) {
        super(context);
    }

    public CPValidDateInput(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void initInput() {
        mEdit.setId(R.id.cp_input_validdate);
        // Picked, not typed: no keyboard opens for it.
        mEdit.setInputType(InputType.TYPE_NULL);
        setKeyText(getResources().getString(R.string.input_key_validate));
        setHint(getResources().getString(R.string.counter_card_validdate));
    }

    @Override
    protected TipContent getTipContent() {
        TipContent tipContent = new TipContent();
        tipContent.titleId = R.string.tip_validate;
        tipContent.imgId = R.drawable.quanotor_tip_icon_validate;
        return tipContent;
    }

    /**
     * @return 月（“/”之前的部分），无内容时为空串
     */
    public String getMonth() {
        String text = getText();
        int index = text.indexOf(SEPARATOR);
        // Without a slash, the whole trimmed text is taken as the month: '05' gives month '05' and
        // year ''.
        return index < 0 ? text.trim() : text.substring(0, index).trim();
    }

    /**
     * @return 年（“/”之后的部分），没有“/”时为空串
     */
    public String getYear() {
        String text = getText();
        int index = text.indexOf(SEPARATOR);
        // For example, '05 / 27' gives year '27' after trimming.
        return index < 0 ? "" : text.substring(index + 1).trim();
    }

    /**
     * 右侧固定显示图片
     *
     * @param resId 图片资源
     */
    public void setRightImg(int resId) {
        // setRightIcon fixes the icon, so the delete and tip icons no longer replace it.
        mEdit.setRightIcon(getResources().getDrawable(resId));
    }

    /**
     * 右侧不显示图片
     */
    public void setRightNullIcon() {
        mEdit.setRightIcon(null);
    }

    /**
     * @return 月为 01–12、年为两位数字
     */
    @Override
    public boolean verifyText() {
        // The month must be two digits from 01 to 12, so '5/27' and '13/27' fail; the year can be
        // any two digits.
        return getMonth().matches("0[1-9]|1[0-2]") && getYear().matches("\\d{2}");
    }
}
