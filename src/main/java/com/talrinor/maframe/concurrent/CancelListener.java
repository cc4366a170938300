package com.talrinor.maframe.concurrent;

/**
 * Told when the user cancels a progress dialog: by touching outside it ({@link #CANCELABLE}) or
 * with the back button ({@link #PRESS_BACK_CANCEL}).
 */
public interface CancelListener {

	int CANCELABLE = 1;
	int PRESS_BACK_CANCEL = 2;

	void onCancel();

	void onCancelByBackButton();
}
