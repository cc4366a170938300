/*
 * Callback contract whose single method hands implementers one boolean result when called.
 */
package com.talrinor.payment.quanotor.util.payloading.interf;

public interface IJdPayCircleListener {

    public void isFinished(boolean result);

}
