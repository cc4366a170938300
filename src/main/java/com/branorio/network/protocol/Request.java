package com.branorio.network.protocol;

/**
 * An HTTP request built from a param, and whether it may be sent again.
 */
public class Request {

	public boolean retry;
	public okhttp3.Request httpRequest;
}
