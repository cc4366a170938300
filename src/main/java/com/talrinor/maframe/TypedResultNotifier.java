package com.talrinor.maframe;

/**
 * A notifier that also takes the typed message and control object of a {@link TypedResult}.
 */
public interface TypedResultNotifier<DataType, MessageType, ControlType> extends ResultNotifier<DataType> {

	void notifySuccess(DataType data, MessageType message, ControlType control);

	void notifySMS(DataType data, MessageType message, ControlType control);

	void notifyFailure(int code, MessageType message, ControlType control);

	void notifyVerifyFailure(MessageType message, ControlType control);

	void notifyInternalVerifyFailure(String message);
}
