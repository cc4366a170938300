/*
 * STAND-IN: the real-name server of the general flow, on a StandInPayServer, in that server's own
 * answer format {"code": "0", "message", "resultData", "controlInfo"}. queryUserInfo answers with
 * the user info of the account named by the request's authParam (or, for an order payment, by its
 * sessionKey), as a test sets it up (with the
 * pay channel an order payment goes on with, its token made from the account and channel); an
 * account it doesn't know has none.
 */
package payserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class RealNameActions {

	private final Map<String, JsonObject> users = new ConcurrentHashMap<String, JsonObject>();

	private RealNameActions() {
	}

	public static RealNameActions register(StandInPayServer server) {
		RealNameActions actions = new RealNameActions();
		server.onRaw("queryUserInfo", (request, headers) -> {
			JsonElement account = request.has("authParam") ? request.get("authParam") : request.get("sessionKey");
			JsonObject user = account == null || account.isJsonNull() ? null : actions.users.get(account.getAsString());
			JsonObject answer = new JsonObject();
			answer.addProperty("code", "0");
			answer.addProperty("message", user == null ? "未实名" : "ok");
			answer.add("resultData", user == null ? new JsonObject() : user);
			return answer;
		});
		return actions;
	}

	/** the real name and certificate number of an account */
	public RealNameActions user(String account, String fullName, String certNum) {
		JsonObject user = new JsonObject();
		user.addProperty("fullName", fullName);
		user.addProperty("certNum", certNum);
		users.put(account, user);
		return this;
	}

	/** the pay channel of an account set up with user() */
	public RealNameActions payChannel(String account, String id, String desc) {
		JsonObject channel = new JsonObject();
		channel.addProperty("id", id);
		channel.addProperty("desc", desc);
		channel.addProperty("token", UUID.nameUUIDFromBytes((account + id).getBytes(StandardCharsets.UTF_8)).toString());
		users.get(account).add("payChannel", channel);
		return this;
	}
}
