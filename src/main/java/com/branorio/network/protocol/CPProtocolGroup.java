package com.branorio.network.protocol;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.talrinor.maframe.TypedResult;

import java.io.UnsupportedEncodingException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * The protocol actions by param class. A request is an HTTP POST of the param as JSON to its
 * action's URL; the answer is JSON {"code": int, "message": ..., "data": ..., "control": ...}.
 */
public class CPProtocolGroup {

	/** logs every request and answer */
	public static boolean ISDEBUG = false;

	private static final String TAG = "CPProtocolGroup";
	private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
	private static final Gson GSON = new Gson();
	private static final Map<Class<?>, CPProtocolAction> ACTIONS = new ConcurrentHashMap<Class<?>, CPProtocolAction>();

	/**
	 * Registers (or replaces) the action of a param class.
	 */
	public static void addAction(Class<?> paramClass, CPProtocolAction action) {
		ACTIONS.put(paramClass, action);
	}

	/**
	 * The action of the param's class, or of its nearest registered superclass; a REST param
	 * takes the action of the param it wraps, an action param its own. Null when none is registered.
	 */
	public static CPProtocolAction getAction(RequestParam param) {
		if (param instanceof ActionRequestParam) {
			return ((ActionRequestParam) param).action;
		}
		if (param instanceof RESTRequestParam) {
			param = ((RESTRequestParam) param).param;
		}
		for (Class<?> type = param == null ? null : param.getClass(); type != null; type = type.getSuperclass()) {
			CPProtocolAction action = ACTIONS.get(type);
			if (action != null) {
				return action;
			}
		}
		return null;
	}

	public Request buildRequest(RequestParam param) throws UnsupportedEncodingException {
		CPProtocolAction action = requireAction(param);
		okhttp3.Request.Builder builder = new okhttp3.Request.Builder().url(action.url);
		RequestParam body = param;
		if (param instanceof RESTRequestParam) {
			RESTRequestParam rest = (RESTRequestParam) param;
			body = rest.param;
			if (rest.bizMethod != null && rest.bizMethod.length() > 0) {
				builder.header("bizMethod", rest.bizMethod);
			}
		}
		String json = GSON.toJson(body);
		if (ISDEBUG) {
			Log.d(TAG, action.url + " <- " + json);
		}
		Request request = new Request();
		request.retry = action.retry;
		request.httpRequest = builder.post(RequestBody.create(JSON, json.getBytes("UTF-8"))).build();
		return request;
	}

	/**
	 * Reads an answer into a result of the types of the param's action.
	 *
	 * @throws RuntimeException when the answer is no such JSON object
	 */
	@SuppressWarnings("unchecked")
	public <DataType, MessageType, ControlType> TypedResult<DataType, MessageType, ControlType> parseResult(
			RequestParam param, String content) {
		CPProtocolAction action = requireAction(param);
		if (ISDEBUG) {
			Log.d(TAG, action.url + " -> " + content);
		}
		JsonObject answer = JsonParser.parseString(content).getAsJsonObject();
		if (!answer.has("code")) {
			throw new IllegalArgumentException("no code in the answer");
		}
		TypedResult<DataType, MessageType, ControlType> result = new TypedResult<DataType, MessageType, ControlType>(answer.get("code").getAsInt());
		JsonElement message = answer.get("message");
		if (message != null && !message.isJsonNull()) {
			result.message = message.isJsonPrimitive() ? message.getAsString() : message.toString();
		}
		if (action.resultClass != null) {
			result.obj = (DataType) GSON.fromJson(answer.get("data"), action.resultClass);
		}
		if (action.messageClass != null) {
			result.typedMessage = (MessageType) GSON.fromJson(message, action.messageClass);
		}
		if (action.controlType != null) {
			result.control = (ControlType) GSON.fromJson(answer.get("control"), action.controlType);
		}
		return result;
	}

	private static CPProtocolAction requireAction(RequestParam param) {
		CPProtocolAction action = getAction(param);
		if (action == null) {
			throw new IllegalArgumentException("no protocol action for " + (param == null ? null : param.getClass().getName()));
		}
		return action;
	}
}
