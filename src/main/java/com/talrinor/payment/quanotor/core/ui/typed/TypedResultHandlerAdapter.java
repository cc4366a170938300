/*
 * Forwards each lifecycle and result callback of a TypedResultHandler one-to-one to a
 * ResultProcessor, skipping the call when none is set. Typed data is dropped on the way: success
 * and SMS pass the processor only the message.
 */
package com.talrinor.payment.quanotor.core.ui.typed;

import com.talrinor.maframe.TypedResultHandler;
import com.talrinor.payment.quanotor.core.ui.ResultProcessor;

/**
 * 带类型结果的处理类，把结果转给{@link ResultProcessor}；与
 * {@link com.talrinor.payment.quanotor.core.ui.ResultHandlerAdapter}相同，只是用于TypedResult。
 * 带类型的回调先落到父类，再以文本消息到这里的方法。
 */
public class TypedResultHandlerAdapter<DataType, MessageType, ControlType>
		extends TypedResultHandler<DataType, MessageType, ControlType> {

	/**
	 * May be null; every callback then does nothing.
	 */
	protected ResultProcessor mResultProcessor = null;

	public TypedResultHandlerAdapter(ResultProcessor resultProcessor) {
		mResultProcessor = resultProcessor;
	}

	@Override
	protected boolean onStart() {
		// With no processor, onStart returns true.
		return (mResultProcessor != null) ? mResultProcessor.onStart() : true;
	}

	@Override
	protected void onFinish() {
		if (mResultProcessor != null) {
			mResultProcessor.onFinish();
		}
	}

	/**
	 * data is dropped, so a CounterResultProcessor hears this as onSuccess(null, message) through
	 * its String overload.
	 */
	@Override
	protected void onSuccess(DataType data, String message) {
		if (mResultProcessor != null) {
			mResultProcessor.onSuccess(message);
		}
	}

	@Override
	protected void onFailure(int code, String message) {
		if (mResultProcessor != null) {
			mResultProcessor.onFailure(code, message);
		}
	}

	/**
	 * As with onSuccess, only the message reaches the processor and the SMS data is lost.
	 */
	@Override
	protected void onSMS(DataType data, String message) {
		if (mResultProcessor != null) {
			mResultProcessor.onSMS(message);
		}
	}

	/**
	 * A CounterResultProcessor turns this into onVerifyFailure(message, "", null).
	 */
	@Override
	protected void onVerifyFailure(String message) {
		if (mResultProcessor != null) {
			mResultProcessor.onVerifyFailure(message);
		}
	}

	@Override
	protected void onCancelled() {
		if (mResultProcessor != null) {
			mResultProcessor.onCancelled();
		}
	}
}
