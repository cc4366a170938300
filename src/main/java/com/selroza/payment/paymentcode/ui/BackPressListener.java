/*
 * Host side of back-press delegation: it receives the handler to consult.
 */
package com.selroza.payment.paymentcode.ui;

/**
 * 可以登记返回键处理者的宿主Activity
 */
public interface BackPressListener {

    void setBackPressHandler(BackPressHandler handler);
}
