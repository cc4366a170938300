/*
 * STAND-IN: the counter actions of the payment servers, on a StandInPayServer. The account a test
 * or the example host sets up (its pay channels) and what each request carries make the answers:
 * preparePay reads the order (amount, number) from the request's payParam, which the host app
 * builds, as JSON or as "key=value&..." text.
 */
package payserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.UUID;

public class CounterActions {

	private final JsonArray channels = new JsonArray();

	private CounterActions() {
	}

	public static CounterActions register(StandInPayServer server) {
		CounterActions actions = new CounterActions();
		server.on("preparePay", (request, headers) -> actions.preparePay(request));
		return actions;
	}

	/** adds a pay channel to the account; the first one is its default */
	public CounterActions channel(String id, String desc) {
		JsonObject channel = new JsonObject();
		channel.addProperty("id", id);
		channel.addProperty("desc", desc);
		channel.addProperty("canUse", true);
		channel.addProperty("needCheckPwd", true);
		channels.add(channel);
		return this;
	}

	private StandInPayServer.Answer preparePay(JsonObject request) {
		JsonObject order = order(text(request, "payParam"));
		String amount = text(order, "amount");
		if (amount == null) {
			return new StandInPayServer.Answer(1, "订单信息有误", null, null);
		}
		JsonObject orderInfo = new JsonObject();
		orderInfo.addProperty("amount", amount);
		orderInfo.addProperty("orderNum", text(order, "orderId"));
		JsonArray payChannels = new JsonArray();
		for (JsonElement channel : channels) {
			JsonObject copy = channel.getAsJsonObject().deepCopy();
			copy.addProperty("realAmount", amount);
			payChannels.add(copy);
		}
		JsonObject config = new JsonObject();
		config.add("orderDisInfo", orderInfo);
		config.add("payChannelList", payChannels);
		if (channels.size() > 0) {
			config.addProperty("defaultPayChannel", text(channels.get(0).getAsJsonObject(), "id"));
		}
		config.addProperty("certSession", UUID.randomUUID().toString());
		JsonObject data = new JsonObject();
		data.add("payMethod", config);
		data.addProperty("sessionKey", UUID.randomUUID().toString());
		return new StandInPayServer.Answer(0, "ok", data, null);
	}

	/** the order the host sent: JSON, or "key=value&..." text */
	private static JsonObject order(String payParam) {
		JsonObject order = new JsonObject();
		if (payParam == null) {
			return order;
		}
		try {
			return JsonParser.parseString(payParam).getAsJsonObject();
		} catch (RuntimeException notJson) {
			for (String pair : payParam.split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0) {
					order.addProperty(pair.substring(0, eq), pair.substring(eq + 1));
				}
			}
			return order;
		}
	}

	private static String text(JsonObject json, String key) {
		JsonElement value = json == null ? null : json.get(key);
		return value == null || value.isJsonNull() ? null : value.getAsString();
	}
}
