package com.talrinor.maframe;

/**
 * The outcome of a request: a code, the data and the server's message.
 * <p>
 * Codes: {@link #OK} success; {@link #VERIFY_FAILURE} the server refused the request and says why;
 * {@link #FAILURE} the server failed it; {@link #SMS} a short message code must be checked first;
 * {@link #WAITING} the server is still working; {@link #INTERRUPT} the flow stops here;
 * {@link #ERROR_SEND}, {@link #ERROR_CANCEL}, {@link #ERROR_PARSE} are set by the client.
 */
public class Result<DataType> {

	public static final int OK = 0;
	public static final int VERIFY_FAILURE = 1;
	public static final int FAILURE = -1;
	public static final int SMS = 2;
	public static final int WAITING = 3;
	public static final int INTERRUPT = 4;
	public static final int ERROR_SEND = 11;
	public static final int ERROR_CANCEL = 12;
	public static final int ERROR_PARSE = 13;

	public int code;
	/** the server's own code, where the client made the result */
	public int jdcode;
	public DataType obj;
	public String message;
	/** non-zero when the client itself failed the result after the server answered */
	public int internalError;
	public Throwable error;

	public Result() {
	}

	public Result(int code) {
		this.code = code;
	}

	public Result(int code, String msg) {
		this.code = code;
		this.message = msg;
	}

	public Result(int code, Throwable e) {
		this(code, e == null ? null : e.getMessage());
		this.error = e;
	}

	public Result(int code, int jdcode, String jdmsg) {
		this(code, jdmsg);
		this.jdcode = jdcode;
	}

	public Result(int code, int jdcode, Throwable e) {
		this(code, e);
		this.jdcode = jdcode;
	}

	public void setInternalError(int internalError) {
		this.internalError = internalError;
	}

	/**
	 * Hands this result to the notifier's method for its code; the caller finishes the notifier.
	 */
	public void notifyTo(ResultNotifier<DataType> notifier) {
		if (internalError != 0 && code != OK) {
			notifier.notifyVerifyFailure(message);
			return;
		}
		switch (code) {
			case OK:
				notifier.notifySuccess(obj, message);
				break;
			case VERIFY_FAILURE:
				notifier.notifyVerifyFailure(message);
				break;
			case SMS:
				notifier.notifySMS(obj, message);
				break;
			case WAITING:
				notifier.notifyWaiting(message);
				break;
			case INTERRUPT:
				notifier.notifyInterrupt(code, message);
				break;
			case ERROR_CANCEL:
				notifier.notifyCancel();
				break;
			default:
				notifier.notifyFailure(code, message);
				break;
		}
	}
}
