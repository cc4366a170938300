/*
 * Base notifier whose callbacks all do nothing, so a subclass overrides only those it needs, plus
 * notifyStart.
 */
package com.talrinor.bury.net;

import android.content.Context;

import com.talrinor.maframe.ResultNotifier;

public abstract class BuryResultNotifier<DataType> implements
		ResultNotifier<DataType> {
	@Override
	public boolean prepare(Context context) {
		// A false from notifyStart makes prepare refuse, so BuryModule's send gives notifyFinish
		// and sends nothing.
		return notifyStart();
	}

	public abstract boolean notifyStart();

	@Override
	public void notifySuccess(DataType data, String pid) {
	}

	@Override
	public void notifyFailure(int errorCode, String desc) {
	}

	@Override
	public void notifyInterrupt(int errorCode, String desc) {
	}

	@Override
	public void notifySMS(DataType data, String mobile) {
	}

	@Override
	public void notifyWaiting(String desc) {
	}

	@Override
	public void notifyVerifyFailure(String reSendTip) {
	}

	@Override
	public void notifyCancel() {
	}

	@Override
	public void notifyFinish() {
	}
}
