package com.branorio.network.mock;

import com.branorio.network.protocol.RequestParam;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

/**
 * Answers requests in place of the server, in the server's answer format.
 */
public abstract class MockProtocol {

	private static final Gson GSON = new Gson();

	/**
	 * @return the answer to the param, or null when this protocol does not know it
	 */
	public abstract String execute(RequestParam param);

	protected String resultContent(int code, String message, Object data) {
		JsonObject answer = new JsonObject();
		answer.addProperty("code", code);
		answer.addProperty("message", message);
		answer.add("data", GSON.toJsonTree(data));
		return GSON.toJson(answer);
	}
}
