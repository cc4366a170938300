/*
 * Hands typed result notifications to protected on-methods that a subclass may override. By
 * default each typed on-method drops the control object and passes the message as its toString
 * text, with null staying null, to the plain ResultHandler callback of the same kind. A subclass
 * that needs the typed message or the control overrides only those on-methods; the rest keep
 * falling back.
 */
package com.talrinor.maframe;

/**
 * A result handler for typed results; each typed callback falls back to the plain one with the
 * message as text.
 */
public abstract class TypedResultHandler<DataType, MessageType, ControlType> extends ResultHandler<DataType>
		implements TypedResultNotifier<DataType, MessageType, ControlType> {

	@Override
	public void notifySuccess(DataType data, MessageType message, ControlType control) {
		onSuccess(data, message, control);
	}

	@Override
	public void notifySMS(DataType data, MessageType message, ControlType control) {
		onSMS(data, message, control);
	}

	@Override
	public void notifyFailure(int code, MessageType message, ControlType control) {
		onFailure(code, message, control);
	}

	@Override
	public void notifyVerifyFailure(MessageType message, ControlType control) {
		onVerifyFailure(message, control);
	}

	@Override
	public void notifyInternalVerifyFailure(String message) {
		onInternalVerifyFailure(message);
	}

	protected void onSuccess(DataType data, MessageType message, ControlType control) {
		onSuccess(data, text(message));
	}

	protected void onSMS(DataType data, MessageType message, ControlType control) {
		onSMS(data, text(message));
	}

	protected void onFailure(int code, MessageType message, ControlType control) {
		onFailure(code, text(message));
	}

	protected void onVerifyFailure(MessageType message, ControlType control) {
		onVerifyFailure(text(message));
	}

	/**
	 * The internal verify failure already carries a String, so it reaches the plain verify-failure
	 * callback unchanged, with no control.
	 */
	protected void onInternalVerifyFailure(String message) {
		onVerifyFailure(message);
	}

	/**
	 * Accepts any message type, so a String message comes through as the same text.
	 */
	private static String text(Object message) {
		return message == null ? null : message.toString();
	}
}
