/*
 * Declares boolean queries through which an implementer states which requirements, such as login
 * or network, apply to it.
 */
package com.talrinor.payment.quanotor.core.ui;

/**
 * 需要的拦截
 */
public interface ActivityInterceptor {

    boolean needLogin();

    boolean supportForeignRealName();

    boolean needRealName();

    boolean needNetwork();

    boolean needGesture();

}
