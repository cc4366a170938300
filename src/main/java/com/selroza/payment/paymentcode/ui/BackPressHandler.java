/*
 * Contract a fragment implements so that its host can delegate back presses to it.
 */
package com.selroza.payment.paymentcode.ui;

/**
 * 自行处理返回键的页面（Fragment）
 */
public interface BackPressHandler {

    boolean isAdded();

    boolean isVisible();

    /**
     * @return true 表示已处理，宿主不再做默认处理
     */
    boolean onBackPressed();
}
