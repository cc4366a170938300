package com.talrinor.payment.quanotor.widget.keyboard;

/**
 * 支付键盘的监听：“完成”键和返回箭头
 */
public interface OnKeyBordFinishLisener {

    /**
     * 按了“完成”键
     *
     * @param value 键盘输入的内容
     */
    void onDone(PayKeyValue value);

    /**
     * 按了键盘上的返回箭头
     */
    void onBackArrowClicked();
}
