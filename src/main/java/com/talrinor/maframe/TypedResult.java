package com.talrinor.maframe;

/**
 * A result that also carries a typed message and a control object (for example the buttons of an
 * error dialog), as the request's protocol action declares them.
 */
public class TypedResult<DataType, MessageType, ControlType> extends Result<DataType> {

	public MessageType typedMessage;
	public ControlType control;

	public TypedResult() {
	}

	public TypedResult(int code) {
		super(code);
	}

	public TypedResult(int code, int jdcode, Throwable e) {
		super(code, jdcode, e);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void notifyTo(ResultNotifier<DataType> notifier) {
		if (!(notifier instanceof TypedResultNotifier)) {
			super.notifyTo(notifier);
			return;
		}
		TypedResultNotifier<DataType, MessageType, ControlType> typed = (TypedResultNotifier<DataType, MessageType, ControlType>) notifier;
		MessageType msg = typedMessage != null ? typedMessage : (MessageType) message;
		if (internalError != 0 && code != OK) {
			typed.notifyInternalVerifyFailure(message);
			return;
		}
		switch (code) {
			case OK:
				typed.notifySuccess(obj, msg, control);
				break;
			case VERIFY_FAILURE:
				typed.notifyVerifyFailure(msg, control);
				break;
			case SMS:
				typed.notifySMS(obj, msg, control);
				break;
			case FAILURE:
				typed.notifyFailure(code, msg, control);
				break;
			default:
				super.notifyTo(notifier);
				break;
		}
	}
}
