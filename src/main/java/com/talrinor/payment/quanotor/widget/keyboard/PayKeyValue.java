/*
 * Immutable holder for the text a pay keyboard hands over on "done"; a null text reads back as an
 * empty string.
 */
package com.talrinor.payment.quanotor.widget.keyboard;

/**
 * 按“完成”键时支付键盘交出的输入内容
 */
public final class PayKeyValue {

    private final String mText;

    public PayKeyValue(String text) {
        mText = text;
    }

    /**
     * @return 输入的内容，没有输入时为空串
     */
    public String getText() {
        return mText == null ? "" : mText;
    }
}
