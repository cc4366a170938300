/*
 * STAND-IN: the risk server of com.jd.jr.risk (certificate, whitelist and log upload requests of
 * JDTDRiskService) can't be had here. This registers its three actions on a StandInPayServer;
 * point JDTDRiskService.certUrl, whitelistUrl and logUploadUrl at server.baseUrl() + CERT,
 * WHITELIST and LOG. Each request is {"data": …}, where data is JSON that the native library
 * "encrypted"; the stand-in native library (stubs/native/risk.c) writes it as Base64 of the UTF-8
 * text, and this reads it back the same way. Answers are made from what was sent:
 * - CERT, data {"deviceInfo": {…, "fcuuid"}, "currentUploadType", "certTime", "recede"}: a
 *   certificate {"id": the device's fcuuid, "content": SHA-256 hex of the request text}.
 * - WHITELIST, data {"deviceId", "appId"}: the device's whitelist flag, "1" unless setWhitelist
 *   said otherwise.
 * - LOG, data {"id", "content", "appId"}: takes the log (see logs()) and answers its id.
 * A request it cannot read is answered with code 1 and no data.
 */
package payserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class RiskActions {

	public static final String CERT = "cert.png";
	public static final String WHITELIST = "whitelist";
	public static final String LOG = "log";

	private final Map<String, String> whitelist = new ConcurrentHashMap<String, String>();
	private final List<JsonObject> logs = new CopyOnWriteArrayList<JsonObject>();

	private RiskActions() {
	}

	/** Registers CERT, WHITELIST and LOG on the server. */
	public static RiskActions register(StandInPayServer server) {
		RiskActions risk = new RiskActions();
		server.on(CERT, (request, headers) -> risk.cert(decode(request)));
		server.on(WHITELIST, (request, headers) -> risk.whitelist(decode(request)));
		server.on(LOG, (request, headers) -> risk.log(decode(request)));
		return risk;
	}

	/** The flag WHITELIST answers for this device id from now on. */
	public void setWhitelist(String deviceId, String flag) {
		whitelist.put(deviceId, flag);
	}

	/** The logs taken, oldest first, each {"id", "content", "appId"} as sent. */
	public List<JsonObject> logs() {
		return new ArrayList<JsonObject>(logs);
	}

	private StandInPayServer.Answer cert(JsonObject sent) {
		JsonObject deviceInfo = sent == null ? null : object(sent.get("deviceInfo"));
		String fcuuid = deviceInfo == null ? "" : string(deviceInfo.get("fcuuid"));
		if (fcuuid.isEmpty()) {
			return refuse("no device");
		}
		JsonObject cert = new JsonObject();
		cert.addProperty("id", fcuuid);
		cert.addProperty("content", sha256Hex(sent.toString()));
		return new StandInPayServer.Answer(0, "cert issued", cert, null);
	}

	private StandInPayServer.Answer whitelist(JsonObject sent) {
		String deviceId = sent == null ? "" : string(sent.get("deviceId"));
		if (deviceId.isEmpty()) {
			return refuse("no device id");
		}
		String flag = whitelist.get(deviceId);
		return new StandInPayServer.Answer(0, "whitelist", flag == null ? "1" : flag, null);
	}

	private StandInPayServer.Answer log(JsonObject sent) {
		String id = sent == null ? "" : string(sent.get("id"));
		if (id.isEmpty() || string(sent.get("content")).isEmpty()) {
			return refuse("no log");
		}
		logs.add(sent);
		return new StandInPayServer.Answer(0, "log taken", id, null);
	}

	/** The request's data, read back as the stand-in native library wrote it; null if unreadable. */
	private static JsonObject decode(JsonObject request) {
		String data = string(request.get("data"));
		try {
			byte[] text = Base64.getDecoder().decode(data);
			return object(JsonParser.parseString(new String(text, StandardCharsets.UTF_8)));
		} catch (RuntimeException e) {
			return null;
		}
	}

	private static StandInPayServer.Answer refuse(String message) {
		return new StandInPayServer.Answer(1, message, null, null);
	}

	private static JsonObject object(JsonElement element) {
		return element != null && element.isJsonObject() ? element.getAsJsonObject() : null;
	}

	private static String string(JsonElement element) {
		return element != null && element.isJsonPrimitive() ? element.getAsString() : "";
	}

	private static String sha256Hex(String text) {
		try {
			StringBuilder hex = new StringBuilder();
			for (byte b : MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8))) {
				hex.append(String.format("%02x", b & 0xff));
			}
			return hex.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
