package com.branorio.network.protocol;

/**
 * A param sent through the action given with it rather than the one registered for its class.
 */
public class ActionRequestParam extends RESTRequestParam {

	public final transient CPProtocolAction action;

	public ActionRequestParam(RequestParam param, CPProtocolAction action) {
		super(null, param);
		this.action = action;
	}
}
