package com.branorio.network;

import com.talrinor.maframe.ResultNotifier;

/**
 * Passes the results of network requests to a notifier (see the framework's adapter).
 */
public class ResultCallbackAdapter<DataType> extends com.talrinor.maframe.ResultCallbackAdapter<DataType> {

	public ResultCallbackAdapter(ResultNotifier<DataType> notifier) {
		super(notifier);
	}

	public ResultCallbackAdapter(ResultNotifier<DataType> notifier, int count) {
		super(notifier, count);
	}
}
