package com.talrinor.maframe;

import android.content.Context;

/**
 * Work whose outcome goes to a notifier: execute prepares the notifier, then runs onExecute.
 */
public abstract class ResultNotifyTask<DataType> {

	protected final ResultNotifier<DataType> mNotifier;

	public ResultNotifyTask(ResultNotifier<DataType> notifier) {
		mNotifier = notifier;
	}

	/**
	 * A notifier that refuses in prepare is finished at once, and onExecute does not run.
	 */
	public void execute(Context context) {
		if (mNotifier != null && !mNotifier.prepare(context)) {
			mNotifier.notifyFinish();
			return;
		}
		onExecute();
	}

	protected abstract void onExecute();
}
