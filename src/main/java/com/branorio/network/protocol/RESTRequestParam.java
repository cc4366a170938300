package com.branorio.network.protocol;

/**
 * A param sent through the action of the param it wraps, naming the business method as the
 * request header "bizMethod".
 */
public class RESTRequestParam extends RequestParam {

	public final String bizMethod;
	public final RequestParam param;

	public RESTRequestParam(String bizMethod, RequestParam param) {
		this.bizMethod = bizMethod;
		this.param = param;
	}

	@Override
	protected void onEncrypt() {
		if (param != null) {
			param.encrypt();
		}
	}
}
