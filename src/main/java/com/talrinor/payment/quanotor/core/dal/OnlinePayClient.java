package com.talrinor.payment.quanotor.core.dal;

import android.content.Context;

import com.branorio.network.NetClient;
import com.branorio.network.mock.MockProtocol;
import com.branorio.network.protocol.CPProtocol;
import com.branorio.network.protocol.RESTRequestParam;
import com.branorio.network.protocol.RequestParam;
import com.talrinor.maframe.Result;
import com.talrinor.maframe.TypedResult;
import com.talrinor.maframe.concurrent.Callbackable;
import com.talrinor.payment.quanotor.core.RunningContext;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The client of the payment models. With {@link RunningContext#mock} set, a request that a
 * registered mock protocol knows is answered by it instead of the server.
 */
public class OnlinePayClient extends NetClient {

	private static final Map<String, MockProtocol> sMockProtocols = new LinkedHashMap<String, MockProtocol>();

	public OnlinePayClient(Context context) {
		super(context);
	}

	/**
	 * Loads the protocol and puts the mock, by name, in front of it.
	 */
	public static void addMockProtocol(String name, MockProtocol mockProtocol, CPProtocol protocol) {
		addProtocol(protocol);
		synchronized (sMockProtocols) {
			sMockProtocols.put(name, mockProtocol);
		}
	}

	@Override
	public <DataType, MessageType, ControlType> void payExecute(RequestParam requestParam,
			Callbackable<Result<DataType>> responseCallback) {
		String content = mockContent(requestParam);
		if (content == null) {
			super.payExecute(requestParam, responseCallback);
		} else if (responseCallback != null) {
			responseCallback.callback(this.<DataType, MessageType, ControlType>parse(requestParam, content));
		}
	}

	@Override
	public <DataType, MessageType, ControlType> TypedResult<DataType, MessageType, ControlType> payExecute(
			RequestParam requestParam) {
		String content = mockContent(requestParam);
		return content == null ? super.<DataType, MessageType, ControlType>payExecute(requestParam)
				: this.<DataType, MessageType, ControlType>parse(requestParam, content);
	}

	private <DataType, MessageType, ControlType> TypedResult<DataType, MessageType, ControlType> parse(
			RequestParam requestParam, String content) {
		try {
			return payProtocol.parseResult(requestParam, content);
		} catch (Exception e) {
			return new TypedResult<DataType, MessageType, ControlType>(Result.ERROR_PARSE, 1, e);
		}
	}

	/**
	 * The first registered mock's answer to the param (the wrapped one of a REST param), or null.
	 */
	private static String mockContent(RequestParam requestParam) {
		if (!RunningContext.mock) {
			return null;
		}
		RequestParam param = requestParam instanceof RESTRequestParam ? ((RESTRequestParam) requestParam).param : requestParam;
		synchronized (sMockProtocols) {
			for (MockProtocol mockProtocol : sMockProtocols.values()) {
				String content = mockProtocol.execute(param);
				if (content != null) {
					return content;
				}
			}
		}
		return null;
	}
}
