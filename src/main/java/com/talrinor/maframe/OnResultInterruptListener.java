package com.talrinor.maframe;

/**
 * A screen that is told when the server interrupts the flow of one of its requests.
 */
public interface OnResultInterruptListener {

	void onResultInterrupt(int resultCode, String message);
}
