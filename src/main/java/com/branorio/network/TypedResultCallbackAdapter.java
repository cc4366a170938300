package com.branorio.network;

import com.talrinor.maframe.TypedResultNotifier;

/**
 * Passes typed results (data, message, control) to a typed notifier.
 */
public class TypedResultCallbackAdapter<DataType, MessageType, ControlType> extends ResultCallbackAdapter<DataType> {

	public TypedResultCallbackAdapter(TypedResultNotifier<DataType, MessageType, ControlType> notifier) {
		super(notifier);
	}
}
