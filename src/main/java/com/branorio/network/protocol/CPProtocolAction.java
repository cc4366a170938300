package com.branorio.network.protocol;

import java.lang.reflect.Type;

/**
 * Where a param is sent, whether it may be sent again, and the types its answer is read into:
 * the data and, for typed results, the message and the control object.
 */
public class CPProtocolAction {

	public final String url;
	public final boolean retry;
	public final Class<?> resultClass;
	public final Class<?> messageClass;
	public final Class<?> controlClass;
	/** the control object's full type (generic lists keep their element type); the controlClass when given as a class */
	public final Type controlType;

	public CPProtocolAction(String url, Class<?> resultClass) {
		this(url, false, resultClass);
	}

	public CPProtocolAction(String url, boolean retry, Class<?> resultClass) {
		this(url, retry, resultClass, null, null);
	}

	public CPProtocolAction(String url, boolean retry, Class<?> resultClass, Class<?> messageClass, Class<?> controlClass) {
		this.url = url;
		this.retry = retry;
		this.resultClass = resultClass;
		this.messageClass = messageClass;
		this.controlClass = controlClass;
		this.controlType = controlClass;
	}

	public CPProtocolAction(String url, boolean retry, Class<?> resultClass, Class<?> messageClass, Type controlType) {
		this.url = url;
		this.retry = retry;
		this.resultClass = resultClass;
		this.messageClass = messageClass;
		this.controlClass = null;
		this.controlType = controlType;
	}
}
