package com.talrinor.payment.quanotor.util.payloading.interf;

/**
 * Listener of a {@link com.talrinor.payment.quanotor.util.payloading.SmallCircleView}: called
 * once the circle has closed after completeAnimation.
 */
public interface CircleListner {

    void finish();
}
