package com.talrinor.payment.quanotor.widget.input;

import android.view.View;

/**
 * 输入项请父容器滚动：手指在输入框上向下拖动时请求向上滚动，点击或向上拖动时请求向下滚动。
 */
public interface EditParentScrollProcessor {

    /**
     * @param editView 被拖动的输入框
     */
    void doScrollUP(View editView);

    /**
     * @param editView 被点击或拖动的输入框
     */
    void doScrollDown(View editView);
}
